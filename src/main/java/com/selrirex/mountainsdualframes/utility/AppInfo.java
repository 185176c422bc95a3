/*
 * A plain data holder for one listed app, with a getter and a setter for each field.
 */
package com.selrirex.mountainsdualframes.utility;

import android.graphics.Bitmap;

/**
 * One entry of the apps list: name, package, store link, icon address and the downloaded icon.
 */
public class AppInfo {

    /**
     * Fields are package-private, so code in this package can set them without the setters.
     */
    String name;
    String packageName;
    String link;
    String imagePath;
    /**
     * Held as a decoded Bitmap, so each entry keeps its icon's pixels in memory.
     */
    Bitmap icon;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String value) {
        packageName = value;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String value) {
        link = value;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String value) {
        imagePath = value;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap value) {
        icon = value;
    }
}
