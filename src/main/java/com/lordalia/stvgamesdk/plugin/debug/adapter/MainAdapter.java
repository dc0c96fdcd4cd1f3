/*
 * Feeds a list view of debug test actions: each row, inflated from debug_main_item, shows the
 * test's action name. The list passed in is read directly rather than copied, and row views are
 * reused through a holder attached as the view's tag.
 */
package com.lordalia.stvgamesdk.plugin.debug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.debug.ut.BaseUnitTest;

import java.util.List;

public class MainAdapter extends BaseAdapter {
    private List<BaseUnitTest> dataList;
    private Context context;

    public MainAdapter(Context context, List<BaseUnitTest> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Assumes dataList is non-null; changes to the caller's list show up once the view is
        // refreshed.
        return dataList.size();
    }

    @Override
    public BaseUnitTest getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.debug_main_item, null);
            viewHolder = new ViewHolder(convertView);
        }
        // Recycled rows already carry a ViewHolder in their tag, and new rows get one from the
        // holder's constructor, so this cast covers both cases.
        viewHolder = (ViewHolder) convertView.getTag();
        BaseUnitTest data = getItem(position);
        viewHolder.tv_content.setText(data.getActionName());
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
