// Stand-in for Flurry Analytics (an analytics service, not rebuilt here): events go to the log.
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        Log.i("FlurryAgent", eventId + " " + parameters + (timed ? " (timed)" : ""));
    }

    public static void endTimedEvent(String eventId) {
        Log.i("FlurryAgent", "end " + eventId);
    }
}
