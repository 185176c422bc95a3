/*
 * Adapts a list of Album objects into rows inflated from album_row, each showing the album's first
 * picture loaded through Glide, its name, and its picture count next to its taken date. A tap on
 * the row passes that Album to the listener given at construction. The list is held by reference,
 * so the owner's changes show after the list view refreshes.
 */
package com.selrirex.mountainsdualframes.collage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.collage.model.Album;

import java.io.File;
import java.util.ArrayList;

/** Rows of device albums: first picture, name and picture count. A tap opens the album. */
public class AlbumAdapter extends BaseAdapter {

    public interface OnAlbumClickListener {
        void onAlbumClick(Album album);
    }

    private final Context context;
    private final ArrayList<Album> albums;
    private final OnAlbumClickListener listener;

    public AlbumAdapter(Context context, ArrayList<Album> albums, OnAlbumClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so every field below must be set again on each call.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.album_row, parent, false);
        final Album album = albums.get(position);
        ((TextView) row.findViewById(R.id.albumName)).setText(album.getName());
        ((TextView) row.findViewById(R.id.albumCount)).setText(album.getImages().size() + "  " + album.getTakenDate());
        // Each album must hold at least one image path, or get(0) throws.
        Glide.with(context).load(new File(album.getImages().get(0))).into((ImageView) row.findViewById(R.id.albumImage));
        // The listener is replaced on every bind, so a recycled row reports the album it now
        // shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlbumClick(album);
            }
        });
        return row;
    }
}
