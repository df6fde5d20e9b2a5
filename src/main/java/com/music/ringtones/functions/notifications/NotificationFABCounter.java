/*
 * A floating action button that draws a round count badge over the top-right corner of its
 * content. setCount clamps the value, rebuilds the badge text, and, once the view is laid out,
 * starts an overshoot animation. The animation drives scale through countProperty, and onDraw
 * multiplies the badge radius and text size by scale. The count survives configuration changes
 * through CountSavedState. The instance fields that are final are set only in the three-argument
 * constructor, so every other constructor must delegate to it.
 */
package com.music.ringtones.functions.notifications;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationFABCounter extends FloatingActionButton {
    public static final Companion Companion = new Companion(null);
    /**
     * Parsed without an alpha component, so the badge fill is fully opaque.
     */
    private static final int badgeColor = Color.parseColor("#00e600");
    private static final OvershootInterpolator interpolator = new OvershootInterpolator();
    /**
     * Counts above maxCount are shown as maxCountText, and that string also sets the badge size.
     */
    private static int maxCount = 99;
    private static String maxCountText = "99+";
    /**
     * Both sizes are in dp and are converted to pixels with the display density in the
     * constructor.
     */
    private static int paddingDp = 2;
    private static int textSizeDp = 11;
    private final Paint backgroundPaint;
    private final Paint badgePaint;
    private final Rect badgeBounds;
    private int count;
    private final Paint textPaint;
    /**
     * The animator only writes this property: the setter stores the animated scale and schedules a
     * redraw on the next animation frame, while the getter always reports 0.
     */
    private final Property<NotificationFABCounter, Float> countProperty = new Property(float.class, "animation") {
        public Float getAnimatedValue(NotificationFABCounter notificationFABCounter) {
            Intrinsics.checkParameterIsNotNull(notificationFABCounter, "object");
            return Float.valueOf(0.0f);
        }

        public void setAnimatedValue(NotificationFABCounter notificationFABCounter, float scale) {
            Intrinsics.checkParameterIsNotNull(notificationFABCounter, "object");
            NotificationFABCounter.setScale(NotificationFABCounter.this, scale);
            NotificationFABCounter.this.postInvalidateOnAnimation();
        }

        @Override // android.util.Property
        public Object get(Object object) {
            return getAnimatedValue((NotificationFABCounter) object);
        }

        @Override // android.util.Property
        public void set(Object object, Object value) {
            setAnimatedValue((NotificationFABCounter) object, ((Number) value).floatValue());
        }
    };
    /**
     * Base text size in pixels at a scale of 1; onDraw sets the paint to textSize times scale on
     * each frame.
     */
    private float textSize;
    private String text = "";
    /**
     * Reused on each draw to receive the button's content rectangle, which avoids an allocation
     * per frame.
     */
    private final Rect anchorBounds = new Rect();
    private int animDuration;
    /**
     * Current badge size factor: 1 draws the full badge and 0 draws nothing visible; with the
     * overshoot interpolator it can briefly go above 1.
     */
    private float scale = 1.0f;
    /**
     * Height of maxCountText's bounds, used to centre the text vertically in the badge.
     */
    private float textHeight;
    private ObjectAnimator animator;

    public static final class Companion {

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public NotificationFABCounter(Context context) {
        // Mask 6 sets bits 2 and 4, so both attrs and defStyleAttr take their defaults (null and
        // 0).
        this(context, null, 0, 6, null);
    }

    public NotificationFABCounter(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and defaults only defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    public NotificationFABCounter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Compat padding is enabled before any measurement, so getContentRect in onDraw accounts
        // for it.
        setUseCompatPadding(true);
        Resources resources = getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        float density = resources.getDisplayMetrics().density;
        // Example: on a density-2 screen textSize becomes 11 × 2 = 22 px and padding 2 × 2 = 4 px.
        this.textSize = textSizeDp * density;
        float padding = paddingDp * density;
        // Uses the platform's short animation time as the duration of the badge's grow and shrink.
        this.animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.scale = 1.0f;
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The count text is stroked rather than filled, in white, and centred on the x passed to
        // drawText.
        this.textPaint.setStyle(Paint.Style.STROKE);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTypeface(Typeface.SANS_SERIF);
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        // The badge background follows the button's own color
        ColorStateList tintList = getBackgroundTintList();
        // A background tint takes priority; only without one is a plain ColorDrawable background
        // used, and any other drawable leaves the paint at its default color.
        if (tintList != null) {
            this.backgroundPaint.setColor(tintList.getDefaultColor());
        } else {
            Drawable background = getBackground();
            if (background instanceof ColorDrawable) {
                this.backgroundPaint.setColor(((ColorDrawable) background).getColor());
            }
        }
        this.badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.badgePaint.setStyle(Paint.Style.FILL);
        this.badgePaint.setColor(badgeColor);
        Rect textBounds = new Rect();
        // Bounds are measured for "99+" rather than the current count, so the badge has one size
        // for every value.
        this.textPaint.getTextBounds(maxCountText, 0, maxCountText.length(), textBounds);
        this.textHeight = textBounds.height();
        // The badge is sized to fit the widest text it can show
        float radius = Math.max(this.textPaint.measureText(maxCountText), this.textHeight) / 2.0f + padding;
        // Example: if "99+" measures 30 px wide and its height is 22 px, radius = 30 / 2 + 4 = 19,
        // so the badge is a 38 × 38 px square.
        int size = (int) (radius * 2);
        this.badgeBounds = new Rect(0, 0, size, size);
        // count is still 0 here, so text starts as "0".
        updateText();
    }

    // Applies default arguments: bit 2 drops attrs, bit 4 drops defStyleAttr
    public NotificationFABCounter(Context context, AttributeSet attrs, int defStyleAttr, int mask, kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Static so the anonymous countProperty can set scale from outside the instance.
     */
    public static final void setScale(NotificationFABCounter counter, float scale) {
        counter.scale = scale;
    }

    private final boolean isAnimating() {
        return this.animator != null && this.animator.isRunning();
    }

    private final void updateText() {
        // Example: a count of 150 shows "99+", and 42 shows "42".
        this.text = this.count > maxCount ? maxCountText : String.valueOf(this.count);
    }

    private final void startAnimation() {
        // A non-zero count pops the badge in from 0 to 1 and a zero count shrinks it from 1 to 0,
        // so even a change from 3 to 4 replays the pop-in.
        float endScale = this.count != 0 ? 1 : 0;
        float startScale = this.count != 0 ? 0 : 1;
        // A running animation is cancelled first, so two animators never write scale at the same
        // time.
        if (isAnimating() && this.animator != null) {
            this.animator.cancel();
        }
        this.animator = ObjectAnimator.ofObject(this, this.countProperty, null, Float.valueOf(startScale), Float.valueOf(endScale));
        if (this.animator != null) {
            this.animator.setInterpolator(interpolator);
            this.animator.setDuration(this.animDuration);
            this.animator.start();
        }
    }

    public final int getCount() {
        return this.count;
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        super.onDraw(canvas);
        // Drawing continues while the animator runs, so the shrink to zero stays visible until it
        // ends.
        if (this.count > 0 || isAnimating()) {
            if (getContentRect(this.anchorBounds)) {
                // Aligns the badge's right edge with the content's right edge and its top with the
                // content's top; for example, content left 10 and width 112 with a 38 px badge
                // gives left = 84. If getContentRect returns false, the badge keeps its last
                // position, which is (0, 0) before the first success.
                this.badgeBounds.offsetTo((this.anchorBounds.left + this.anchorBounds.width()) - this.badgeBounds.width(), this.anchorBounds.top);
            }
            int x = this.badgeBounds.centerX();
            int y = this.badgeBounds.centerY();
            // The radius shrinks and grows with scale, so the badge animates from its centre.
            float radius = (this.badgeBounds.width() / 2.0f) * this.scale;
            canvas.drawCircle(x, y, radius, this.backgroundPaint);
            canvas.drawCircle(x, y, radius, this.badgePaint);
            this.textPaint.setTextSize(this.textSize * this.scale);
            // Adding half the text height to the centre y moves the baseline down, so the glyphs
            // sit roughly centred in the circle.
            canvas.drawText(this.text, x, y + (this.textHeight / 2.0f), this.textPaint);
        }
    }

    @Override // android.view.View
    protected void onRestoreInstanceState(Parcelable state) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        // Expects the state this view produced in onSaveInstanceState; any other Parcelable fails
        // this cast with a ClassCastException.
        CountSavedState savedState = (CountSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // setCount only animates once the view is laid out, so a restore before layout sets the
        // count and text without animating.
        setCount(savedState.getCount());
        requestLayout();
    }

    @Override // android.view.View
    protected Parcelable onSaveInstanceState() {
        Parcelable superSavedState = super.onSaveInstanceState();
        // Throws if the superclass returns a null state, since CountSavedState requires a non-null
        // super state.
        Intrinsics.checkExpressionValueIsNotNull(superSavedState, "superState");
        CountSavedState savedState = new CountSavedState(superSavedState);
        savedState.setCount(this.count);
        return savedState;
    }

    public final void setCount(int count) {
        // Setting the value it already holds does nothing and starts no animation.
        if (count != this.count) {
            // Negative values are stored as 0; for example setCount(-3) from a count of 5 leaves 0
            // and shrinks the badge away.
            if (count <= 0) {
                count = 0;
            }
            this.count = count;
            updateText();
            // Before layout the count and text change but scale stays where it was; at 1, a
            // non-zero count then shows at full size on the first draw.
            if (ViewCompat.isLaidOut(this)) {
                startAnimation();
            }
        }
    }

    /**
     * Saved-state parcel that adds the badge count after the view's own super state.
     */
    private static final class CountSavedState extends View.BaseSavedState {
        public static final Companion Companion = new Companion(null);
        /**
         * Android uses this CREATOR to rebuild the state from a parcel; it calls the private
         * parcel constructor through the marker overload.
         */
        public static final Parcelable.Creator<CountSavedState> CREATOR = new Parcelable.Creator<CountSavedState>() {
            @Override // android.os.Parcelable.Creator
            public NotificationFABCounter.CountSavedState createFromParcel(Parcel in) {
                Intrinsics.checkParameterIsNotNull(in, "inParcel");
                return new NotificationFABCounter.CountSavedState(in, null);
            }

            @Override // android.os.Parcelable.Creator
            public NotificationFABCounter.CountSavedState[] newArray(int size) {
                return new NotificationFABCounter.CountSavedState[size];
            }
        };
        private int count;

        private CountSavedState(Parcel in) {
            super(in);
            // If reading the count fails, the exception is swallowed and count stays 0, so the
            // badge comes back hidden.
            try {
                this.count = in.readInt();
            } catch (Exception e) {
            }
        }

        public CountSavedState(Parcel source, kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this(source);
        }

        public CountSavedState(Parcelable superState) {
            super(superState);
            Intrinsics.checkParameterIsNotNull(superState, "superState");
        }

        public final int getCount() {
            return this.count;
        }

        public final void setCount(int count) {
            this.count = count;
        }

        @Override // android.view.AbsSavedState, android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        /**
         * Example output: NotificationFABCounter.CountSavedState{1b2c3d count=5}, where the hex
         * part is the identity hash.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(NotificationFABCounter.class.getSimpleName());
            sb.append('.');
            sb.append(CountSavedState.class.getSimpleName());
            sb.append("{");
            sb.append(Integer.toHexString(System.identityHashCode(this)));
            sb.append(" count=");
            sb.append(this.count);
            sb.append("}");
            return sb.toString();
        }

        @Override // android.view.AbsSavedState, android.os.Parcelable, android.view.View.BaseSavedState
        public void writeToParcel(Parcel out, int flags) {
            Intrinsics.checkParameterIsNotNull(out, "out");
            // The super state is written before the count; the parcel constructor reads them in
            // the same order, so the two must stay in step.
            super.writeToParcel(out, flags);
            out.writeInt(this.count);
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
                this();
            }
        }
    }
}
