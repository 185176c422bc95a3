/*
 * Walks the app's screens in a loop, starting from the launcher intent. Each step builds the
 * activity named by the current intent, lets the main looper run, prints the visible texts and
 * saves a screenshot, then reads the next activity the screen started. Two screens are acted on
 * before moving on: the policy screen's agree button is clicked, and the splash screen is rebuilt
 * once permissions are granted. The loop ends when a screen starts nothing.
 */
package com.selrirex.mountainsdualframes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher does and follows the screens it opens, agreeing to the policy
 * and allowing the permissions as a person would. Each screen is saved as target/screens/N-Name.png
 * and its visible texts are printed. Run: mvn -B test -Dtest=AppTour
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {

    @Test
    public void tour() throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), StartActivity.class));
        // step numbers the screens from 1 for the file names and printed lines. A next intent
        // without a component also ends the loop.
        for (int step = 1; next != null && next.getComponent() != null; step++) {
            // The class is loaded by the name in the intent's component, so only explicit intents
            // are followed.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume, and makes it visible.
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // Half a second of simulated time lets delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            View root = screen.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println(step + ". " + type.getSimpleName() + ":" + texts);
            // Zero width means the window was never laid out, so there is nothing to draw. NATIVE
            // graphics mode makes draw produce real pixels.
            if (root.getWidth() > 0) {
                Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(shot));
                try (FileOutputStream out = new FileOutputStream(new File(screens, step + "-" + type.getSimpleName() + ".png"))) {
                    shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            if (screen instanceof PrivacyPolicy) {
                screen.findViewById(R.id.agree).performClick();
            } else if (screen instanceof SplashActivity) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The splash is rebuilt with the same intent so it runs again now that the
                // permissions are held. The longer idle lets its timed move to the next screen
                // happen.
                screen = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            }
            // Only the next unconsumed start is taken, and null ends the tour.
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view's children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and the rest appear depth-first in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
