package com.selrirex.mountainsdualframes.collage.model;

/** One picture of an item package: its image and thumbnail paths. */
public class ImageItem {
    public String imagePath;
    public String thumbnailPath;
    public boolean selected;
    public boolean sticker;
}
