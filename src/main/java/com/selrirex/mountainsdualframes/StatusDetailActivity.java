/*
 * Shows the list of status texts for the category chosen earlier and hands the tapped one to the
 * editor. onCreate reads AppState.selectedIndex to pick one of six string arrays, a background
 * drawable, a title and a text colour. It writes the title, colour and drawable back into AppState
 * for StatusEditor to read. Tapping a row stores that text in AppState.selectedFrameName, logs the
 * category and 1-based position, then starts StatusEditor. AppState is the only link between the
 * two screens, so all its fields must be set before openEditor runs.
 */
package com.selrirex.mountainsdualframes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrirex.mountainsdualframes.utility.ItemSpacingDecoration;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StatusDetailActivity extends MainActivity {

    /**
     * statusArray holds the raw resource array. statusItems is the copy that both the adapter and
     * the tap handler read, so a list position indexes straight into it.
     */
    String[] statusArray;
    ArrayList<String> statusItems = new ArrayList<String>();
    DrawerLayout drawerLayout;

    private RecyclerView recyclerView;
    private Toolbar toolbar;
    boolean itemClicked = false;

    boolean ready = false;
    boolean firstLoad = true;
    /**
     * Remembered at tap time so the posted Runnable reads the same row when it runs later.
     */
    int selectedPosition;
    ProgressDialog progressDialog;

    /**
     * Starts StatusEditor with no extras; the editor takes everything it shows from AppState.
     */
    private void openEditor(){
        Intent editor = new Intent(this,StatusEditor.class);
        startActivity(editor);

    }


    /**
     * Sends the same event to Firebase Analytics and Flurry. The category gets an st_ prefix, so a
     * shareText of X goes out as st_X, while status_no is passed as given. The Flurry event is
     * opened as timed and ended straight away, so it records no real duration.
     */
    public void logCategoryEvent(String category, String status_no){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString("cat_sub", "st_"+category);
        bundle.putString("status_no", status_no);
        mFirebaseAnalytics.logEvent("cat_sub_cat", bundle);

        Map<String, String> params = new HashMap<>();
        params.put("cat_sub", "st_"+category);
        params.put("status_no", status_no);
        FlurryAgent.logEvent("cat_sub_cat", params, true);

        FlurryAgent.endTimedEvent("cat_sub_cat");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frame);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_design_support_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        loadBanner();

        // Each branch sets shareText, textColor, the background and wallpaper, the title and the
        // list. An index outside 0 to 5 matches no branch: the list stays empty and AppState keeps
        // whatever an earlier screen left in it.
        if (AppState.selectedIndex == 0){
            AppState.shareText = getResources().getString(R.string.cat_one);
            // textColor is a colour string that StatusEditor passes to Color.parseColor for the
            // text, so it must stay in #RRGGBB form.
            AppState.textColor = "#000000";
            // The same drawable is shown behind this list and stored in AppState.wallpaper, which
            // the editor puts behind the text.
            drawerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dp_brthdy_1));

            AppState.wallpaper = getResources().getDrawable(R.drawable.dp_brthdy_1);
            getSupportActionBar().setTitle(AppState.shareText);

            // The loop copies the array in order, so row i of the list is array entry i.
            statusArray = this.getResources().getStringArray(R.array.Birthday);
            for (int i = 0; i < statusArray.length; i++) {

                statusItems.add(statusArray[i]);
            }
        }

        else if (AppState.selectedIndex == 1) {
            drawerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dp_frnd_1));
            // Friendship, Funny and Love use white text, while categories 0, 4 and 5 use black.
            AppState.textColor = "#ffffff";

            AppState.wallpaper = getResources().getDrawable(R.drawable.dp_frnd_1);
            AppState.shareText = getResources().getString(R.string.cat_two);
            getSupportActionBar().setTitle(AppState.shareText);

            statusArray = this.getResources().getStringArray(R.array.Friendship);

            for (int i = 0; i < statusArray.length; i++) {

                statusItems.add(statusArray[i]);
            }
        }

        else if (AppState.selectedIndex == 2) {
            drawerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dp_funny));
            AppState.textColor = "#ffffff";

            AppState.wallpaper = getResources().getDrawable(R.drawable.dp_funny);
            AppState.shareText = getResources().getString(R.string.cat_three);
            getSupportActionBar().setTitle(AppState.shareText);

            statusArray = this.getResources().getStringArray(R.array.Funny);

            for (int i = 0; i < statusArray.length; i++) {


                statusItems.add(statusArray[i]);
            }
        }

        else if (AppState.selectedIndex == 3) {
            AppState.shareText = getResources().getString(R.string.cat_four);
            AppState.textColor = "#ffffff";
            drawerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dp_love));
            AppState.wallpaper = getResources().getDrawable(R.drawable.dp_love);
            getSupportActionBar().setTitle(AppState.shareText);

            statusArray = this.getResources().getStringArray(R.array.Love);

            for (int i = 0; i < statusArray.length; i++) {


                statusItems.add(statusArray[i]);
            }
        }

        else if (AppState.selectedIndex == 4) {
            AppState.shareText = getResources().getString(R.string.cat_five);
            AppState.textColor = "#000000";
            drawerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dp_romantic));
            AppState.wallpaper = getResources().getDrawable(R.drawable.dp_romantic);
            getSupportActionBar().setTitle(AppState.shareText);

            statusArray = this.getResources().getStringArray(R.array.Romantic);

            for (int i = 0; i < statusArray.length; i++) {


                statusItems.add(statusArray[i]);
            }
        }

        else if (AppState.selectedIndex == 5) {
            AppState.shareText = getResources().getString(R.string.cat_six);
            AppState.textColor = "#000000";
            // Index 5 reuses the romantic picture of index 4 but reads its own Hindi array.
            drawerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dp_romantic));
            AppState.wallpaper = getResources().getDrawable(R.drawable.dp_romantic);
            getSupportActionBar().setTitle(AppState.shareText);

            statusArray = this.getResources().getStringArray(R.array.Hindi);

            for (int i = 0; i < statusArray.length; i++) {


                statusItems.add(statusArray[i]);
            }
        }


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.ItemDecoration itemDecoration = new
                ItemSpacingDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same statusItems list that the tap handler indexes, so the
        // positions line up.
        recyclerView.setAdapter(new DetailAdapter(this, statusItems));

        // Only single taps act; long presses are passed to an empty handler and do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // AppState.downloadCount gets the raw 0-based position of the tap.
                AppState.downloadCount = position;
                itemClicked = true;
                selectedPosition = position;
                // A null entry ends the tap here, before any dialog is made or the editor is
                // opened.
                if (statusItems.get(selectedPosition) == null) {
                    return;
                }
                progressDialog = new ProgressDialog(StatusDetailActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                // Even with a 0 ms delay, the Runnable runs on a later turn of the main thread's
                // message loop, after this touch callback has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing() ) {
                            progressDialog.dismiss();
                        }

                        // Must be set before openEditor starts the editor, which displays
                        // this text.
                        AppState.selectedFrameName = statusItems.get(selectedPosition);
                        // The position is sent 1-based: a tap on row 0 is logged as status 1, and
                        // row 4 as 5.
                        logCategoryEvent(AppState.shareText, String.valueOf(selectedPosition+1) );
                        itemClicked = true;
                        openEditor();
                    }
                }, 0);

            }

            @Override public void onItemLongClick(View view, int position) {

            }
        }));
    }

    public void onStart() {
        super.onStart();
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        if (progressDialog != null && progressDialog.isShowing() ) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


}
