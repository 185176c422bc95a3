package com.selrirex.mountainsdualframes.util;

import android.view.MotionEvent;

/** Reads the pointers of a MotionEvent; wrap gives the reader for an event. */
public abstract class BaseMotionWrapper {
  protected final MotionEvent event;

  protected BaseMotionWrapper(MotionEvent motionEvent) {
    event = motionEvent;
  }

  public static BaseMotionWrapper wrap(MotionEvent motionEvent) {
    return new MotionEventWrapper(motionEvent);
  }

  public abstract float getX(int pointerIndex);

  public abstract float getY(int pointerIndex);

  public abstract int getPointerCount();

  public abstract int getPointerId(int pointerIndex);
}
