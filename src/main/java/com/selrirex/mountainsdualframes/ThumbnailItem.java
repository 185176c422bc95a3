/*
 * Holds a video's thumbnail bitmap, path and file name. ThumbnailAdapter shows the name without
 * ".mp4" beside the bitmap, and the fields are public as well as having setters.
 */
package com.selrirex.mountainsdualframes;

import android.graphics.Bitmap;

public class ThumbnailItem {

    public Bitmap thumbnail;

    public void setThumbnail(Bitmap bitmap) {
        thumbnail = bitmap;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String path;

    public void setPath(String value) { path = value; }
    public String getPath() { return path; }

    public String name;
    public void setName(String value) { name = value; }
    public String getName() { return name; }

}
