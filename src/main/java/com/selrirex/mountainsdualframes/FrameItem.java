/*
 * Plain holder for a frame's image URL and label, read by FrameAdapter through getUrl.
 */
package com.selrirex.mountainsdualframes;

public class FrameItem {



    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String image_path) {


        url = image_path;
    }


    String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {


        label = value;
    }




}
