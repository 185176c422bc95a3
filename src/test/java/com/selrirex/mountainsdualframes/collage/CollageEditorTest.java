/*
 * Robolectric tests for the collage editor, FrameDetailActivity, and the CreateFrameFragment it
 * hosts in frame_container. One test puts picked photos into the template's slots, and Done saves
 * the collage to AppState.savedImagePath and opens the share screen. Others choose a background
 * picture or colour through the add dialog and colour chooser, and bring back a text from
 * AddTextItemActivity. A last test checks FrameLayoutHelper's slot arithmetic directly. The editor
 * helper always opens template 0 with two slots. savedSpacing reads back the saved file, so each
 * check of spacing colour goes through the real save path. Results cross screens through the
 * static AppState and the CollageState singleton.
 */
package com.selrirex.mountainsdualframes.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.selrirex.mountainsdualframes.AppState;
import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.ShareBarActivity;
import com.selrirex.mountainsdualframes.TestSupport;
import com.selrirex.mountainsdualframes.collage.activity.AddTextItemActivity;
import com.selrirex.mountainsdualframes.collage.activity.FrameDetailActivity;
import com.selrirex.mountainsdualframes.collage.fragment.ColorChooserFragment;
import com.selrirex.mountainsdualframes.collage.fragment.CreateFrameFragment;
import com.selrirex.mountainsdualframes.collage.frame.FrameLayoutHelper;
import com.selrirex.mountainsdualframes.collage.utils.CollageState;
import com.selrirex.mountainsdualframes.collage.utils.custom.FrameImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditorTest {

    /**
     * Writes a 60x60 solid-colour PNG to the app's cache directory and returns its absolute path.
     */
    private static String photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Opens the editor on template 0 with two slots, one per path, in order; callers pass "" for a
     * slot that should stay empty. Slot views are laid out asynchronously, so it waits until the
     * second slot has a width.
     */
    private static ActivityController<FrameDetailActivity> editor(String... paths) throws Exception {
        Intent intent = new Intent().putExtra("imageInTemplateCount", 2).putExtra("selectedTemplateIndex", 0)
                .putExtra("frameImage", true).putStringArrayListExtra("imagePaths", new ArrayList<>(java.util.Arrays.asList(paths)));
        ActivityController<FrameDetailActivity> controller = Robolectric.buildActivity(FrameDetailActivity.class, intent).setup();
        TestSupport.waitUntil(() -> controller.get().findViewById(R.id.imageView2) != null
                && controller.get().findViewById(R.id.imageView2).getWidth() > 0);
        return controller;
    }

    private static CreateFrameFragment frame(Activity activity) {
        // The cast assumes the editor fragment is showing; while the colour chooser holds the
        // container it would fail, which is why the colour test waits for the swap back.
        return (CreateFrameFragment) activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void thePickedPhotosFillTheSlotsAndDoneSharesTheCollage() throws Exception {
        String red = photo("red.png", Color.RED), blue = photo("blue.png", Color.BLUE);
        FrameDetailActivity activity = editor(red, blue).get();
        // Slots take the paths in the order given: the first path goes to slot 1 and the second to
        // slot 2.
        assertEquals(Uri.fromFile(new File(red)), ((FrameImageView) activity.findViewById(R.id.imageView1)).getImageUri());
        assertEquals(Uri.fromFile(new File(blue)), ((FrameImageView) activity.findViewById(R.id.imageView2)).getImageUri());

        frame(activity).onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals(ShareBarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The saved file's path is left in AppState.savedImagePath by the Done action.
        Bitmap saved = BitmapFactory.decodeFile(AppState.savedImagePath);
        // Samples mid-height at a quarter and three quarters of the width, so each point falls
        // inside one of the two side-by-side slots; for a 400-pixel-wide image that is x = 100 and
        // x = 300.
        int left = saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2), right = saved.getPixel(3 * saved.getWidth() / 4, saved.getHeight() / 2);
        // Loose channel bounds allow for scaling and blending when the collage is drawn.
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 60);
    }

    /** Saves the collage through Done and reads a pixel of its spacing from the file. */
    private static int savedSpacing(FrameDetailActivity activity) {
        // Done saves the collage before it starts the share screen.
        frame(activity).onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // Takes the share-screen intent out of the queue, so a later getNextStartedActivity sees
        // the next new activity and not this one.
        shadowOf(activity).getNextStartedActivity();
        // Pixel (3, 3) lies in the corner margin, outside the first slot, so it shows the
        // spacing's colour.
        return BitmapFactory.decodeFile(AppState.savedImagePath).getPixel(3, 3);
    }

    @Test
    public void aBackgroundPictureShowsInTheSpacingAndAChosenColourOverIt() throws Exception {
        FrameDetailActivity activity = editor("", "").get();
        // With no background chosen, the spacing saves as white, within a tolerance of 30.
        assertTrue(TestSupport.near(savedSpacing(activity), Color.WHITE, 30));
        frame(activity).showAddDialog();
        ((ListView) ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(null, 3, 3);
        // Item 3 of the add dialog asks the photo picker for a background.
        Intent packages = shadowOf(activity).getNextStartedActivity();
        assertEquals("background", packages.getStringExtra("packageType"));
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo("green.png", Color.GREEN));
        shadowOf(activity).receiveResult(packages, Activity.RESULT_OK, new Intent().putExtra("selectedImages", chosen));
        // A picked background is applied as a bitmap drawable on backgroundLayout.
        assertTrue(activity.findViewById(R.id.backgroundLayout).getBackground() instanceof BitmapDrawable);
        assertTrue(TestSupport.near(savedSpacing(activity), Color.GREEN, 30));

        // The colour chooser replaces the editor fragment through a fragment transaction, so the
        // test waits for it to appear before touching its views.
        frame(activity).openGalleryAndClear();
        TestSupport.waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof ColorChooserFragment);
        Fragment chooser = activity.getFragmentManager().findFragmentById(R.id.frame_container);
        View palette = activity.findViewById(R.id.colorChooserView);
        long now = SystemClock.uptimeMillis();
        // Touches one pixel in from the palette's left edge at mid-height; whatever colour the
        // chooser shows in colorView becomes the expected colour.
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, palette.getHeight() / 2f, 0));
        int picked = ((ColorDrawable) activity.findViewById(R.id.colorView).getBackground()).getColor();
        // Done on the chooser brings back the editor fragment. The wait lasts until the first
        // child of photoLayout carries the picked colour, which shows the colour was applied over
        // the background picture.
        chooser.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        TestSupport.waitUntil(() -> frame(activity) instanceof CreateFrameFragment && activity.findViewById(R.id.imageView1) != null
                && ((ViewGroup) activity.findViewById(R.id.photoLayout)).getChildAt(0).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) ((ViewGroup) activity.findViewById(R.id.photoLayout)).getChildAt(0).getBackground()).getColor() == picked);
        assertTrue(TestSupport.near(savedSpacing(activity), picked, 30));
    }

    @Test
    public void aTextFromTheTextScreenLandsOnTheCollage() throws Exception {
        // The colour passed in at start is the one handed back with the text.
        Intent start = new Intent().putExtra("color", Color.MAGENTA);
        AddTextItemActivity texts = Robolectric.buildActivity(AddTextItemActivity.class, start).setup().get();
        TestSupport.waitUntil(() -> ((android.widget.Spinner) texts.findViewById(R.id.spinner)).getAdapter() != null);
        ((android.widget.Spinner) texts.findViewById(R.id.spinner)).setSelection(2);
        // Running the main looper lets the spinner's selection callback fire before Done reads the
        // chosen font.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) texts.findViewById(R.id.editText)).setText("  Summit  ");
        texts.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        Intent result = shadowOf(texts).getResultIntent();
        // The text was entered with spaces at both ends, so the result must be trimmed.
        assertEquals("Summit", result.getStringExtra("content"));
        assertEquals(Color.MAGENTA, result.getIntExtra("color", 0));
        // The font comes back as an asset path under fonts/.
        assertTrue(result.getStringExtra("font").startsWith("fonts/"));

        ActivityController<FrameDetailActivity> controller = editor("", "");
        FrameDetailActivity activity = controller.get();
        frame(activity).showAddDialog();
        ((ListView) ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(null, 2, 2);
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTextItemActivity.class.getName(), asked.getComponent().getClassName());
        // The editor is paused and stopped while the text screen is up, and the result is
        // delivered in that state; the text must still be added once the editor resumes.
        controller.pause().stop();
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, result);
        controller.start().resume();
        // The text becomes the only entity in the CollageState singleton, and it gets a width once
        // laid out.
        assertEquals(1, CollageState.getInstance().getImageEntities().size());
        TestSupport.waitUntil(() -> CollageState.getInstance().getImageEntities().get(0).getWidth() > 0);
    }

    @Test
    public void slotBoundsFollowTheSpacing() {
        FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
        frame.layout(0, 0, 400, 200);
        // A 400x200 frame laid out as two side-by-side slots.
        FrameLayoutHelper helper = new FrameLayoutHelper(frame, 0);
        helper.calculateBounds(10, 6);
        // calculateBounds(10, 6) insets the left slot to 13..197 and the right to 203..387, so the
        // two meet across a 6-pixel gap centred on x = 200.
        assertEquals(new RectF(13, 13, 197, 187), helper.getImageBounds().get(0));
        assertEquals(new RectF(203, 13, 387, 187), helper.getImageBounds().get(1));
        // Changing only the spacing recomputes the bounds without another calculateBounds call.
        helper.setSpacing(20);
        assertEquals(new RectF(20, 20, 190, 180), helper.getImageBounds().get(0));
    }
}
