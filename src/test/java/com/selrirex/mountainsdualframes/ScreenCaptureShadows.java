/*
 * Robolectric shadows that let screen recording code run in tests. They are registered through
 * @Implements on MediaProjectionManager and MediaProjection and apply only to tests that list them
 * in their shadows configuration. The manager's shadow builds the projection, and the projection's
 * shadow builds the virtual display on the caller's surface.
 */
package com.selrirex.mountainsdualframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the device's screen capture, which Robolectric lacks: consent gives a projection,
 * and its virtual display feeds the recorder's surface with nothing.
 */
public class ScreenCaptureShadows {

    @Implements(MediaProjectionManager.class)
    public static class ShadowProjectionManager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            // Any result code other than RESULT_OK, such as a declined request, gives null.
            // RESULT_OK gives a projection built with a null binder and a null display manager.
            return resultCode == Activity.RESULT_OK ? new MediaProjection(RuntimeEnvironment.getApplication(), null, null) : null;
        }
    }

    @Implements(MediaProjection.class)
    public static class ShadowProjection {
        /**
         * Replaces the real constructor, so the null binder and display manager passed above are
         * never used.
         */
        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
        }

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            // VirtualDisplay has no public constructor, so it is built by reflection. The display
            // manager global, display and callback are null, and only the caller's surface is
            // real.
            return ReflectionHelpers.callConstructor(VirtualDisplay.class, ClassParameter.from(DisplayManagerGlobal.class, null),
                    ClassParameter.from(Display.class, null), ClassParameter.from(IVirtualDisplayCallback.class, null),
                    ClassParameter.from(Surface.class, surface));
        }

        /**
         * Does nothing, because no real capture session exists to release.
         */
        @Implementation
        protected void stop() {
        }
    }
}
