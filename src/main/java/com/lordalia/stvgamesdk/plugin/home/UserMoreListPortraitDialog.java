/*
 * Dialog listing the overflow user centre items. The constructor copies the given models and sets
 * a show listener that refreshes the list and focuses it. initView, given the inflated layout,
 * wires the top bar's action to dismiss and attaches MoreAdapter to the ListView. MoreAdapter
 * reads straight from the copied items, and a row click runs the model's listener, then clears its
 * red dot and redraws.
 */
package com.lordalia.stvgamesdk.plugin.home;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Portrait list of the user centre items that do not fit the menu ("more"). A row shows the item's
 * icon, title, description and new-content dot; clicking it runs the item's click listener.
 */
public class UserMoreListPortraitDialog extends BaseDialog {

    /**
     * A copy of the caller's list, so later adds or removes there leave the dialog's rows
     * unchanged; the models themselves are shared.
     */
    private final List<CenterItemModel> items = new ArrayList<>();
    private ListView lvMore;
    private MoreAdapter adapter;

    public UserMoreListPortraitDialog(@NonNull Context context, List<CenterItemModel> centerItemModels) {
        super(context);
        if (centerItemModels != null) {
            items.addAll(centerItemModels);
        }
        // adapter and lvMore are assigned in initView, so this listener relies on initView having
        // run before the dialog is shown.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Redraws the rows so dots changed while the dialog was hidden show correctly, and
                // moves focus into the list so key navigation starts there.
                adapter.notifyDataSetChanged();
                lvMore.requestFocus();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_more_list_dialog_portrait;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        // The top bar's action only dismisses the dialog.
        topBar.setTitleAndAction("更多", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lvMore = (ListView) view.findViewById(R.id.lv_menu);
        adapter = new MoreAdapter();
        lvMore.setAdapter(adapter);
        lvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions match indexes of items one to one, since no header rows are added
                // to the ListView.
                CenterItemModel model = items.get(position);
                if (model.getOnClickListener() != null) {
                    // The item's own action runs first, while its dot flag is still set.
                    model.getOnClickListener().onClick(view);
                }
                // Clears the flag and, through the model, the dot on its menu view too;
                // notifyDataSetChanged then hides it in this list.
                model.setShowRedPoint(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class MoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CenterItemModel getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when ListView has no recycled view to give, and its child
            // views are looked up on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_more_list_item, parent, false);
            }
            CenterItemModel model = getItem(position);
            ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tvDescribe = (TextView) convertView.findViewById(R.id.tv_describe);
            ImageView ivRedPoint = (ImageView) convertView.findViewById(R.id.iv_red_point);
            ivIcon.setImageResource(model.getIconRes());
            tvTitle.setText(model.getTitle());
            tvDescribe.setText(model.getDescribe());
            // GONE rather than INVISIBLE, so a row without a dot leaves no empty space for it.
            ivRedPoint.setVisibility(model.isShowRedPoint() ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
