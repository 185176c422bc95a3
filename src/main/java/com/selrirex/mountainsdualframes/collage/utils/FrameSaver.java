package com.selrirex.mountainsdualframes.collage.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves the collage and helps draw pictures into slots. */
public class FrameSaver {

    /** Drops a view's background picture and frees it. */
    public static void releaseBackground(View view) {
        Drawable background = view.getBackground();
        view.setBackground(null);
        if (background instanceof BitmapDrawable && ((BitmapDrawable) background).getBitmap() != null) {
            ((BitmapDrawable) background).getBitmap().recycle();
        }
    }

    /** Draws the view into a JPEG at path, making its folder first. */
    public static void saveToFile(View view, String path) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
    }

    /** Scales a picture to cover the view and centres it (centre crop). */
    public static Matrix createImageMatrix(float viewWidth, float viewHeight, float imageWidth, float imageHeight) {
        float factor = Math.max(viewWidth / imageWidth, viewHeight / imageHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(factor, factor);
        matrix.postTranslate((viewWidth - imageWidth * factor) / 2, (viewHeight - imageHeight * factor) / 2);
        return matrix;
    }
}
