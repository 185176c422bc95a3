/*
 * Checks MainActivity's banner loading and the visibility of its ad container. A subclass supplies
 * the two views the base class looks up by id. Banner loads are counted from MoPubView log lines
 * that begin with loadAd, so the counts depend on ShadowLog capturing that tag.
 */
package com.selrirex.mountainsdualframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;
import com.selrirex.mountainsdualframes.utility.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A screen built on MainActivity with the banner and the ad container. */
    public static class BannerScreen extends MainActivity {
        /**
         * The ids are assigned before setContentView and loadBanner, so lookups by
         * R.id.mopub_banner and R.id.rel_ad find these views.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            MoPubView banner = new MoPubView(this);
            banner.setId(R.id.mopub_banner);
            RelativeLayout ad = new RelativeLayout(this);
            ad.setId(R.id.rel_ad);
            root.addView(banner);
            root.addView(ad);
            setContentView(root);
            loadBanner();
        }
    }

    /**
     * Robolectric clears ShadowLog between tests, so each test starts counting from zero.
     */
    private static long bannerLoads() {
        return ShadowLog.getLogsForTag("MoPubView").stream().filter(l -> l.msg.startsWith("loadAd")).count();
    }

    @Test
    public void bannerIsRequestedAndAdContainerShownOnlyAfterOnlineSave() {
        BannerScreen screen = Robolectric.buildActivity(BannerScreen.class).setup().get();
        assertEquals(1, bannerLoads());

        // Hiding the container also sets the static AppState.adState to "NONE".
        screen.hideAdContainer();
        assertEquals(View.GONE, screen.adContainer.getVisibility());
        assertEquals("NONE", AppState.adState);

        // showAd with false leaves the container hidden. Only true makes it visible and sets the
        // static adShown flag, which is reset so it does not carry into other tests.
        AdManager.getInstance().showAd(screen.adContainer, false);
        assertEquals(View.GONE, screen.adContainer.getVisibility());
        AdManager.getInstance().showAd(screen.adContainer, true);
        assertEquals(View.VISIBLE, screen.adContainer.getVisibility());
        assertTrue(AppState.adShown);
        AppState.adShown = false;
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void extraLargeScreenLoadsNoBanner() {
        // On an xlarge screen no banner load is logged, yet the analytics tag still logs.
        Robolectric.buildActivity(BannerScreen.class).setup();
        assertEquals(0, bannerLoads());
        assertFalse(ShadowLog.getLogsForTag("FlurryAgent").isEmpty());
    }
}
