package com.selrirex.mountainsdualframes.collage.model;

import java.util.ArrayList;

/** A MediaStore bucket: its id, name, the date of its first row and its image paths. */
public class Album {

    private final long id;
    private final String name;
    private String takenDate;
    private final ArrayList<String> images = new ArrayList<>();

    public Album(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getTakenDate() {
        return takenDate;
    }

    public void setTakenDate(String takenDate) {
        this.takenDate = takenDate;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
