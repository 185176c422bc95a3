/*
 * Backs a spinner with FontItem entries and draws both the closed view and each drop-down row as a
 * TextView showing the font's name in its own typeface.
 */
package com.selrirex.mountainsdualframes.collage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrirex.mountainsdualframes.collage.model.FontItem;
import com.selrirex.mountainsdualframes.collage.utils.FontUtils;

import java.util.List;

/** Spinner rows showing each font's name in that font. */
public class FontAdapter extends ArrayAdapter<FontItem> {

    public FontAdapter(Context context, List<FontItem> fonts) {
        super(context, android.R.layout.simple_spinner_item, fonts);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * The platform spinner layouts inflate a bare TextView, which is why the cast holds; the name
     * and typeface are set each time because views are recycled.
     */
    private View styled(View view, int position) {
        TextView text = (TextView) view;
        text.setText(getItem(position).getName());
        text.setTypeface(FontUtils.getTypeface(getContext(), getItem(position).getFontPath()));
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both overrides let ArrayAdapter inflate or reuse the view and then restyle it.
        return styled(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return styled(super.getDropDownView(position, convertView, parent), position);
    }
}
