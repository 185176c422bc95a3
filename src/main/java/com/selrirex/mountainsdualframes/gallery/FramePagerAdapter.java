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
     * pages is returned unchanged as the page count. Keep it at most 3, since getItem(position) returns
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
                return new DpStatusFragment();
            case 1:
                return new PhotoFramesFragment();
            case 2:
                return new CollageFramesFragment();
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
