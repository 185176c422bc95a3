// Stand-in for the StickerView library's StickerView: draws its stickers over its children; while
// unlocked the chosen sticker shows a frame and its icons, and can be dragged, or changed through
// an icon. Constrained stickers are scaled down to fit the view.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker current;
    private BitmapStickerIcon activeIcon;
    private boolean locked, constrained;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
        border.setColor(Color.WHITE);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    /** The sticker is placed in the middle of the view and becomes the chosen one. */
    public StickerView addSticker(Sticker sticker) {
        // Before layout the width and height are 0, so the sticker is placed unscaled and centred
        // on the view's top-left corner; the library instead waits until the view is laid out
        // before adding it.
        float scale = 1f;
        if (constrained && getWidth() > 0 && getHeight() > 0) {
            scale = Math.min(1f, Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()));
        }
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        current = sticker;
        invalidate();
        return this;
    }

    void removeCurrentSticker() {
        stickers.remove(current);
        current = null;
        invalidate();
    }

    void flipCurrentSticker() {
        if (current != null) {
            current.matrix.preScale(-1, 1, current.getWidth() / 2f, current.getHeight() / 2f);
            invalidate();
        }
    }

    /**
     * This stub only scales; the library's zoom icon both scales and rotates the sticker as it is
     * dragged.
     */
    void zoomCurrentSticker(MotionEvent event) {
        if (current == null) {
            return;
        }
        RectF bounds = current.getMappedBounds();
        float before = (float) Math.hypot(lastX - bounds.centerX(), lastY - bounds.centerY());
        float after = (float) Math.hypot(event.getX() - bounds.centerX(), event.getY() - bounds.centerY());
        if (before > 0) {
            current.matrix.postScale(after / before, after / before, bounds.centerX(), bounds.centerY());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || current == null) {
            return;
        }
        RectF bounds = current.getMappedBounds();
        canvas.drawRect(bounds, border);
        for (BitmapStickerIcon icon : icons) {
            icon.x = icon.gravity % 2 == 0 ? bounds.left : bounds.right;
            icon.y = icon.gravity < 2 ? bounds.top : bounds.bottom;
            int half = icon.drawable.getIntrinsicWidth() / 2;
            icon.drawable.setBounds((int) icon.x - half, (int) icon.y - half, (int) icon.x + half, (int) icon.y + half);
            icon.drawable.draw(canvas);
        }
    }

    private BitmapStickerIcon iconAt(float x, float y) {
        for (BitmapStickerIcon icon : icons) {
            if (current != null && Math.hypot(x - icon.x, y - icon.y) <= icon.drawable.getIntrinsicWidth()) {
                return icon;
            }
        }
        return null;
    }

    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !locked && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (iconAt(event.getX(), event.getY()) != null || stickerAt(event.getX(), event.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        // Only single-finger down, move and up are handled here; the library also pinches and
        // rotates the chosen sticker with a second finger.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeIcon = iconAt(event.getX(), event.getY());
                if (activeIcon == null) {
                    current = stickerAt(event.getX(), event.getY());
                    if (current == null) {
                        invalidate();
                        return false;
                    }
                } else if (activeIcon.iconEvent != null) {
                    activeIcon.iconEvent.onActionDown(this, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeIcon != null && activeIcon.iconEvent != null) {
                    activeIcon.iconEvent.onActionMove(this, event);
                } else if (current != null) {
                    current.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (activeIcon != null && activeIcon.iconEvent != null) {
                    activeIcon.iconEvent.onActionUp(this, event);
                }
                activeIcon = null;
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }
}
