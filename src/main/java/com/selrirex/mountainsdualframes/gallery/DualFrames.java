/*
 * Shows the dual-frame grid. On a tap it records the chosen position in the shared
 * AppUtils.dualFrame, logs the choice to analytics and then opens DualEditorActivity.
 */
package com.selrirex.mountainsdualframes.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selrirex.mountainsdualframes.AppState;
import com.selrirex.mountainsdualframes.AppUtils;
import com.selrirex.mountainsdualframes.DualEditorActivity;
import com.selrirex.mountainsdualframes.MainActivity;
import com.selrirex.mountainsdualframes.R;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class DualFrames extends MainActivity {
    private GridView gridView;
    int clickCount = 0;

    /**
     * Sends the same cat_sub event, carrying category and frame number, to Firebase Analytics and
     * to Flurry. The Flurry event is started as timed and ended at once.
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

        gridView.setAdapter(new DualFrameAdapter(getApplicationContext()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // The position is stored zero-based but logged one-based, so the first cell is
                 // logged as "1". The static field is written before startActivity is called.
                 AppUtils.dualFrame=position;
                 logCategoryEvent(AppState.moodTitle,""+(position+1));
                Intent intent=new Intent(getApplicationContext(),DualEditorActivity.class);
                startActivity(intent);
                // clickCount wraps back to 0 when it reaches 2, so it only ever holds 0 or 1.
                clickCount++;
                if (clickCount==2)
                {
                    clickCount=0;
                }


            }
        });
    }
}
