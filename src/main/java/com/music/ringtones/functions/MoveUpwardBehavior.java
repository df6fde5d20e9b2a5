/*
 * A CoordinatorLayout behavior that tracks any Snackbar layout as a dependency and offsets its
 * child by the part of the snackbar that is on screen.
 */
package com.music.ringtones.functions;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/* Shifts the view upward while a Snackbar is shown and moves it back when the Snackbar goes away. */
public final class MoveUpwardBehavior extends CoordinatorLayout.Behavior<View> {

    public MoveUpwardBehavior() {
    }

    public MoveUpwardBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, View child, View dependency) {
        // Only Snackbar layouts count as dependencies, so other siblings never move the child.
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, View child, View dependency) {
        // The offset is the snackbar's translation minus its height, capped at zero. For example,
        // a fully shown 100px snackbar (translation 0) gives -100, while one slid down by 40 gives
        // -60.
        ViewCompat.setTranslationY(child, Math.min(0.0F, ViewCompat.getTranslationY(dependency) - ((float) dependency.getHeight())));
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout coordinatorLayout, View child, View dependency) {
        // On removal the child is animated back to zero translation instead of jumping.
        ViewCompat.animate(child).translationY(0.0F).start();
    }
}
