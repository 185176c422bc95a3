/*
 * Shows the privacy policy and stores the user's choice in the "first_time" preferences under
 * "firstTime", which StartActivity reads to pick between this screen and SplashActivity. The
 * don't-agree button is turned on only after two things have happened, in either order. The text
 * must have been scrolled to its bottom, or must fit without scrolling, and the policy link must
 * have been tapped. Agree stores false, logs the choice and moves on to SplashActivity; don't
 * agree stores true, logs it and closes.
 */
package com.selrirex.mountainsdualframes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class PrivacyPolicy extends AppCompatActivity implements View.OnClickListener {

    TextView dontAgreeButton, agreeButton, privacyPolicyLink;
    ScrollView scrollView;
    SharedPreferences.Editor prefsEditor;
    /**
     * scrollPending stays true until the bottom is first reached; after that, scrolling back up no
     * longer clears scrolledToEnd, so reaching the end once is enough.
     */
    boolean scrollPending = true, scrolledToEnd = false, privacyLinkClicked = false;
    private Boolean firstTime = true;

    /**
     * Sends the same event to Firebase Analytics and Flurry with matching keys; for example
     * ("privay_policy", "agree", 2) produces a "section" event carrying screen_name privay_policy
     * and gdpr agree.
     */
    private void logScreenEvent(String screenName, String buttonClick, int logType) {
        String FLURRY_EVENT = "";
        Bundle params = null;
        Map<String, String> articleParams = null;
        // logType 1 logs a screen view, anything else logs the GDPR choice
        if (logType == 1) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            params = new Bundle();
            params.putString("screen_name", screenName);
            mFirebaseAnalytics.logEvent("screen", params);
            FLURRY_EVENT = "screen";
            articleParams = new HashMap<String, String>();
            articleParams.put("screen_name", screenName);
            FlurryAgent.logEvent(FLURRY_EVENT, articleParams, true);
        } else {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            params = new Bundle();
            params.putString("screen_name", screenName);
            params.putString("gdpr", buttonClick);
            mFirebaseAnalytics.logEvent("section", params);
            FLURRY_EVENT = "section";
            articleParams = new HashMap<String, String>();
            articleParams.put("screen_name", screenName);
            articleParams.put("gdpr", buttonClick);
            FlurryAgent.logEvent(FLURRY_EVENT, articleParams, true);
        }

        // FLURRY_EVENT holds the name the branch chose, so the timed Flurry event started above is
        // closed at once.
        FlurryAgent.endTimedEvent(FLURRY_EVENT);
    }

    /**
     * True when the content is taller than the viewport; e.g. an 800 px view with a 900 px child
     * and 16 px top and bottom padding gives 800 < 932, so it overflows.
     */
    private boolean isContentOverflowing(ScrollView sc_v) {
        LinearLayout scrollChild;
        scrollChild = findViewById(R.id.linear);
        int scHeight = scrollChild.getHeight();
        return sc_v.getHeight() < scHeight + sc_v.getPaddingTop() + sc_v.getPaddingBottom();
    }

    /**
     * Same test on the scroll view's first child; with no child there is nothing to scroll, so it
     * returns false.
     */
    private boolean isChildOverflowing(ScrollView scrollView) {
        View view = scrollView.getChildAt(0);
        if (view != null) {
            int childHeight = view.getHeight();
            return scrollView.getHeight() < childHeight + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
        }
        return false;
    }

    /**
     * Only ever enables the button, at full opacity; nothing here turns it off again.
     */
    public void enableDontAgreeButton() {
        if (scrolledToEnd && privacyLinkClicked) {
            dontAgreeButton.setEnabled(true);
            dontAgreeButton.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.privay_policy:
                // When the text fits, no scroll can reach the bottom, so tapping the link also
                // counts as having read to the end.
                if (!isChildOverflowing(scrollView)) {
                    scrolledToEnd = true;
                }
                privacyLinkClicked = true;
                enableDontAgreeButton();
                // Large and extra-large screens open the in-app WebViewActivity; every other size
                // hands the URL to an outside viewer through ACTION_VIEW.
                int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                switch (screenSize) {
                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                        intent = new Intent(this, WebViewActivity.class);
                        break;
                    default:
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://policy.example/"));
                }
                break;
            case R.id.dont_agree:
                // Storing true makes StartActivity send the user back here on the next launch;
                // commit writes synchronously before finish.
                prefsEditor.putBoolean("firstTime", true);
                prefsEditor.commit();
                logScreenEvent("privay_policy", "dont_agree", 2);
                finish();
                return;

            case R.id.agree:
                prefsEditor.putBoolean("firstTime", false);
                prefsEditor.commit();
                logScreenEvent("privay_policy", "agree", 2);
                intent = new Intent(PrivacyPolicy.this, SplashActivity.class);
                // Finishing here keeps this screen off the back stack; the SplashActivity intent
                // is still started below.
                finish();
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        SharedPreferences prefs = this.getSharedPreferences("first_time",
                Context.MODE_PRIVATE);
        firstTime = prefs.getBoolean("firstTime", true);
        prefsEditor = prefs.edit();
        privacyPolicyLink = findViewById(R.id.privay_policy);
        privacyPolicyLink.setOnClickListener(this);
        dontAgreeButton = findViewById(R.id.dont_agree);
        dontAgreeButton.setOnClickListener(this);
        agreeButton = findViewById(R.id.agree);
        agreeButton.setOnClickListener(this);
        scrollView = findViewById(R.id.scroll_view);
        if (!isContentOverflowing(scrollView)) {
            scrolledToEnd = false;
        }
        // The bottom counts as reached when the child's bottom edge is inside the visible window;
        // e.g. bottom 1200, height 800, scrollY 400 gives 1200 <= 1200.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollView != null) {
                    if (scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView
                            .getScrollY())) {
                        scrollPending = false;
                        scrolledToEnd = true;
                        enableDontAgreeButton();
                    } else if (scrollPending) {
                        //Scroll not yet finished
                        scrolledToEnd = false;
                    }
                }
            }
        });

    }
}
