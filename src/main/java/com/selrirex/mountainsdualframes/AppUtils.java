/*
 * Bitmap helpers plus network and analytics utilities, all held in static members. Resources are
 * decoded in two passes so a large drawable is subsampled to near a requested size. Remote images
 * are fetched synchronously by downloadBitmap, which loadApps calls for each entry's icon while
 * rebuilding the shared apps list from the JSON that AppsListLoader returns. logBannerEvent sends
 * the same banner event to both Firebase Analytics and Flurry.
 */
package com.selrirex.mountainsdualframes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.selrirex.mountainsdualframes.utility.AppInfo;
import com.selrirex.mountainsdualframes.utility.AppsListLoader;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Rebuilt by loadApps, which clears it at the start, so a failed load can leave it empty or
     * only partly filled.
     */
    public static ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

    public static AppsListLoader appsLoader;

    public static int loadedCount = 0;
    public static int singleFrame = 0;
    public static int dualFrame = 0;

    public static int tripleFrame = 0;
    public static int premiumFrame = 0;

    public static int tredFrame = 0;

    public static Bitmap placeholderBitmap = null;
    public static Bitmap thumbnailBitmap = null;

    private static String tag = "MPFD";

    public static String lastUrl = "";
    public static int lastIndex =0;

    /**
     * Picks the subsampling factor from the rounded ratios of actual to requested size and takes
     * the smaller one. Example: a 2000x1000 image with a request of 500x500 gives
     * round(1000/500)=2 and round(2000/500)=4, so the result is 2. An image already within both
     * limits gets 1. Expects options already filled by a bounds-only decode.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            inSampleSize = Math.min(halfHeight, halfWidth);
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledResource(Resources res, int resId,
                                               int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With bounds-only decoding set, this call returns no bitmap and only fills outWidth and
        // outHeight in options.
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Same options object, now with inSampleSize set. Returns null if the resource cannot be
        // decoded.
        return BitmapFactory.decodeResource(res, resId, options);

    }

    /**
     * For a bitmap with positive width and height, the width becomes size and the height follows
     * the aspect ratio. Example: 800x400 with size 200 gives aspect 2, which yields 200x100. The
     * input bitmap is returned unchanged only through the new reference; nothing recycles it.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap,int size) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float aspect = (float)w / (float)h;
        if(aspect > 0) {
            h = (int)(size / aspect);
            w = size;
        }
        else {
            w = (int)(size * aspect);
            h = size;
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);

        return bitmap;
    }

    /**
     * Fetches and decodes an image over HTTP, blocking the calling thread until done. Returns null
     * when the URL is malformed, the connection or read fails, or the bytes do not decode as an
     * image.
     */
    public static Bitmap downloadBitmap(String myUrl) {

        Bitmap bitmap = null;
        HttpURLConnection connection = null;

        try {
            URL url = new URL(myUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream before the finally block disconnects.
            try (InputStream input = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(input);
            }

        } catch (IOException e) {

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * Each element of the "appslist" array must have name, apppackage, appplink and image_path. A
     * missing key throws JSONException and stops the loop at that element, keeping the apps added
     * before it. Icons download one after another on the calling thread.
     */
    public static void loadApps(Context context,String appsUrl) {

        try {
            apps.clear();
            appsLoader = new AppsListLoader();
            JSONObject appsObject = appsLoader.loadJson(appsUrl,context);

            JSONArray jAppsList = appsObject.getJSONArray("appslist");

            for (int i = 0; i < jAppsList.length(); i++) {
                JSONObject appObject = jAppsList.getJSONObject(i);
                AppInfo app = new AppInfo();
                app.setName(appObject.getString("name"));
                app.setPackageName(appObject.getString("apppackage"));
                app.setLink(appObject.getString("appplink"));
                app.setImagePath(appObject.getString("image_path"));
                // A failed download leaves the icon null rather than skipping the app.
                app.setIcon(AppUtils.downloadBitmap(app.getImagePath()));

                apps.add(app);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // TODO: handle exception
            e.printStackTrace();
        }
    }




    /**
     * Sends itemName under the "banner_delegate" key to Firebase and Flurry. The Flurry timed
     * event is ended right after it starts.
     */
    public static void logBannerEvent(String itemName, Context context) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle bundle = new Bundle();
        bundle.putString("banner_delegate", itemName);

        mFirebaseAnalytics.logEvent("banner_ads", bundle);


        Map<String, String> articleParams = new HashMap<>();

        articleParams.put("banner_delegate", itemName);

        FlurryAgent.logEvent("banner_ads", articleParams, true);
        FlurryAgent.endTimedEvent("banner_ads");
    }


}
