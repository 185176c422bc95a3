/*
 * Builds a fresh list of four fixed grid templates on each call to getTemplates, each from rows of
 * four slot coordinates.
 */
package com.selrirex.mountainsdualframes.collage.utils;

import com.selrirex.mountainsdualframes.collage.frame.ImageSlot;
import com.selrirex.mountainsdualframes.collage.model.TemplateItem;

import java.util.ArrayList;

/** The built-in catalog of plain grid templates, shown as cells without a frame layout. */
public class TemplateCatalog {

    private static TemplateItem template(String preview, float[][] slots) {
        // Id -1 sets these apart from LocalTemplateLoader's ids, which count up from 0.
        TemplateItem template = new TemplateItem(-1, preview);
        for (float[] r : slots) {
            // Each row goes to ImageSlot in order. Read as left, top, right, bottom fractions,
            // template_1 is two side-by-side halves and template_5 is a 2 by 2 grid.
            template.getImageSlots().add(new ImageSlot(r[0], r[1], r[2], r[3]));
        }
        return template;
    }

    public static ArrayList<TemplateItem> getTemplates() {
        ArrayList<TemplateItem> templates = new ArrayList<>();
        templates.add(template("template_1", new float[][]{{0, 0, 0.5f, 1}, {0.5f, 0, 1, 1}}));
        templates.add(template("template_2", new float[][]{{0, 0, 1, 0.5f}, {0, 0.5f, 1, 1}}));
        templates.add(template("template_4", new float[][]{{0, 0, 1 / 3f, 1}, {1 / 3f, 0, 2 / 3f, 1}, {2 / 3f, 0, 1, 1}}));
        templates.add(template("template_5", new float[][]{{0, 0, 0.5f, 0.5f}, {0.5f, 0, 1, 0.5f}, {0, 0.5f, 0.5f, 1}, {0.5f, 0.5f, 1, 1}}));
        return templates;
    }
}
