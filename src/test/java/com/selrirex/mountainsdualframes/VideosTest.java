/*
 * Robolectric tests that drive the video and slideshow screens through real activities. Each one
 * checks a single path through the app. A category button opens the video list only while the
 * device is online. The list fills from a local content server, and tapping an entry fires a view
 * intent for that video. CreateAlbum takes picked photos and a screen-capture answer, then plays
 * them as a slideshow, recording it only when capture is granted. The screens pass data through
 * static fields such as AppState.listType, and TestSupport supplies connectivity, presses, waits
 * and the server.
 */
package com.selrirex.mountainsdualframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.werb.pickphotoview.PickPhotoActivity;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Native graphics mode makes bitmaps hold real pixels, which the slide colour and thumbnail checks
 * rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideosTest {

    @Test
    public void aCategoryOpensItsListOnlyOnline() {
        // Connectivity is set before the screen is built and pressed, so the first press takes the
        // online branch.
        TestSupport.setOnline(true);
        VideoActivity categories = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // The category's caption is the second child of the button's parent; it must be laid out
        // with a nonzero width, not merely present.
        TextView label = (TextView) ((ViewGroup) categories.findViewById(R.id.friends).getParent()).getChildAt(1);
        assertTrue(label.isShown() && label.getWidth() > 0 && label.getText().toString().equals("Friends"));
        TestSupport.press(categories.findViewById(R.id.friends));
        assertEquals(VideoCategoryList.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
        // The press records the category's list key in the static AppState.listType, the same
        // field the next test sets by hand before building the list screen.
        assertEquals("fr_list", AppState.listType);

        // Once offline, pressing a different category starts nothing and only shows a toast.
        TestSupport.setOnline(false);
        TestSupport.press(categories.findViewById(R.id.sad));
        assertNull(shadowOf(categories).getNextStartedActivity());
        assertEquals("Please turn on your internet!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServersVideosAreListedAndATapPlaysOne() throws Exception {
        // The server must run before the list screen is built so the list can load. Stopping it in
        // finally keeps a failed assertion from leaving it running for later tests.
        ContentServer server = TestSupport.startServer();
        try {
            AppState.listType = "fr_list";
            VideoCategoryList videos = Robolectric.buildActivity(VideoCategoryList.class).setup().get();
            ListView list = videos.findViewById(R.id.video_list);
            // The adapter fills asynchronously, so the test waits until all three entries have
            // arrived.
            TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3);
            // Robolectric creates no list rows until the list is measured and laid out, so
            // getChildAt would return null without these two calls.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            assertEquals("Friends 1", ((TextView) list.getChildAt(0).findViewById(R.id.video_url)).getText().toString());
            ImageView thumb = list.getChildAt(0).findViewById(R.id.video_thumbnail);
            // Thumbnails load after the row text, so a bitmap drawable appears only later.
            TestSupport.waitUntil(() -> thumb.getDrawable() instanceof BitmapDrawable);

            // Position 1 is the second row, and the played file ends in fr_list_2.mp4, so the file
            // number is the list key plus position + 1.
            list.performItemClick(list.getChildAt(1), 1, 1);
            Intent play = shadowOf(videos).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, play.getAction());
            assertEquals("video/*", play.getType());
            assertEquals("http://www.photo-studio.example/APPDeveloper/Videos/fr_list_2.mp4", play.getDataString());
        } finally {
            server.stop();
        }
    }

    /**
     * Writes a 40x30 solid-colour PNG to the root of external storage and returns its absolute
     * path; storage must be mounted first, as the callers do.
     */
    private static String photo(String name, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    @Config(shadows = {ScreenCaptureShadows.ShadowProjectionManager.class, ScreenCaptureShadows.ShadowProjection.class})
    public void pickedPhotosPlayAsASlideshowThatIsRecorded() throws Exception {
        // The recording is written under Pictures, so storage is mounted and that folder created
        // before the screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        // The first slide's animation restarts itself; frames must wait for the clock.
        ShadowChoreographer.setPaused(true);
        CreateAlbum album = Robolectric.buildActivity(CreateAlbum.class).setup().get();
        // CreateAlbum opens the photo picker as soon as it is set up.
        Intent picker = shadowOf(album).getNextStartedActivity();
        assertEquals(PickPhotoActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("one.png", Color.RED));
        picked.add(photo("two.png", Color.BLUE));
        // The picked paths come back under the picker's "intent_img_list_select" extra.
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intent_img_list_select", picked));

        // After photos are picked, the screen starts the capture-consent request; RESULT_OK with
        // an empty intent grants it through the shadow projection classes.
        Intent consent = shadowOf(album).getNextStartedActivity();
        shadowOf(album).receiveResult(consent, Activity.RESULT_OK, new Intent());
        ImageView slide = album.findViewById(R.id.imageView);
        TestSupport.waitUntil(() -> album.recording);
        // The output path must end in Pictures/MountainRecordings/Mountain_, followed only by
        // digits, dashes and underscores, then .mp4.
        assertTrue(album.outputPath.matches(".*/Pictures/MountainRecordings/Mountain_[-_0-9]+\\.mp4"));
        // The first slide shows the red photo; waiting for blue at the same pixel proves the
        // slideshow advanced to the second.
        assertEquals(Color.RED, ((BitmapDrawable) slide.getDrawable()).getBitmap().getPixel(5, 5));
        TestSupport.waitUntil(() -> ((BitmapDrawable) slide.getDrawable()).getBitmap().getPixel(5, 5) == Color.BLUE);
        // When the last slide ends, recording stops and a dialog is shown.
        TestSupport.waitUntil(() -> !album.recording && ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(shadows = {ScreenCaptureShadows.ShadowProjectionManager.class, ScreenCaptureShadows.ShadowProjection.class})
    public void eachSlideRunsOnlyItsOwnAnimationAndTheFirstStopsPulsing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        ShadowChoreographer.setPaused(true);
        CreateAlbum album = Robolectric.buildActivity(CreateAlbum.class).setup().get();
        Intent picker = shadowOf(album).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("one.png", Color.RED));
        picked.add(photo("two.png", Color.GREEN));
        picked.add(photo("three.png", Color.BLUE));
        // Three photos here, so the last slide is the third one.
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intent_img_list_select", picked));
        // Capture refused: the slideshow plays without recording.
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // Advances the main looper 13.1 seconds in 100 ms steps (131 × 100), so posted slide
        // changes and their animations run.
        for (int i = 0; i < 131; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // By the end, the shared animator holds only two child animations, those of the slide now
        // showing.
        assertEquals(2, album.slideAnimator.getChildAnimations().size());
        // Full alpha shows the first slide's pulse was stopped rather than left partway through a
        // fade.
        assertEquals(1f, album.findViewById(R.id.imageView).getAlpha(), 0.001f);
    }

    @Test
    public void noPickedPhotoClosesTheScreen() {
        CreateAlbum album = Robolectric.buildActivity(CreateAlbum.class).setup().get();
        Intent picker = shadowOf(album).getNextStartedActivity();
        // An empty selection finishes the screen, and no consent request follows.
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intent_img_list_select", new ArrayList<String>()));
        assertTrue(album.isFinishing());
        assertNull(shadowOf(album).getNextStartedActivity());
    }
}
