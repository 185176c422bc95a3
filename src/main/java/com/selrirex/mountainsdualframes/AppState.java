/*
 * Holds app-wide mutable state in static fields shared across screens. It also has helpers that
 * fill the frame list, track activities by name so one can be finished from elsewhere, and log
 * interstitial ad events. StatusAdapter writes selectedIndex and selectedFrameName, VideoAdapter
 * reads listType and writes moodTag, and MainActivity writes adState, so each value is whatever
 * the last writer left. An activity can only be closed through finishActivity after it has been
 * added with registerActivity.
 */
package com.selrirex.mountainsdualframes;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppState {

    /**
     * Filled by loadFrames, which clears it first, so after each call it holds exactly six items.
     */
    public static ArrayList<ImageItem> frames = new ArrayList<>();
    public static ArrayList<ImageItem> selectedFrames = new ArrayList<>();
    /**
     * Set by StatusAdapter to the adapter position of the last tapped text row.
     */
    public static int selectedIndex = 0;
    public static String selectedFrameName = "";
    public static String shareText = "";
    public static String textColor = "";
    public static String cardTitle = "";
    public static String categoryName = "";
    public static String savedImagePath = "";
    public static String lastMessage = "";
    public static String lastAction = "";
    public static int retryCount = 0;
    public static boolean adShown = false;
    public static String imageName = "";
    public static String videoName = "";
    public static String videoPath = "";
    public static Uri shareUri;
    public static Drawable wallpaper;
    public static String imageUrl = "";
    /**
     * Read by VideoAdapter to pick a row title prefix and a moodTag value.
     */
    public static String listType = "";
    public static String moodTitle = "";

    public static int downloadCount = 0;
    public static String moodTag = "";
    public static String videoUrl = "";


    public static String cardText = "";


    /**
     * Created lazily on the first registerActivity call, which is why finishActivity treats null
     * as nothing registered.
     */
    private static HashMap<String, Activity> activities;

    public static String adState = "";

    public static void loadFrames(Context context) {

        // Clearing first keeps repeated calls from appending duplicate frames.
        AppState.frames.clear();

        // Indices 1 to 6 give captions "1" to "6" and drawable names dp_c_1 to dp_c_6.
        // getIdentifier returns 0 when no drawable has that name.
        for (int i = 1; i < 7; i++) {
            ImageItem item = new ImageItem();
            item.setCaption("" + (i));
            item.setImageResId(context.getResources().getIdentifier("dp_c_" + (i), "drawable", context.getPackageName()));
            AppState.frames.add(item);
        }

    }


    public static void finishActivity(String name) {


        if (activities != null && activities.size() > 0) {


            Activity activity = activities.get(name);

            // A destroyed activity is left in the map here. registerActivity replaces it the next
            // time that name is registered.
            if (activity != null && !activity.isDestroyed()) {


                activity.finish();

                activities.remove(name);

            }


        }
    }

    /**
     * The first activity registered under a name wins. Later ones with that name are ignored until
     * finishActivity removes it or it is destroyed. Null activities are ignored.
     */
    public static void registerActivity(String name, Activity activity) {

        if (activities == null)
            activities = new HashMap<>();
        if (activity != null) {
            if (!activities.containsKey(name) || activities.get(name).isDestroyed())
                activities.put(name, activity);
        }
    }

    public static void logInterstitialEvent(String interstialDelegate, Context context) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle bundle = new Bundle();
        bundle.putString("interstial_delegate", interstialDelegate);

        mFirebaseAnalytics.logEvent("interstial_ads", bundle);


        Map<String, String> articleParams = new HashMap<>();

        articleParams.put("interstial_delegate", interstialDelegate);

        // The Flurry timed event is ended right after it starts, so it records next to no
        // duration.
        FlurryAgent.logEvent("interstial_ads", articleParams, true);
        FlurryAgent.endTimedEvent("interstial_ads");
    }

}
