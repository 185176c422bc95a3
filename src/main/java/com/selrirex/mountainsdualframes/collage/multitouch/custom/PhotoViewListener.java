/*
 * Callbacks from a PhotoView to its screen; PhotoView calls only onBackgroundDoubleClick and
 * onEntitySelected, both from its double-tap handling.
 */
package com.selrirex.mountainsdualframes.collage.multitouch.custom;

import com.selrirex.mountainsdualframes.collage.multitouch.controller.MultiTouchEntity;

/** What a PhotoView tells its screen. */
public interface PhotoViewListener {
    void onScaleChanged(float scale);

    void onRotationChanged(float angle);

    void onBackgroundDoubleClick();

    void onEntitySelected(PhotoView photoView, MultiTouchEntity selectedPhoto);
}
