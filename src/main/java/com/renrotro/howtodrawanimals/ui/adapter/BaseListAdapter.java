/*
 * Provides a RecyclerView adapter over a list of items, inflating one fixed layout per row.
 * Subclasses supply createViewHolder and onBindViewHolder and reach the data through getItem.
 * replaceItems swaps the contents in place and refreshes the whole list, and ItemClickListener
 * lets callers react to taps on a row.
 */
package com.renrotro.howtodrawanimals.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    final ItemClickListener<T> clickListener;
    private final Activity activity;
    private final List<T> items;
    private final int layoutResId;

    BaseListAdapter(Activity activity, List<T> items, int layoutResId, ItemClickListener<T> clickListener) {
        this.activity = activity;
        // The caller's list is kept by reference rather than copied; null becomes a new empty list
        // so replaceItems can always clear it.
        this.items = items == null ? new ArrayList<T>() : items;
        this.layoutResId = layoutResId;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    protected abstract VH createViewHolder(View view);

    T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return items.get(position);
    }

    /**
     * Replaces all the adapter data and notifies the BaseListAdapter
     *
     * @param items the items that should be set in the adapter
     */
    public void replaceItems(List<T> items) {
        // Clears and refills the existing list instead of assigning a new one, so the field can
        // stay final; a null argument leaves the adapter empty.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // Refreshes every row, since it does not track which items changed.
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // A zero layout id returns no view holder at all.
        if (layoutResId == 0)
            return null;

        // Inflates with attachToRoot false so the RecyclerView attaches the view itself while the
        // parent's layout params still apply.
        return createViewHolder(LayoutInflater.from(activity).inflate(layoutResId, parent, false));
    }

    public interface ItemClickListener<T> {
        void onItemClick(T item, View view);
    }
}
