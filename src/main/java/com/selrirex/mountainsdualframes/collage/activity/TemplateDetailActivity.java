/*
 * Picks a template from TemplateCatalog by slot count and by index among the matching templates,
 * just as the local-template editor does. Once the container has been laid out, it places one
 * ZoomImageView per slot, sized and positioned from the slot's fractional edges, and loads the
 * photo for each slot from the path at the same index. Done saves the collage view to a
 * timestamped JPEG path, records it in AppState and opens ShareBarActivity.
 */
package com.selrirex.mountainsdualframes.collage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.selrirex.mountainsdualframes.AppState;
import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.ShareBarActivity;
import com.selrirex.mountainsdualframes.collage.frame.ImageSlot;
import com.selrirex.mountainsdualframes.collage.model.TemplateItem;
import com.selrirex.mountainsdualframes.collage.utils.FrameSaver;
import com.selrirex.mountainsdualframes.collage.utils.TemplateCatalog;
import com.selrirex.mountainsdualframes.collage.utils.custom.ZoomImageView;

import norvania.photoeditor.store.BitmapLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * The collage editor on a catalog template: each cell is a ZoomImageView with its picked photo,
 * which pans and zooms. Done saves the collage and opens the share screen.
 */
public class TemplateDetailActivity extends CollageActivity {

    private FrameLayout collage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        int count = getIntent().getIntExtra("imageInTemplateCount", 0);
        ArrayList<TemplateItem> sameCount = new ArrayList<>();
        for (TemplateItem template : TemplateCatalog.getTemplates()) {
            if (template.getImageSlots().size() == count) {
                sameCount.add(template);
            }
        }
        // A negative index is raised to 0; an index past the filtered list, or no template with
        // count slots, throws.
        final TemplateItem template = sameCount.get(Math.max(0, getIntent().getIntExtra("selectedTemplateIndex", 0)));
        final ArrayList<String> paths = getIntent().getStringArrayListExtra("imagePaths");
        collage = new FrameLayout(this);
        // White shows through wherever the slots do not cover the collage.
        collage.setBackgroundColor(Color.WHITE);
        ((FrameLayout) findViewById(R.id.frame_container)).addView(collage);
        // Width and height are 0 until the first layout pass, so the cells are built in a
        // global-layout callback.
        collage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once, so later layout passes, including those caused by adding the
                // cells, do not add the cells again.
                collage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = collage.getWidth(), height = collage.getHeight();
                for (int i = 0; i < template.getImageSlots().size(); i++) {
                    ImageSlot slot = template.getImageSlots().get(i);
                    // Slot edges are fractions of the collage: left 0.25 and right 0.75 in a
                    // collage 1080 px wide give w = 540, and setX places the cell at 270.
                    int w = Math.round((slot.right - slot.left) * width), h = Math.round((slot.bottom - slot.top) * height);
                    ZoomImageView cell = new ZoomImageView(TemplateDetailActivity.this);
                    collage.addView(cell, new FrameLayout.LayoutParams(w, h));
                    cell.setX(slot.left * width);
                    cell.setY(slot.top * height);
                    // Paths past the slot count are ignored; a slot with no path, or a photo that
                    // fails to load, is left as an empty cell.
                    Bitmap photo = paths != null && i < paths.size() ? BitmapLoader.loadBitmap(paths.get(i)) : null;
                    if (photo != null) {
                        cell.setImage(photo, w, h, 1f);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_color_chooser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // A new name on each save from the current milliseconds, in the app's external files
            // folder.
            String path = new File(getExternalFilesDir(null), "collage_" + System.currentTimeMillis() + ".jpg").getPath();
            // Writes the collage view as it is laid out at this moment.
            FrameSaver.saveToFile(collage, path);
            AppState.savedImagePath = path;
            AppState.shareUri = Uri.fromFile(new File(path));
            startActivity(new Intent(this, ShareBarActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
