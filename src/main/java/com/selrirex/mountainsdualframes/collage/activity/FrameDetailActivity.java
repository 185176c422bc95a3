/*
 * Picks, from LocalTemplateLoader, a template whose slot count equals the imageInTemplateCount
 * extra, at position selectedTemplateIndex among those. It refills the shared CollageState with
 * one FrameEntity per picked path and shows CreateFrameFragment for that template's frame index.
 * As FrameSaveCallback it stores a saved file's path and URI in AppState and opens
 * ShareBarActivity. As ColorChangeListener it keeps the last picked colour and returns it from
 * getColor.
 */
package com.selrirex.mountainsdualframes.collage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.selrirex.mountainsdualframes.AppState;
import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.ShareBarActivity;
import com.selrirex.mountainsdualframes.collage.fragment.CreateFrameFragment;
import com.selrirex.mountainsdualframes.collage.frame.FrameEntity;
import com.selrirex.mountainsdualframes.collage.listener.ColorChangeListener;
import com.selrirex.mountainsdualframes.collage.listener.FrameSaveCallback;
import com.selrirex.mountainsdualframes.collage.model.TemplateItem;
import com.selrirex.mountainsdualframes.collage.utils.CollageState;
import com.selrirex.mountainsdualframes.collage.utils.loader.LocalTemplateLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * The collage editor on a local template: the template with the chosen number of photos at the
 * chosen index, its slots filled with the picked photos. A saved collage goes to the share screen.
 */
public class FrameDetailActivity extends CollageActivity implements FrameSaveCallback, ColorChangeListener {

    /** Clear until a colour is picked, so that a background picture shows through the spacing. */
    private int backgroundColor = Color.TRANSPARENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // When the activity is recreated, the platform fragment manager restores the fragment
        // itself; going on would add a second copy and wipe CollageState.
        if (savedInstanceState != null) {
            return;
        }
        int count = getIntent().getIntExtra("imageInTemplateCount", 0);
        ArrayList<TemplateItem> sameCount = new ArrayList<>();
        // Filtering keeps the loader's order, so the index counts only templates with exactly
        // count slots: with templates of 2, 3 and 2 slots and count 2, index 1 is the third
        // template.
        for (TemplateItem template : LocalTemplateLoader.load(this)) {
            if (template.getImageSlots().size() == count) {
                sameCount.add(template);
            }
        }
        // A negative index is raised to 0; an index past the filtered list, or no matching
        // template at all, throws IndexOutOfBoundsException.
        TemplateItem template = sameCount.get(Math.max(0, getIntent().getIntExtra("selectedTemplateIndex", 0)));
        // Cleared first so that entities from an earlier collage do not remain in the singleton.
        CollageState.getInstance().clear();
        ArrayList<String> paths = getIntent().getStringArrayListExtra("imagePaths");
        for (int i = 0; paths != null && i < paths.size(); i++) {
            // A null or empty path marks a slot with no photo: its entity gets a null Uri and
            // false. Entities are added in path order.
            boolean empty = paths.get(i) == null || paths.get(i).isEmpty();
            CollageState.getInstance().addFrameEntity(new FrameEntity(empty ? null : Uri.fromFile(new File(paths.get(i))), !empty));
        }
        CreateFrameFragment fragment = new CreateFrameFragment();
        Bundle args = new Bundle();
        // The fragment reads the template's frame index from the "frame" argument.
        args.putInt("frame", template.getFrameIndex());
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public void onFrameSaved(String path) {
        // Stored in AppState before ShareBarActivity starts, along with a file URI for the same
        // path.
        AppState.savedImagePath = path;
        AppState.shareUri = Uri.fromFile(new File(path));
        startActivity(new Intent(this, ShareBarActivity.class));
    }

    @Override
    public void onColorSelected(int color) {
        backgroundColor = color;
    }

    @Override
    public int getColor() {
        return backgroundColor;
    }
}
