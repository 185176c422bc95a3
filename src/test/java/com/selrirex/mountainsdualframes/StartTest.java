/*
 * Walks the app's entry path under Robolectric. The start screen sends a first run to the consent
 * screen and later runs to the splash. The splash handles the camera and storage permission result
 * and goes on to the main screen once both are granted. The main screen then opens each of its
 * sections and menu targets. Each check pops the intent a screen recorded and, where the flow goes
 * on, builds the next activity from it. Consent is kept in the first_time shared preferences, so
 * the second StartActivity in the first test sees what the agree button wrote.
 */
package com.selrirex.mountainsdualframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selrirex.mountainsdualframes.fragments.CollageFramesFragment;
import com.selrirex.mountainsdualframes.fragments.DpStatusFragment;
import com.selrirex.mountainsdualframes.fragments.PhotoFramesFragment;
import com.selrirex.mountainsdualframes.gallery.SingleFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent started(android.app.Activity from) {
        // Pops the next intent the activity recorded. It returns null once the queue is empty,
        // which is what ends the draining loops below.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void theFirstStartAsksForConsentAndTheNextGoesToTheSplash() {
        // With a fresh preferences file, the start screen goes straight to PrivacyPolicy.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent consent = started(start);
        assertEquals(PrivacyPolicy.class.getName(), consent.getComponent().getClassName());

        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, consent).setup().get();
        TextView dontAgree = policy.findViewById(R.id.dont_agree);
        ScrollView scroll = policy.findViewById(R.id.scroll_view);
        // Scrolls to the bottom of the content; the idle that follows delivers the scroll
        // callbacks before the check.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
        shadowOf(Looper.getMainLooper()).idle();
        // Reaching the end of the text alone leaves the decline option disabled.
        assertFalse(dontAgree.isEnabled());
        // Opening the policy link starts an intent carrying a data string, and only after that is
        // the decline option enabled.
        policy.findViewById(R.id.privay_policy).performClick();
        assertEquals("http://policy.example/", started(policy).getDataString());
        assertTrue(dontAgree.isEnabled());

        policy.findViewById(R.id.agree).performClick();
        assertEquals(SplashActivity.class.getName(), started(policy).getComponent().getClassName());
        // The read defaults to true, so the assertion fails unless the agree button actually
        // stored false.
        assertFalse(policy.getSharedPreferences("first_time", Context.MODE_PRIVATE).getBoolean("firstTime", true));
        // A second launch reads the stored flag, skips consent and goes to the splash.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void theSplashOpensTheMainScreenOnceAllowedAndOffersSettingsWhenRefused() {
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Both permissions are reported denied while no rationale flag is set; the splash answers
        // with a dialog whose positive button reads Settings.
        refused.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertEquals("Settings", settings.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Granting in the shadow application makes later permission checks agree with the granted
        // result passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Moves the main looper clock on by 1.5 seconds, so callbacks posted with a delay up to
        // that long get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainScreenActivity.class.getName(), started(splash).getComponent().getClassName());
        assertOnlyPermissionRequestsStarted(splash);
    }

    private static void assertOnlyPermissionRequestsStarted(SplashActivity splash) {
        // Drains the queue. Any started intent other than the system permission request action
        // fails the test, and an empty queue passes.
        for (Intent next = started(splash); next != null; next = started(splash)) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next.getAction());
        }
    }

    @Test
    public void theSplashStaysWhileStorageIsRefused() {
        // Camera is granted and storage is not, and the rationale flag for storage is set, so the
        // refusal below is not a permanent one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Even after 1.5 seconds only permission requests were started, so the main screen was
        // never opened.
        assertOnlyPermissionRequestsStarted(splash);
    }

    private static Fragment page(MainScreenActivity main, Class<?> type) {
        // Returns the first fragment of the given class among those the manager holds, or null. A
        // page the pager has not created yet is not found.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void theMainScreenOpensEveryPartOfTheApp() throws Exception {
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        main.findViewById(R.id.tab_collage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The collage tab moves the pager to index 2; the idle before this lets the pager settle
        // and attach its pages.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        // The collage page and the photo frames page must both be attached at the same time.
        assertTrue(page(main, CollageFramesFragment.class) != null && page(main, PhotoFramesFragment.class) != null);
        main.findViewById(R.id.tab_dp_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page(main, DpStatusFragment.class).getView().findViewById(R.id.dp_img).performClick();
        assertEquals(DpActivity.class.getName(), started(main).getComponent().getClassName());
        page(main, PhotoFramesFragment.class).getView().findViewById(R.id.single_images).performClick();
        assertEquals(SingleFrames.class.getName(), started(main).getComponent().getClassName());
        // Choosing single images also sets the static title in AppState.
        assertEquals("Single Photo Frames", AppState.moodTitle);

        // RoboMenuItem delivers each item straight to the handler, without inflating or showing a
        // menu.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_videos));
        assertEquals(VideoActivity.class.getName(), started(main).getComponent().getClassName());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_make_video));
        assertEquals(CreateAlbum.class.getName(), started(main).getComponent().getClassName());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_video_album));
        // The video album intent carries a folders string array whose first entry ends with
        // Pictures/MountainRecordings.
        assertTrue(started(main).getStringArrayExtra("folders")[0].endsWith("Pictures/MountainRecordings"));

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // On a device the public Pictures folder lies in the external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // One JPEG is placed in Pictures/MPFD, so the album should list exactly one file.
        File saved = new File(pictures, "MPFD/IMG_1.jpg");
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_saved_images));
        Intent albumIntent = started(main);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        ListView files = album.findViewById(R.id.album_list);
        assertEquals(1, files.getAdapter().getCount());
        // FileProvider keeps its roots in a static cache that may still hold an earlier test's
        // storage paths. Clearing it lets the click below build its Uri from this test's folders.
        TestSupport.forgetFileProviderRoots();
        files.performItemClick(null, 0, 0);
        Intent viewer = started(album);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());
        // The image reaches the viewer as a content Uri with an image MIME type, not as a file
        // Uri.
        assertEquals("content", viewer.getData().getScheme());
    }
}
