package com.selrirex.mountainsdualframes.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selrirex.mountainsdualframes.fragments.CollageFramesFragment;
import com.selrirex.mountainsdualframes.fragments.DpStatusFragment;
import com.selrirex.mountainsdualframes.fragments.PhotoFramesFragment;

public class FramePagerAdapter extends FragmentPagerAdapter
{

    int pageCount;

    /**
     * pages is returned unchanged as the page count. Keep it at most 3, since a(position) returns
     * null for any position past 2.
     */
    public FramePagerAdapter(FragmentManager fm, int pages) {
        super(fm);
        pageCount = pages;
    }

    // Fragment shown on the given tab
    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                // Each call creates a new fragment instance.
                DpStatusFragment dpTab = new DpStatusFragment();
                return dpTab;
            case 1:
                PhotoFramesFragment photoTab = new PhotoFramesFragment();
                return photoTab;
            case 2:
                CollageFramesFragment collageTab = new CollageFramesFragment();
                return collageTab;
            default:
                return null;

        }

    }

    // Number of tabs
    @Override
    public int getCount() {
        return pageCount;
    }

}
