/*
 * Shows a grid of frames whose URLs come from a JSON list fetched on a background thread. A tap
 * stores the frame's URL in AppState.imageUrl and then starts DPEditorActivity. The list URL is
 * built from AppState.categoryName during onCreate, so that field must be set before this screen
 * starts. The worker fills a private list and posts it to the UI thread, where it is appended to
 * frames and the adapter is notified.
 */
package com.selrirex.mountainsdualframes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selrirex.mountainsdualframes.utility.AppsListLoader;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The frames of the DP category in AppState.categoryName, listed by the maker's server. A tap
 * opens DPEditorActivity on that frame.
 */
public class FrameActivityDP extends MainActivity {

    static final String FRAMES_URL = "http://www.photo-studio.example/APPDeveloper/DPFrames/";

    /**
     * Changed only on the UI thread; both the adapter and the click handler index into it by
     * position.
     */
    private final ArrayList<FrameItem> frames = new ArrayList<>();
    private FrameAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_view);
        loadBanner();
        GridView grid = (GridView) findViewById(R.id.gridView1);
        adapter = new FrameAdapter(this, frames);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppState.imageUrl = frames.get(position).getUrl();
                startActivity(new Intent(FrameActivityDP.this, DPEditorActivity.class));
            }
        });
        // For a category named "love", the list URL is FRAMES_URL followed by "love.json".
        final String listUrl = FRAMES_URL + AppState.categoryName + ".json";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<FrameItem> loaded = new ArrayList<>();
                try {
                    // Expects a JSON object with a "frames" array of URL strings.
                    JSONArray urls = new AppsListLoader().loadJson(listUrl, FrameActivityDP.this).getJSONArray("frames");
                    for (int i = 0; i < urls.length(); i++) {
                        FrameItem item = new FrameItem();
                        item.setUrl(urls.getString(i));
                        loaded.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Adapter data must change on the UI thread, so the merge and the notify are
                // posted there together.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        frames.addAll(loaded);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
