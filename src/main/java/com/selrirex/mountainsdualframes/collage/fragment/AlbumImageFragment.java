/*
 * Shows a grid of image paths passed in the fragment arguments under "albumImage" and titles the
 * screen from "albumName". Tapping a cell hands that cell's path to the host activity through
 * ImageSelectListener, if the host implements it.
 */
package com.selrirex.mountainsdualframes.collage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.collage.adapter.ImageAdapter;

import java.util.ArrayList;

public class AlbumImageFragment extends BaseFragment {
    private ImageSelectListener listener;
    private GridView gridView;
    private ArrayList<String> imagePaths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is taken from the host activity only when the host implements the
        // interface; otherwise it stays null and taps are ignored.
        if (getActivity() instanceof ImageSelectListener) {
            listener = (ImageSelectListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_gallery_photo, container, false);
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        String title = getString(R.string.album_image);
        // With no arguments the grid stays empty and the default album title is kept; with
        // arguments the title comes from "albumName" instead.
        if (getArguments() != null) {
            imagePaths = getArguments().getStringArrayList("albumImage");
            title = getArguments().getString("albumName");

            if (imagePaths != null) {
                ImageAdapter adapter = new ImageAdapter(getActivity(), imagePaths);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                        if (listener != null) {
                            // The position indexes imagePaths directly, so the adapter must show
                            // the paths in the same order as this list.
                            listener.onImageSelected(imagePaths.get(position));
                        }
                    }
                });
            }
        }

        setTitle(title);
        return rootView;
    }

    /**
     * Implemented by the host activity and also used by PackageDetailFragment to report a chosen
     * file path.
     */
    public interface ImageSelectListener {
        void onImageSelected(String filePath);
    }
}
