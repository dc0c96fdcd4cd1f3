/*
 * Base row holder for BaseAbsListViewAdapter. getView builds the row view lazily with onCreateView
 * and tags it with this holder, so the adapter can find the holder again on recycled views.
 * onRefreshHolder is then called with each item the row shows.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A row of a {@link com.lordalia.stvgamesdk.plugin.framework.ui.adapter.BaseAbsListViewAdapter}:
 * builds its view once and fills it again for each item it shows.
 */
public abstract class BaseAbsListViewHolder<T> {
    private final Context context;
    private View view;

    public BaseAbsListViewHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * @return the row view, built by onCreateView on first use
     */
    public View getView() {
        if (view == null) {
            view = onCreateView(LayoutInflater.from(context));
            // This tag is what the adapter's getView checks before reusing the holder.
            view.setTag(this);
        }
        return view;
    }

    public abstract View onCreateView(LayoutInflater layoutInflater);

    public abstract void onRefreshHolder(T data);
}
