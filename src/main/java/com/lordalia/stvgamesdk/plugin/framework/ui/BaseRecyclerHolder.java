package com.lordalia.stvgamesdk.plugin.framework.ui;

import android.support.annotation.IdRes;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder that caches child views by id so each id is looked up in the item view only once.
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    private SparseArrayCompat<View> mViews = new SparseArrayCompat<>();

    /**
     * Holds the item view of a list entry
     *
     * @param itemView Item view
     */
    public BaseRecyclerHolder(View itemView) {
        super(itemView);
    }

    /**
     * Cached control requested from user
     *
     * @param viewId Derive from the id of a object of View class
     * @param <V>    View or its derived class
     * @return the child view with the given id, or null if none is found
     */
    public <V extends View> V getView(@IdRes int viewId) {
        // A miss stores the lookup result even when it is null, so an absent id is searched again
        // on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller, not here.
        return (V) view;
    }

    private View rootView;

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }
}
