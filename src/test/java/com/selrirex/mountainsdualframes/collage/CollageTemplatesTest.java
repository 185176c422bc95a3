/*
 * Tests for the collage template picker, CollageFramesFragment, hosted alone in a small activity.
 * A popup on the title filters templates by photo count, and the filter survives saved-state
 * recreation. Tapping a template starts DownloadedPackageActivity to ask for as many photos as the
 * template has slots. Its result is forwarded to FrameDetailActivity, with empty paths filling any
 * slots left over. A separate test checks that ZoomImageView keeps no image when given null.
 */
package com.selrirex.mountainsdualframes.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.collage.activity.DownloadedPackageActivity;
import com.selrirex.mountainsdualframes.collage.activity.FrameDetailActivity;
import com.selrirex.mountainsdualframes.collage.utils.custom.ZoomImageView;
import com.selrirex.mountainsdualframes.fragments.CollageFramesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CollageTemplatesTest {

    /** The collage tab alone, as the main screen hosts it. */
    public static class Host extends AppCompatActivity {
        /**
         * The fragment is added only on first creation; after a restore the fragment manager
         * brings it back itself, and adding it again would create a duplicate.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CollageFramesFragment(), "collage").commitNow();
            }
        }
    }

    /**
     * Counts template rows by adding up their view types, which relies on templates having view
     * type 1 and every other row type 0.
     */
    private static int templateRows(RecyclerView list) {
        int templates = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            templates += list.getAdapter().getItemViewType(i);
        }
        return templates;
    }

    /**
     * Opens the title's popup and clicks the entry at the given index, which applies that
     * photo-count filter.
     */
    private static void choose(Activity host, int entry) {
        host.findViewById(R.id.titleView).performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        popup.performItemClick(entry);
    }

    @Test
    public void aCellWithoutAPictureStaysEmpty() {
        ZoomImageView cell = new ZoomImageView(RuntimeEnvironment.getApplication());
        // A null picture leaves the cell without an image instead of one scaled to 100x80.
        cell.setImage(null, 100, 80, 1f);
        assertNull(cell.getImage());
    }

    @Test
    public void thePickerFiltersByPhotoCountAndSavedStateKeepsTheFilter() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // With no filter applied, all nine templates are listed.
        assertEquals(9, templateRows(list));

        // Popup entry 2 keeps only the three templates for two photos and relabels the title.
        choose(controller.get(), 2);
        assertEquals("2 photos", ((TextView) controller.get().findViewById(R.id.titleView)).getText().toString());
        assertEquals(3, templateRows(list));

        Bundle state = new Bundle();
        // State saved from the first host goes into a fresh host, which must rebuild with the same
        // filter.
        controller.saveInstanceState(state);
        Host restored = Robolectric.buildActivity(Host.class).setup(state).get();
        assertEquals(3, templateRows(restored.findViewById(R.id.recycler_view)));
    }

    @Test
    public void aTemplateAsksForItsPhotosAndOpensTheEditorWithThem() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        choose(host, 3);
        RecyclerView list = host.findViewById(R.id.recycler_view);
        // Row view holders exist only after the list is measured and laid out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Under the three-photo filter, adapter position 2 is opened as template index 1, as the
        // editor intent shows below.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent ask = shadowOf(host).getNextStartedActivity();
        assertEquals(DownloadedPackageActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(3, ask.getIntExtra("imageCount", 0));

        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        shadowOf(host).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("selectedImages", paths));
        Intent editor = shadowOf(host).getNextStartedActivity();
        assertEquals(FrameDetailActivity.class.getName(), editor.getComponent().getClassName());
        // Only two photos came back for three slots, so the list is padded with "" for the third.
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", ""), editor.getStringArrayListExtra("imagePaths"));
        assertEquals(1, editor.getIntExtra("selectedTemplateIndex", -1));
        assertEquals(3, editor.getIntExtra("imageInTemplateCount", 0));
    }
}
