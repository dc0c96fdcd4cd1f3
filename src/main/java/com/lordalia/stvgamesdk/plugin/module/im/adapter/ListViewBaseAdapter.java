/*
 * Base for ListView adapters backed by a List. It supplies count, item lookup and position-based
 * IDs. Its RecyclerView-style notify methods check the position against the current list and then
 * redraw the whole list.
 */
package com.lordalia.stvgamesdk.plugin.module.im.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListViewBaseAdapter<T> extends BaseAdapter {

    public Context context;

    public List<T> mDataSource;

    public ListViewBaseAdapter(Context context, List<T> dataSource) {
        this.context = context;
        if (dataSource != null) {
            // The constructor copies the given list, so later changes to the caller's list are not
            // seen here; a null list becomes empty.
            mDataSource = new ArrayList<>(dataSource);
        } else {
            mDataSource = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public T getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void notifyItemChanged(int position) {
        if (position < 0 || position >= mDataSource.size()) {
            return;
        }
        notifyDataSetChanged();
    }

    public void notifyItemInserted(int startPosition) {
        // Insertion is allowed at the end, so startPosition may equal the size.
        if (startPosition < 0 || startPosition > mDataSource.size()) {
            return;
        }
        notifyDataSetChanged();
    }

    public void notifyItemRangeChanged(int startPosition, int itemCount) {
        // With 5 items, start 3 and count 2 passes, while start 3 and count 3 is ignored.
        if (startPosition < 0 || startPosition + itemCount > mDataSource.size()) {
            return;
        }
        notifyDataSetChanged();
    }

    public void notifyItemRemoved(int position) {
        if (position < 0 || position >= mDataSource.size()) {
            return;
        }
        // This method removes the item itself, so callers must not remove it first.
        mDataSource.remove(position);
        notifyDataSetChanged();
    }

    public void addAll(List<T> dataSource) {
        // Stores the given list by reference, replacing the current one without copying or
        // appending; setDataSource also redraws.
        mDataSource = dataSource;
    }

    public void setDataSource(List<T> dataSource) {
        addAll(dataSource);
        notifyDataSetChanged();
    }
}
