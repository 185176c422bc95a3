/*
 * Receives taps and long presses on a RecyclerView row along with its adapter position.
 */
package com.selrirex.mountainsdualframes;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);

    public void onItemLongClick(View view, int position);
}
