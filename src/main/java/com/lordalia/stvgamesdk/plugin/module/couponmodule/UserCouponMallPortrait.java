/*
 * A dialog that builds both coupon lists in code inside the layout's two containers and wires them
 * to CouponMallPresenter's adapters once it shows. Showing registers the presenter with
 * CouponProxy, loads the first page and selects the coupon centre tab; dismissing unregisters it.
 * Each tab button switches the visible list and refetches that list's data. The presenter pushes
 * results back through the View callbacks, which forward each list to its view. A free claim shows
 * a success dialog, resets the presenter and reloads both lists.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCoupon;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.contract.CouponMallContract;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.presenter.CouponMallPresenter;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.view.CouponMallView;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.view.MyCouponView;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.ToastDialog;

import java.util.List;

/**
 * Portrait coupon mall: the coupon centre and the user's own coupons as two tabs, on
 * CouponMallPresenter like the user centre's coupon tab. While it shows, its presenter is the one
 * CouponProxy hands finished coupon payments to.
 */
public class UserCouponMallPortrait extends BaseMvpDialog<CouponMallContract.View, CouponMallPresenter> implements CouponMallContract.View {

    private Button btCouponMall;
    private Button btMineCoupon;
    private CouponMallView couponMallView;
    private MyCouponView myCouponView;
    private CouponBean couponBean;

    public UserCouponMallPortrait(@NonNull Context context) {
        super(context);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The adapters are set before the first page is requested, so the first results
                // reach lists already bound to the presenter's adapters.
                couponMallView.setAdapter(presenter.getCouponMallAdapter());
                myCouponView.setAdapter(presenter.getMineCouponAdapter());
                // From here until dismiss, finished coupon payments routed by CouponProxy reach
                // this presenter.
                CouponProxy.getInstance().setPresenter(presenter);
                presenter.getFirstPage();
                showPage(0);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // removePresenter clears only if this presenter is still the registered one, so a
                // newer mall's registration survives this dismiss.
                CouponProxy.getInstance().removePresenter(presenter);
            }
        });
    }

    @Override
    protected CouponMallPresenter createPresenter() {
        return new CouponMallPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_coupon_mall_portrait;
    }

    @Override
    public int getBackGroundColor() {
        // Alpha 00 makes the dialog background fully transparent, so only the layout's own
        // backgrounds show.
        return Color.parseColor("#00000000");
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("代金券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btCouponMall = (Button) view.findViewById(R.id.bt_coupon_mall);
        btMineCoupon = (Button) view.findViewById(R.id.bt_mine_coupon);
        ViewGroup mallContainer = (ViewGroup) view.findViewById(R.id.rl_coupon_mall);
        ViewGroup mineContainer = (ViewGroup) view.findViewById(R.id.rl_mine_coupon);
        // The list views are created in code and added to the layout's containers rather than
        // found by id.
        couponMallView = new CouponMallView(mContext);
        myCouponView = new MyCouponView(mContext);
        mallContainer.addView(couponMallView);
        mineContainer.addView(myCouponView);
        btCouponMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click switches the page first and then refetches that tab's list, with
                // status 0 for the coupon centre and 1 for the user's coupons.
                showPage(0);
                presenter.getServerData(0);
            }
        });
        btMineCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(1);
                presenter.getServerData(1);
            }
        });
    }

    /**
     * 0 shows the coupon centre, 1 the user's coupons; the page in view is reported like the
     * coupon tab does, for the user centre's new-coupon dot.
     */
    private void showPage(int page) {
        // Any value other than 0 or 1 hides both lists and selects neither button.
        couponMallView.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        myCouponView.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        btCouponMall.setSelected(page == 0);
        btMineCoupon.setSelected(page == 1);
        // Any page other than 0 posts the my-coupon event, including values outside 0 and 1.
        RxBus.getDefault().post(new EventCoupon(page == 0 ? "coupon_mall_has_view" : "my_coupon_has_view"));
    }

    @Override
    public void onErrorResponse(String error) {
        ToastUtil.getInstance(mContext).makeText(error);
    }

    /**
     * Tip responses are ignored in this portrait mall.
     */
    @Override
    public void getCouponMallTipResponse(CouponMallTip couponTip) {
    }

    @Override
    public void getCouponCenterResponse(List<CouponBean> couponList) {
        couponMallView.setData(couponList);
    }

    @Override
    public View getCouponCenterItemView() {
        // Gives the presenter the coupon centre list's selected item view.
        return couponMallView.getSelectedItem();
    }

    @Override
    public void getMineCouponResponse(List<MineCoupon> couponList) {
        myCouponView.setData(couponList);
    }

    @Override
    public View getMineCouponItemView() {
        return myCouponView.getSelectedItem();
    }

    @Override
    public void setCouponBean(CouponBean couponBean) {
        this.couponBean = couponBean;
    }

    @Override
    public void freePaySuccess() {
        // The description text of the success dialog comes from the presenter's getSuccessText.
        new ToastDialog.Builder().icon(R.drawable.icon_done).title("领取成功")
                .desc(presenter.getSuccessText()).build(mContext).show();
        // The presenter is reset before both lists are fetched again, status 0 and then 1, so both
        // lists reload after the claim.
        presenter.reset();
        presenter.getServerData(0);
        presenter.getServerData(1);
    }
}
