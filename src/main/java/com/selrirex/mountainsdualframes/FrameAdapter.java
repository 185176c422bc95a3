/*
 * Adapts a list of FrameItem to a list-style view, where each row shows an image that Picasso
 * loads from the item's URL. Rows are reused through the recycled view, and frame_single_row is
 * inflated only when none is passed in.
 */
package com.selrirex.mountainsdualframes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FrameAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<FrameItem> frames;

    public FrameAdapter(Context context, ArrayList<FrameItem> items) {

        this.context = context;
        frames = items;

    }

    @Override
    public int getCount() {
        return frames.size(); //returns total of items in the list
    }

    @Override
    public Object getItem(int position) {
        return frames.get(position); //returns list item at the specified position
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {

            LayoutInflater inflater = LayoutInflater.from(context);

            view = inflater.inflate(R.layout.frame_single_row, parent, false);

        }

        FrameItem currentItem = (FrameItem) getItem(position);


        // Find ImageView to set an image
        ImageView thumbNail = (ImageView) view.findViewById(R.id.frame_thumbnail);


        // Picasso loads asynchronously. When a reused ImageView is given a new URL, its earlier
        // request for that view is dropped.
        Picasso.with(context).load(currentItem.getUrl()).into(thumbNail);


        return view;
    }


}
