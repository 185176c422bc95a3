/*
 * Routes each launch to its first screen and then finishes itself. It reads the "firstTime" flag
 * that PrivacyPolicy writes and opens PrivacyPolicy while that flag is true, or SplashActivity
 * otherwise. It starts either one only when this app's task holds just this activity; otherwise it
 * finishes, which returns to the screens already running.
 */
package com.selrirex.mountainsdualframes;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class StartActivity extends Activity{


    /**
     * Defaults to true when no choice has been stored yet, so a fresh install shows the policy.
     */
    private Boolean isFirstTime = true;

    // True unless this app's task already holds more than one activity
    private boolean isAppTaskStart(){
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Since API 21 this returns only the caller's own tasks, at most 1024 of them.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1024);
        boolean noTasks;
        int i;
        if (tasks.isEmpty()) {
            noTasks = true;
        }else{
            String packageName = StartActivity.this.getPackageName();
            i = tasks.size();
            boolean freshStart = true;

            for(int j = 0;j < i;j++){
                ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(j);
                // The first task based in this package decides. One activity means a fresh start;
                // more means the app is already running, e.g. StartActivity stacked above an open
                // MainScreenActivity gives false.
                if(packageName.equals(runningTaskInfo.baseActivity.getPackageName())){
                    if(runningTaskInfo.numActivities == 1)
                        freshStart = true;
                    else
                        freshStart = false;

                    return freshStart;

                }
            }

            return freshStart;
        }
        // An empty list is treated as a fresh start.
        return noTasks;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        newConfig = null;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("A-msg", "Enter in StartupActivity");
        SharedPreferences prefs = this.getSharedPreferences("first_time",
                Context.MODE_PRIVATE);
        isFirstTime = prefs.getBoolean("firstTime", true);
        Intent i;
        if (isFirstTime) {

           if(isAppTaskStart()) {
               i = new Intent(StartActivity.this, PrivacyPolicy.class);
               startActivity(i);
           }
        } else {
            if (isAppTaskStart()) {
                i = new Intent(StartActivity.this, SplashActivity.class);
                startActivity(i);
            }
        }
        // Finishes in every branch, so this activity never stays on the back stack.
        finish();

    }
}
