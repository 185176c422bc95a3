package com.selrirex.mountainsdualframes.collage.listener;

/** Receives a chosen colour and gives the current one. */
public interface ColorChangeListener {
    void onColorSelected(int color);

    int getColor();
}
