/*
 * Lists the videos for AppState.listType from a JSON list fetched on a background thread.
 * Thumbnails and labels go into videos, and playback URLs go into videoUrls at the same index. A
 * tap stores the URL in AppState.videoUrl and asks an app that handles video to play it. Both
 * lists change only on the UI thread, after the worker finishes.
 */
package com.selrirex.mountainsdualframes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrirex.mountainsdualframes.utility.AppsListLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The videos of the category in AppState.listType, listed by the maker's server. A tap plays the
 * video in a video player.
 */
public class VideoCategoryList extends MainActivity {

    static final String VIDEOS_URL = "http://www.photo-studio.example/APPDeveloper/Videos/";

    private final ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Parallel to videos: entry i here is the playback URL for videos.get(i), and the two are
     * appended together so positions stay aligned.
     */
    private final ArrayList<String> videoUrls = new ArrayList<>();
    private VideoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list);
        loadBanner();
        ListView list = (ListView) findViewById(R.id.video_list);
        adapter = new VideoAdapter(this, videos);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes videoUrls directly, which relies on that parallel
                // order.
                AppState.videoUrl = videoUrls.get(position);
                Intent play = new Intent(Intent.ACTION_VIEW);
                play.setDataAndType(Uri.parse(AppState.videoUrl), "video/*");
                startActivity(play);
            }
        });
        // Built from AppState.listType during onCreate, so that field must be set before this
        // screen starts.
        final String listUrl = VIDEOS_URL + AppState.listType + ".json";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<VideoItem> loaded = new ArrayList<>();
                final ArrayList<String> urls = new ArrayList<>();
                try {
                    // Expects an object whose "videos" array holds objects with "thumbnail",
                    // "label" and "video" strings.
                    JSONArray entries = new AppsListLoader().loadJson(listUrl, VideoCategoryList.this).getJSONArray("videos");
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject entry = entries.getJSONObject(i);
                        VideoItem item = new VideoItem();
                        item.setUrl(entry.getString("thumbnail"));
                        item.setLabel(entry.getString("label"));
                        loaded.add(item);
                        // Appended right after the matching item, so index i in both lists refers
                        // to the same entry.
                        urls.add(entry.getString("video"));
                    }
                } catch (Exception e) {
                    // A failure keeps the entries parsed before it and shows no message.
                    e.printStackTrace();
                }
                // Both lists are merged and the adapter notified on the UI thread, in one step.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videos.addAll(loaded);
                        videoUrls.addAll(urls);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
