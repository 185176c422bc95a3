package com.selrirex.mountainsdualframes.collage.fragment;

import android.app.Activity;
import android.app.Fragment;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the collage fragments: the host activity, its action bar title, and whether it is still
 * alive.
 */
public class BaseFragment extends Fragment {

    protected Activity hostActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    protected boolean isActivityAlive() {
        return hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed() && isAdded();
    }

    protected void setTitle(String title) {
        ActionBar actionBar = hostActivity instanceof AppCompatActivity ? ((AppCompatActivity) hostActivity).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    protected void setTitle(int titleId) {
        setTitle(getString(titleId));
    }
}
