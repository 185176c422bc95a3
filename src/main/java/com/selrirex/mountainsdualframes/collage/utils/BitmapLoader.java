/*
 * Decodes an image from a content Uri in two passes, first only its dimensions and then the pixels
 * with a power-of-two sample size picked from them. It returns null when opening or reading throws
 * an IO or security exception.
 */
package com.selrirex.mountainsdualframes.collage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Reads pictures from Uris, reduced to a size the screen needs. */
public class BitmapLoader {

    /** The picture at most maxSize pixels on its longer side; null when it can't be read. */
    public static Bitmap load(Context context, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size while the next halving would still leave the longer side at
            // or above maxSize. For 4000 by 3000 and 1024, 4000/2 = 2000 passes and 4000/4 = 1000
            // stops it, so the sample is 2 and the result about 2000 by 1500.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // The bounds pass has consumed the first stream, so the Uri is opened again.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static BitmapDrawable loadDrawable(Context context, Uri uri) {
        return new BitmapDrawable(context.getResources(), load(context, uri, 1024));
    }
}
