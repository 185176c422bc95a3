// Stand-in for the MoPub ad SDK (an ad service, not rebuilt here): initialisation only logs and
// reports itself finished.
package com.mopub.common;

import android.content.Context;
import android.util.Log;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        Log.d("MoPub", "initializeSdk " + configuration.getAdUnitId());
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }
}
