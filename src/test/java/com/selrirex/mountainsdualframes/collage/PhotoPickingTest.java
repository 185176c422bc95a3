/*
 * Tests DownloadedPackageActivity, the photo picker, against a fake media provider. In frame mode,
 * photos are grouped into albums by bucket and picked from a grid. A strip of picked photos lets a
 * tap remove one, and Done returns the remaining paths in selectedImages. In background mode, the
 * picker adds a bundled Backgrounds album first and allows one picture only. It returns a copy of
 * that picture as a file.
 */
package com.selrirex.mountainsdualframes.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.TestSupport;
import com.selrirex.mountainsdualframes.collage.activity.DownloadedPackageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickingTest {

    /** The device's MediaStore: four pictures in two buckets. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Three rows share bucket 10 and one is in bucket 20, so grouping by bucket gives two
            // albums, Camera and Hills.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "bucket_id", "bucket_display_name", "datetaken"});
            cursor.addRow(new Object[]{1, "/sdcard/DCIM/a.jpg", 10L, "Camera", 0L});
            cursor.addRow(new Object[]{2, "/sdcard/DCIM/b.jpg", 10L, "Camera", 0L});
            cursor.addRow(new Object[]{3, "/sdcard/DCIM/c.jpg", 10L, "Camera", 0L});
            cursor.addRow(new Object[]{4, "/sdcard/Hills/d.jpg", 20L, "Hills", 0L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static DownloadedPackageActivity picker(String packageType) {
        // Registered under the "media" authority, the MediaStore's, so the picker's media queries
        // reach this provider; it is set up before the activity is built.
        Robolectric.setupContentProvider(Pictures.class, "media");
        Intent intent = new Intent().putExtra("packageType", packageType);
        return Robolectric.buildActivity(DownloadedPackageActivity.class, intent).setup().get();
    }

    private static ListView albums(Activity activity) throws Exception {
        ListView list = activity.findViewById(R.id.listView);
        // Albums load asynchronously; header rows are subtracted so the count is albums only.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() == 2);
        // Rows exist only after measure and layout, and albumName reads them with getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static String albumName(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.albumName)).getText().toString();
    }

    @Test
    public void photosArePickedFromAnAlbumRemovedFromTheStripAndReturned() throws Exception {
        DownloadedPackageActivity activity = picker("frame");
        ListView list = albums(activity);
        // Album order is not fixed by the test, so it looks up which row is Camera.
        int camera = albumName(list, 0).equals("Camera") ? 0 : 1;
        assertEquals("Hills", albumName(list, 1 - camera));
        list.getChildAt(camera).performClick();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.gridView) != null);
        GridView grid = activity.findViewById(R.id.gridView);
        // Grid positions 0 and 2 pick a.jpg and c.jpg, so the strip holds two photos and the count
        // reads (2).
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        RecyclerView strip = activity.findViewById(R.id.selectedImageRecyclerView);
        assertEquals(2, strip.getAdapter().getItemCount());
        assertTrue(((TextView) activity.findViewById(R.id.imageCountView)).getText().toString().endsWith("(2)"));
        TestSupport.waitUntil(() -> strip.getChildCount() == 2);
        // Tapping the first strip item removes a.jpg from the selection, which leaves only c.jpg
        // to be returned.
        strip.getChildAt(0).performClick();
        assertEquals(1, strip.getAdapter().getItemCount());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> chosen = (ArrayList<String>) shadowOf(activity).getResultIntent().getSerializableExtra("selectedImages");
        assertEquals("[/sdcard/DCIM/c.jpg]", chosen.toString());
    }

    @Test
    public void aBackgroundIsExactlyOnePictureFromTheBundledPackageOrAnAlbum() throws Exception {
        DownloadedPackageActivity activity = picker("background");
        ListView list = albums(activity);
        // Background mode lists the bundled Backgrounds album before the device albums.
        assertEquals("Backgrounds", albumName(list, 0));
        list.getChildAt(0).performClick();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.gridView) != null
                && ((GridView) activity.findViewById(R.id.gridView)).getAdapter() != null);
        GridView grid = activity.findViewById(R.id.gridView);
        // The bundled package holds three backgrounds.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        // A second pick is refused with a toast, so only the picture at position 1 stays selected.
        grid.performItemClick(null, 2, 2);
        assertEquals("You can select only 1 photo", ShadowToast.getTextOfLatestToast());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        ArrayList<String> chosen = (ArrayList<String>) shadowOf(activity).getResultIntent().getSerializableExtra("selectedImages");
        File copy = new File(chosen.get(0));
        // The returned path points to a non-empty copy named background_2.png, so a position 1
        // pick is numbered 2.
        assertTrue(copy.isAbsolute() && copy.getName().equals("background_2.png") && copy.length() > 0);
    }
}
