package com.music.ringtones.functions.zoomable;

import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

// Forwards every gesture callback to the current delegate listener.
public final class DelegatingGestureListener extends GestureDetector.SimpleOnGestureListener {
  
  /**
   * Starts as a plain SimpleOnGestureListener, whose callbacks do nothing and return false, so
   * every callback has a target before setDelegate is called.
   */
  private GestureDetector.SimpleOnGestureListener delegate = new GestureDetector.SimpleOnGestureListener();
  
  /**
   * Redirects all later callbacks to the given listener. Null is rejected by the check, so
   * delegate never becomes null.
   */
  public final void setDelegate(SimpleOnGestureListener paramSimpleOnGestureListener)
  {
    Intrinsics.checkParameterIsNotNull(paramSimpleOnGestureListener, "listener");
    delegate = paramSimpleOnGestureListener;
  }
  
  /**
   * Each override below checks its MotionEvent arguments for null, then passes the call, and any
   * boolean result, straight to the current delegate. The null branch on delegate cannot be
   * reached once setDelegate has run its check.
   */
  public boolean onDoubleTap(MotionEvent paramMotionEvent)
  {
    Intrinsics.checkParameterIsNotNull(paramMotionEvent, "e");
    SimpleOnGestureListener localSimpleOnGestureListener = delegate;
    if (localSimpleOnGestureListener == null) {
      Intrinsics.throwNpe();
    }
    return localSimpleOnGestureListener.onDoubleTap(paramMotionEvent);
  }
  
  public boolean onDoubleTapEvent(MotionEvent paramMotionEvent)
  {
    Intrinsics.checkParameterIsNotNull(paramMotionEvent, "e");
    SimpleOnGestureListener localSimpleOnGestureListener = delegate;
    if (localSimpleOnGestureListener == null) {
      Intrinsics.throwNpe();
    }
    return localSimpleOnGestureListener.onDoubleTapEvent(paramMotionEvent);
  }
  
  public boolean onDown(MotionEvent paramMotionEvent)
  {
    Intrinsics.checkParameterIsNotNull(paramMotionEvent, "e");
    SimpleOnGestureListener localSimpleOnGestureListener = delegate;
    if (localSimpleOnGestureListener == null) {
      Intrinsics.throwNpe();
    }
    return localSimpleOnGestureListener.onDown(paramMotionEvent);
  }
  
  /**
   * Both events and both velocities are forwarded unchanged. A null e1 or e2 throws before the
   * delegate is called.
   */
  public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    Intrinsics.checkParameterIsNotNull(paramMotionEvent1, "e1");
    Intrinsics.checkParameterIsNotNull(paramMotionEvent2, "e2");
    SimpleOnGestureListener localSimpleOnGestureListener = delegate;
    if (localSimpleOnGestureListener == null) {
      Intrinsics.throwNpe();
    }
    return localSimpleOnGestureListener.onFling(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
  }
  
  public void onLongPress(MotionEvent paramMotionEvent)
  {
    Intrinsics.checkParameterIsNotNull(paramMotionEvent, "e");
    SimpleOnGestureListener localSimpleOnGestureListener = delegate;
    if (localSimpleOnGestureListener == null) {
      Intrinsics.throwNpe();
    }
    localSimpleOnGestureListener.onLongPress(paramMotionEvent);
  }
  
  /**
   * The scroll distances are forwarded as received. Because the result comes from the delegate,
   * swapping the delegate mid-gesture changes which listener consumes the rest of it.
   */
  public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    Intrinsics.checkParameterIsNotNull(paramMotionEvent1, "e1");
    Intrinsics.checkParameterIsNotNull(paramMotionEvent2, "e2");
    SimpleOnGestureListener localSimpleOnGestureListener = delegate;
    if (localSimpleOnGestureListener == null) {
      Intrinsics.throwNpe();
    }
    return localSimpleOnGestureListener.onScroll(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
  }
  
  public void onShowPress(MotionEvent paramMotionEvent)
  {
    Intrinsics.checkParameterIsNotNull(paramMotionEvent, "e");
    SimpleOnGestureListener localSimpleOnGestureListener = delegate;
    if (localSimpleOnGestureListener == null) {
      Intrinsics.throwNpe();
    }
    localSimpleOnGestureListener.onShowPress(paramMotionEvent);
  }
  
  public boolean onSingleTapConfirmed(MotionEvent paramMotionEvent)
  {
    Intrinsics.checkParameterIsNotNull(paramMotionEvent, "e");
    SimpleOnGestureListener localSimpleOnGestureListener = delegate;
    if (localSimpleOnGestureListener == null) {
      Intrinsics.throwNpe();
    }
    return localSimpleOnGestureListener.onSingleTapConfirmed(paramMotionEvent);
  }
  
  public boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    Intrinsics.checkParameterIsNotNull(paramMotionEvent, "e");
    SimpleOnGestureListener localSimpleOnGestureListener = delegate;
    if (localSimpleOnGestureListener == null) {
      Intrinsics.throwNpe();
    }
    return localSimpleOnGestureListener.onSingleTapUp(paramMotionEvent);
  }
}
