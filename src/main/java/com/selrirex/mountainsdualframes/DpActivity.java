/*
 * Shows the DP frame categories from AppState.frames in a two-column grid and opens
 * FrameActivityDP for the one tapped. onCreate loads the frames, copies them into categories, and
 * wires up the adapter and a touch listener. A tap sets the shared AppState fields downloadCount,
 * cardText and categoryName, logs captions 1 to 6 to Firebase and Flurry, and checks connectivity
 * before opening the next screen. Without a connection only a dialog is shown.
 */
package com.selrirex.mountainsdualframes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrirex.mountainsdualframes.utility.AdHelper;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DpActivity extends MainActivity {

    /**
     * A copy of AppState.frames made in onCreate; grid positions index into this list.
     */
    public ArrayList<ImageItem> categories = null;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ActionBar actionBar;
    /**
     * Used here only to check isConnected before a category opens.
     */
    private AdHelper connectionDetector;
    String logTag2 = "MainSubCatActivity";
    /**
     * Updated on each tap; hasSelection becomes true once any item has been tapped.
     */
    int selectedPosition;
    boolean hasSelection;
    boolean firstLoad = true;

    /**
     * The dialog cannot be cancelled, so it stays until OK is pressed; OK only closes it, and the
     * user stays on the grid.
     */
    private void showNoInternetDialog() {

        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(DpActivity.this);

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setCancelable(false);

        builder.setTitle("No Internet Connection");
        builder.setMessage("You need to have internet connection to access complete features of this app.");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 1500);
                dialog.cancel();

            }

        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Sends the same value, dp_ followed by the category text, under the event name cat_sub to
     * both services; for example, category abc gives dp_abc. The Flurry event starts as a timed
     * event and is ended at once.
     */
    public void logCategoryEvent(String event, String category) {
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Event parameters
        Bundle bundleC = new Bundle();
        bundleC.putString("cat_sub", "dp_" + category);
        mFirebaseAnalytics.logEvent("cat_sub", bundleC);
        // Flurry Analytics
        Map<String, String> flurryParams = new HashMap<>();
        flurryParams.put("cat", "dp_" + category);
        FlurryAgent.logEvent("cat_sub", flurryParams, true);
        FlurryAgent.endTimedEvent("cat_sub");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart(){
        super.onStart();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // An exception during setup is reported to FirebaseCrash rather than crashing the app,
        // which can leave the screen partly built.
        try {

            setContentView(R.layout.category_dp);

            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

            actionBar = getSupportActionBar();
            actionBar.setTitle("DP");

            connectionDetector = new AdHelper(this);
            loadBanner();

            // Loads the frames into the shared AppState.frames; the loop copies them into a new
            // list owned by this activity for the adapter.
            AppState.loadFrames(DpActivity.this);
            categories = new ArrayList<ImageItem>();

            for (int i = 0; i < AppState.frames.size(); i++) {
                categories.add(AppState.frames.get(i));
            }

            // Two columns per row.
            layoutManager = new GridLayoutManager(DpActivity.this, 2);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new ImageGridAdapter(DpActivity.this, categories);

            recyclerView.setAdapter(adapter);

            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    AppState.downloadCount = 1;
                    hasSelection = true;
                    selectedPosition = position;

                    if (categories.get(selectedPosition) == null) // Nothing to open for an empty slot
                    {
                        return;
                    }
                    // Captions 1 to 6 map to six category string resources. Any other caption
                    // leaves AppState.cardText unchanged and logs nothing, but the frames screen
                    // still opens when online.
                    if (categories.get(selectedPosition).getCaption().equalsIgnoreCase("1")) {
                        AppState.cardText = getResources().getString(R.string.cat_one);
                        logCategoryEvent("DPActivity", AppState.cardText);
                    } else if (categories.get(selectedPosition).getCaption().equalsIgnoreCase("2")) {
                        AppState.cardText = getResources().getString(R.string.cat_two);
                        logCategoryEvent("DPActivity", AppState.cardText);
                    } else if (categories.get(selectedPosition).getCaption().equalsIgnoreCase("3")) {
                        AppState.cardText = getResources().getString(R.string.cat_three);
                        logCategoryEvent("DPActivity", AppState.cardText);
                    } else if (categories.get(selectedPosition).getCaption().equalsIgnoreCase("4")) {
                        AppState.cardText = getResources().getString(R.string.cat_four);
                        logCategoryEvent("DPActivity", AppState.cardText);
                    } else if (categories.get(selectedPosition).getCaption().equalsIgnoreCase("5")) {
                        AppState.cardText = getResources().getString(R.string.cat_five);
                        logCategoryEvent("DPActivity", AppState.cardText);
                    } else if (categories.get(selectedPosition).getCaption().equalsIgnoreCase("6")) {
                        AppState.cardText = getResources().getString(R.string.cat_six);
                        logCategoryEvent("DPActivity", AppState.cardText);
                    }


                    if (connectionDetector.isConnected()) {

                        // categoryName gets the raw caption, such as 3, not the resolved text
                        // stored in cardText.
                        AppState.categoryName = categories.get(selectedPosition).getCaption();

                        Intent intent = new Intent(DpActivity.this, FrameActivityDP.class);
                        startActivity(intent);

                    } else {
                        showNoInternetDialog();
                    }


                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));


            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();


        } catch (Exception e) {
            // 6 is android.util.Log.ERROR, so this message is logged at error level before the
            // exception itself is reported.
            FirebaseCrash.logcat(6, "CategoryFregment", "Exception caught");
            FirebaseCrash.report(e);
        }

    }

}
