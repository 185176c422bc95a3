/*
 * Turns the fractional slots of one template into pixel rectangles for the frame view. The
 * constructor loads the templates and keeps the slots of the one at frameIndex. calculateBounds
 * and setSpacing recompute every rectangle from the view's current size, so they need to run after
 * the view is laid out; before that its width and height are 0. getImageBounds returns the same
 * list object that each update refills.
 */
package com.selrirex.mountainsdualframes.collage.frame;

import android.graphics.RectF;
import android.view.View;

import com.selrirex.mountainsdualframes.collage.utils.loader.LocalTemplateLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Places the slots of a frame layout: each slot's share of the frame, inside the outer margin,
 * with the spacing between neighbouring slots and at the edges.
 */
public class FrameLayoutHelper {

    private final View frameView;
    private final List<ImageSlot> slots;
    private final List<RectF> imageBounds = new ArrayList<>();
    private float containerMargin;
    private float spacing;

    public FrameLayoutHelper(View frameView, int frameIndex) {
        this.frameView = frameView;
        this.slots = LocalTemplateLoader.load(frameView.getContext()).get(frameIndex).getImageSlots();
    }

    public void calculateBounds(float containerMargin, float frameMargin) {
        this.containerMargin = containerMargin;
        this.spacing = frameMargin;
        update();
    }

    /**
     * Keeps the last container margin and recomputes with the new spacing.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        update();
    }

    public List<RectF> getImageBounds() {
        return imageBounds;
    }

    private void update() {
        imageBounds.clear();
        // The usable area is the view minus the outer margin on both sides. Example: a 1000 px
        // wide view with margin 20 and spacing 10 gives width 960, and a slot from 0 to 0.5 spans
        // x 25 to 495.
        float width = frameView.getWidth() - 2 * containerMargin;
        float height = frameView.getHeight() - 2 * containerMargin;
        // Each slot edge moves in by half the spacing, so two neighbours end up a full spacing
        // apart and the outer edges sit half a spacing inside the margin.
        float half = spacing / 2;
        for (ImageSlot slot : slots) {
            imageBounds.add(new RectF(containerMargin + slot.left * width + half, containerMargin + slot.top * height + half,
                    containerMargin + slot.right * width - half, containerMargin + slot.bottom * height - half));
        }
    }
}
