/*
 * Creates one GiftPackageCenterListHolder per row and gives each a forwarding callback that reads
 * the adapter's listener field at the moment a dialog reports, so a single setBtuClickListener
 * call covers every row.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.adapter;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.framework.ui.adapter.BaseAbsListViewAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.holder.BaseAbsListViewHolder;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;

/**
 * Gift centre list; every row reports its detail dialog's outcome to the listener set here.
 */
public class GiftPackageCenterListAdapter extends BaseAbsListViewAdapter<GiftPackageBean> {
    /**
     * May stay null; dialog outcomes are then dropped by the forwarding callback.
     */
    private GiftPackageCenterListHolder.OnButtonClick onButtonClick;

    public GiftPackageCenterListAdapter(Context context) {
        super(context);
    }

    /**
     * Replacing the listener also redirects rows that already exist, since they forward through
     * this field.
     */
    public void setBtuClickListener(GiftPackageCenterListHolder.OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    @Override
    public BaseAbsListViewHolder<GiftPackageBean> onCreateHolder(Context context, int viewType) {
        GiftPackageCenterListHolder holder = new GiftPackageCenterListHolder(context);
        // The listener is read at click time, so rows made before setBtuClickListener report too.
        holder.setOnButtonClick(new GiftPackageCenterListHolder.OnButtonClick() {
            @Override
            public void onReceive(int msg) {
                // With no listener set, an outcome from a detail dialog is ignored rather than
                // failing.
                if (onButtonClick != null) {
                    onButtonClick.onReceive(msg);
                }
            }
        });
        return holder;
    }
}
