/*
 * Supplies a grid with one image cell per path, each loaded through Glide. The path list is kept
 * uncopied, so getCount and getView read it as it stands at each call. stickerMode chooses the
 * scale type, applied on every getView call, and source turns a path into what Glide loads;
 * SelectedImageAdapter uses source too.
 */
package com.selrirex.mountainsdualframes.collage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selrirex.mountainsdualframes.R;

import java.io.File;
import java.util.List;

/**
 * Grid cells for image paths. "assets://" paths are read from the app's assets. Stickers are shown
 * whole, photos fill their cell.
 */
public class ImageAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> paths;
    private boolean stickerMode;

    public ImageAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void setStickerMode(boolean stickerMode) {
        this.stickerMode = stickerMode;
    }

    static Object source(String path) {
        return path.startsWith("assets://") ? "file:///android_asset/" + path.substring(9) : new File(path);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; otherwise image_cell is inflated, and its root must
        // be an ImageView for the cast to hold.
        ImageView image = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.image_cell, parent, false));
        // Set on every call because a recycled cell keeps the scale type its previous path was
        // given.
        image.setScaleType(stickerMode ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(source(paths.get(position))).into(image);
        return image;
    }
}
