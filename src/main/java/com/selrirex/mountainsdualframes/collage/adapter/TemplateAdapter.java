/*
 * Builds one flat row list for a RecyclerView from the templates. Templates are grouped by how
 * many image slots they have, in ascending count order, and each group may be preceded by a header
 * string from the frame_count array. setData rebuilds the rows from scratch and notifies;
 * setHeaderDisplay rebuilds through it with the last template list, while setMarginsFixed only
 * rebinds. The row type is decided by instanceof, so rows holds only TemplateItems and header
 * Strings. Binding sets the side padding, looks the preview up as a drawable by name, and passes
 * taps to the listener.
 */
package com.selrirex.mountainsdualframes.collage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrirex.mountainsdualframes.R;
import com.selrirex.mountainsdualframes.collage.model.TemplateItem;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The templates grouped by photo count: a header row before each group (unless headers are off,
 * display 0) and a row per template. A tap on a template tells the listener.
 */
public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int HEADER = 0, TEMPLATE = 1;

    private final Context context;
    private final TemplateCallbacks.OnTemplateClickListener listener;
    /**
     * Display order: header Strings mixed with TemplateItem rows.
     */
    private final List<Object> rows = new ArrayList<>();
    private List<TemplateItem> templates;
    /**
     * Zero means no header rows; any other value adds them.
     */
    private int headerDisplay;
    private boolean marginsFixed;

    public TemplateAdapter(Context context, int headerDisplay, List<TemplateItem> templates,
                           TemplateCallbacks.OnTemplateClickListener listener) {
        this.context = context;
        this.headerDisplay = headerDisplay;
        this.listener = listener;
        setData(templates);
    }

    public void setData(List<TemplateItem> templates) {
        this.templates = templates;
        rows.clear();
        // A TreeMap keeps its keys sorted, so groups come out by ascending slot count, and within
        // a group templates keep their input order. Example: t1, t2, t3 with 3, 1 and 3 slots give
        // header(1), t2, header(3), t1, t3 when headers are on.
        TreeMap<Integer, List<TemplateItem>> groups = new TreeMap<>();
        for (TemplateItem template : templates) {
            int count = template.getImageSlots().size();
            if (!groups.containsKey(count)) {
                groups.put(count, new ArrayList<TemplateItem>());
            }
            groups.get(count).add(template);
        }
        for (Integer count : groups.keySet()) {
            if (headerDisplay != 0) {
                // The slot count indexes frame_count directly, so the array must be longer than
                // the largest slot count present; otherwise this throws
                // ArrayIndexOutOfBoundsException.
                rows.add(context.getResources().getStringArray(R.array.frame_count)[count]);
            }
            rows.addAll(groups.get(count));
        }
        notifyDataSetChanged();
    }

    public void setMarginsFixed(boolean marginsFixed) {
        this.marginsFixed = marginsFixed;
        notifyDataSetChanged();
    }

    public void setHeaderDisplay(int headerDisplay) {
        this.headerDisplay = headerDisplay;
        // Rebuilds from the last list passed in, because header rows are only added while
        // grouping.
        setData(templates);
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof TemplateItem ? TEMPLATE : HEADER;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == HEADER ? R.layout.template_header_row : R.layout.template_row;
        // An empty anonymous ViewHolder is enough because binding finds its views through itemView
        // each time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any row that is not a TemplateItem is a header String, and the header layout's root must
        // be a TextView.
        Object row = rows.get(position);
        if (!(row instanceof TemplateItem)) {
            ((TextView) holder.itemView).setText((String) row);
            return;
        }
        final TemplateItem template = (TemplateItem) row;
        // 16 density-independent pixels in pixels, e.g. 32 on a density-2.0 screen; without fixed
        // margins the sides are set to zero. The layout's top and bottom padding are kept. The
        // preview is then the drawable whose resource name equals getPreview().
        int side = marginsFixed ? Math.round(16 * context.getResources().getDisplayMetrics().density) : 0;
        holder.itemView.setPadding(side, holder.itemView.getPaddingTop(), side, holder.itemView.getPaddingBottom());
        ((ImageView) holder.itemView.findViewById(R.id.templateImage)).setImageResource(
                context.getResources().getIdentifier(template.getPreview(), "drawable", context.getPackageName()));
        // Reset on every bind so a recycled row reports the template it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemplateSelected(template);
            }
        });
    }
}
