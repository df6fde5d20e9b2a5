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
  private final int resolveIndex(MotionEvent event, int slot)
  {
    int count = event.getPointerCount();
    int action = event.getActionMasked();
    int actionIndex = event.getActionIndex();
    int index = slot;
    // On up and pointer up the lifted pointer is still present in the event, so slots at or past
    // its index shift by one. Example: two pointers down and index 0 lifts. Slot 0 maps to index 1,
    // and slot 1 maps to 2, which is at least the count of 2, so it becomes -1.
    if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_POINTER_UP)) {
      if (slot >= actionIndex) {
        index = slot + 1;
      } else {
        index = slot;
      }
    }
    if (index >= count) {
      index = -1;
    }
    return index;
  }
  
  private final void capturePointers(MotionEvent event)
  {
    // Recounts from scratch. A slot with no pointer gets id -1, and only the first pointerCount
    // slots hold positions.
    pointerCount = 0;
    for (int i = 0; i < maxPointers; i++)
    {
      int index = resolveIndex(event, i);
      if (index == -1)
      {
        pointerIds[i] = -1;
      }
      else
      {
        pointerIds[i] = event.getPointerId(index);
        startXs[i] = event.getX(index);
        currentXs[i] = startXs[i];
        startYs[i] = event.getY(index);
        currentYs[i] = startYs[i];
        pointerCount += 1;
      }
    }
  }
  
  private final void updateCurrent(MotionEvent event)
  {
      for (int i = 0; i < maxPointers; i++)
      {
          // A slot whose pointer is not in this event keeps its last position.
          int index = event.findPointerIndex(pointerIds[i]);
          if (index != -1)
          {
              currentXs[i] = event.getX(index);
              currentYs[i] = event.getY(index);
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
        listener.onGestureBegin(this);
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
        listener.onGestureEnd(this);
      }
    }
  }
  
  public final int getPointerCount()
  {
    return pointerCount;
  }
  
  public final void setListener(Listener listener)
  {
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    this.listener = listener;
  }
  
  /**
   * Returns true for every event.
   */
  public final boolean onTouchEvent(MotionEvent event)
  {
    Intrinsics.checkParameterIsNotNull(event, "event");
    switch (event.getActionMasked())
    {
      default: 
        break;
      // Only current positions change on a move; start positions stay fixed until the pointer set
      // changes.
      case MotionEvent.ACTION_MOVE: 
        updateCurrent(event);
        if ((!inProgress) && (pointerCount > 0) && (shouldStart())) {
          notifyBegin();
        }
        if ((inProgress) && (listener != null))
        {
          listener.onGestureUpdate(this);
        }
        break;
      // Down, up, pointer down and pointer up all change the pointer set. The running gesture ends
      // and a new one starts from the new pointers' positions, so start and current always
      // describe the same pointers.
      case MotionEvent.ACTION_DOWN: 
      case MotionEvent.ACTION_UP: 
      case MotionEvent.ACTION_POINTER_DOWN: 
      case MotionEvent.ACTION_POINTER_UP: 
        activePointers = factory.countPointers(event);
        notifyEnd();
        capturePointers(event);
        if ((pointerCount > 0) && (shouldStart())) {
          notifyBegin();
        }
        break;
      // A cancel ends the gesture and clears all slots.
      case MotionEvent.ACTION_CANCEL: 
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
      for (int i = 0; i < maxPointers; i++)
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
      for (int i = 0; i < maxPointers; i++)
      {
          startXs[i] = currentXs[i];
          startYs[i] = currentYs[i];
      }
      notifyBegin();
  }
  
  public static abstract interface Listener
  {
    public abstract void onGestureBegin(MultiTouchDetector detector);
    
    public abstract void onGestureUpdate(MultiTouchDetector detector);
    
    public abstract void onGestureEnd(MultiTouchDetector detector);
  }
  
  public static final class Factory
  {
    private Factory() {}
    
    public Factory(DefaultConstructorMarker marker)
    {
      this();
    }
    
    // Number of pointers still down once this event is handled.
    private final int countPointers(MotionEvent event)
    {
      // On up and pointer up the lifted pointer is still counted by the event, so one is
      // subtracted.
      int count = event.getPointerCount();
      int action = event.getActionMasked();
      return (action != MotionEvent.ACTION_UP) && (action != MotionEvent.ACTION_POINTER_UP) ? count : count - 1;
    }
    
    public final MultiTouchDetector create()
    {
      return new MultiTouchDetector();
    }
  }
}
