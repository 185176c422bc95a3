/*
 * Parses the templates.json asset as a JSON array of templates. Each template is built from an
 * object's "preview" string and its "slots" array of four-number arrays.
 */
package com.selrirex.mountainsdualframes.collage.utils.loader;

import android.content.Context;

import com.selrirex.mountainsdualframes.collage.frame.ImageSlot;
import com.selrirex.mountainsdualframes.collage.model.TemplateItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The local templates, frame_1 to frame_9, read from assets/templates.json: for each, its preview
 * and its slots as [left, top, right, bottom] fractions.
 */
public class LocalTemplateLoader {

    public static ArrayList<TemplateItem> load(Context context) {
        ArrayList<TemplateItem> templates = new ArrayList<>();
        try (InputStream in = context.getAssets().open("templates.json")) {
            JSONArray list = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
            for (int i = 0; i < list.length(); i++) {
                // Each template's id is its index in the array, starting at 0.
                TemplateItem template = new TemplateItem(i, list.getJSONObject(i).getString("preview"));
                JSONArray slots = list.getJSONObject(i).getJSONArray("slots");
                for (int s = 0; s < slots.length(); s++) {
                    JSONArray r = slots.getJSONArray(s);
                    // JSON numbers are read as doubles and narrowed to float.
                    template.getImageSlots().add(new ImageSlot((float) r.getDouble(0), (float) r.getDouble(1),
                            (float) r.getDouble(2), (float) r.getDouble(3)));
                }
                templates.add(template);
            }
        } catch (IOException | JSONException e) {
            // A read or parse failure ends the loop, and templates completed before it are still
            // returned; if the file can't be opened, none are.
            e.printStackTrace();
        }
        return templates;
    }
}
