/*
 * Supplies the rows of a RecyclerView of filter buttons, always starting with an "All" entry whose
 * id is -1, and tracks which filter id is selected. Callers replace the list through setFilters
 * and move the highlight through setSelectedId, and both rebind every row. A row whose id equals
 * the selected id gets the selected background and black typeface; all others get the deselected
 * background and regular typeface. getSelectedItem reads the same selection and falls back to the
 * first entry when nothing matches.
 */
package com.quanero.android.allprograms;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanero.android.allprograms.filter.FilterItem;
import com.quanero.android.common.custom_views.CustomFontTextView;
import com.quanero.android.util.Logger2;

import dk.quanero.android.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    private static final String TAG = "d";

    private final LayoutInflater inflater;
    private Context context;
    private List<FilterItem> filters = new ArrayList<>();
    /**
     * -1 is the id of the leading "All" entry, so the default selection is "All".
     */
    private long selectedId = -1;

    public FilterAdapter(Context context) {
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(this.context);

        filters.add(new FilterItem(-1, this.context.getString(R.string.allprograms_filter_all)));
    }

    @Override
    public long getItemId(int position) {
        return filters.get(position).getId();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(inflater.inflate(R.layout.allprograms_filter_button_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        FilterItem f = filters.get(position);
        TextView txtView = (TextView) holder.itemView;
        txtView.setText(f.getTitle());

        boolean itemIsSelected = f.getId() == selectedId;
        int drawableId = itemIsSelected ? R.drawable.allprograms_filter_item_selected_bg : R.drawable.allprograms_filter_item_deselected_bg;
        Typeface fontToUse = itemIsSelected
                ? CustomFontTextView.getBlackTypeface(context)
                : CustomFontTextView.getRegularTypeface(context);

        holder.itemView.setBackgroundResource(drawableId);
        ((TextView)holder.itemView).setTypeface(fontToUse);
    }

    public FilterItem getItem(int position) {
        return  filters.get(position);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    /**
     * "All" is re-added before the caller's items, so after any call the list holds at least one
     * element, and a null list leaves only "All". Items are appended as given, so one whose id is
     * also -1 would be highlighted together with "All".
     */
    public void setFilters(List<FilterItem> filters) {
        this.filters.clear();
        this.filters.add(new FilterItem(-1, context.getString(R.string.allprograms_filter_all)));
        if(filters != null) {
            this.filters.addAll(filters);
        }
        notifyDataSetChanged();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A null id maps to -1 and so selects "All"; an id that no item carries leaves every row drawn
     * as deselected.
     */
    public void setSelectedId(Long id) {
        Logger2.debugFormatted(TAG, "setSelectedId: %s", id);
        selectedId = id != null ? id.longValue() : -1;
        notifyDataSetChanged();
    }

    /**
     * Returns the first item whose id equals the selected id, so with duplicate ids the later
     * matches are never returned.
     */
    public FilterItem getSelectedItem() {
        for (FilterItem i : filters)
            if (i.getId() == selectedId) {
                return i;
            }

        // When nothing matches, the selection moves to the first item, which is "All", without
        // notifying the list, so rows keep their old look until the next rebind.
        if (filters.size() > 0) {
            selectedId = filters.get(0).getId();
            return filters.get(0);
        }

        return null;
    }
}
