/*
 * Holds an ordered list of category items and shows their titles in a modal drop-down anchored to
 * a view. addItem appends an item and notifies the change listener. show rebuilds the row adapter
 * from the current items each time. A tap on a row reports its position and that item's action id
 * to the selection listener, and both listeners are optional.
 */
package com.selrirex.mountainsdualframes.collage.picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/** A popup list of categories under the view that opens it. */
public class CategoryPicker {

    public interface OnCategorySelectedListener {
        void onCategorySelected(CategoryPicker picker, int position, int categoryId);
    }

    public interface OnCategoryChangedListener {
        void onCategoryChanged();
    }

    private final Context context;
    /**
     * Row order in the popup is this list's order, so a row position indexes it directly.
     */
    private final List<CategoryItem> items = new ArrayList<>();
    private final ListPopupWindow popup;
    private OnCategorySelectedListener selectedListener;
    private OnCategoryChangedListener changedListener;

    public CategoryPicker(Context context, int columns) {
        this.context = context;
        popup = new ListPopupWindow(context);
        // Modal, so the popup receives all touch and key input while it is shown.
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedListener != null) {
                    // Items are only ever appended, so a position from a popup built earlier still
                    // names the same item.
                    selectedListener.onCategorySelected(CategoryPicker.this, position, items.get(position).getActionId());
                }
            }
        });
    }

    public void addItem(CategoryItem item) {
        items.add(item);
        if (changedListener != null) {
            changedListener.onCategoryChanged();
        }
    }

    public CategoryItem getItem(int position) {
        return items.get(position);
    }

    public void setColor(int color) {
        popup.setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnCategoryChangedListener(OnCategoryChangedListener listener) {
        changedListener = listener;
    }

    public void show(View anchor) {
        List<String> titles = new ArrayList<>();
        for (CategoryItem item : items) {
            titles.add(item.getTitle());
        }
        // Titles are read anew on each show, so items added since the last show appear.
        popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        popup.setAnchorView(anchor);
        popup.show();
    }

    public void dismiss() {
        popup.dismiss();
    }
}
