/*
 * A single process-wide holder, created eagerly, for the collage editor's slot entities, image
 * entities and background Uri. The getters hand out the live lists, so callers' changes go
 * straight into the shared state. saveInstanceState writes the slot photo Uris and the background
 * into a Bundle, and restoreInstanceState rebuilds them from the same keys. Image entities go into
 * no bundle.
 */
package com.selrirex.mountainsdualframes.collage.utils;

import android.net.Uri;
import android.os.Bundle;

import com.selrirex.mountainsdualframes.collage.frame.FrameEntity;
import com.selrirex.mountainsdualframes.collage.multitouch.controller.ImageEntity;

import java.util.ArrayList;

/**
 * What the collage editor holds while its views come and go: the slot photos, the stickers and
 * texts, and the background picture.
 */
public class CollageState {

    private static final CollageState instance = new CollageState();

    private final ArrayList<FrameEntity> frameEntities = new ArrayList<>();
    private final ArrayList<ImageEntity> imageEntities = new ArrayList<>();
    private Uri backgroundUri;

    public static CollageState getInstance() {
        return instance;
    }

    public ArrayList<FrameEntity> getFrameEntities() {
        return frameEntities;
    }

    public void addFrameEntity(FrameEntity entity) {
        frameEntities.add(entity);
    }

    public void clearFrameEntities() {
        frameEntities.clear();
    }

    public ArrayList<ImageEntity> getImageEntities() {
        return imageEntities;
    }

    public void removeImageEntity(ImageEntity entity) {
        imageEntities.remove(entity);
    }

    public Uri getBackgroundUri() {
        return backgroundUri;
    }

    public void setBackgroundUri(Uri backgroundUri) {
        this.backgroundUri = backgroundUri;
    }

    public void clear() {
        frameEntities.clear();
        imageEntities.clear();
        backgroundUri = null;
    }

    public void saveInstanceState(Bundle outState) {
        ArrayList<String> photos = new ArrayList<>();
        for (FrameEntity entity : frameEntities) {
            // A slot with no photo stores null, which keeps each later slot at its own index.
            photos.add(entity.getImageUri() == null ? null : entity.getImageUri().toString());
        }
        outState.putStringArrayList("framePhotos", photos);
        outState.putString("background", backgroundUri == null ? null : backgroundUri.toString());
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        // A bundle without this key leaves the current slot entities untouched.
        ArrayList<String> photos = savedInstanceState.getStringArrayList("framePhotos");
        if (photos != null) {
            frameEntities.clear();
            for (String photo : photos) {
                // Restored entities always get false as the constructor's second argument,
                // whatever they were first made with.
                frameEntities.add(new FrameEntity(photo == null ? null : Uri.parse(photo), false));
            }
        }
        String background = savedInstanceState.getString("background");
        // A missing or null background clears any current background.
        backgroundUri = background == null ? null : Uri.parse(background);
    }
}
