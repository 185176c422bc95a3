/*
 * Shows four frame categories: double, triple, premium and single. Tapping one writes its title
 * into the static AppState.moodTitle, starts the gallery activity for that category and logs the
 * same title as an analytics category. The shared static field is the only value handed to the
 * started activity.
 */
package com.selrirex.mountainsdualframes.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.selrirex.mountainsdualframes.AppState;
import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.gallery.DualFrames;
import com.selrirex.mountainsdualframes.gallery.PreFrames;
import com.selrirex.mountainsdualframes.gallery.SingleFrames;
import com.selrirex.mountainsdualframes.gallery.TripleFrames;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;
import java.util.Map;

public class PhotoFramesFragment extends Fragment {
    private View rootView;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // All four layouts below must exist in photo_frames_fragment; a missing id gives null,
            // and the setOnClickListener call then throws into the catch.
            rootView = inflater.inflate(R.layout.photo_frames_fragment, container, false);

            LinearLayout doubleImg = (LinearLayout) rootView.findViewById(R.id.dbl_images);
            LinearLayout tripleImg = (LinearLayout) rootView.findViewById(R.id.tri_images);
            LinearLayout preImg = (LinearLayout) rootView.findViewById(R.id.pre_images);
            LinearLayout singleImg = (LinearLayout) rootView.findViewById(R.id.single_images);


            doubleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is written before startActivity, so the static field already holds
                    // it when the new activity is created, and the same string is then logged.
                    AppState.moodTitle = "Double Photo Frames";
                    startActivity(new Intent(getActivity(), DualFrames.class));
                    trackCategory(AppState.moodTitle);
                }
            });
            tripleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppState.moodTitle = "Triple Photo Frames";
                    startActivity(new Intent(getActivity(), TripleFrames.class));
                    trackCategory(AppState.moodTitle);
                }
            });
            preImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppState.moodTitle = "Premium Photo Frames";
                    startActivity(new Intent(getActivity(), PreFrames.class));
                    trackCategory(AppState.moodTitle);
                }
            });

            singleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppState.moodTitle = "Single Photo Frames";
                    startActivity(new Intent(getActivity(), SingleFrames.class));
                    trackCategory(AppState.moodTitle);
                }
            });
        } catch (Exception e) {
            // Failures are reported to FirebaseCrash, and rootView is returned even if it is null
            // or only partly wired.
            FirebaseCrash.logcat(Log.ERROR, "PhotoFramesFragment", "Exception caught");
            FirebaseCrash.report(e);
        }


        return rootView;
    }
    /**
     * Sends an event named cat with the given category to Firebase Analytics and to Flurry; the
     * Flurry event is started as timed and ended immediately.
     */
    public void trackCategory(String category) {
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
