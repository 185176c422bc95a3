/*
 * Covers the triple-frame flow: the order of the frame grid, camera photos going into the editor's
 * three slots, one effect applied across them, saving into Pictures/PhotoFrames, and the
 * permission request made when the editor launches. It runs with native graphics so that pixel
 * checks see real colours. TestSupport fakes the camera app and waits for background work.
 * AppUtils.tripleFrame is static, so the second test sets it before building an editor without an
 * intent.
 */
package com.selrirex.mountainsdualframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.selrirex.mountainsdualframes.gallery.TripleFrames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TripleFramesTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void theFirstCellsAreTheLastFrames() throws Exception {
        TripleFrames frames = Robolectric.buildActivity(TripleFrames.class).setup().get();
        GridView grid = frames.findViewById(R.id.gridView1);
        // The grid holds 31 frames.
        assertEquals(31, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent first = shadowOf(frames).getNextStartedActivity();
        TripleEditorActivity editor = Robolectric.buildActivity(TripleEditorActivity.class, first).setup().get();
        // Cell 0 opens tr_26 and cell 6 opens tr_1, so the grid begins part way through the frame
        // list.
        assertTrue(TestSupport.frameOf(editor).sameAs(TestSupport.sampled(editor, "tr_26")));

        grid.performItemClick(null, 6, 0);
        editor = Robolectric.buildActivity(TripleEditorActivity.class, shadowOf(frames).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.frameOf(editor).sameAs(TestSupport.sampled(editor, "tr_1")));
    }

    private static int pixel(View view) {
        // Reads pixel (10,10) of an ImageView's bitmap; any drawable that is not a BitmapDrawable
        // throws here.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getPixel(10, 10);
    }

    @Test
    public void photosGoToTheirSlotsTakeEffectsAndAreSaved() throws Exception {
        AppUtils.tripleFrame = 3;
        TripleEditorActivity editor = Robolectric.buildActivity(TripleEditorActivity.class).setup().get();
        editor.findViewById(R.id.btn_camera).performClick();
        // Red goes to slot one and blue to slot three; slot two gets no photo.
        TestSupport.takePhoto(editor, editor.findViewById(R.id.btn_imgOne), Color.RED);
        TestSupport.takePhoto(editor, editor.findViewById(R.id.btn_imgThree), Color.BLUE);
        View one = editor.findViewById(R.id.image_photo_one), two = editor.findViewById(R.id.image_photo_two),
                three = editor.findViewById(R.id.image_photo_three);
        assertEquals(Color.RED, pixel(one));
        assertEquals(Color.BLUE, pixel(three));
        // The untouched middle slot holds a BitmapDrawable with no bitmap, not a missing drawable.
        assertNull(((BitmapDrawable) ((ImageView) two).getDrawable()).getBitmap());

        TestSupport.press(editor.findViewById(R.id.btn_yes));
        TestSupport.press(editor.findViewById(R.id.btn_effects));
        TestSupport.press(editor.findViewById(R.id.effect_19));
        // The effect applies to each filled slot: red inverts to cyan and blue to yellow. The wait
        // watches slot one only, and slot three is checked afterwards.
        TestSupport.waitUntil(() -> pixel(one) == Color.CYAN);
        assertEquals(Color.YELLOW, pixel(three));
        assertNull(((BitmapDrawable) ((ImageView) two).getDrawable()).getBitmap());
        TestSupport.press(editor.findViewById(R.id.btn_yes));

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoFrames");
        editor.findViewById(R.id.btn_save).performClick();
        // The save runs in the background; the wait ends once the folder holds exactly one file.
        TestSupport.waitUntil(() -> folder.list() != null && folder.list().length == 1);
        assertTrue(folder.listFiles()[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
    }

    @Test
    public void grantingTheLaunchRequestOpensNothingAndAFailedSaveSaysSo() throws Exception {
        // Storage is denied before the editor is created, so building it records a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TripleEditorActivity editor = Robolectric.buildActivity(TripleEditorActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every requested
        // permission comes back granted.
        int[] granted = new int[request.requestedPermissions.length];
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // After the grant, anything the editor started must be a permission request, never another
        // screen.
        for (Intent next = shadowOf(editor).getNextStartedActivity(); next != null; next = shadowOf(editor).getNextStartedActivity()) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next.getAction());
        }

        // Even with the permission granted, a file standing where the folder should be makes the
        // save report failure.
        TestSupport.saveIntoBlockedFolder("PhotoFrames", editor.findViewById(R.id.btn_save));
    }
}
