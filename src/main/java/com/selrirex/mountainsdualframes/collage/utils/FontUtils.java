/*
 * Lists the font files in the app's assets/fonts folder as pairs of display name and asset path,
 * and turns such a path into a Typeface.
 */
package com.selrirex.mountainsdualframes.collage.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.selrirex.mountainsdualframes.collage.model.FontItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The fonts under assets/fonts. */
public class FontUtils {

    public static List<FontItem> getFontItems(Context context) {
        List<FontItem> items = new ArrayList<>();
        try {
            for (String file : context.getAssets().list("fonts")) {
                // The name drops the extension and turns underscores into spaces, so My_Font.ttf
                // becomes "My Font" with path fonts/My_Font.ttf.
                items.add(new FontItem(file.substring(0, file.lastIndexOf('.')).replace('_', ' '), "fonts/" + file));
            }
        } catch (IOException e) {
            // If listing fails, the fonts gathered so far are returned, possibly none.
            e.printStackTrace();
        }
        return items;
    }

    public static Typeface getTypeface(Context context, String fontPath) {
        // A null path gives the default typeface without touching the assets.
        return fontPath == null ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), fontPath);
    }
}
