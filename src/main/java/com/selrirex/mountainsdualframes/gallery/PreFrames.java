/*
 * Shows the premium frame grid and gates each tap on a network check and on per-section lock flags
 * kept in the "Snowfall" shared preferences. Taps are grouped into blocks of five positions, named
 * sections S1 to S9, and the section name is written under the "Type" key. Sections S1 to S4 open
 * PreEditorActivity. Sections S5 to S9 first set AppUtils.tredFrame and then open
 * TREDEditorActivity. Without a connection, only a dialog is shown.
 */
package com.selrirex.mountainsdualframes.gallery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selrirex.mountainsdualframes.AppState;
import com.selrirex.mountainsdualframes.AppUtils;
import com.selrirex.mountainsdualframes.MainActivity;
import com.selrirex.mountainsdualframes.PreEditorActivity;
import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.TREDEditorActivity;
import com.selrirex.mountainsdualframes.utility.AdHelper;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class PreFrames extends MainActivity {
    private GridView gridView;
    /**
     * prefs and editor refer to the same "Snowfall" file. The keys S1 to S9 are read from it and
     * Type is written to it.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String prefsName = "Snowfall";
    private Boolean connected = false;
    private AdHelper connectionChecker;
    private Boolean enabled2 = false;
    private MountainFrameAdapter adapter;
    /**
     * These are the lock flags for sections S1 to S9. They are re-read from preferences on every
     * tap, so any value written since the last tap is used.
     */
    private String frameType1, frameType2, frameType3, frameType4, frameType5,
            frameType6, frameType7, frameType8, frameType9;

    /**
     * Reports the tapped category and the one-based frame number as cat_sub to Firebase Analytics
     * and to Flurry. The timed Flurry event is ended right after it starts.
     */
    private void logCategoryEvent(String cat,String frName)
    {
        FirebaseAnalytics mFirebaseAnalytics=FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("cat", cat);
        bundle.putString("frame_no", frName);
        mFirebaseAnalytics.logEvent("cat_sub",bundle);
        Map<String, String> map = new HashMap<>();
        map.put("cat", cat);
        map.put("frame_no", frName);
        FlurryAgent.logEvent("cat_sub", map, true);
        FlurryAgent.endTimedEvent("cat_sub");
    }


    private void showNoInternetDialog() {

        // The dialog is not cancelable, so back presses and outside touches do not close it. Only
        // the OK button dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("No Internet Connection");
        builder.setMessage("You need to have internet connection to access complete features of this app.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                    }
                }, 1500);
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pre_grid_view);

        // The try covers only the setup in onCreate. The click listener runs later, so exceptions
        // thrown inside it are not caught here.
        try {
            loadBanner();
            // MODE_PRIVATE keeps the "Snowfall" file readable only by this app.
            prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
            editor = prefs.edit();
            connectionChecker = new AdHelper(PreFrames.this);


            gridView = (GridView) findViewById(R.id.gridView1);
            adapter = new MountainFrameAdapter(PreFrames.this);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The raw zero-based position goes into AppUtils.premiumFrame, while the log
                    // uses the one-based number; for example, position 7 is logged as "8".
                    AppUtils.premiumFrame = position;
                    logCategoryEvent(AppState.moodTitle,(""+(position+1)));


                    // A missing key yields "", which is not "L", so a section with no stored flag
                    // opens normally.
                    frameType1 = prefs.getString("S1", "");
                    frameType2 = prefs.getString("S2", "");
                    frameType3 = prefs.getString("S3", "");
                    frameType4 = prefs.getString("S4", "");
                    frameType5 = prefs.getString("S5", "");
                    frameType6 = prefs.getString("S6", "");
                    frameType7 = prefs.getString("S7", "");
                    frameType8 = prefs.getString("S8", "");
                    frameType9 = prefs.getString("S9", "");
                    // Connectivity is checked on each tap, not once at startup.
                    connected = connectionChecker.isConnected();

                    // When connected, each block of five positions maps to one section: 0 to 4 is
                    // S1, 5 to 9 is S2, and so on up to 40 to 44 as S9. A position past 44 matches
                    // no block, so nothing is written and nothing opens.
                    if (connected) {

                        // Frames of a section marked "L" are not opened
                        if (position >= 0 && position <= 4) {


                            // commit writes Type synchronously, so the value is stored before the
                            // editor starts. Type is written even when the section is locked and
                            // nothing opens.
                            editor.putString("Type", "S1");
                            editor.commit();
                            if (frameType1.equalsIgnoreCase("L")) {
                            } else {

                                Intent intent = new Intent(PreFrames.this,
                                        PreEditorActivity.class);
                                startActivity(intent);
                            }


                        } else if (position >= 5 && position <= 9) {

                            editor.putString("Type", "S2");
                            editor.commit();
                            if (frameType2.equalsIgnoreCase("L")) {
                            } else {

                                Intent intent = new Intent(PreFrames.this,
                                        PreEditorActivity.class);
                                startActivity(intent);
                            }
                        }
                        else if (position >= 10 && position <= 14) {

                            editor.putString("Type", "S3");
                            editor.commit();
                            if (frameType3.equalsIgnoreCase("L")) {
                            } else {

                                Intent intent = new Intent(PreFrames.this,
                                        PreEditorActivity.class);
                                startActivity(intent);
                            }
                        }
                        else if (position >= 15 && position <= 19) {

                            editor.putString("Type", "S4");
                            editor.commit();
                            if (frameType4.equalsIgnoreCase("L")) {
                            } else {

                                Intent intent = new Intent(PreFrames.this,
                                        PreEditorActivity.class);
                                startActivity(intent);
                            }
                        }
                        else if (position >= 20 && position <= 24) {
                            // All TRED sections subtract the same offset of 20, so positions 20 to
                            // 44 become tredFrame 0 to 24; for example, position 27 in S6 gives 7.
                            AppUtils.tredFrame = AppUtils.premiumFrame - 20;

                            editor.putString("Type", "S5");
                            editor.commit();
                            if (frameType5.equalsIgnoreCase("L")) {
                            } else {

                                Intent intent = new Intent(PreFrames.this,
                                        TREDEditorActivity.class);
                                startActivity(intent);
                            }
                        }
                        else if (position >= 25 && position <= 29) {
                            AppUtils.tredFrame = AppUtils.premiumFrame - 20;

                            editor.putString("Type", "S6");
                            editor.commit();
                            if (frameType6.equalsIgnoreCase("L")) {
                            } else {

                                Intent intent = new Intent(PreFrames.this,
                                        TREDEditorActivity.class);
                                startActivity(intent);
                            }
                        }
                        else if (position >= 30 && position <= 34) {
                            AppUtils.tredFrame = AppUtils.premiumFrame - 20;

                            editor.putString("Type", "S7");
                            editor.commit();
                            if (frameType7.equalsIgnoreCase("L")) {
                            } else {

                                Intent intent = new Intent(PreFrames.this,
                                        TREDEditorActivity.class);
                                startActivity(intent);
                            }
                        }
                        else if (position >= 35 && position <= 39) {
                            AppUtils.tredFrame = AppUtils.premiumFrame - 20;

                            editor.putString("Type", "S8");
                            editor.commit();
                            if (frameType8.equalsIgnoreCase("L")) {
                            } else {

                                Intent intent = new Intent(PreFrames.this,
                                        TREDEditorActivity.class);
                                startActivity(intent);
                            }
                        }
                        else if (position >= 40 && position <= 44) {
                            AppUtils.tredFrame = AppUtils.premiumFrame - 20;

                            editor.putString("Type", "S9");
                            editor.commit();
                            if (frameType9.equalsIgnoreCase("L")) {
                            } else {

                                Intent intent = new Intent(PreFrames.this,
                                        TREDEditorActivity.class);
                                startActivity(intent);
                            }
                        }

                    } else {
                        // In this case Type is not written, but AppUtils.premiumFrame has already
                        // been set for the tapped position.
                        showNoInternetDialog();
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
