/*
 * Lists status categories taken from the Categories string array and opens StatusDetailActivity
 * for the tapped one. A tap resets AppState.downloadCount to 1, stores the row position in
 * AppState.selectedIndex, and logs a "cat_sub" event named after the category for positions 0 to
 * 5. The remaining work is posted to the main thread before the next screen opens. The banner and
 * the toolbar title "Status" are set up in onCreate.
 */
package com.selrirex.mountainsdualframes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrirex.mountainsdualframes.utility.ItemSpacingDecoration;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StatusActivity extends MainActivity {
    /**
     * Raw array read in onCreate; its entries are copied into categoryList, which backs the
     * adapter.
     */
    String[] categories;
    /**
     * Created in the constructor so it already exists when onCreate adds rows to it.
     */
    ArrayList<String> categoryList;
    private RecyclerView recyclerView;
    ProgressDialog progressDialog;
    public ArrayList<Object> pendingItems = null;
    boolean shouldRefresh = true;
    private ActionBar actionBar;
    String logTag3 = "StatusActivity";
    /**
     * Set true once a category has been opened from this screen.
     */
    boolean categoryOpened = false;
    /**
     * Holds the last tapped position; it is a field because the posted runnable reads it after
     * onItemClick returns.
     */
    int selectedCategory = 0;


    /**
     * Prefixes the name with "st_", so "Love" is logged as "st_Love", to Firebase Analytics and to
     * Flurry as a timed event that is ended at once.
     */
    public void logStatusCategory(String category) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("cat", "st_" + category);
        mFirebaseAnalytics.logEvent("cat_sub", params);

        String FLURRY_EVENT = "cat_sub";
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("cat", "st_" + category);

        FlurryAgent.logEvent(FLURRY_EVENT, articleParams, true);
        FlurryAgent.endTimedEvent(FLURRY_EVENT);
    }


    public StatusActivity() {
        super();
        categoryList= new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.category_dp);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setTitle("Status");
            loadBanner();
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            // The order of this array fixes the row positions that the fixed name mapping below
            // relies on.
            categories = getResources().getStringArray(R.array.Categories);
            //Adding categories to recycler view
            for (int i = 0; i < categories.length; i++) {
                categoryList.add(categories[i]);
            }

            // Adds spacing between rows and lays them out as a vertical list.
            recyclerView.addItemDecoration(new ItemSpacingDecoration(this));
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(new StatusAdapter(this, categoryList));
                    recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,recyclerView, new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            // Each tap resets the shared download count to 1 before the detail
                            // screen opens.
                            AppState.downloadCount = 1;
                            selectedCategory = position;
                            if (categoryList.get(selectedCategory) != null) {
                                progressDialog = new ProgressDialog(StatusActivity.this);
                                progressDialog.setMessage("Please wait...");
                                progressDialog.setCancelable(false);
                                final Handler progressHandler = new Handler();
                                // A zero delay still runs the block on a later pass of the main
                                // thread, after the current touch handling has finished.
                                progressHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // Publishes the chosen position through AppState for the
                                        // next screen to read.
                                        AppState.selectedIndex = selectedCategory;
                                        categoryOpened = true;
                                        // Positions 0 to 5 map to fixed names regardless of the
                                        // array text; a position of 6 or more opens the detail
                                        // screen without logging an event.
                                        if (selectedCategory == 0) {
                                            logStatusCategory("Birthday");
                                        }
                                        if (selectedCategory == 1) {
                                            logStatusCategory("Friendship");
                                        }
                                        if (selectedCategory == 2) {
                                            logStatusCategory("Funny");
                                        }
                                        if (selectedCategory == 3) {
                                            logStatusCategory("Love");
                                        }
                                        if (selectedCategory == 4) {
                                            logStatusCategory("Romantic");
                                        }
                                        if (selectedCategory == 5) {
                                            logStatusCategory("Hindi");
                                        }

                                        Intent intent = new Intent(StatusActivity.this, StatusDetailActivity.class);
                                        startActivity(intent);
                                    }
                                }, 0);

                            }
                        }


                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    }));
        } catch (Exception e) {
            // Any setup exception is reported to Firebase crash reporting under this tag, and the
            // screen may remain partly built.
            FirebaseCrash.logcat(android.util.Log.ERROR, "CategoryFregment", "Exception caught");
            FirebaseCrash.report(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
