/*
 * Binds each ImageItem's drawable resource id to a cell inflated from image_view and leaves click
 * handling to the screen. The list is held by reference, so changes the owner makes show up after
 * a notify call.
 */
package com.selrirex.mountainsdualframes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Grid cells showing each item's drawable. Taps are handled by the screen's
 * RecyclerItemClickListener.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.CellHolder> {

    private final Context context;
    private final ArrayList<ImageItem> items;

    public ImageGridAdapter(Context context, ArrayList<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell to the parent itself.
        return new CellHolder(LayoutInflater.from(context).inflate(R.layout.image_view, parent, false));
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        // Only the drawable is bound; the item's caption is not shown.
        holder.image.setImageResource(items.get(position).getImageResId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        CellHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does not search the view tree again.
            image = (ImageView) itemView.findViewById(R.id.image_gallery);
        }
    }
}
