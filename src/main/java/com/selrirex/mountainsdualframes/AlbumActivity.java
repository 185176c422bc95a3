/*
 * Gathers the files in every folder path passed in the FOLDERS extra and sorts them newest first.
 * It builds one ThumbnailItem per file, making each thumbnail up front on the main thread, and
 * fills items before the adapter is created, so the list starts complete. A tap reads the item's
 * path back from items by position, wraps it in a FileProvider content URI and hands it to an
 * outside viewer with read permission granted.
 */
package com.selrirex.mountainsdualframes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * The files the app saved in the given folders, newest first, each with a thumbnail. A tap opens
 * the file in a viewer.
 */
public class AlbumActivity extends MainActivity {

    /**
     * Extra keys that callers such as MainScreenActivity put on the launching intent; FOLDERS must
     * hold a String array and must be present, because the loop below reads the array with no null
     * check.
     */
    static final String TITLE = "title", FOLDERS = "folders";

    private final ArrayList<ThumbnailItem> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getIntent().getStringExtra(TITLE));
        ArrayList<File> files = new ArrayList<>();
        for (String folder : getIntent().getStringArrayExtra(FOLDERS)) {
            File[] inFolder = new File(folder).listFiles();
            // listFiles gives null for a missing or unreadable folder; the null test lets that
            // folder add nothing instead of ending the scan.
            for (int i = 0; inFolder != null && i < inFolder.length; i++) {
                files.add(inFolder[i]);
            }
        }
        // Comparing b against a sorts in descending order: a file modified at 2000 ms comes before
        // one modified at 1000 ms.
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            ThumbnailItem item = new ThumbnailItem();
            item.setName(file.getName());
            item.setPath(file.getPath());
            // Names ending in ".mp4" get a frame taken from the video; every other file is decoded
            // as a picture, which yields a null thumbnail when the file cannot be decoded.
            item.setThumbnail(file.getName().endsWith(".mp4")
                    ? ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND)
                    : thumbnail(file));
            items.add(item);
        }
        ListView list = (ListView) findViewById(R.id.album_list);
        list.setEmptyView(findViewById(R.id.album_empty));
        list.setAdapter(new ThumbnailAdapter(this, R.layout.thumbnail_row, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = items.get(position).getPath();
                // The authority must match the app's declared FileProvider, and the file must sit
                // under a path that provider exposes, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(AlbumActivity.this, "com.selrirex.mountainsdualframes.fileprovider", new File(path));
                // The MIME type comes from the same ".mp4" suffix test as the thumbnail; the read
                // grant lets the receiving app open the content URI.
                Intent viewer = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, path.endsWith(".mp4") ? "video/*" : "image/*")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(viewer);
            }
        });
    }

    private static Bitmap thumbnail(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 8 decodes at one eighth of the width and height: a 4000×3000 photo
        // comes out about 500×375, one sixty-fourth of the pixels.
        options.inSampleSize = 8;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
