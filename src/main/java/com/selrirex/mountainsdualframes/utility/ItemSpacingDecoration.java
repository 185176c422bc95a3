/*
 * Gives every list row the same 4dp inset on all four sides, so neighbouring rows end up 8dp
 * apart.
 */
package com.selrirex.mountainsdualframes.utility;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Leaves a gap of 4dp around every row of a list. */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ItemSpacingDecoration(Context context) {
        // The gap is converted to pixels once and rounded. For example, density 2.75 gives 11 px.
        space = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
