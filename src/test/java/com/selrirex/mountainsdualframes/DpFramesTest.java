/*
 * Drives the category list, the frame grid and the frame editor under Robolectric against a local
 * content server that start() launches and stop() shuts down for each test. The screens hand state
 * to each other through static AppState fields such as the category name, the image URL and the
 * saved path, so each test sets the field a screen reads before it builds that screen. Every test
 * begins online with camera and storage permission already granted. Started activities are read
 * from Robolectric's queue, and getNextStartedActivity removes one entry each time it is called.
 */
package com.selrirex.mountainsdualframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.werb.pickphotoview.PickPhotoActivity;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DpFramesTest {

    /**
     * Kept so stop() can shut down the server that start() launched for this test.
     */
    private ContentServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
        TestSupport.setOnline(true);
        // Granted before any screen is built, so screens that check camera or storage permission
        // find both already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aCategoryOpensItsFramesOnlyOnline() {
        DpActivity categories = Robolectric.buildActivity(DpActivity.class).setup().get();
        // Tapping row position 2 stores category name "3", and the assertion below depends on that
        // pairing of position and name.
        TestSupport.tapRow(categories.findViewById(R.id.recycler_view), 2);
        assertEquals(FrameActivityDP.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", AppState.categoryName);

        // The second tap happens offline, so it must start nothing and write no category name, and
        // a dialog is shown instead.
        TestSupport.setOnline(false);
        // Cleared so the later assertion proves the offline tap wrote nothing, rather than reading
        // the "3" left by the first tap.
        AppState.categoryName = "";
        TestSupport.tapRow(categories.findViewById(R.id.recycler_view), 4);
        assertNull(shadowOf(categories).getNextStartedActivity());
        assertEquals("", AppState.categoryName);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theServersFramesAreListedAndOneOpensTheEditor() throws Exception {
        // Set before the screen is built, because the frames it lists come from this category, as
        // the URL asserted below shows.
        AppState.categoryName = "2";
        FrameActivityDP frames = Robolectric.buildActivity(FrameActivityDP.class).setup().get();
        GridView grid = frames.findViewById(R.id.gridView1);
        // The grid is filled asynchronously from the server, so the test polls until the three
        // frames of category 2 are present.
        TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 3);
        // Position 1 opens the editor on the frame whose URL ends in 2.png, so the frame number is
        // the position plus one.
        grid.performItemClick(null, 1, 1);
        assertEquals(DPEditorActivity.class.getName(), shadowOf(frames).getNextStartedActivity().getComponent().getClassName());
        assertEquals("http://www.photo-studio.example/APPDeveloper/DPFrames/2/2.png", AppState.imageUrl);
    }

    /**
     * Counts the pixels that lie within tolerance 40 of color according to TestSupport.near.
     * Counting a patch of matching pixels lets a color be found even after JPEG compression and
     * drawing shift its exact value.
     */
    private static int near(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (TestSupport.near(bitmap.getPixel(x, y), color, 40)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void aPhotoUnderTheFrameWithStickersIsSavedAndShared() throws Exception {
        // The editor loads this frame URL when it is built, so the field is set first, and the
        // wait below covers the asynchronous load.
        AppState.imageUrl = "http://www.photo-studio.example/APPDeveloper/DPFrames/1/1.png";
        DPEditorActivity editor = Robolectric.buildActivity(DPEditorActivity.class).setup().get();
        ImageView frame = editor.findViewById(R.id.frame_view);
        TestSupport.waitUntil(() -> frame.getDrawable() != null);

        // Clicking the image area starts the photo picker, which never runs under Robolectric. The
        // test therefore delivers its result by hand below, using the same intent.
        editor.findViewById(R.id.image_layout).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(PickPhotoActivity.class.getName(), picker.getComponent().getClassName());
        File photo = new File(Environment.getExternalStorageDirectory(), "green.jpg");
        photo.getParentFile().mkdirs();
        // A solid green 60x60 photo saved as JPEG at quality 100. Finding more than 1000
        // near-green pixels in the saved image later shows that the photo sits under the frame.
        Bitmap green = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.rgb(0, 160, 0));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The chosen file paths are returned under this extra key, as a list holding the single
        // written photo.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intent_img_list_select", picked));
        ImageView photoView = editor.findViewById(R.id.gallery_image_one);
        TestSupport.waitUntil(() -> photoView.getDrawable() != null);

        LinearLayout bar = editor.findViewById(R.id.BottomNavigation);
        // The bottom bar is used by child index: 0 opens stickers, 1 opens the text dialog, 2
        // saves and 3 shares. These tests depend on that order.
        bar.getChildAt(0).performClick();
        LinearLayout emojis = editor.findViewById(R.id.rl_stickers);
        // The 20 sticker views are added asynchronously. Clicking the first one places that
        // sticker on the picture.
        TestSupport.waitUntil(() -> emojis.getChildCount() == 20);
        emojis.getChildAt(0).performClick();

        bar.getChildAt(1).performClick();
        Dialog textDialog = ShadowDialog.getLatestDialog();
        ((EditText) textDialog.findViewById(R.id.main_edittext)).setText("Hello mountains");
        TestSupport.press(textDialog.findViewById(R.id.btn_yes));

        // Cleared so that the wait below ends only once the save has written a new, non-empty
        // file.
        AppState.savedImagePath = "";
        bar.getChildAt(2).performClick();
        TestSupport.waitUntil(() -> new File(AppState.savedImagePath).length() > 0);
        Bitmap saved = BitmapFactory.decodeFile(AppState.savedImagePath);
        // The reference color is pixel (16, 16) of the sticker drawable. More than 20 pixels near
        // it in the saved image show the sticker was drawn in.
        int emoji = BitmapFactory.decodeResource(editor.getResources(), R.drawable.e1).getPixel(16, 16);
        assertTrue(near(saved, emoji) > 20);
        assertTrue(near(saved, Color.WHITE) > 20);
        assertTrue(near(saved, Color.rgb(0, 160, 0)) > 1000);

        // Sharing starts after a delay, so the test polls the queue with peek before taking the
        // intent and checking it opens the share screen.
        bar.getChildAt(3).performClick();
        TestSupport.waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(ShareBarActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boldItalicTextStaysBoldItalicAndAFailedSaveSaysSo() throws Exception {
        AppState.imageUrl = "http://www.photo-studio.example/APPDeveloper/DPFrames/1/1.png";
        DPEditorActivity editor = Robolectric.buildActivity(DPEditorActivity.class).setup().get();
        ImageView frame = editor.findViewById(R.id.frame_view);
        TestSupport.waitUntil(() -> frame.getDrawable() != null);
        LinearLayout bar = editor.findViewById(R.id.BottomNavigation);
        bar.getChildAt(1).performClick();
        Dialog textDialog = ShadowDialog.getLatestDialog();
        // Bold and italic are pressed one after the other. Reopening the dialog below checks that
        // the combined BOLD_ITALIC style is kept for the next edit.
        TestSupport.press(textDialog.findViewById(R.id.bold_btn));
        TestSupport.press(textDialog.findViewById(R.id.italic_btn));
        ((EditText) textDialog.findViewById(R.id.main_edittext)).setText("Peak");
        TestSupport.press(textDialog.findViewById(R.id.btn_yes));
        bar.getChildAt(1).performClick();
        EditText again = ShadowDialog.getLatestDialog().findViewById(R.id.main_edittext);
        assertEquals(Typeface.BOLD_ITALIC, again.getTypeface().getStyle());
        // Closes the reopened dialog so that the bar clicks below reach the editor.
        TestSupport.press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));

        // A file where the folder should be: the save is reported as failed and nothing is shared.
        AppState.savedImagePath = "";
        TestSupport.saveIntoBlockedFolder("MPFD", bar.getChildAt(2));
        // The path stays empty, so the failed save left nothing that sharing could use.
        assertEquals("", AppState.savedImagePath);
        bar.getChildAt(3).performClick();
        // The test waits for a second toast after the share tap, and with no saved path the tap
        // starts no activity.
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
