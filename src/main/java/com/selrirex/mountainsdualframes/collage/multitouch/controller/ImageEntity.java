/*
 * Holds a picture Uri and, once loadImage has run, a bitmap read through BitmapLoader with the
 * argument 512, drawn with the entity's matrix. Until a bitmap is loaded, or after release
 * recycles it, the entity measures 0 by 0 and draw paints nothing. PhotoView.init uses the zero
 * width to find entities that still need loading.
 */
package com.selrirex.mountainsdualframes.collage.multitouch.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import com.selrirex.mountainsdualframes.collage.utils.BitmapLoader;

/** A sticker or a text picture on the collage, read from its Uri. */
public class ImageEntity extends MultiTouchEntity {
    private Uri imageUri;
    private Bitmap bitmap;

    public ImageEntity(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void loadImage(Context context, Uri uri) {
        // The old bitmap is recycled before the new one is read, so the entity never holds two at
        // once; if the loader returns null the entity stays unloaded.
        imageUri = uri;
        release();
        bitmap = BitmapLoader.load(context, uri, 512);
    }

    /**
     * A recycled bitmap counts as not loaded, so measuring or drawing after release is skipped.
     */
    boolean isLoaded() {
        return bitmap != null && !bitmap.isRecycled();
    }

    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public int getWidth() {
        return isLoaded() ? bitmap.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return isLoaded() ? bitmap.getHeight() : 0;
    }

    @Override
    public void draw(Canvas canvas) {
        if (isLoaded()) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }
}
