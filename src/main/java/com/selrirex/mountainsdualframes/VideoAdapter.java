/*
 * Lists VideoItem entries, each with a 160x160 Picasso thumbnail and a label. When
 * AppState.listType names a known category, the label becomes that category's title plus the row's
 * 1-based number. As a side effect of drawing the row, AppState.moodTag is set to that category's
 * tag.
 */
package com.selrirex.mountainsdualframes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<VideoItem> videos;

    public VideoAdapter(Context context, ArrayList<VideoItem> items) {

        this.context = context;
        videos = items;

    }

    @Override
    public int getCount() {
        return videos.size(); //returns total of items in the list
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position); //returns list item at the specified position
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {

            LayoutInflater inflater = LayoutInflater.from(context);

            view = inflater.inflate(R.layout.video_list_single_row, parent, false);

        }

        VideoItem currentItem = (VideoItem) getItem(position);

        ImageView thumbNail =  view.findViewById(R.id.video_thumbnail);
        TextView videoLabel = view.findViewById(R.id.video_url);


        Picasso.with(context).load(currentItem.getUrl()).resize(160,160).into(thumbNail);
        videoLabel.setText(currentItem.getLabel());
        // Turns the 0-based position into a 1-based number, so for sad_list row 0 shows "Sad 1".
        position++;

        // At most one of these checks matches. An unmatched listType keeps the item's own label
        // and leaves moodTag unchanged.
        if(AppState.listType.equals("bh_list")) {
            AppState.moodTag = "broken_heart";
            videoLabel.setText("Broken Heart " + position);
        }
        if(AppState.listType.equals("fr_list")) {
            AppState.moodTag = "friend";
            videoLabel.setText("Friends " + position);
        }
        if(AppState.listType.equals("lr_list")) {
            AppState.moodTag = "love_romantic";
            videoLabel.setText("Love & Romantic " + position);
        }
        if(AppState.listType.equals("sad_list")) {
            AppState.moodTag = "sad";
            videoLabel.setText("Sad " + position);
        }
        if(AppState.listType.equals("wish_list")) {
            AppState.moodTag = "wish";
            videoLabel.setText("Wishes " + position);
        }


        return view;
    }


}
