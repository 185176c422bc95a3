package com.selrirex.mountainsdualframes.utility;

import android.view.View;
import android.widget.RelativeLayout;

import com.selrirex.mountainsdualframes.AppState;

/**
 * Shows the ad container after a save. One shared instance.
 */
public class AdManager {

    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Offline nothing is shown. Online the container becomes visible, AppState.adShown tells the
     * share screen to show its notice, and the interstitial event is logged.
     */
    public void showAd(RelativeLayout container, boolean online) {
        if (!online) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        AppState.adShown = true;
        AppState.logInterstitialEvent("InterstitialShow", container.getContext());
    }
}
