/*
 * Tests the style screen, which sends AppUtils.thumbnailBitmap to the local content server and
 * shows the styled output. Setup fills the thumbnail with a known red, clears placeholderBitmap
 * and builds the screen. This lets each test see whether a result was handed back through
 * placeholderBitmap and the activity result.
 */
package com.selrirex.mountainsdualframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import contentserver.ContentServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrismaActivityTest {

    private ContentServer server;
    private PrismaActivity prisma;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
        TestSupport.setOnline(true);
        // The external storage root is created so files under it can be written. The blocked-write
        // test then replaces this root.
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        AppUtils.thumbnailBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        AppUtils.thumbnailBitmap.eraseColor(Color.rgb(200, 40, 40));
        // Cleared so that a non-null value after pressing yes proves this screen set it.
        AppUtils.placeholderBitmap = null;
        prisma = Robolectric.buildActivity(PrismaActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aStyleShowsTheServersOutputAndYesHandsItBack() throws Exception {
        ImageView output = prisma.findViewById(R.id.img_output);
        prisma.findViewById(R.id.style_1).performClick();
        TestSupport.waitUntil(() -> output.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, output.getVisibility());
        int styled = ((BitmapDrawable) output.getDrawable()).getBitmap().getPixel(5, 5);
        // The shown pixel must differ from the red input, so the displayed image came from the
        // server and is not the thumbnail itself.
        assertNotEquals(Color.rgb(200, 40, 40), styled);

        TestSupport.press(prisma.findViewById(R.id.btn_yes));
        // Pressing yes finishes the screen after a delay, leaving RESULT_OK as its result.
        TestSupport.waitUntil(prisma::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(prisma).getResultCode());
        assertNotNull(AppUtils.placeholderBitmap);
    }

    @Test
    public void aPictureThatCannotBeWrittenIsNotHandedBack() throws Exception {
        File blocked = new File(Environment.getExternalStorageDirectory(), "blocked");
        // A plain file named blocked becomes the storage directory, so no folder or file can be
        // created beneath it.
        blocked.createNewFile();
        ShadowEnvironment.setExternalStorageDirectory(blocked.toPath());
        TestSupport.press(prisma.findViewById(R.id.btn_yes));
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your image could not be saved", ShadowToast.getTextOfLatestToast());
        // The screen stays open when the write fails, and no result is handed back.
        assertFalse(prisma.isFinishing());
    }

    @Test
    public void aBusyServerSaysSo() throws Exception {
        // With setBusy(true) the content server answers as busy, and the screen shows the busy
        // toast instead of an output.
        server.setBusy(true);
        prisma.findViewById(R.id.style_4).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Server busy please try again.", ShadowToast.getTextOfLatestToast());
    }
}
