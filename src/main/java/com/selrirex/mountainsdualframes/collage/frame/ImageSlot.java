package com.selrirex.mountainsdualframes.collage.frame;

/** One photo place of a template, as fractions of the frame, and the photo put there. */
public class ImageSlot {
    public final float left, top, right, bottom;
    public String imagePath;

    public ImageSlot(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
