/*
 * Shows two images: tapping the first opens DpActivity and logs category "DP", and tapping the
 * second opens StatusActivity and logs "Status", both through Firebase Analytics and Flurry.
 */
package com.selrirex.mountainsdualframes.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.selrirex.mountainsdualframes.DpActivity;
import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.StatusActivity;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;
import java.util.Map;

public class DpStatusFragment extends Fragment {
    private View rootView;

    ImageView dpImage;
    ImageView statusImage;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception while inflating or wiring the views is reported to FirebaseCrash under the
        // tag "PhotoFramesFragment", and rootView is returned as it stands, possibly null.
        try {
            rootView = inflater.inflate(R.layout.dp_status_fragment, container, false);

            dpImage = (ImageView)rootView.findViewById(R.id.dp_img);
            statusImage = (ImageView)rootView.findViewById(R.id.status_img);

            dpImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is started before the event is logged, so a failure while
                    // logging does not stop the navigation.
                    startActivity(new Intent(getActivity(), DpActivity.class));
                    trackEvent("DP", "1");
                }
            });
            statusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent statusIntent = new Intent(getActivity(), StatusActivity.class);
                    startActivity(statusIntent);
                    trackEvent("Status", "2");
                }
            });
        } catch (Exception e) {
            FirebaseCrash.logcat(Log.ERROR, "PhotoFramesFragment", "Exception caught");
            FirebaseCrash.report(e);
        }


        return rootView;
    }
    /**
     * Logs an event named cat whose only parameter is the category, to Firebase Analytics and to
     * Flurry; the Flurry event is opened as timed and closed at once.
     */
    public void trackEvent(String category, String frameNo) {
        FirebaseAnalytics firebaseAnalytics;
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("cat", category);
        firebaseAnalytics.logEvent("cat",bundle);
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("cat", category);
        // Flurry log event
        FlurryAgent.logEvent("cat", articleParams, true);
        FlurryAgent.endTimedEvent("cat");
    }

}
