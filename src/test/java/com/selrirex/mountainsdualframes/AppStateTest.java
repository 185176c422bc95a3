/*
 * Robolectric tests of AppState's frame list and its per-key activity registry.
 */
package com.selrirex.mountainsdualframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    @Test
    public void loadFramesGivesTheSixCategoryDrawables() {
        Context context = RuntimeEnvironment.getApplication();
        // Called twice to check that a second load does not add to the list, which still has 6
        // entries.
        AppState.loadFrames(context);
        AppState.loadFrames(context);
        assertEquals(6, AppState.frames.size());
        for (int i = 0; i < 6; i++) {
            ImageItem item = AppState.frames.get(i);
            // Entry i has caption i+1 and the drawable named dp_c_(i+1); for example, the first
            // entry is "1" with dp_c_1.
            assertEquals("" + (i + 1), item.getCaption());
            assertEquals("dp_c_" + (i + 1), context.getResources().getResourceEntryName(item.getImageResId()));
        }
    }

    @Test
    public void firstLiveRegisteredActivityWinsAndADestroyedOneIsReplaced() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        // While the first activity registered under a key is alive, a second registration is
        // ignored, so finishing the key finishes only the first.
        AppState.registerActivity("editor", first);
        AppState.registerActivity("editor", second);
        AppState.finishActivity("editor");
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());

        // Once the first activity is finishing, second can take the key.
        AppState.registerActivity("editor", second);
        AppState.finishActivity("editor");
        assertTrue(second.isFinishing());

        // An activity that was already destroyed when registered does not block a later
        // registration under the same key.
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).create().destroy();
        Activity later = Robolectric.buildActivity(Activity.class).create().get();
        AppState.registerActivity("list", gone.get());
        AppState.finishActivity("list");
        AppState.registerActivity("list", later);
        AppState.finishActivity("list");
        assertTrue(later.isFinishing());
    }
}
