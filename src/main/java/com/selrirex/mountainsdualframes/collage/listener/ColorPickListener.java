package com.selrirex.mountainsdualframes.collage.listener;

/** Told the colour with its chosen transparency. */
public interface ColorPickListener {
    void showColor(int color);
}
