// Stand-in for the BottomNavigation library: a bar with one labelled cell for each item of the
// menu named by android:entries. A tap selects the cell and tells the listener; a tap on the
// selected cell is a reselect.
package it.sephiroth.android.library.bottomnavigation;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Each cell in this stub is a plain text label with no icon, badge or animation, unlike the
 * library, which draws each menu item's icon in its cell.
 */
public class BottomNavigation extends LinearLayout {

    public interface OnMenuItemSelectionListener {
        void onMenuItemSelect(int itemId, int position);

        void onMenuItemReselect(int itemId, int position);
    }

    private OnMenuItemSelectionListener listener;
    private int selected = -1;

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        PopupMenu popup = new PopupMenu(context, this);
        popup.inflate(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0));
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final int position = i;
            final int itemId = menu.getItem(i).getItemId();
            TextView cell = new TextView(context);
            cell.setText(menu.getItem(i).getTitle());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 24, 0, 24);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    if (position == selected) {
                        listener.onMenuItemReselect(itemId, position);
                    } else {
                        selected = position;
                        listener.onMenuItemSelect(itemId, position);
                    }
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectionListener listener) {
        this.listener = listener;
    }

    public void setDefaultTypeface(Typeface typeface) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(typeface);
        }
    }
}
