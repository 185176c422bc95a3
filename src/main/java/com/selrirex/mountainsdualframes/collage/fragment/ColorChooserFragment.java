/*
 * Runs a color picker screen whose chooser view and alpha selector both report back to this
 * fragment through showOriginalColor and showColor. showColor updates a preview swatch and a hex
 * label. showOriginalColor passes a color into the alpha selector. When the done menu item is
 * tapped, the alpha selector's selected color goes to the attached activity if it implements
 * ColorChangeListener, and the fragment then pops itself off the back stack.
 */
package com.selrirex.mountainsdualframes.collage.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.collage.activity.CollageActivity;
import com.selrirex.mountainsdualframes.collage.listener.ColorChangeListener;
import com.selrirex.mountainsdualframes.collage.listener.ColorChooserListener;
import com.selrirex.mountainsdualframes.collage.listener.ColorPickListener;
import com.selrirex.mountainsdualframes.collage.utils.custom.AlphaColorSelectorView;
import com.selrirex.mountainsdualframes.collage.utils.custom.ColorChooserView;

public class ColorChooserFragment extends BaseFragment implements ColorPickListener, ColorChooserListener {

    private static final String TAG = ColorChooserFragment.class.getSimpleName();

    private View previewView;
    private TextView colorHexText;
    private AlphaColorSelectorView alphaSelector;
    private ColorChooserView colorChooser;

    /**
     * Stays null when the activity does not implement ColorChangeListener; done then skips the
     * notification but still pops the back stack.
     */
    private ColorChangeListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof ColorChangeListener) {
            listener = (ColorChangeListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_color_chooser, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(getString(R.string.select_color));
        View view = inflater.inflate(R.layout.fragment_color_chooser, container, false);

        previewView = view.findViewById(R.id.colorView);
        colorHexText = (TextView) view.findViewById(R.id.colorTextView);

        alphaSelector = (AlphaColorSelectorView) view.findViewById(R.id.alphaColorView);
        // Both custom views get this fragment as their listener, so their callbacks arrive in
        // showOriginalColor and showColor below.
        alphaSelector.setListener(this);

        colorChooser = (ColorChooserView) view.findViewById(R.id.colorChooserView);
        colorChooser.setListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Paired with the inflation in onCreateView, so the chooser belonging to each inflated
        // view is released when that view is torn down.
        colorChooser.release();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            if (listener != null) {
                // Reports what the alpha selector currently returns, not the last value passed to
                // showColor.
                listener.onColorSelected(alphaSelector.getSelectedColor());
            }
            ((CollageActivity) hostActivity).getFragmentManager().popBackStack();
            // Returning true marks the item as consumed, so super never sees the done action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showOriginalColor(int color) {
        // The alpha selector holds this value; its getSelectedColor is what the done action later
        // reports.
        alphaSelector.setOriginalColor(color);
    }

    @Override
    public void showColor(int color) {
        previewView.setBackgroundColor(color);
        // toHexString prints the raw ARGB int without zero padding: opaque red 0xFFFF0000 shows
        // "#ffff0000", but 0x0000FF00 shows only "#ff00".
        colorHexText.setText("#" + Integer.toHexString(color));
    }
}
