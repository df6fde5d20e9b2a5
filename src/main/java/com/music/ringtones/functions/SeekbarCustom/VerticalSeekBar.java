/*
 * A seek bar that is laid out, drawn and touched vertically. Measuring and resizing pass the width
 * and height swapped to the base class, drawing rotates the canvas a quarter turn, and touch input
 * is turned into progress here rather than by the base class. The listener given to
 * setOnSeekBarChangeListener is stored only in this class's own field and is called directly from
 * onTouchEvent for start, move and stop.
 */
package com.music.ringtones.functions.SeekbarCustom;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

public final class VerticalSeekBar extends AppCompatSeekBar {
    private OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VerticalSeekBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    protected final OnSeekBarChangeListener getChangeListener() {
        return this.changeListener;
    }

    protected void onDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "c");
        // Rotate the canvas so the horizontal bar is drawn vertically.
        canvas.rotate(-90.0f);
        // After the -90 degree rotation the canvas x axis points up, so moving x by minus the
        // height puts the origin at the bottom-left and the bar fills the view from bottom to top.
        canvas.translate((float) (-getHeight()), 0.0f);
        // Runs on every draw, so any other maximum set elsewhere is replaced before the next
        // frame, and the touch math then works on a 0..100 range.
        setMax(100);
        super.onDraw(canvas);
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are swapped because the bar is rotated.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base class measured a horizontal bar from the swapped specs, so its measured width
        // is really the vertical length and must be swapped back.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Gives the base class the rotated sizes so it lays out the track and thumb along the
        // view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (!isEnabled()) {
            // Returning false leaves the event unconsumed while the view is disabled.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                setPressed(true);
                if (this.changeListener != null) {
                    this.changeListener.onStartTrackingTouch(this);
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                setSelected(false);
                setPressed(false);
                if (this.changeListener != null) {
                    this.changeListener.onStopTrackingTouch(this);
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Top of the view is the maximum, bottom is zero.
                int progress = getMax() - ((int) (((float) getMax()) * event.getY() / ((float) getHeight())));
                setProgress(progress);
                // Forces the rotated thumb to be laid out again.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if (this.changeListener != null) {
                    // Reports getProgress() after the setter rather than the computed value, with
                    // fromUser set to true.
                    this.changeListener.onProgressChanged(this, getProgress(), true);
                    break;
                }
                break;
        }
        // Every action on an enabled view is consumed, including the ones not handled above.
        return true;
    }

    protected final void setChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.changeListener = onSeekBarChangeListener;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        Intrinsics.checkParameterIsNotNull(onSeekBarChangeListener, "mListener");
        this.changeListener = onSeekBarChangeListener;
    }
}
