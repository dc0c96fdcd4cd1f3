/*
 * Shows the membership state and a row of buyable goods inside the user centre, fed by two live
 * data streams of CloudVipViewModel that onCreateView observes. Each time the page shows, it
 * registers for charge results with CloudVipManager and asks the view model to refresh the
 * membership info and the goods. On hide it unregisters, so charge results only reach it while it
 * is visible. Buying stores the open type and product subtype on the shared CloudVipManager before
 * ordering, and a successful charge triggers the same refresh as showing the page.
 */
package com.lordalia.stvgamesdk.plugin.module.cloudvip;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.VipItemLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.util.Date;
import java.util.List;

/**
 * Cloud gaming membership page: the user's membership state and the membership goods, each of
 * which can be bought (CloudVipViewModel places the order and watches the payment). The user
 * centre that shows it closes while the payment shows.
 */
public class CloudVipFragment extends BaseFragment implements CloudVipManager.OnVipChargeListener {
    private static final String TAG = "CloudVipFragment";

    /**
     * May be null; buy checks it before dismissing.
     */
    private final UserCenterDialog userCenterDialog;
    /**
     * Where the purchase started, reported with it (CloudVipManager.openType).
     */
    private int openType = -1;
    /**
     * Created in onCreateView; onShow and the charge callbacks use it, so they rely on the view
     * having been created first.
     */
    private CloudVipViewModel cloudVipViewModel;
    private CustomRelativeLayout rootFocusView;
    private TextView tvVipState;
    private TextView tvEmpty;
    private LinearLayout llGoods;

    public CloudVipFragment(Context context, UserCenterDialog userCenterDialog) {
        this.mContext = context;
        this.userCenterDialog = userCenterDialog;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_vip, container, false);
        rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        tvVipState = (TextView) view.findViewById(R.id.tv_vip_state);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        llGoods = (LinearLayout) view.findViewById(R.id.ll_goods);
        // Lets left focus leave the goods row. Only when the first goods item is focused does
        // focus move to the view given by the next-focus listener; in every other case it returns
        // null.
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT && llGoods.getChildCount() > 0 && focused == llGoods.getChildAt(0)
                        && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });

        cloudVipViewModel = new ViewModelProvider(this).get(CloudVipViewModel.class);
        // Each emitted list rebuilds the goods row from scratch.
        cloudVipViewModel.getGoodsVipList().observe(this, new Observer<List<GoodsVip>>() {
            @Override
            public void onChanged(List<GoodsVip> goodsVips) {
                showGoods(goodsVips);
            }
        });
        cloudVipViewModel.getVipInto().observe(this, new Observer<VipInfo>() {
            @Override
            public void onChanged(VipInfo vipInfo) {
                showVipInfo(vipInfo);
            }
        });
        cloudVipViewModel.getLoginResultMutableLiveData();
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Registration happens on every show and is undone in onHide, so the manager holds this
        // page only while it is visible.
        CloudVipManager.getInstance().registerOnVipChargeListener(this);
        cloudVipViewModel.setVipInfo();
        cloudVipViewModel.getVipGoodsInfo();
    }

    @Override
    public void onHide() {
        super.onHide();
        CloudVipManager.getInstance().unregisterOnVipChargeListener(this);
    }

    private void showVipInfo(VipInfo vipInfo) {
        // Only userType 1 counts as a member; a null info or any other type shows the not-a-member
        // text. The expiry goes through new Date(long), so it is taken as epoch milliseconds.
        if (vipInfo != null && vipInfo.getUserType() == 1) {
            tvVipState.setText("会员有效期至 " + DateUtil.formatDate(new Date(vipInfo.getExpireDate()), "yyyy-MM-dd HH:mm"));
        } else {
            tvVipState.setText("您还不是会员，开通会员畅玩云游戏");
        }
    }

    private void showGoods(List<GoodsVip> goodsVips) {
        // Old items are removed first, so repeated emissions never stack rows. A null or empty
        // list leaves only the empty hint visible.
        llGoods.removeAllViews();
        boolean empty = goodsVips == null || goodsVips.isEmpty();
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        // goodsVip is final, so each click listener buys its own item.
        for (final GoodsVip goodsVip : goodsVips) {
            VipItemLayout itemLayout = new VipItemLayout(mContext, 0);
            itemLayout.setGoodsVip(goodsVip);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(goodsVip);
                }
            });
            llGoods.addView(itemLayout);
        }
    }

    private void buy(GoodsVip goodsVip) {
        // Without a logged-in account, no order is placed and only a toast shows.
        if (YTSRuntime.getInstance().getCurrentLoginAccount() == null) {
            ToastUtil.show(mContext, "请先登录");
            return;
        }
        // These values live on the shared manager singleton, so they must be set before ordering;
        // the next purchase overwrites them.
        CloudVipManager.getInstance().openType = openType;
        CloudVipManager.getInstance().productSubType = goodsVip.getProductSubType();
        cloudVipViewModel.order(goodsVip, false, 0);
        // The user centre is closed after the order call, so the payment shows without it on top.
        if (userCenterDialog != null && userCenterDialog.isShowing()) {
            userCenterDialog.dismiss();
        }
    }

    @Override
    public void onRechargeSuccess() {
        // After a successful charge, the membership state and the goods reload, as on show.
        cloudVipViewModel.setVipInfo();
        cloudVipViewModel.getVipGoodsInfo();
    }

    @Override
    public void onRechargeFailure(int code, String msg) {
        // The failure message is shown as given; the code is not used.
        ToastUtil.show(mContext, msg);
    }

    @Override
    public View getFirstFocusView() {
        // Initial focus goes to the first goods item, or to the base class's choice when the row
        // is empty.
        return llGoods.getChildCount() > 0 ? llGoods.getChildAt(0) : super.getFirstFocusView();
    }
}
