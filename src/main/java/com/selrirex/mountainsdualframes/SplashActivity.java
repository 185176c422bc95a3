/*
 * Splash screen that shows the app title in a script font, asks for camera and storage permission,
 * and once both are granted opens MainScreenActivity after 1.5 seconds with a slide animation.
 * onResume checks and requests the permissions, and onRequestPermissionsResult handles the user's
 * answer. isReady makes sure only one navigation is ever posted. showPermissionRationale stops
 * further requests and dialogs while the Settings prompt is up.
 */
package com.selrirex.mountainsdualframes;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.firebase.crash.FirebaseCrash;

public class SplashActivity extends MainActivity {

    private Typeface fontTypeface;
    private TextView titleView;
    /**
     * Cleared by whichever of onResume or onRequestPermissionsResult posts the navigation first,
     * so the other cannot post a second one.
     */
    boolean isReady = true;
    int permissionRequestCode = 1;
    private String[] requiredPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * False while the Settings dialog is up; this blocks new permission requests and repeat
     * dialogs until the user chooses Settings.
     */
    boolean showPermissionRationale = true;
    SharedPreferences preferences = null;

    /**
     * Below API 23, or with a null context or list, it returns true because permissions are
     * granted at install time. At the first permission not yet granted it requests the whole
     * requiredPermissions array, not just the arguments, and returns false; e.g. camera granted
     * and storage missing requests both.
     */
    public boolean checkAndRequestPermissions(Context context, String... permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permission != null) {
            for (String p : permission) {
                int result = ActivityCompat.checkSelfPermission(context, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (showPermissionRationale) {
                        ActivityCompat.requestPermissions(SplashActivity.this, requiredPermissions,
                                permissionRequestCode);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.splash_screen);

            // The path is relative to the assets folder; a missing file throws, the error is
            // reported below, and the title keeps its default font.
            fontTypeface = Typeface.createFromAsset(this.getResources()
                    .getAssets(), "fonts/DancingScript-Regular.otf");

            titleView = (TextView) findViewById(R.id.txt_appName);
            titleView.setTypeface(fontTypeface);

        } catch (Exception e) {
            // Write the crash to firebase
            FirebaseCrash.logcat(android.util.Log.ERROR, "SplashActivity", "Exception caught");
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial when the system no longer offers the storage rationale shows the Settings
        // dialog. Once every permission is granted, one delayed navigation is posted.
        if (requestCode == permissionRequestCode) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED && showPermissionRationale &&
                        !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    // Cleared before the dialog is shown, so later denied results in the same loop
                    // do not stack more dialogs.
                    showPermissionRationale = false;
                    new AlertDialog.Builder(this)
                            .setMessage("You need to enable permissions to use this feature")
                            .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showPermissionRationale = true;
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                                            getPackageName(), null));
                                    // Opens the app's own details page in Settings; when the user
                                    // returns, onResume checks the permissions again.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("Back", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Back closes the splash, and with it the app's entry flow.
                                    finish();
                                }
                            }).show()
                            .setCancelable(false);
                }
                else if (isReady && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    isReady = false;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(SplashActivity.this, MainScreenActivity.class);
                            startActivity(i);
                            finish();
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    }, 1500);

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first launch and again on return from Settings, so permissions granted there
        // lead to navigation from here.
        if (isReady && checkAndRequestPermissions(this, requiredPermissions)) {
            isReady = false;
            Handler handler = new Handler();
            // The 1500 ms delay keeps the splash visible before the slide to the main screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(SplashActivity.this, MainScreenActivity.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }, 1500);
        }
    }
}
