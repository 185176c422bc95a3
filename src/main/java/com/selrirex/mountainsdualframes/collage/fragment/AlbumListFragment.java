/*
 * Lists the device's gallery albums by reading image rows from MediaStore on a background thread
 * and grouping them by bucket into Album objects shown in a ListView. Tapping an album replaces
 * the content frame with an AlbumImageFragment that gets the album's paths and name, and adds it
 * to the back stack. The list's scroll state is saved in onPause and restored after the adapter is
 * set, so returning from an album keeps the position. Network state listening is registered when
 * the view is built and unregistered when it is destroyed.
 */
package com.selrirex.mountainsdualframes.collage.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.collage.adapter.AlbumAdapter;
import com.selrirex.mountainsdualframes.collage.activity.CollageActivity;
import com.selrirex.mountainsdualframes.collage.model.Album;
import com.external.list.adapter.ExternalListAdapter;

import norvania.photoeditor.receiver.NetworkStateReceiver;
import norvania.photoeditor.store.DateFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class AlbumListFragment extends BaseFragment implements NetworkStateReceiver.NetworkStateListener {
    private ListView listView;
    private View progressView;
    private ExternalListAdapter gridAdapter;
    private AlbumAdapter albumAdapter;
    private ArrayList<Album> albums;

    private void resetView() {
    }

    public ArrayList<Album> loadAlbums() {
        // Keyed by bucket_id so every bucket becomes exactly one Album, whatever its display name.
        HashMap<Long, Album> albumMap = new HashMap();
        String[] columns = {"_id", "_data", "bucket_id", "bucket_display_name", "datetaken"};
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // Runs on the calling thread; here it is called from doInBackground, off the UI
            // thread.
            cursor = getActivity().getContentResolver().query(images, columns, "", null, "");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                    long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
                    String data = cursor.getString(cursor.getColumnIndex("_data"));
                    long bucketId = cursor.getLong(cursor.getColumnIndex("bucket_id"));
                    // Example: rows with bucket ids 7, 7, 9 give two albums, bucket 7 holding two
                    // paths and bucket 9 holding one.
                    Album album = (Album) albumMap.get(bucketId);
                    if (album == null) {
                        album = new Album(bucketId, bucketName);
                        // The taken date is set once, from the first row seen for the bucket, so
                        // it depends on the cursor's row order.
                        album.setTakenDate(DateFormatter.format(new Date(dateTaken)));
                        album.getImages().add(data);
                        albumMap.put(bucketId, album);
                    } else {
                        album.getImages().add(data);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // HashMap iteration order is not defined, so albums reach the list in no particular order.
        Collection<Album> albumCollection = albumMap.values();
        ArrayList<Album> albums = new ArrayList();
        albums.addAll(albumCollection);
        return albums;
    }

    /**
     * Scroll state of listView, kept across view recreation so a reloaded list can be put back
     * where it was.
     */
    private Parcelable listState;

    @Override
    public void onPause() {
        if (listView != null) {
            listState = listView.onSaveInstanceState();
        }
        super.onPause();
    }



    @Override
    public void refreshView() {
        // Acts only when gridAdapter exists and has loaded fewer than one item, saving the scroll
        // state before swapping the adapter and restoring it afterwards.
        if (gridAdapter != null && gridAdapter.getLoadedCount() < 1) {
            if (listView != null) {
                listState = listView.onSaveInstanceState();
            }
            resetView();
            if (listView != null) {
                listView.setAdapter(gridAdapter);
                if (listState != null) {
                    listView.onRestoreInstanceState(listState);
                }
            }
        }
    }

    @Override
    public void onNetworkUnavailable() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_album, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        progressView = view.findViewById(R.id.progressBar);

        // Shows the progress view, loads the albums in the background, then builds the adapter on
        // the UI thread.
        new AsyncTask<Void, Integer, ArrayList<Album>>() {
            protected void onPreExecute() {
                super.onPreExecute();
                progressView.setVisibility(View.VISIBLE);
            }

            protected ArrayList<Album> doInBackground(Void... params) {
                return loadAlbums();
            }

            protected void onPostExecute(ArrayList<Album> result) {
                super.onPostExecute(result);
                // The fragment may have lost its activity by the time loading ends; in that case
                // the result is dropped and no views are touched.
                if (isActivityAlive()) {
                    progressView.setVisibility(View.GONE);
                    albums = result;
                    albumAdapter = new AlbumAdapter(getActivity(), albums, new AlbumAdapter.OnAlbumClickListener() {
                        @Override
                        public void onAlbumClick(Album album) {
                            // The cast requires the host to be a CollageActivity, which supplies
                            // the fragment manager for the transaction.
                            CollageActivity collageActivity = (CollageActivity) getActivity();
                            Bundle args = new Bundle();
                            // The cast needs album.getImages() to be an ArrayList at run time, or
                            // it throws ClassCastException.
                            args.putStringArrayList("albumImage", (ArrayList<String>) album.getImages());
                            args.putString("albumName", album.getName());
                            Fragment fragment = new AlbumImageFragment();
                            fragment.setArguments(args);
                            FragmentManager fragmentManager = collageActivity.getFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.replace(R.id.frame_container, fragment);
                            // Adding to the back stack lets the back button return to this album
                            // list.
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    });
                    listView.setAdapter(albumAdapter);

                    // Restores the scroll position saved in onPause, which the freshly loaded list
                    // would otherwise lose.
                    if (listState != null) {
                        listView.onRestoreInstanceState(listState);
                    }
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        setTitle(R.string.gallery_albums);

        // Paired with the unregister call in onDestroyView, so each view creation registers once.
        NetworkStateReceiver.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NetworkStateReceiver.unregister(this);
        if (gridAdapter != null) {
            gridAdapter.destroy();
        }
    }
}
