/*
 * Binds ContactItemBean rows of a list view to ContactViewHolder instances, reusing each row view
 * through its tag. The presenter and this adapter are passed to each holder, and the holder reads
 * the group flag back through its adapter reference while laying out. setDataSource swaps the
 * whole backing list and triggers a redraw.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact.classicui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.ContactItemBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.presenter.ContactPresenter;
import com.lordalia.stvgamesdk.plugin.module.im.adapter.ListViewBaseAdapter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;

import java.util.List;

public class ContactAdapter extends ListViewBaseAdapter<ContactItemBean> {

    /**
     * Handed to a holder only when its row view is first inflated, so holders built before
     * setPresenter keep the value they were given.
     */
    public ContactPresenter presenter;

    public void setPresenter(ContactPresenter presenter) {
        this.presenter = presenter;
    }

    public boolean isGroupList = false;

    public void setIsGroupList(boolean isGroupList) {
        this.isGroupList = isGroupList;
    }


    private int dataSourceType = -1;


    public ContactAdapter(Context context, List<ContactItemBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        LOG.i("sjy", "get view show");
        // A fresh row gets a holder that knows this adapter and the presenter, while a recycled
        // row recovers that same holder from the view tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.contact_selecable_adapter_item, null);
            holder = new ContactViewHolder(convertView);
            holder.setAdapter(this);
            holder.setPresenter(presenter);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        // The callback is set again on every bind and replaces the previous one; gaining focus
        // swaps in the focus background and losing it restores the normal one.
        holder.content.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
            @Override
            public void action(boolean isForcus, boolean yuda) {
                if (isForcus) {
                    holder.content.setBackgroundResource(R.drawable.gift_package_focus_bg_shape);
                } else {
                    holder.content.setBackgroundResource(R.drawable.score_btu_normal_bg_shape);
                }
            }
        });
        holder.layoutViews(getItem(position), position);
        return convertView;
    }
    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setDataSource(List<ContactItemBean> dataSource) {
        mDataSource = dataSource;
        notifyDataSetChanged();
    }
    public void setDataSourceType(int dataSourceType) {
        this.dataSourceType = dataSourceType;
    }
}
