package com.selrirex.mountainsdualframes;

/**
 * A caption and a drawable resource id, as AppState.loadFrames fills them.
 */
public class ImageItem {

    String caption;
    int imageResId;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String value) {
        caption = value;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int value) {
        imageResId = value;
    }
}
