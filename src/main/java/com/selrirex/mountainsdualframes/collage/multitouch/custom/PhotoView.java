/*
 * Draws a list of ImageEntity objects in order, so later ones paint over earlier ones, and routes
 * touches between them and the frame beneath. On ACTION_DOWN the topmost entity under the first
 * finger becomes the dragged one for the whole gesture. One-finger moves translate it and
 * two-finger moves scale it by the change in finger distance; gestures that start on empty space
 * go to the FrameTouchListener. Double taps pass through a GestureDetector to the
 * PhotoViewListener or the frame. setImageEntities shares the caller's list, and init needs the
 * view's size to centre new entities.
 */
package com.selrirex.mountainsdualframes.collage.multitouch.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.selrirex.mountainsdualframes.collage.frame.FrameTouchListener;
import com.selrirex.mountainsdualframes.collage.multitouch.controller.ImageEntity;

import java.util.ArrayList;

/**
 * The layer over the frame that holds stickers and texts. A drag moves the one under the finger
 * and a pinch scales it; a double tap on one selects it. Touches elsewhere go to the frame.
 */
public class PhotoView extends View {
    /**
     * Drawn first to last; hit tests walk it last to first so the entity painted on top wins.
     */
    private ArrayList<ImageEntity> entities = new ArrayList<>();
    private FrameTouchListener frameTouchListener;
    private PhotoViewListener listener;
    private final GestureDetector gestureDetector;
    /**
     * The entity chosen on ACTION_DOWN, or null when the gesture began over the frame.
     */
    private ImageEntity dragged;
    /**
     * First-finger position and two-finger distance from the previous event, the base for
     * measuring the next move.
     */
    private float lastX, lastY, lastSpread;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                ImageEntity entity = entityAt(e.getX(), e.getY());
                if (entity != null && listener != null) {
                    listener.onEntitySelected(PhotoView.this, entity);
                } else if (frameTouchListener != null) {
                    frameTouchListener.onDoubleTap(e);
                } else if (listener != null) {
                    listener.onBackgroundDoubleClick();
                }
                return true;
            }
        });
    }

    public void setImageEntities(ArrayList<ImageEntity> entities) {
        this.entities = entities;
    }

    /** Reads the pictures of the entities that have none yet, and places new ones in the middle. */
    public void init(Context context) {
        for (ImageEntity entity : entities) {
            // A width of 0 marks an entity whose bitmap is not read yet; entities already loaded
            // keep their bitmap and position.
            if (entity.getWidth() == 0 && entity.getImageUri() != null) {
                entity.loadImage(context, entity.getImageUri());
                // Only an untouched identity matrix is centred, so an entity that was already
                // placed keeps its spot. Example: a 200 by 100 picture in a 1000 by 800 view moves
                // to 400, 350.
                if (entity.getMatrix().isIdentity()) {
                    entity.getMatrix().setTranslate((getWidth() - entity.getWidth()) / 2f, (getHeight() - entity.getHeight()) / 2f);
                }
            }
        }
        invalidate();
    }

    public void removeImageEntity(ImageEntity entity) {
        // Removes the entity from the same list object setImageEntities handed in, then redraws
        // without it.
        entities.remove(entity);
        invalidate();
    }

    public void release() {
        // Recycles every entity's bitmap; afterwards each measures 0 and draws nothing until init
        // reloads it.
        for (ImageEntity entity : entities) {
            entity.release();
        }
    }

    public void setFrameTouchListener(FrameTouchListener frameTouchListener) {
        this.frameTouchListener = frameTouchListener;
    }

    public void setOnDoubleClickListener(PhotoViewListener listener) {
        this.listener = listener;
    }

    private ImageEntity entityAt(float x, float y) {
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).contains(x, y)) {
                return entities.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ImageEntity entity : entities) {
            entity.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so double taps are found whether or not an entity
        // is being dragged.
        gestureDetector.onTouchEvent(event);
        float x = event.getX(0), y = event.getY(0);
        // Distance between the first two fingers, or 0 with one finger.
        float spread = event.getPointerCount() > 1 ? (float) Math.hypot(event.getX(1) - x, event.getY(1) - y) : 0;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The target is fixed only when the first finger goes down, so a drag that leaves the
            // entity keeps moving it, and a second finger does not change the target.
            dragged = entityAt(x, y);
        }
        if (dragged == null) {
            if (frameTouchListener != null) {
                // When the gesture began on empty space, the frame receives all of its events,
                // later fingers included.
                frameTouchListener.onTouch(event);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Scaling needs a spread in both this event and the previous one, so the first move
            // after a second finger lands only records the distance. Example: fingers going from
            // 100 to 120 px apart scale by 1.2 about the first finger.
            if (spread > 0 && lastSpread > 0) {
                dragged.getMatrix().postScale(spread / lastSpread, spread / lastSpread, x, y);
            } else if (spread == 0) {
                // With one finger, the entity moves by the first finger's change since the
                // previous event.
                dragged.getMatrix().postTranslate(x - lastX, y - lastY);
            }
            invalidate();
        }
        // Saved on every event, downs and ups included, so each move is measured from the event
        // just before it.
        lastX = x;
        lastY = y;
        lastSpread = spread;
        // Always consumed, so this view keeps receiving the rest of every gesture.
        return true;
    }
}
