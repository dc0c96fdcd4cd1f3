/*
 * Builds one list row for a LogcatModel by inflating the item layout once, then writing the
 * model's tag into its single text view on each refresh.
 */
package com.lordalia.stvgamesdk.plugin.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LogcatModel;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;

public class LogcatHolder extends BaseAbsListViewHolder<LogcatModel> {
    private TextView tv_url;

    public LogcatHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.layout_logcat_item, null);
        // tv_url is set only here, so onCreateView must run before onRefreshHolder.
        tv_url = view.findViewById(R.id.tv_url);
        return view;
    }

    @Override
    public void onRefreshHolder(LogcatModel data) {
        // On null data the row keeps whatever text it showed before.
        if (null != data) {
            tv_url.setText(data.getTag());
        }
    }
}
