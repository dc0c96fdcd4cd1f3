/*
 * Lists the VIP goods for purchase and hands each choice to the shared CloudVipViewModel. The
 * goods arrive through a LiveData observed with the dialog as owner. Each time the dialog is
 * shown, it shows the loading bar and asks the view model to fetch goods. Each delivery rebuilds
 * the row of VipItemLayout views, and the rl_back button and outside callers close it through
 * dismissCloudVipDialog.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CloudVipView;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.module.cloudvip.CloudVipViewModel;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.widgets.VipItemLayout;

import java.util.List;

/**
 * The cloud VIP mall: the VIP goods in a row, each ordered on click through CloudVipViewModel
 * (which pays and watches the order). A loading bar shows until the goods arrive.
 */
public class CloudVipDialog extends BaseDialog implements CloudVipView {
    private ViewGroup goodsContainer;
    private ProgressBar loadingBar;
    private View btnBack;

    public CloudVipDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_cloud_vip;
    }

    @Override
    public void initView(View view) {
        goodsContainer = (ViewGroup) view.findViewById(R.id.ll_vip_goods);
        loadingBar = (ProgressBar) view.findViewById(R.id.progressBar);
        btnBack = view.findViewById(R.id.rl_back);
        // The back button is optional in the layout; without it, no click handler is set.
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCloudVipDialog();
                }
            });
        }
        // Registered once in initView, so every later list, including those that arrive after the
        // dialog is shown again, goes through showGoods.
        CloudVipViewModel.getInstance().getGoodsVipList().observe(this, new Observer<List<GoodsVip>>() {
            @Override
            public void onChanged(List<GoodsVip> goodsVips) {
                showGoods(goodsVips);
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on each show, so reopening the dialog always refreshes the goods and keeps
                // the bar visible until they arrive.
                loadingBar.setVisibility(View.VISIBLE);
                CloudVipViewModel.getInstance().getVipGoodsInfo();
            }
        });
    }

    private void showGoods(List<GoodsVip> goodsVips) {
        hideLoading();
        // Old items are removed first, so a repeated delivery replaces the row instead of adding
        // to it. A null list leaves the row empty with the bar hidden.
        goodsContainer.removeAllViews();
        if (goodsVips == null) {
            return;
        }
        for (final GoodsVip goodsVip : goodsVips) {
            VipItemLayout item = new VipItemLayout(getContext(), 0);
            item.setGoodsVip(goodsVip);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the good with false and 0 as given; ordering and payment are left to
                    // the view model.
                    CloudVipViewModel.getInstance().order(goodsVip, false, 0);
                }
            });
            goodsContainer.addView(item);
        }
        // Focus goes to the first good so key navigation starts there; an empty list leaves focus
        // where it was.
        if (goodsContainer.getChildCount() > 0) {
            goodsContainer.getChildAt(0).requestFocus();
        }
    }

    @Override
    public void dismissCloudVipDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }
}
