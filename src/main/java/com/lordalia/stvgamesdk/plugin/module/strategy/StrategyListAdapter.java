/*
 * Feeds a list of strategy entries into an AdapterView. Each row shows the entry's title, online
 * date, and formatted view and praise counts in a recycled row layout. The list comes from setData
 * and grows through addData, and getCount and getItem treat a null list as empty. Every getView
 * call rebinds the row's background and click handlers. Clicks on the row or its inner root layout
 * pass the row position to the single OnItemClickListener when one is set.
 */
package com.lordalia.stvgamesdk.plugin.module.strategy;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.List;

public class StrategyListAdapter extends BaseAdapter {
    public Context mContext;
    private List<StrategyBean> strategyBeanList;
    /**
     * Stored by setDefSelect, which also redraws the list through notifyDataSetChanged.
     */
    private int defItem;
    OnItemClickListener onItemClickListener;

    public StrategyListAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDefSelect(int defItem) {
        this.defItem = defItem;
        notifyDataSetChanged();
    }

    public void setData(List<StrategyBean> strategyBeanList) {
        // Keeps the caller's list object itself, so later changes made by the caller or by addData
        // show up in this adapter.
        this.strategyBeanList = strategyBeanList;
    }

    public void addData(List<StrategyBean> list) {
        // setData must first have been given a non-null list that accepts additions. No notify
        // call happens here, so rows change only on the next notifyDataSetChanged, such as the one
        // in setDefSelect.
        strategyBeanList.addAll(list);
    }

    public int getCount() {
        return strategyBeanList == null ? 0 : strategyBeanList.size();
    }

    public StrategyBean getItem(int position) {
        return strategyBeanList == null ? null : strategyBeanList.get(position);
    }


    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once, then cached in a ViewHolder tag.
        // A recycled row reads that tag back instead of calling findViewById again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_strategy_item,
                    parent, false);
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_game_name = (TextView) convertView.findViewById(R.id.tv_game_name);
            viewHolder.tv_effect_time = (TextView) convertView.findViewById(R.id.tv_effect_time);
            viewHolder.tv_view_num = (TextView) convertView.findViewById(R.id.tv_view_num);
            viewHolder.rl_root = (PercentRelativeLayout) convertView.findViewById(R.id.rl_root);
            viewHolder.tv_like_num = (TextView) convertView.findViewById(R.id.tv_like_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Read straight from the list, so position must lie within 0..getCount()-1.
        StrategyBean strategyBean = strategyBeanList.get(position);

        // The background is set again on every bind, so a recycled row also gets the selector.
        convertView.setBackground(getDrawableBg());
        viewHolder.tv_view_num.setText(Utils.peopleOptimize(strategyBean.getViewNum()));
        viewHolder.tv_like_num.setText(Utils.peopleOptimize(strategyBean.getPraiseNum()));
        viewHolder.tv_title.setText(strategyBean.getTitle());
        viewHolder.tv_effect_time.setText(strategyBean.getOnlineDate());
        // Both listeners are replaced on every bind because each captures this call's final
        // position. Otherwise a reused row would report the position it was first bound to.
        viewHolder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i("StrategyListAdapter", "onItemClick:" + position);
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i("StrategyListAdapter", "onItemClick:" + position);
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }

    private StateListDrawable getDrawableBg() {
        // Builds the row background through SelectorUtil from fixed colour strings, three of which
        // are the same value.
        return SelectorUtil.getBgSelector(mContext, 12, "#38393E"
                , "#38393E", "#38393E"
                ,"#FFE600", 3);
    }

    /**
     * Receives the adapter position of the clicked row; getItem(position) returns the matching
     * entry.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static class ViewHolder {
        private ImageView iv_icon;
        private TextView tv_title;
        private TextView tv_game_name;
        private TextView tv_effect_time;
        private TextView tv_view_num;
        private PercentRelativeLayout rl_root;
        private TextView tv_like_num;
    }
}
