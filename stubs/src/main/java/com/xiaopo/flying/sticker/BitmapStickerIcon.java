// Stand-in for the StickerView library's BitmapStickerIcon: an icon drawn at one corner of the
// chosen sticker (0 top left, 1 top right, 2 bottom left, 3 bottom right) with its event.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    final Drawable drawable;
    final int gravity;
    StickerIconEvent iconEvent;
    float x, y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
