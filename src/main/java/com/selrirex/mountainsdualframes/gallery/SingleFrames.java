/*
 * Maps each tapped grid cell to a single-frame index and a logged frame number, then opens the
 * single-frame editor. The first six cells map to the top of the index range, and the remaining
 * cells count from zero.
 */
package com.selrirex.mountainsdualframes.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selrirex.mountainsdualframes.AppState;
import com.selrirex.mountainsdualframes.AppUtils;
import com.selrirex.mountainsdualframes.MainActivity;
import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.SingleEditorActivity;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Grid of single frames. Every tap opens SingleEditorActivity after storing a mapped index in
 * AppUtils.singleFrame.
 */
public class SingleFrames extends MainActivity {
    private GridView gridView;
    int clickCount = 0;

    /**
     * Logs category and frame number as cat_sub to Firebase Analytics, and to Flurry as a timed
     * event that is ended immediately.
     */
    private void logCategoryEvent(String cat,String frName)
    {
        FirebaseAnalytics mFirebaseAnalytics=FirebaseAnalytics.getInstance(getApplicationContext());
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


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_view);
        loadBanner();

        gridView = (GridView) findViewById(R.id.gridView1);
        gridView.setAdapter(new SimpleFrameAdapter(getApplicationContext()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=null;
                // Cells 0 to 5 map to indices 30 to 35 and are logged as 31 to 36. For example,
                // position 2 gives singleFrame 32 and log "33".
                if(position>=0&&position<=5)
                {
                    AppUtils.singleFrame=position+30;
                    logCategoryEvent(AppState.moodTitle,(""+(position+31)));
                    intent=new Intent(getApplicationContext(),SingleEditorActivity.class);
                }
                else
                {
                    // Later cells shift down by six, so position 6 gives singleFrame 0 but is
                    // logged as "7", because the log keeps the one-based grid position.
                    AppUtils.singleFrame=position-6;
                    logCategoryEvent(AppState.moodTitle,(""+(position+1)));
                    intent=new Intent(getApplicationContext(),SingleEditorActivity.class);
                }
                startActivity(intent);
                // clickCount resets when it reaches 2, so it stays at 0 or 1.
                clickCount++;
                if (clickCount==2)
                {
                    clickCount=0;
                }
            }
        });
    }
}
