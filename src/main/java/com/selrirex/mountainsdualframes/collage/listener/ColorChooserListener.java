package com.selrirex.mountainsdualframes.collage.listener;

/** Told the opaque colour picked on the palette. */
public interface ColorChooserListener {
    void showOriginalColor(int color);
}
