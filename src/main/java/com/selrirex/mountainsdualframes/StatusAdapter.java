/*
 * Feeds a RecyclerView from a list of strings, where null entries become ad rows and the rest
 * become text rows with a fixed icon. getItemViewType chooses the kind, onCreateViewHolder
 * inflates list_item_admob_st or status_text_row, and onBindViewHolder fills only text rows.
 * Tapping a text row writes its position and text into AppState.selectedIndex and
 * AppState.selectedFrameName.
 */
package com.selrirex.mountainsdualframes;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes returned by getItemViewType. Only viewTypeAd and viewTypeText are ever produced.
     */
    int viewTypeAd = 1;
    int viewTypeOther = 2;
    int viewTypeText = 3;
    Context context;
    private ArrayList<String> items;

    public StatusAdapter(Context context, ArrayList<String> list) {
        super();
        // Keeps a reference to the caller's list, not a copy.
        items = list;
        this.context = context;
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
        // The type is recomputed from the same position, so this holder is the StatusViewHolder
        // that onCreateViewHolder built for a text row.
        int viewType = getItemViewType(position);
        if (viewType == viewTypeText) {

            StatusViewHolder statusViewHolder =(StatusViewHolder)holder;

            final String title = items.get(position);
            statusViewHolder.titleText.setText(title);
            statusViewHolder.thumbnail.setImageResource(R.drawable.dp_ic_sentiment_very_satisfied_black_24dp);

            statusViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // This is the position captured when the row was bound.
                    AppState.selectedIndex=position;
                    // Reads back the text set on the row during binding, which is the list entry
                    // at this position.
                    AppState.selectedFrameName=statusViewHolder.titleText.getText().toString();



                }
            });

        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder res;
        if (viewType == viewTypeAd) {
            // Ad rows inflate with the stored context, while text rows use the parent's context.
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_admob_st, parent, false);


            res = new AdViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.status_text_row, parent, false);

            res = new StatusViewHolder(v);
        }


        return res;
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final ImageView thumbnail;
        private final LinearLayout container;

        StatusViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.list_item);
            thumbnail = (ImageView) itemView.findViewById(R.id.image_item);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
    /**
     * Holds no view references because ad rows are never bound.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
