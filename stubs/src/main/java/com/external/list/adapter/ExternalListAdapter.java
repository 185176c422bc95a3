// Stand-in for an external list adapter library: the album list keeps a field of this type (never
// set) and asks it how much it has loaded and to let go of its resources.
package com.external.list.adapter;

import android.widget.BaseAdapter;

public abstract class ExternalListAdapter extends BaseAdapter {
    public abstract int getLoadedCount();

    public abstract void destroy();
}
