package com.selrirex.mountainsdualframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import contentserver.ContentServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the screens' tests share: the stand-in server, the network state, waiting for work. */
public class TestSupport {

    public static ContentServer startServer() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/data"));
        server.start();
        return server;
    }

    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** FileProvider caches its roots statically, from the storage folders of an earlier test. */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Opens the photo source dialog with opener; the camera writes its picture into the file the editor handed it. */
    public static void takePhoto(Activity editor, View opener, int color) throws Exception {
        forgetFileProviderRoots();
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(editor.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(editor.getPackageManager()).addIntentFilterForActivity(camera, filter);
        opener.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_camera).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivity();
        File target = null;
        for (File file : editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()) {
            target = file.length() == 0 ? file : target;
        }
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_dialog));
    }

    /** The frame art an editor shows behind its photos, once it has been decoded. */
    public static Bitmap frameOf(Activity editor) throws InterruptedException {
        View frame = editor.findViewById(R.id.photo_frame);
        waitUntil(() -> frame.getBackground() instanceof BitmapDrawable);
        return ((BitmapDrawable) frame.getBackground()).getBitmap();
    }

    /** A frame drawable decoded as the editors decode it. */
    public static Bitmap sampled(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return AppUtils.decodeSampledResource(context.getResources(), id, 700, 525);
    }

    /** A finger's tap on the row at position, as RecyclerItemClickListener hears it. */
    public static void tapRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With a file where the named folder of the public Pictures should be, save must say it failed. */
    public static void saveIntoBlockedFolder(String name, View save) throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        save.performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    /** A person's press: only on what is shown. */
    public static void press(View control) {
        assertTrue(control.isShown());
        control.performClick();
    }

    /** Whether two colours' channels differ by less than within in all. */
    public static boolean near(int color, int expected, int within) {
        return Math.abs(Color.red(color) - Color.red(expected)) + Math.abs(Color.green(color) - Color.green(expected))
                + Math.abs(Color.blue(color) - Color.blue(expected)) < within;
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
