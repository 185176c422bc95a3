/*
 * Exercises the premium frame grid, the dual frame grid and the one- and two-photo editors. A grid
 * click yields an intent, which is fed to a newly built editor whose frame bitmap is compared with
 * the matching drawable. The editors also read static AppUtils fields, so tests set these first.
 * Saves are checked by counting the files in the public Pictures/PhotoFrames folder.
 */
package com.selrirex.mountainsdualframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.selrirex.mountainsdualframes.gallery.DualFrames;
import com.selrirex.mountainsdualframes.gallery.PreFrames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumFramesTest {

    /**
     * The folder the editors save into. The save tests wait until it holds exactly one file.
     */
    private final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoFrames");

    @Before
    public void grant() {
        // Granted before any screen is built, so the editors find camera and storage permission
        // already held unless a test denies one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.setOnline(true);
    }

    /**
     * Counts the direct ImageView children of a grid cell. The test below expects two at position
     * 5 and one at position 4.
     */
    private static int imagesIn(View cell) {
        int count = 0;
        for (int i = 0; i < ((ViewGroup) cell).getChildCount(); i++) {
            count += ((ViewGroup) cell).getChildAt(i) instanceof ImageView ? 1 : 0;
        }
        return count;
    }

    @Test
    public void lockedSectionsShowTheLockAndOpenNothing() throws Exception {
        // Stores the preference the grid reads, committed before the grid is built. With it in
        // place, position 5 shows an extra image and position 7 opens nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("Snowfall", Context.MODE_PRIVATE).edit().putString("S2", "L").commit();
        PreFrames frames = Robolectric.buildActivity(PreFrames.class).setup().get();
        GridView grid = frames.findViewById(R.id.gridView1);
        assertEquals(2, imagesIn(grid.getAdapter().getView(5, null, grid)));
        assertEquals(1, imagesIn(grid.getAdapter().getView(4, null, grid)));
        grid.performItemClick(null, 7, 0);
        assertNull(shadowOf(frames).getNextStartedActivity());

        // Position 3 opens the two-photo editor on frame p_4, so drawable numbers are the position
        // plus one.
        grid.performItemClick(null, 3, 0);
        Intent two = shadowOf(frames).getNextStartedActivity();
        assertEquals(PreEditorActivity.class.getName(), two.getComponent().getClassName());
        PreEditorActivity pre = Robolectric.buildActivity(PreEditorActivity.class, two).setup().get();
        assertTrue(TestSupport.frameOf(pre).sameAs(TestSupport.sampled(pre, "p_4")));

        // Position 27 opens the one-photo editor on p_28. Here the frame is compared with the
        // fully decoded drawable, while the two-photo check uses TestSupport.sampled.
        grid.performItemClick(null, 27, 0);
        Intent one = shadowOf(frames).getNextStartedActivity();
        assertEquals(TREDEditorActivity.class.getName(), one.getComponent().getClassName());
        TREDEditorActivity tred = Robolectric.buildActivity(TREDEditorActivity.class, one).setup().get();
        int p28 = tred.getResources().getIdentifier("p_28", "drawable", tred.getPackageName());
        assertTrue(TestSupport.frameOf(tred).sameAs(BitmapFactory.decodeResource(tred.getResources(), p28)));

        // Once offline, even a cell that opened an editor above starts nothing.
        TestSupport.setOnline(false);
        grid.performItemClick(null, 3, 0);
        assertNull(shadowOf(frames).getNextStartedActivity());
    }

    @Test
    public void doubleFramesOpenTheirOwnFramesInTheTwoPhotoEditor() throws Exception {
        DualFrames frames = Robolectric.buildActivity(DualFrames.class).setup().get();
        GridView grid = frames.findViewById(R.id.gridView1);
        // The dual grid lists 20 frames, and position 4 maps to frame d_5.
        assertEquals(20, grid.getAdapter().getCount());
        grid.performItemClick(null, 4, 0);
        Intent opened = shadowOf(frames).getNextStartedActivity();
        assertEquals(DualEditorActivity.class.getName(), opened.getComponent().getClassName());
        DualEditorActivity editor = Robolectric.buildActivity(DualEditorActivity.class, opened).setup().get();
        assertTrue(TestSupport.frameOf(editor).sameAs(TestSupport.sampled(editor, "d_5")));
    }

    /**
     * Samples pixel (10, 10) of the bitmap an ImageView shows. The cast expects the view to hold a
     * BitmapDrawable.
     */
    private static int pixel(Activity editor, int id) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap().getPixel(10, 10);
    }

    @Test
    public void theTwoPhotoEditorFillsBothSlotsAppliesAnEffectAndSaves() throws Exception {
        // A static field, so it is set here rather than left at whatever an earlier test stored.
        AppUtils.premiumFrame = 0;
        PreEditorActivity editor = Robolectric.buildActivity(PreEditorActivity.class).setup().get();
        // After the camera button, each slot button takes its photo through TestSupport.takePhoto
        // with a solid color: red for slot one and green for slot two.
        editor.findViewById(R.id.btn_camera).performClick();
        TestSupport.takePhoto(editor, editor.findViewById(R.id.btn_imgOne), Color.RED);
        TestSupport.takePhoto(editor, editor.findViewById(R.id.btn_imgTwo), Color.GREEN);
        assertEquals(Color.RED, pixel(editor, R.id.image_photo_one));
        assertEquals(Color.GREEN, pixel(editor, R.id.image_photo_two));

        TestSupport.press(editor.findViewById(R.id.btn_yes));
        TestSupport.press(editor.findViewById(R.id.btn_effects));
        // The chosen effect acts on both slots: red becomes cyan and green becomes magenta, as the
        // checks below show.
        TestSupport.press(editor.findViewById(R.id.effect_19));
        TestSupport.waitUntil(() -> pixel(editor, R.id.image_photo_one) == Color.CYAN);
        assertEquals(Color.MAGENTA, pixel(editor, R.id.image_photo_two));
        TestSupport.press(editor.findViewById(R.id.btn_yes));

        editor.findViewById(R.id.btn_save).performClick();
        // The save runs asynchronously. list() returns null while the folder is missing, which is
        // why the wait checks for null first.
        TestSupport.waitUntil(() -> saved.list() != null && saved.list().length == 1);
    }

    @Test
    public void boldItalicTextIsDrawnSlantedAndAFailedSaveSaysSo() throws Exception {
        PreEditorActivity editor = Robolectric.buildActivity(PreEditorActivity.class).setup().get();
        // The text is shown as a bitmap in this view, so two renderings can be compared directly.
        ImageView text = editor.findViewById(R.id.image_text);
        editor.findViewById(R.id.btn_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.press(dialog.findViewById(R.id.bold_btn));
        ((EditText) dialog.findViewById(R.id.main_edittext)).setText("Peak");
        TestSupport.press(dialog.findViewById(R.id.btn_yes));
        // The bold rendering is kept, then the same word is drawn again after italic is also
        // pressed. A different bitmap shows that the italic style changed the drawing.
        Bitmap bold = ((BitmapDrawable) text.getDrawable()).getBitmap();
        editor.findViewById(R.id.btn_text).performClick();
        dialog = ShadowDialog.getLatestDialog();
        TestSupport.press(dialog.findViewById(R.id.italic_btn));
        ((EditText) dialog.findViewById(R.id.main_edittext)).setText("Peak");
        TestSupport.press(dialog.findViewById(R.id.btn_yes));
        assertFalse(bold.sameAs(((BitmapDrawable) text.getDrawable()).getBitmap()));

        TestSupport.saveIntoBlockedFolder("PhotoFrames", editor.findViewById(R.id.btn_save));
    }

    @Test
    public void theOnePhotoEditorOpensTheGalleryWithStorageAloneAndReportsAFailedSave() throws Exception {
        // Camera permission is denied while storage stays granted from grant(), so the gallery
        // choice in the dialog must still work.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        TREDEditorActivity editor = Robolectric.buildActivity(TREDEditorActivity.class).setup().get();
        editor.findViewById(R.id.btn_camera).performClick();
        TestSupport.press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery));
        boolean galleryOpened = false;
        // Drains every started intent, because more than one may be queued. A chooser anywhere
        // among them counts as the gallery opening.
        for (Intent next = shadowOf(editor).getNextStartedActivity(); next != null; next = shadowOf(editor).getNextStartedActivity()) {
            galleryOpened |= Intent.ACTION_CHOOSER.equals(next.getAction());
        }
        assertTrue(galleryOpened);

        TestSupport.saveIntoBlockedFolder("PhotoFrames", editor.findViewById(R.id.btn_save));
    }

    @Test
    public void theOnePhotoEditorSavesItsPhoto() throws Exception {
        // A static frame index for the one-photo editor, set before the editor is built.
        AppUtils.tredFrame = 2;
        TREDEditorActivity editor = Robolectric.buildActivity(TREDEditorActivity.class).setup().get();
        // Fills the single photo slot with solid blue, which the next line reads back.
        TestSupport.takePhoto(editor, editor.findViewById(R.id.btn_camera), Color.BLUE);
        assertEquals(Color.BLUE, pixel(editor, R.id.image_photo));
        editor.findViewById(R.id.btn_save).performClick();
        TestSupport.waitUntil(() -> saved.list() != null && saved.list().length == 1);
    }
}
