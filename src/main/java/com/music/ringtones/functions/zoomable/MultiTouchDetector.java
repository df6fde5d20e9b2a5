package com.music.ringtones.functions.zoomable;

import android.view.MotionEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tracks up to two pointers in fixed slots, keeping start and current positions for each. Begin,
 * update and end are reported to a Listener.
 */
public final class MultiTouchDetector {
  public static final Factory factory;
  private final int[] pointerIds = new int[maxPointers];
  private final float[] startXs = new float[maxPointers];
  private final float[] startYs = new float[maxPointers];
  private final float[] currentXs = new float[maxPointers];
  private final float[] currentYs = new float[maxPointers];
  private int activePointers;
  private static int maxPointers = 2;
  private Listener listener;
  private int pointerCount;
  private boolean inProgress;
  
  static {
    maxPointers = 2;
    factory = new Factory(null);
  }
  
  public MultiTouchDetector()
  {
    reset();
  }
  
  // Maps a slot to a pointer index, skipping the pointer lifted by this event; -1 if none is left.
  private final int resolveIndex(MotionEvent paramMotionEvent, int paramInt)
  {
    int i = paramMotionEvent.getPointerCount();
    int j = paramMotionEvent.getActionMasked();
    int k = paramMotionEvent.getActionIndex();
    int m = paramInt;
    // Actions 1 and 6 are up and pointer up. The lifted pointer is still present in the event, so
    // slots at or past its index shift by one. Example: two pointers down and index 0 lifts. Slot
    // 0 maps to index 1, and slot 1 maps to 2, which is at least the count of 2, so it becomes -1.
    if ((j == 1) || (j == 6)) {
      if (paramInt >= k) {
        m = paramInt + 1;
      } else {
        m = paramInt;
      }
    }
    paramInt = m;
    if (m >= i) {
      paramInt = -1;
    }
    return paramInt;
  }
  
  private final void capturePointers(MotionEvent paramMotionEvent)
  {
    // Recounts from scratch. A slot with no pointer gets id -1, and only the first pointerCount
    // slots hold positions.
    pointerCount = 0;
    for (int i = 0; i < 2; i++)
    {
      int j = resolveIndex(paramMotionEvent, i);
      if (j == -1)
      {
        pointerIds[i] = -1;
      }
      else
      {
        pointerIds[i] = paramMotionEvent.getPointerId(j);
        startXs[i] = paramMotionEvent.getX(j);
        currentXs[i] = startXs[i];
        startYs[i] = paramMotionEvent.getY(j);
        currentYs[i] = startYs[i];
        pointerCount += 1;
      }
    }
  }
  
  private final void updateCurrent(MotionEvent paramMotionEvent)
  {
      for (int i = 0; i < maxPointers; i++)
      {
          // A slot whose pointer is not in this event keeps its last position.
          int j = paramMotionEvent.findPointerIndex(pointerIds[i]);
          if (j != -1)
          {
              currentXs[i] = paramMotionEvent.getX(j);
              currentYs[i] = paramMotionEvent.getY(j);
          }
      }
  }
  
  private final void notifyBegin()
  {
    // Begin only fires when idle and end only when running, so the two callbacks strictly
    // alternate. During onGestureBegin the flag is still false.
    if (!inProgress)
    {
      if (listener != null)
      {
        Listener localListener = listener;
        if (localListener == null) {
          Intrinsics.throwNpe();
        }
        localListener.onGestureBegin(this);
      }
      inProgress = true;
    }
  }
  
  private final void notifyEnd()
  {
    if (inProgress)
    {
      // The flag is cleared before the callback, so the listener already sees the gesture as
      // ended.
      inProgress = false;
      if (listener != null)
      {
        Listener localListener = listener;
        if (localListener == null) {
          Intrinsics.throwNpe();
        }
        localListener.onGestureEnd(this);
      }
    }
  }
  
  public final int getPointerCount()
  {
    return pointerCount;
  }
  
  public final void setListener(Listener paramListener)
  {
    Intrinsics.checkParameterIsNotNull(paramListener, "listener");
    listener = paramListener;
  }
  
  /**
   * Returns true for every event.
   */
  public final boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    Intrinsics.checkParameterIsNotNull(paramMotionEvent, "event");
    switch (paramMotionEvent.getActionMasked())
    {
      default: 
        break;
      // Action 2 is a move. Only current positions change here; start positions stay fixed until
      // the pointer set changes.
      case 2: 
        updateCurrent(paramMotionEvent);
        if ((!inProgress) && (pointerCount > 0) && (shouldStart())) {
          notifyBegin();
        }
        if ((inProgress) && (listener != null))
        {
          Listener localListener = listener;
          if (localListener == null) {
            Intrinsics.throwNpe();
          }
          localListener.onGestureUpdate(this);
        }
        break;
      // Down, up, pointer down and pointer up all change the pointer set. The running gesture ends
      // and a new one starts from the new pointers' positions, so start and current always
      // describe the same pointers.
      case 0: 
      case 1: 
      case 5: 
      case 6: 
        activePointers = factory.countPointers(paramMotionEvent);
        notifyEnd();
        capturePointers(paramMotionEvent);
        if ((pointerCount > 0) && (shouldStart())) {
          notifyBegin();
        }
        break;
      // Action 3 is a cancel. The gesture ends and all slots are cleared.
      case 3: 
        activePointers = 0;
        notifyEnd();
        reset();
    }
    return true;
  }
  
  /**
   * These getters return the live arrays, not copies. Only the first getPointerCount() entries are
   * meaningful.
   */
  public final float[] getStartXs()
  {
    return startXs;
  }
  
  public final float[] getStartYs()
  {
    return startYs;
  }
  
  public final float[] getCurrentXs()
  {
    return currentXs;
  }
  
  public final float[] getCurrentYs()
  {
    return currentYs;
  }
  
  public final void reset()
  {
      inProgress = false;
      pointerCount = 0;
      for (int i = 0; i < 2; i++)
          pointerIds[i] = -1;
  }
  
  /**
   * Always true, so any event that leaves at least one pointer begins a gesture.
   */
  protected final boolean shouldStart()
  {
    return true;
  }
  
  // Makes the current positions the new start positions and restarts the gesture.
  public final void commitCurrent()
  {
    // Does nothing when no gesture is running.
    if (!inProgress) {
      return;
    }
      // End, then begin, so listeners take the current positions as a fresh baseline. Right after
      // this, translation reads 0 and scale reads 1.
      notifyEnd();
      for (int i = 0; i < 2; i++)
      {
          startXs[i] = currentXs[i];
          startYs[i] = currentYs[i];
      }
      notifyBegin();
  }
  
  public static abstract interface Listener
  {
    public abstract void onGestureBegin(MultiTouchDetector paramMultiTouchDetector);
    
    public abstract void onGestureUpdate(MultiTouchDetector paramMultiTouchDetector);
    
    public abstract void onGestureEnd(MultiTouchDetector paramMultiTouchDetector);
  }
  
  public static final class Factory
  {
    private Factory() {}
    
    public Factory(DefaultConstructorMarker paramMarker)
    {
      this();
    }
    
    // Number of pointers still down once this event is handled.
    private final int countPointers(MotionEvent paramMotionEvent)
    {
      // On up and pointer up the lifted pointer is still counted by the event, so one is
      // subtracted.
      int i = paramMotionEvent.getPointerCount();
      int j = paramMotionEvent.getActionMasked();
      return (j != 1) && (j != 6) ? i : i - 1;
    }
    
    public final MultiTouchDetector create()
    {
      return new MultiTouchDetector();
    }
  }
}
