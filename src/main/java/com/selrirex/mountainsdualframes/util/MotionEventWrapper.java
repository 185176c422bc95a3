/*
 * Answers pointer count, per-index x and y, and pointer ids by passing each call to the
 * MotionEvent held in the inherited event field.
 */
package com.selrirex.mountainsdualframes.util;

import android.view.MotionEvent;

/** This represents a MotionEvent, wrapping the internal platform logic. */
public class MotionEventWrapper extends BaseMotionWrapper {
  protected MotionEventWrapper(MotionEvent motionEvent) {
    super(motionEvent);
  }

  /**
   * pointerIndex is a position from 0 up to getPointerCount() - 1, not a pointer id; getPointerId
   * maps such a position to the id.
   */
  @Override
  public float getX(int pointerIndex) {
    return event.getX(pointerIndex);
  }

  @Override
  public int getPointerCount() {
    return event.getPointerCount();
  }

  @Override
  public float getY(int pointerIndex) {
    return event.getY(pointerIndex);
  }

  @Override
  public int getPointerId(int pointerIndex) {
    return event.getPointerId(pointerIndex);
  }
}
