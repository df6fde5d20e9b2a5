/*
 * Lets one GestureDetector listener be retargeted at runtime: the detector keeps calling this
 * object, and setDelegate changes which SimpleOnGestureListener actually receives each callback.
 * Until setDelegate is first called, callbacks go to a plain SimpleOnGestureListener, whose
 * methods do nothing and return false.
 */
package com.music.ringtones.functions.zoomable;

import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

// Forwards every gesture callback to the current delegate listener.
public final class DelegatingGestureListener extends GestureDetector.SimpleOnGestureListener {
  
  /**
   * Starts as a no-op listener, and setDelegate refuses null, so delegate is never null when a
   * callback forwards to it.
   */
  private GestureDetector.SimpleOnGestureListener delegate = new GestureDetector.SimpleOnGestureListener();
  
  public final void setDelegate(SimpleOnGestureListener listener)
  {
    // A null listener throws here before assignment, so the previous delegate stays in place.
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    delegate = listener;
  }
  
  /**
   * Each override below checks its MotionEvent arguments for null, then passes the call, and any
   * boolean result, straight to the current delegate.
   */
  public boolean onDoubleTap(MotionEvent e)
  {
    Intrinsics.checkParameterIsNotNull(e, "e");
    return delegate.onDoubleTap(e);
  }
  
  public boolean onDoubleTapEvent(MotionEvent e)
  {
    Intrinsics.checkParameterIsNotNull(e, "e");
    return delegate.onDoubleTapEvent(e);
  }
  
  public boolean onDown(MotionEvent e)
  {
    Intrinsics.checkParameterIsNotNull(e, "e");
    return delegate.onDown(e);
  }
  
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    // If the detector passes a null first event, this throws before the delegate is reached;
    // onScroll below does the same.
    Intrinsics.checkParameterIsNotNull(e1, "e1");
    Intrinsics.checkParameterIsNotNull(e2, "e2");
    return delegate.onFling(e1, e2, velocityX, velocityY);
  }
  
  public void onLongPress(MotionEvent e)
  {
    Intrinsics.checkParameterIsNotNull(e, "e");
    delegate.onLongPress(e);
  }
  
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    Intrinsics.checkParameterIsNotNull(e1, "e1");
    Intrinsics.checkParameterIsNotNull(e2, "e2");
    return delegate.onScroll(e1, e2, distanceX, distanceY);
  }
  
  public void onShowPress(MotionEvent e)
  {
    Intrinsics.checkParameterIsNotNull(e, "e");
    delegate.onShowPress(e);
  }
  
  public boolean onSingleTapConfirmed(MotionEvent e)
  {
    Intrinsics.checkParameterIsNotNull(e, "e");
    return delegate.onSingleTapConfirmed(e);
  }
  
  public boolean onSingleTapUp(MotionEvent e)
  {
    Intrinsics.checkParameterIsNotNull(e, "e");
    return delegate.onSingleTapUp(e);
  }
}
