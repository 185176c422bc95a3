/*
 * Feeds a RecyclerView from a list of strings, where null entries become ad rows and the rest
 * become text rows with a fixed icon. getItemViewType decides the kind from the entry,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only text rows. The
 * adapter keeps the caller's list, so changes to it appear once the RecyclerView is notified.
 */
package com.selrirex.mountainsdualframes;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes returned by getItemViewType. Only viewTypeAd and viewTypeText are ever produced.
     */
    int viewTypeAd = 1;
    int viewTypeOther = 2;
    int viewTypeText = 3;
    private Activity activity;
    private ArrayList<String> items;

    public DetailAdapter(Activity act, ArrayList<String> list) {
        super();
        // Keeps a reference to the caller's list, not a copy.
        items = list;
        activity = act;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }




    @Override
    public int getItemViewType(final int position) {


        Log.d("pospositionition",""+position);

        // null entries mark ad rows
        if (items.get(position) == null)
            return viewTypeAd;
        else
            return viewTypeText;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the same position, so this holder is the DetailViewHolder
        // that onCreateViewHolder built for a text row. Ad rows are left as inflated.
        int viewType = getItemViewType(position);
        if (viewType == viewTypeText) {

            DetailViewHolder statusViewHolder =(DetailViewHolder)holder;

            final String title = items.get(position);
            statusViewHolder.titleText.setText(title);
            statusViewHolder.thumbnail.setImageResource(R.drawable.dp_ic_sentiment_very_satisfied_black_24dp);

            statusViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {




                }
            });

        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder res;
        // Ad rows inflate with the stored activity, while text rows use the parent's context.
        if (viewType == viewTypeAd) {
            View v = LayoutInflater.from(activity)
                    .inflate(R.layout.list_item_admob_st_detail, parent, false);


            res = new DetailAdViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.status_text_row, parent, false);

            res = new DetailViewHolder(v);
        }


        return res;
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final ImageView thumbnail;
        private final LinearLayout container;

        DetailViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.list_item);
            thumbnail = (ImageView) itemView.findViewById(R.id.image_item);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Holds no view references because ad rows are never bound.
     */
    public class DetailAdViewHolder extends RecyclerView.ViewHolder {
        public DetailAdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
