package com.music.ringtones.functions.zoomable;

import android.view.MotionEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Turns the two-slot positions of a MultiTouchDetector into focus, translation, scale and
 * rotation, and relays begin, update and end to a TransformListener.
 */
public final class TransformGestureDetector implements MultiTouchDetector.Listener
{
  public static final Factory factory = new Factory(null);
  private final MultiTouchDetector detector;
  private TransformListener listener;
  
  public TransformGestureDetector(MultiTouchDetector paramMultiTouchDetector) {
    // Registers itself as the detector's listener, replacing any listener set before.
    detector = paramMultiTouchDetector;
    detector.setListener((MultiTouchDetector.Listener)this);
  }
  
  /**
   * Mean of the first paramInt entries, or 0 when paramInt is 0. Example: [10, 30] with 2 gives
   * 20.
   */
  private final float average(float[] paramArrayOfFloat, int paramInt) {
    float f = 0.0F;
    for (int i = 0; i < paramInt; i++) {
      f += paramArrayOfFloat[i];
    }
    if (paramInt > 0) {
      return f / paramInt;
    }
    return 0.0F;
  }
  
  /**
   * Focus is taken from start positions, so it stays fixed while the pointers move.
   */
  public final float getFocusX() {
    return average(detector.getStartXs(), detector.getPointerCount());
  }
  
  public void onGestureBegin(MultiTouchDetector paramMultiTouchDetector) {
    Intrinsics.checkParameterIsNotNull(paramMultiTouchDetector, "detector");
    if (listener != null) {
      TransformListener localListener = listener;
      if (localListener == null) {
        Intrinsics.throwNpe();
      }
      localListener.onTransformBegin(this);
    }
  }
  
  public final void setListener(TransformListener paramTransformListener) {
    Intrinsics.checkParameterIsNotNull(paramTransformListener, "listener");
    listener = paramTransformListener;
  }
  
  public final boolean onTouchEvent(MotionEvent paramMotionEvent) {
    Intrinsics.checkParameterIsNotNull(paramMotionEvent, "event");
    return detector.onTouchEvent(paramMotionEvent);
  }
  
  public final float getFocusY() {
    return average(detector.getStartYs(), detector.getPointerCount());
  }
  
  public void onGestureUpdate(MultiTouchDetector paramMultiTouchDetector) {
    Intrinsics.checkParameterIsNotNull(paramMultiTouchDetector, "detector");
    if (listener != null) {
      TransformListener localListener = listener;
      if (localListener == null) {
        Intrinsics.throwNpe();
      }
      localListener.onTransformUpdate(this);
    }
  }
  
  /**
   * Shift of the pointer centroid since start. Example: start xs 10 and 30, current xs 20 and 40,
   * gives 30 - 20 = 10.
   */
  public final float getTranslationX() {
    return average(detector.getCurrentXs(), detector.getPointerCount()) - average(detector.getStartXs(), detector.getPointerCount());
  }
  
  public void onGestureEnd(MultiTouchDetector paramMultiTouchDetector) {
    Intrinsics.checkParameterIsNotNull(paramMultiTouchDetector, "detector");
    if (listener != null) {
      TransformListener localListener = listener;
      if (localListener == null) {
        Intrinsics.throwNpe();
      }
      localListener.onTransformEnd(this);
    }
  }
  
  public final float getTranslationY() {
    return average(detector.getCurrentYs(), detector.getPointerCount()) - average(detector.getStartYs(), detector.getPointerCount());
  }
  
  // Ratio of the current to the start distance between the first two pointers.
  public final float getScale() {
    // With fewer than two pointers there is no distance to compare, so scale is 1. Example: start
    // points 3 and 4 apart in x and y (distance 5), current distance 10, gives 2.0.
    if (detector.getPointerCount() < 2) {
      return 1.0F;
    }
    float f = detector.getStartXs()[1] - detector.getStartXs()[0];
    return (float)Math.hypot(detector.getCurrentXs()[1] - detector.getCurrentXs()[0], detector.getCurrentYs()[1] - detector.getCurrentYs()[0]) / (float)Math.hypot(f, detector.getStartYs()[1] - detector.getStartYs()[0]);
  }
  
  // Angle change, in radians, of the line between the first two pointers.
  public final float getRotation() {
    // With fewer than two pointers there is no angle, so rotation is 0. Each atan2 lies in (-π, π]
    // and the difference is not wrapped, so results range over (-2π, 2π). Example: horizontal to
    // vertical gives π/2.
    if (detector.getPointerCount() < 2) {
      return 0.0F;
    }
    float f = detector.getStartXs()[1] - detector.getStartXs()[0];
    return (float)Math.atan2(detector.getCurrentYs()[1] - detector.getCurrentYs()[0], detector.getCurrentXs()[1] - detector.getCurrentXs()[0]) - (float)Math.atan2(detector.getStartYs()[1] - detector.getStartYs()[0], f);
  }
  
  public final void reset() {
    detector.reset();
  }
  
  /**
   * Rebases start on current positions, which fires end and then begin on the listener.
   */
  public final void commit() {
    detector.commitCurrent();
  }
  
  
  public static abstract interface TransformListener
  {
    public abstract void onTransformBegin(TransformGestureDetector paramTransformGestureDetector);
    
    public abstract void onTransformUpdate(TransformGestureDetector paramTransformGestureDetector);
    
    public abstract void onTransformEnd(TransformGestureDetector paramTransformGestureDetector);
  }
  
  public static final class Factory
  {
    private Factory() {}
    
    public Factory(DefaultConstructorMarker paramMarker)
    {
      this();
    }
    
    public final TransformGestureDetector create()
    {
      // Each created detector gets its own MultiTouchDetector.
      return new TransformGestureDetector(MultiTouchDetector.factory.create());
    }
  }
}
