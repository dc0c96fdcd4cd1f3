/*
 * Feeds DebugModel entries to a list or grid: the base adapter asks onCreateHolder for a holder,
 * the holder inflates its cell once in onCreateView, and onRefreshHolder then fills that cell with
 * one entry's picture and title.
 */
package com.lordalia.stvgamesdk.plugin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DebugModel;
import com.lordalia.stvgamesdk.plugin.framework.ui.adapter.BaseAbsListViewAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;

/**
 * The debug menu grid: each cell shows the entry's picture and title.
 */
public class DebugAbsAdapter extends BaseAbsListViewAdapter<DebugModel> {

    public DebugAbsAdapter(Context context) {
        super(context);
    }

    /**
     * Every cell gets the same kind of holder, because viewType is not used to choose between
     * holders.
     */
    @Override
    public BaseAbsListViewHolder<DebugModel> onCreateHolder(Context context, int viewType) {
        return new DebugHolder(context);
    }

    /**
     * The holder is a static nested class, so it keeps no reference to the adapter. Its two views
     * are looked up once and reused on every refresh.
     */
    private static class DebugHolder extends BaseAbsListViewHolder<DebugModel> {
        private ImageView ivIcon;
        private TextView tvTitle;

        DebugHolder(Context context) {
            super(context);
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.item_debug, null);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            return view;
        }

        @Override
        public void onRefreshHolder(DebugModel data) {
            // A null entry leaves the cell exactly as it was.
            if (data == null) {
                return;
            }
            // A drawable id of 0 skips setImageResource, so the image view is not changed.
            if (data.getDrawable() != 0) {
                ivIcon.setImageResource(data.getDrawable());
            }
            tvTitle.setText(data.getTitle());
        }
    }
}
