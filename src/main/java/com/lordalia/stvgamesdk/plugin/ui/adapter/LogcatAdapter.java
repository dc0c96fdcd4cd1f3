/*
 * Supplies list rows for LogcatModel entries: the base adapter asks onCreateHolder for a row
 * holder, and each call returns a new LogcatHolder on the given context.
 */
package com.lordalia.stvgamesdk.plugin.ui.adapter;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.LogcatModel;
import com.lordalia.stvgamesdk.plugin.framework.ui.adapter.BaseAbsListViewAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.ui.holder.LogcatHolder;

public class LogcatAdapter extends BaseAbsListViewAdapter<LogcatModel> {

    public LogcatAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAbsListViewHolder<LogcatModel> onCreateHolder(Context context, int viewType) {
        // viewType is ignored, so every row uses the same holder type.
        return new LogcatHolder(context);
    }
}
