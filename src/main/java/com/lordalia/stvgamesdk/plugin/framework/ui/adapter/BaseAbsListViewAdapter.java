/*
 * Base adapter for ListView and GridView that owns a private item list and leaves row building to
 * BaseAbsListViewHolder subclasses. getView reuses the holder stored as a recycled view's tag, or
 * makes one with onCreateHolder and takes its view, then calls onRefreshHolder with the row's
 * item. addAll, replace and clear change the list, and each ends with one notifyDataSetChanged.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An adapter for ListView and GridView that keeps its items in a list and binds each row through a
 * {@link BaseAbsListViewHolder} made by onCreateHolder; recycled rows reuse their holder.
 */
public abstract class BaseAbsListViewAdapter<T> extends BaseAdapter {
    private final Context context;
    /**
     * Final and private, so the list is only changed through addAll, replace and clear.
     */
    private final List<T> items = new ArrayList<>();

    public BaseAbsListViewAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract BaseAbsListViewHolder<T> onCreateHolder(Context context, int viewType);

    public void addAll(Collection<T> data) {
        if (data != null) {
            items.addAll(data);
        }
        // Notifies even for null data, so replace(null) still redraws the now empty list.
        notifyDataSetChanged();
    }

    /**
     * Replaces every item with the given ones.
     */
    public void replace(Collection<T> data) {
        // Clearing first and then going through addAll gives a single notification for the swap.
        items.clear();
        addAll(data);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public T get(int position) {
        // Unlike getCount, there is no bounds check: a position outside the list throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAbsListViewHolder<T> holder;
        // A recycled view is reused only when its tag is a holder, which
        // BaseAbsListViewHolder.getView sets on the views it builds; any other view is ignored and
        // a new holder is built.
        if (convertView != null && convertView.getTag() instanceof BaseAbsListViewHolder) {
            holder = (BaseAbsListViewHolder<T>) convertView.getTag();
        } else {
            // getItemViewType is BaseAdapter's, so the type passed on is 0 unless a subclass
            // overrides it.
            holder = onCreateHolder(context, getItemViewType(position));
            convertView = holder.getView();
        }
        holder.onRefreshHolder(getItem(position));
        return convertView;
    }
}
