/*
 * Shows five video category images. Tapping one logs the choice and, when a network connection is
 * up, stores a list key in AppState.listType and opens VideoCategoryList, which starts with no
 * extras. Without a connection, only a toast appears and AppState is left as it was. onCreate
 * wires all five images to this activity's onClick.
 */
package com.selrirex.mountainsdualframes;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;
import java.util.Map;

public class VideoActivity extends MainActivity implements View.OnClickListener {

	ImageView heartButton, friendsButton, loveButton, sadButton, wishesButton;
	ActionBar actionBar;


	/**
	 * Sends the category with a vid_ prefix to Firebase and Flurry, so broken_heart goes out as
	 * vid_broken_heart. The Flurry timed event is ended at once.
	 */
	public void logVideoEvent(String screen_name, String cat_sub){
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		bundle.putString("cat_sub", "vid_"+cat_sub);
		mFirebaseAnalytics.logEvent("cat_sub", bundle);

		Map<String, String> params = new HashMap<>();
		params.put("cat_sub", "vid_"+cat_sub);
		FlurryAgent.logEvent("cat_sub", params, true);

		FlurryAgent.endTimedEvent("cat_sub");

	}

    /**
     * getActiveNetworkInfo gives null when no network is active. A network that exists but is not
     * connected also counts as offline.
     */
    public boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) VideoActivity.this
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return true;
    }
	@Override
	public void onClick(View v) {
		// Each case logs first, even when offline, and only then checks the connection. The keys
		// bh_list, fr_list, lr_list, sad_list and wish_list pair one-to-one with the five image
		// ids.
		switch (v.getId()) {

		case R.id.b_heart:
			logVideoEvent("Video_activity", "broken_heart");
			if(isOnline()) {
				AppState.listType = "bh_list";
				Intent intent = new Intent(this, VideoCategoryList.class);
				startActivity(intent);
			} else {
				Toast.makeText(VideoActivity.this, "Please turn on your internet!!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.friends:
			logVideoEvent("Video_activity", "friends");
			if(isOnline()) {
				AppState.listType = "fr_list";
				Intent intent = new Intent(this, VideoCategoryList.class);
				startActivity(intent);
			} else {
				Toast.makeText(VideoActivity.this, "Please turn on your internet!!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.love_romantic:
			logVideoEvent("Video_activity", "love_romantic");
			if(isOnline()) {
				AppState.listType = "lr_list";
				Intent intent = new Intent(this, VideoCategoryList.class);
				startActivity(intent);
			} else {
				Toast.makeText(VideoActivity.this, "Please turn on your internet!!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.sad:
			logVideoEvent("Video_activity", "sad");
			if(isOnline()) {
				AppState.listType = "sad_list";
				Intent intent = new Intent(this, VideoCategoryList.class);
				startActivity(intent);
			} else {
				Toast.makeText(VideoActivity.this, "Please turn on your internet!!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.wishes:
			logVideoEvent("Video_activity", "wishes");
			if(isOnline()) {
				AppState.listType = "wish_list";
				Intent intent = new Intent(this, VideoCategoryList.class);
				startActivity(intent);
			} else {
				Toast.makeText(VideoActivity.this, "Please turn on your internet!!",
						Toast.LENGTH_SHORT).show();
			}
			break;


		// Clicks from any other view are ignored.
		default:
			return;
		}

	}




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A failure while building the screen is reported to Firebase crash reporting at priority
		// 6, Android's error level. The activity stays open with only the views wired before the
		// failure.
		try {


			setContentView(R.layout.video_categorey);
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);

			actionBar = getSupportActionBar();
            actionBar.setTitle("Video Categories");


            heartButton = (ImageView) findViewById(R.id.b_heart);
			heartButton.setOnClickListener(this);
			friendsButton = (ImageView)findViewById(R.id.friends);
			friendsButton.setOnClickListener(this);
			loveButton = (ImageView)findViewById(R.id.love_romantic);
			loveButton.setOnClickListener(this);
			sadButton = (ImageView)findViewById(R.id.sad);
			sadButton.setOnClickListener(this);
			wishesButton = (ImageView)findViewById(R.id.wishes);
			wishesButton.setOnClickListener(this);
            loadBanner();


        }
		catch (Exception e) {
			FirebaseCrash.logcat(6, "CategoryFregment", "Exception caught");
			FirebaseCrash.report(e);
		}
	}

}
