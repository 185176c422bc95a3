package com.selrirex.mountainsdualframes.collage.model;

/** A font of the app's assets: its name and its asset path. */
public class FontItem {
    private final String name;
    private final String fontPath;

    public FontItem(String name, String fontPath) {
        this.name = name;
        this.fontPath = fontPath;
    }

    public String getName() {
        return name;
    }

    public String getFontPath() {
        return fontPath;
    }
}
