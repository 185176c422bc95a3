package com.selrirex.mountainsdualframes.collage.model;

import com.selrirex.mountainsdualframes.collage.frame.ImageSlot;

import java.util.ArrayList;

/** A collage template: the frame layout it uses, its photo slots and its preview picture. */
public class TemplateItem {
    private final int frameIndex;
    private final String preview;
    private final ArrayList<ImageSlot> imageSlots = new ArrayList<>();

    public TemplateItem(int frameIndex, String preview) {
        this.frameIndex = frameIndex;
        this.preview = preview;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public String getPreview() {
        return preview;
    }

    public ArrayList<ImageSlot> getImageSlots() {
        return imageSlots;
    }
}
