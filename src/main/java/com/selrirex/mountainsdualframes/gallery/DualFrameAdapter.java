package com.selrirex.mountainsdualframes.gallery;

import android.content.Context;

/**
 * Grid adapter for the 20 double frames, with SimpleFrameAdapter's cells: cell p shows dt_(p+1).
 */
public class DualFrameAdapter extends SimpleFrameAdapter {

    public DualFrameAdapter(Context context) {
        super(context);
        frameImages = new Integer[20];
        for (int position = 0; position < frameImages.length; position++) {
            frameImages[position] = context.getResources().getIdentifier("dt_" + (position + 1), "drawable", context.getPackageName());
        }
    }
}
