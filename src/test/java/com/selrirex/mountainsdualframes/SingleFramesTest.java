/*
 * Drives the single-frame screens under Robolectric: the frame grid, then the editor activity it
 * starts, with photos from the gallery and the camera, an effect, styled text, saving and sharing.
 * Each test builds its activities itself, and where a screen starts another, the next activity is
 * built from the intent it recorded. TestSupport helpers run the main looper while background work
 * finishes, press only controls that are shown, and stand in for a camera app.
 * AppUtils.singleFrame is static state that a grid click sets, and the first test reads it
 * directly.
 */
package com.selrirex.mountainsdualframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.selrirex.mountainsdualframes.gallery.SingleFrames;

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

/**
 * Native graphics mode makes Bitmap pixels, compression and decoding real, and the colour, size
 * and sameAs checks below depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleFramesTest {

    @Before
    public void grant() {
        // Granted before every test, since these flows use the camera and write into the shared
        // Pictures folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static Bitmap shown(View view) {
        // An ImageView is read through its drawable and any other view through its background.
        // Both casts assume a BitmapDrawable, so anything else ends in a ClassCastException.
        return ((BitmapDrawable) (view instanceof android.widget.ImageView
                ? ((android.widget.ImageView) view).getDrawable() : view.getBackground())).getBitmap();
    }

    /** A photo the gallery hands back, as a file Uri. */
    static Uri galleryPhoto(String name, int color) throws Exception {
        // The file sits under the external storage root, so the file Uri handed back points at a
        // real file the editor can open.
        File photo = new File(Environment.getExternalStorageDirectory(), name);
        photo.getParentFile().mkdirs();
        // A solid 80 by 60 bitmap, so any pixel that is read back shows which photo it came from.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the colour survives the round trip exactly; PNG ignores the
            // quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(photo);
    }

    @Test
    public void theFirstCellsAreTheLastFrames() throws Exception {
        // setup() runs create, start and resume and makes the window visible, so the grid is laid
        // out and its cells accept clicks.
        SingleFrames frames = Robolectric.buildActivity(SingleFrames.class).setup().get();
        GridView grid = frames.findViewById(R.id.gridView1);
        // Cell 6 maps to frame index 0 and cell 0 maps to index 30: the first cells show the last
        // frames.
        grid.performItemClick(null, 6, 0);
        assertEquals(0, AppUtils.singleFrame);
        grid.performItemClick(null, 0, 0);
        assertEquals(30, AppUtils.singleFrame);
        Intent opened = shadowOf(frames).getNextStartedActivity();
        assertEquals(SingleEditorActivity.class.getName(), opened.getComponent().getClassName());

        // The editor is built from the intent the grid recorded, so it receives whatever extras
        // the grid attached.
        SingleEditorActivity editor = Robolectric.buildActivity(SingleEditorActivity.class, opened).setup().get();
        // fs_31 is decoded through the same sampling helper the editors use, so sameAs compares
        // pixels against the frame that index 30 should show.
        assertTrue(TestSupport.frameOf(editor).sameAs(TestSupport.sampled(editor, "fs_31")));
    }

    @Test
    public void aGalleryPhotoLandsInTheFrameAndStaysWhenPrismaIsDeclined() throws Exception {
        SingleEditorActivity editor = Robolectric.buildActivity(SingleEditorActivity.class).setup().get();
        // The camera button opens a source dialog. Choosing the gallery only records an outgoing
        // intent, which receiveResult then answers with the photo's Uri.
        editor.findViewById(R.id.btn_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPhoto("red.png", Color.RED)));
        View photo = editor.findViewById(R.id.image_photo);
        // The photo loads off the main thread; the wait ends when the follow-up dialog with a no
        // button is on screen.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_dialog) != null);
        Bitmap loaded = shown(photo);
        // Robolectric's MediaStore hands back a blank 100 px square for any Uri; the editor scales it to 500.
        assertEquals(500, loaded.getWidth());
        TestSupport.press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_dialog));
        // Identity, not equality: declining must keep the very same Bitmap object, and must start
        // no other activity.
        assertTrue(shown(photo) == loaded);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void aCameraPhotoTakesAnEffectAndTextAndIsSavedAndShared() throws Exception {
        SingleEditorActivity editor = Robolectric.buildActivity(SingleEditorActivity.class).setup().get();
        // takePhoto plays the camera app and fills the capture file with solid red.
        TestSupport.takePhoto(editor, editor.findViewById(R.id.btn_camera), Color.RED);
        View photo = editor.findViewById(R.id.image_photo);
        Bitmap loaded = shown(photo);
        assertEquals(Color.RED, loaded.getPixel(10, 10));

        TestSupport.press(editor.findViewById(R.id.btn_effects));
        // effect_19 is labelled Negative; it inverts red (255,0,0) into cyan (0,255,255).
        assertEquals("Negative", ((Button) editor.findViewById(R.id.effect_19)).getText().toString());
        TestSupport.press(editor.findViewById(R.id.effect_19));
        // The effect runs in the background, so the wait looks for a new Bitmap object rather than
        // for a colour.
        TestSupport.waitUntil(() -> shown(photo) != loaded);
        assertEquals(Color.CYAN, shown(photo).getPixel(10, 10));
        // Cancel puts back the photo as it was before the effect, pure red again.
        TestSupport.press(editor.findViewById(R.id.btn_cancel));
        assertEquals(Color.RED, shown(photo).getPixel(10, 10));

        editor.findViewById(R.id.btn_text).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        EditText edit = text.findViewById(R.id.main_edittext);
        edit.setText("Peak");
        text.findViewById(R.id.color_btn).performClick();
        // The colour button opens an AlertDialog; its positive button must be shown before it is
        // clicked.
        Button ok = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ok.isShown());
        ok.performClick();
        // Idling runs the posted callbacks, so the chosen colour reaches the EditText before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, edit.getCurrentTextColor());
        TestSupport.press(text.findViewById(R.id.btn_yes));
        assertNotNull(((android.widget.ImageView) editor.findViewById(R.id.image_text)).getDrawable());

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoFrames");
        editor.findViewById(R.id.btn_save).performClick();
        // Saving runs in the background; the wait ends once the folder holds exactly one file.
        TestSupport.waitUntil(() -> folder.list() != null && folder.list().length == 1);
        File saved = folder.listFiles()[0];
        // The expected name is IMG_, eight digits, an underscore, six digits and .jpg, and the
        // file must not be empty.
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg") && saved.length() > 0);

        editor.findViewById(R.id.btn_share).performClick();
        // peek leaves the intent queued, so the getNextStartedActivity that follows still takes
        // it.
        TestSupport.waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the shared image's Uri is in
        // that inner intent's EXTRA_STREAM.
        Uri sent = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(folder.getPath(), new File(sent.getPath()).getParent());
    }

    @Test
    public void boldItalicTextStaysBoldItalicAndAFailedSaveSaysSo() throws Exception {
        SingleEditorActivity editor = Robolectric.buildActivity(SingleEditorActivity.class).setup().get();
        editor.findViewById(R.id.btn_text).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        // Bold pressed and then italic must combine into BOLD_ITALIC, not let italic replace bold.
        TestSupport.press(text.findViewById(R.id.bold_btn));
        TestSupport.press(text.findViewById(R.id.italic_btn));
        ((EditText) text.findViewById(R.id.main_edittext)).setText("Peak");
        TestSupport.press(text.findViewById(R.id.btn_yes));
        // Reopening the text dialog shows whether the style was kept along with the text.
        editor.findViewById(R.id.btn_text).performClick();
        EditText again = ShadowDialog.getLatestDialog().findViewById(R.id.main_edittext);
        assertEquals(Typeface.BOLD_ITALIC, again.getTypeface().getStyle());
        TestSupport.press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));

        // A file where the folder should be: the save is reported as failed and nothing is shared.
        TestSupport.saveIntoBlockedFolder("PhotoFrames", editor.findViewById(R.id.btn_save));
        editor.findViewById(R.id.btn_share).performClick();
        // Two toasts: the failure that saveIntoBlockedFolder waited for, and one more from the
        // share attempt.
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
