package com.selrirex.mountainsdualframes.collage.frame;

import android.net.Uri;

/** The photo of one frame slot, and whether it was just picked. */
public class FrameEntity {
    private final Uri imageUri;
    private final boolean newImage;

    public FrameEntity(Uri imageUri, boolean newImage) {
        this.imageUri = imageUri;
        this.newImage = newImage;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public boolean isNewImage() {
        return newImage;
    }
}
