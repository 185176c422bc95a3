/*
 * Binds each chosen path to an image cell loaded through Glide, using ImageAdapter.source so asset
 * and file paths resolve the same way as in the picker grid. A tap calls the listener's
 * removeImage with that cell's path. The list is kept uncopied and never changed here, so removing
 * the path and refreshing the adapter are left to the listener's side. stickerMode picks
 * fit-centre or centre-crop at bind time.
 */
package com.selrirex.mountainsdualframes.collage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selrirex.mountainsdualframes.R;

import java.util.ArrayList;

/** The strip of chosen pictures; a tap on one asks the listener to remove it. */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.Holder> {

    public interface ImageAdapterListener {
        void removeImage(String path);
    }

    private final ArrayList<String> paths;
    private final ImageAdapterListener listener;
    private boolean stickerMode;

    public SelectedImageAdapter(ArrayList<String> paths, ImageAdapterListener listener) {
        this.paths = paths;
        this.listener = listener;
    }

    public void setStickerMode(boolean stickerMode) {
        this.stickerMode = stickerMode;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires image_cell's root to be an ImageView; ImageAdapter inflates the same
        // layout.
        return new Holder((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.image_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Captured at bind time. Each bind replaces the click listener, so a recycled holder
        // reports the path it shows now.
        final String path = paths.get(position);
        holder.image.setScaleType(stickerMode ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        Glide.with(holder.image).load(ImageAdapter.source(path)).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.removeImage(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Holds the inflated ImageView itself, since the cell's root is the image and there is nothing
     * else to look up.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
