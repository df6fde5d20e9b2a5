/*
 * Turns the start and current pointer positions kept by a MultiTouchDetector into focus,
 * translation, scale and rotation, and relays that detector's begin, update and end events to a
 * TransformListener. Touch events enter through onTouchEvent and go straight to the wrapped
 * detector, which calls back onGestureBegin, onGestureUpdate and onGestureEnd here because the
 * constructor registers this object as its listener. The getters compute their values on demand
 * from the detector's arrays and its pointer count. commit makes the current positions the new
 * start, so later values are measured from that point.
 */
package com.music.ringtones.functions.zoomable;

import android.view.MotionEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TransformGestureDetector implements MultiTouchDetector.Listener
{
  /**
   * create builds each instance around a fresh MultiTouchDetector.
   */
  public static final Factory factory = new Factory(null);
  private final MultiTouchDetector detector;
  private TransformListener listener;
  
  public TransformGestureDetector(MultiTouchDetector detector) {
    this.detector = detector;
    // Replaces any listener already set on the detector, so one detector should back only one
    // transform detector.
    this.detector.setListener(this);
  }
  
  /**
   * Mean of the first count entries, or 0 when count is 0. Example: [10, 30] with 2 gives 20.
   */
  private final float average(float[] values, int count) {
    float sum = 0.0F;
    for (int i = 0; i < count; i++) {
      sum += values[i];
    }
    if (count > 0) {
      return sum / count;
    }
    return 0.0F;
  }
  
  /**
   * Uses start positions, not current ones, so the focus stays fixed during a gesture. Example:
   * pointers starting at x 100 and 300 give 200.
   */
  public final float getFocusX() {
    return average(detector.getStartXs(), detector.getPointerCount());
  }
  
  public void onGestureBegin(MultiTouchDetector detector) {
    Intrinsics.checkParameterIsNotNull(detector, "detector");
    // Events are dropped silently while no TransformListener is set.
    if (listener != null) {
      listener.onTransformBegin(this);
    }
  }
  
  public final void setListener(TransformListener listener) {
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    this.listener = listener;
  }
  
  public final boolean onTouchEvent(MotionEvent event) {
    Intrinsics.checkParameterIsNotNull(event, "event");
    return detector.onTouchEvent(event);
  }
  
  public final float getFocusY() {
    return average(detector.getStartYs(), detector.getPointerCount());
  }
  
  public void onGestureUpdate(MultiTouchDetector detector) {
    Intrinsics.checkParameterIsNotNull(detector, "detector");
    if (listener != null) {
      listener.onTransformUpdate(this);
    }
  }
  
  public final float getTranslationX() {
    // Difference of the current and start means. Example: starts at 100 and 300, now at 150 and
    // 350, gives 250 minus 200, which is 50.
    return average(detector.getCurrentXs(), detector.getPointerCount()) - average(detector.getStartXs(), detector.getPointerCount());
  }
  
  public void onGestureEnd(MultiTouchDetector detector) {
    Intrinsics.checkParameterIsNotNull(detector, "detector");
    if (listener != null) {
      listener.onTransformEnd(this);
    }
  }
  
  public final float getTranslationY() {
    return average(detector.getCurrentYs(), detector.getPointerCount()) - average(detector.getStartYs(), detector.getPointerCount());
  }
  
  // Ratio of the current to the start distance between the first two pointers.
  public final float getScale() {
    if (detector.getPointerCount() < 2) {
      return 1.0F;
    }
    // Example: pointers that started 100 apart and are now 200 apart give 2. If both start points
    // coincide, the divisor is 0 and float division yields infinity or NaN.
    return (float)Math.hypot(detector.getCurrentXs()[1] - detector.getCurrentXs()[0], detector.getCurrentYs()[1] - detector.getCurrentYs()[0]) / (float)Math.hypot(detector.getStartXs()[1] - detector.getStartXs()[0], detector.getStartYs()[1] - detector.getStartYs()[0]);
  }
  
  // Angle change, in radians, of the line between the first two pointers.
  public final float getRotation() {
    if (detector.getPointerCount() < 2) {
      return 0.0F;
    }
    // Example: a start line from (0,0) to (10,0) has angle 0 and a current line from (0,0) to
    // (0,10) has angle pi/2, so the result is about 1.571. Each atan2 lies in (-pi, pi], so
    // crossing that boundary gives a difference near 2pi in size.
    return (float)Math.atan2(detector.getCurrentYs()[1] - detector.getCurrentYs()[0], detector.getCurrentXs()[1] - detector.getCurrentXs()[0]) - (float)Math.atan2(detector.getStartYs()[1] - detector.getStartYs()[0], detector.getStartXs()[1] - detector.getStartXs()[0]);
  }
  
  public final void reset() {
    // The detector's reset clears its pointer slots and in-progress flag without calling
    // onGestureEnd, so no onTransformEnd is sent.
    detector.reset();
  }
  
  public final void commit() {
    // Does nothing unless a gesture is in progress; otherwise the listener gets onTransformEnd and
    // then onTransformBegin, and translation, scale and rotation restart from their neutral
    // values.
    detector.commitCurrent();
  }
  
  
  public static abstract interface TransformListener
  {
    public abstract void onTransformBegin(TransformGestureDetector detector);
    
    public abstract void onTransformUpdate(TransformGestureDetector detector);
    
    public abstract void onTransformEnd(TransformGestureDetector detector);
  }
  
  public static final class Factory
  {
    private Factory() {}
    
    public Factory(DefaultConstructorMarker marker)
    {
      this();
    }
    
    public final TransformGestureDetector create()
    {
      return new TransformGestureDetector(MultiTouchDetector.factory.create());
    }
  }
}
