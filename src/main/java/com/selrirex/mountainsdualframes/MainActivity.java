/*
 * Starts the MoPub SDK when created and logs every banner ad callback as a named event through
 * AppUtils.logBannerEvent. onCreate sets no content view, so a layout holding mopub_banner and
 * rel_ad must be in place before loadBanner or hideAdContainer is called. loadBanner stores the
 * banner in bannerView, which onDestroy destroys. hideAdContainer also records "NONE" in
 * AppState.adState, and onTrimMemory logs each memory level it receives.
 */
package com.selrirex.mountainsdualframes;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MainActivity extends AppCompatActivity
        implements ComponentCallbacks2, MoPubView.BannerAdListener


{

    /**
     * Stays null until loadBanner runs, which is why onDestroy checks it.
     */
    MoPubView bannerView;


    public RelativeLayout adContainer;
    boolean enabled = false;


    String logTag = "ComponentCallbacks2";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder("YOUR_AD_UNIT_ID_1")
                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                .withLegitimateInterestAllowed(false)
                .build();


        // Each initializeSdk call passes this activity as the context and a listener that does
        // nothing on completion.
        MoPub.initializeSdk(this, sdkConfiguration, createSdkListener());



        SdkConfiguration sdkBannerConfiguration = new SdkConfiguration.Builder("YOUR_AD_UNIT_ID_2")
                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                .withLegitimateInterestAllowed(false)
                .build();


        MoPub.initializeSdk(this, sdkBannerConfiguration, createSdkListener());



        // built but never passed to the SDK
        SdkConfiguration sdkNativeConfiguration = new SdkConfiguration.Builder("YOUR_AD_UNIT_ID_3")
                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                .withLegitimateInterestAllowed(false)
                .build();



    }



    /**
     * Returns a fresh listener with an empty callback, so nothing in this activity waits for
     * initialization to finish.
     */
    private SdkInitializationListener createSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {

            }
        };
    }



    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down. This is skipped when loadBanner
        // never ran.
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }


    public void loadBanner()
    {



        int screenLayout = getResources().getConfiguration().screenLayout;



        // screenLayout packs several flags. Masking keeps only the size class, such as
        // SCREENLAYOUT_SIZE_XLARGE.
        int screenSize = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // findViewById returns null when the current layout has no view with this id, and the next
        // line would then throw.
        bannerView = (MoPubView)this.findViewById(R.id.mopub_banner);
        bannerView.setAdUnitId("YOUR_AD_UNIT_ID_1");



        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                // no banner is loaded on extra large screens

                break;

            default:

                bannerView.loadAd();
                break;
        }


        bannerView.setBannerAdListener(this);

        // Logged whether or not loadAd ran, so extra-large screens still record a request.
        AppUtils.logBannerEvent("BannerRequest",this);


    }


    public void hideAdContainer() {


        // Looked up again on every call rather than reused from the field.
        adContainer = (RelativeLayout) findViewById(R.id.rel_ad);
        if (adContainer.getVisibility() == View.VISIBLE) {
            adContainer.setVisibility(View.GONE);
        }


        // Set even when the container was already hidden.
        AppState.adState = "NONE";

    }



    @Override
    public void onBannerLoaded(final MoPubView banner) {


        AppUtils.logBannerEvent("BannerLoad",this);




    }

    @Override
    public void onBannerFailed(final MoPubView banner, final MoPubErrorCode errorCode) {
        /**
         *
         *
         * Banner Event=> Fail
         *
         *
         */


        AppUtils.logBannerEvent("BannerFail : " + errorCode, this);

    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        /**
         *
         *
         * Banner Event=> Click
         *
         *
         */

        AppUtils.logBannerEvent("BannerClick",this);

    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
        /**
         *
         *
         * Banner Event=> Expand
         *
         *
         */


        AppUtils.logBannerEvent("BannerExpand",this);

    }


    @Override
    public void onBannerCollapsed(MoPubView banner) {
        /**
         *
         *
         * Banner Event=> Collapse
         *
         *
         */


        AppUtils.logBannerEvent("BannerCollapse",this);

    }




    @Override
    public void onTrimMemory(int level) {
        Log.v(logTag, "onTrimMemory(" + level + ")");

        String levelString;
        // Determine which lifecycle or system event was raised.
        switch (level) {

            // The user moved the app to the background.
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                levelString = "TRIM_MEMORY_UI_HIDDEN";
                break;


            // Asks for garbage collection and returns early, so the closing log line is skipped
            // for this level. The first log line still shows the numeric level.
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                Log.v(logTag, "TRIM_MEMORY_RUNNING_LOW");


                Runtime.getRuntime().gc();
                System.gc();
                return;


            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                levelString = "TRIM_MEMORY_COMPLETE";
                break;


            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                levelString = "TRIM_MEMORY_MODERATE";
                break;


            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                levelString = "TRIM_MEMORY_RUNNING_MODERATE";
                break;


            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                levelString = "TRIM_MEMORY_BACKGROUND";
                break;


            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                levelString = "TRIM_MEMORY_RUNNING_CRITICAL";
                break;


            // Any level not listed above is logged as "default".
            default:

                levelString = "default";
                break;



        }
        Log.v(logTag, levelString);
    }

}
