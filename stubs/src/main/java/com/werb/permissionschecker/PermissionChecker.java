// Stand-in for the PermissionsChecker library: asks for the permissions that are missing (request
// code 0) and, when they are refused, offers the app's settings page.
package com.werb.permissionschecker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    private final Activity activity;
    private final List<String> missing = new ArrayList<>();

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean isLackPermissions(String[] permissions) {
        missing.clear();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return !missing.isEmpty();
    }

    public void requestPermissions() {
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
    }

    public boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("Permissions needed")
                .setMessage("Some permissions were refused. Open Settings to allow them.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
