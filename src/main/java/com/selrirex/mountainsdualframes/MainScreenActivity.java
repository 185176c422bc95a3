/*
 * Hosts a three-page ViewPager with one button per page, plus a toolbar menu that starts the other
 * screens. Two menu entries reuse AlbumActivity, passing the item's title and the Pictures
 * subfolders to scan as extras. The make-video entry is hidden on platforms below API 21.
 */
package com.selrirex.mountainsdualframes;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.selrirex.mountainsdualframes.gallery.FramePagerAdapter;

import java.io.File;

/**
 * The main screen: the DP and status, photo frame and collage tabs, and in the toolbar the videos,
 * the slideshow maker, the video album and the saved images.
 */
public class MainScreenActivity extends MainActivity {

    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The page count of 3 must match the three tab buttons below, and page indexes follow the
        // order of the tabs array.
        viewPager.setAdapter(new FramePagerAdapter(getSupportFragmentManager(), 3));
        int[] tabs = {R.id.tab_dp_status, R.id.tab_photo_frames, R.id.tab_collage};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the loop index, so each listener captures its own page, 0, 1 or 2.
            final int page = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }
        loadBanner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_screen, menu);
        // Below Lollipop (API 21) the entry stays in the menu but is not shown.
        menu.findItem(R.id.action_make_video).setVisible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The shared public Pictures directory; both album entries scan subfolders of it.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        int id = item.getItemId();
        if (id == R.id.action_videos) {
            startActivity(new Intent(this, VideoActivity.class));
        } else if (id == R.id.action_make_video) {
            startActivity(new Intent(this, CreateAlbum.class));
        } else if (id == R.id.action_video_album) {
            // The video album scans a single folder.
            startActivity(new Intent(this, AlbumActivity.class).putExtra(AlbumActivity.TITLE, item.getTitle())
                    .putExtra(AlbumActivity.FOLDERS, new String[]{new File(pictures, "MountainRecordings").getPath()}));
        } else if (id == R.id.action_saved_images) {
            // The saved-images album scans two folders, and AlbumActivity merges them into one
            // list sorted by date.
            startActivity(new Intent(this, AlbumActivity.class).putExtra(AlbumActivity.TITLE, item.getTitle())
                    .putExtra(AlbumActivity.FOLDERS, new String[]{new File(pictures, "PhotoFrames").getPath(), new File(pictures, "MPFD").getPath()}));
        } else {
            // Ids not handled here go to the superclass, whose return value tells whether it
            // consumed the selection.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
