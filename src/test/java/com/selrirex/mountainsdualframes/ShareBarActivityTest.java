/*
 * Checks the share screen that previews the saved image and sends it to other apps. Before each
 * test, a 20x20 blue JPEG is written to a temporary folder, and its path and file URI are stored
 * in AppState, which the screen reads. The screen is then built while online, and a test that
 * needs offline switches afterwards.
 */
package com.selrirex.mountainsdualframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareBarActivityTest {

    /**
     * JUnit's TemporaryFolder deletes the image after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ShareBarActivity share;

    @Before
    public void saveAnImage() throws Exception {
        File image = folder.newFile("IMG_1.jpg");
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The path and the URI both point at the same file, and the sent intents are checked to
        // carry this file URI.
        AppState.savedImagePath = image.getAbsolutePath();
        AppState.shareUri = Uri.fromFile(image);
        TestSupport.setOnline(true);
        share = Robolectric.buildActivity(ShareBarActivity.class).setup().get();
    }

    @Test
    public void previewShowsTheSavedFile() throws Exception {
        ImageView preview = share.findViewById(R.id.share_image);
        TestSupport.waitUntil(() -> preview.getDrawable() instanceof BitmapDrawable);
        int pixel = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5);
        // JPEG compression shifts exact values, so the check accepts a range: strong blue and
        // little red.
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
    }

    @Test
    public void installedAppsGetTheFileDirectlyAndMissingOnesGoThroughTheChooser() {
        // Registers a launcher activity for the package, so the package manager reports that app
        // as installed.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.whatsapp", "com.whatsapp.Main"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.whatsapp", "com.whatsapp.Main"), new IntentFilter(launcher.getAction()) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});

        share.findViewById(R.id.btn_whatsapp).performClick();
        // For an installed target the screen sends ACTION_SEND directly to that package, with the
        // file as EXTRA_STREAM.
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("file://" + AppState.savedImagePath, sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // The package behind this button is not registered, so sharing goes through a chooser
        // whose inner intent names no package.
        share.findViewById(R.id.btn_tumblr).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(inner.getPackage());
        assertEquals("file://" + AppState.savedImagePath, inner.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void offlineSharesNothing() {
        // Switching offline after the screen is built is enough, because connectivity is checked
        // when the button is clicked.
        TestSupport.setOnline(false);
        share.findViewById(R.id.btn_facebook).performClick();
        assertNull(shadowOf(share).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No Internet Connection", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }
}
