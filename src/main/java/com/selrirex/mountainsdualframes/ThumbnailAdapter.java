/*
 * Shows ThumbnailItem entries as rows with a title and a bitmap, using the layout id passed to the
 * constructor. Rows are reused through the recycled view. The ImageView and TextView found once
 * are kept in a ThumbnailViewHolder stored as the row's tag, so later binds skip findViewById.
 */
package com.selrirex.mountainsdualframes;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ThumbnailAdapter extends ArrayAdapter<ThumbnailItem> {
    private Context context;
    private ArrayList<ThumbnailItem> thumbnails;
    private int layoutResId;
    public ThumbnailAdapter(Context context, int layoutResourceId, ArrayList<ThumbnailItem> data) {
        super(context, layoutResourceId, data);
        layoutResId = layoutResourceId;
        this.context = context;
        thumbnails = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ThumbnailViewHolder holder = null;

        if(row == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);

            holder = new ThumbnailViewHolder();
            holder.thumbnail = (ImageView)row.findViewById(R.id.imgIcon);
            holder.title = (TextView)row.findViewById(R.id.txtTitle);

            row.setTag(holder);
        }
        else
            holder = (ThumbnailViewHolder)row.getTag();

        ThumbnailItem t = thumbnails.get(position);
        String title = t.getName();
        // Removes every ".mp4" in the name, so "beach.mp4" becomes "beach". A null name throws
        // here.
        title= title.replace(".mp4","");

        holder.title.setText(title);
        // A null thumbnail clears the image left over from the reused row.
        holder.thumbnail.setImageBitmap(t.getThumbnail());

        return row;
    }

    static class ThumbnailViewHolder {
        TextView title;
        ImageView thumbnail;
    }
}
