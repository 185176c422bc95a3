/*
 * Robolectric tests of AppUtils: the sample size, bitmap scaling, and loading the apps list over
 * HTTP into AppUtils.apps.
 */
package com.selrirex.mountainsdualframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import contentserver.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fakes the bounds a decode would report, so no image is needed.
     */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return AppUtils.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    @Test
    public void sampleSizeRoundsEachRatioAndTakesTheSmaller() {
        // The expected results: 2000×1000 to 500×500 gives ratios 4 and 2, so 2. For the square
        // cases, 1400 over 1000 is 1.4, rounded to 1, and 1500 over 1000 is 1.5, rounded to 2. An
        // image smaller than requested gives 1.
        assertEquals(2, sampleSize(2000, 1000, 500, 500));
        assertEquals(1, sampleSize(1400, 1400, 1000, 1000));
        assertEquals(2, sampleSize(1500, 1500, 1000, 1000));
        assertEquals(1, sampleSize(300, 200, 500, 500));
    }

    @Test
    public void scaleBitmapKeepsTheAspectAtTheGivenWidth() {
        // Scaling 400×200 to width 100 keeps the 2:1 aspect, giving 100×50.
        Bitmap scaled = AppUtils.scaleBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 100);
        assertEquals(100, scaled.getWidth());
        assertEquals(50, scaled.getHeight());
    }

    @Test
    public void loadAppsKeepsTheEntriesReadBeforeABadOne() throws Exception {
        File data = folder.newFolder("data");
        new File(data, "icons").mkdirs();
        // A real 4×4 PNG is written so the first entry's icon can be decoded.
        try (FileOutputStream out = new FileOutputStream(new File(data, "icons/one.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first entry is complete, the second lacks name, link and image, and the third is
        // complete again; only the first is expected in the list.
        String json = "{\"appslist\":["
                + "{\"name\":\"One\",\"apppackage\":\"a.one\",\"appplink\":\"http://store.example/one\",\"image_path\":\"http://apps.example/icons/one.png\"},"
                + "{\"apppackage\":\"a.two\"},"
                + "{\"name\":\"Three\",\"apppackage\":\"a.three\",\"appplink\":\"x\",\"image_path\":\"y\"}]}";
        Files.write(new File(data, "apps.json").toPath(), json.getBytes(StandardCharsets.UTF_8));

        // ContentServer is given the data folder and runs only during the loadApps call. stop sits
        // in finally so a failing load does not leave the server running.
        ContentServer server = new ContentServer(data);
        server.start();
        try {
            AppUtils.loadApps(RuntimeEnvironment.getApplication(), "http://apps.example/apps.json");
        } finally {
            server.stop();
        }
        // Checks that the third entry, though complete, is not kept after the bad second one.
        assertEquals(1, AppUtils.apps.size());
        assertEquals("a.one", AppUtils.apps.get(0).getPackageName());
        assertEquals("http://store.example/one", AppUtils.apps.get(0).getLink());
        assertNotNull(AppUtils.apps.get(0).getIcon());
    }
}
