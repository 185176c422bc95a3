package com.selrirex.mountainsdualframes.collage.listener;

/** Told where the finished collage was saved. */
public interface FrameSaveCallback {
    void onFrameSaved(String path);
}
