/*
 * Backs a list view of appid entries: each row, inflated from debug_appids_item, shows an appid
 * followed by a colon beside its game name. Rows are recycled through a view holder stored as the
 * row view's tag. The adapter reads the caller's list directly, so list changes appear only when
 * the view is refreshed.
 */
package com.lordalia.stvgamesdk.plugin.debug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.debug.bean.Appids;

import java.util.ArrayList;

public class AppidAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; it must be non-null because getCount calls size on it.
     */
    private ArrayList<Appids> dataList;
    private Context context;

    public AppidAdapter(Context context, ArrayList<Appids> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Appids getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.debug_appids_item, null);
            viewHolder = new ViewHolder(convertView);
        }
        // Works for both fresh and recycled rows because the ViewHolder constructor stores itself
        // as the view's tag.
        viewHolder = (ViewHolder) convertView.getTag();
        Appids data = getItem(position);
        viewHolder.tv_content.setText(data.getAppid() + ":");

        viewHolder.tv_game_name.setText(data.getGameName());
        return convertView;
    }

    class ViewHolder {
        TextView tv_game_name;
        TextView tv_content;

        public ViewHolder(View view) {
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_game_name = (TextView) view.findViewById(R.id.tv_game_name);
            view.setTag(this);
        }
    }
}
