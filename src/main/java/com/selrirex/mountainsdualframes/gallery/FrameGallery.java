package com.selrirex.mountainsdualframes.gallery;

import android.content.Context;

/**
 * Grid adapter for the 31 triple frames, with SimpleFrameAdapter's cells. Cells 0-5 show tr_26 to
 * tr_31 and cell p from 6 on shows tr_(p-5), the order TripleFrames maps taps by.
 */
public class FrameGallery extends SimpleFrameAdapter {

    public FrameGallery(Context context) {
        super(context);
        frameImages = new Integer[31];
        for (int position = 0; position < frameImages.length; position++) {
            int frame = position <= 5 ? position + 26 : position - 5;
            frameImages[position] = context.getResources().getIdentifier("tr_" + frame, "drawable", context.getPackageName());
        }
    }
}
