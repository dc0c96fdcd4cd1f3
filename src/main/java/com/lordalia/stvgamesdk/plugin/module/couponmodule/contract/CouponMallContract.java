/*
 * Callbacks run in two directions. The presenter delivers list results, errors and a free-claim
 * success to View, and asks View for the item currently selected in each list. The Presenter side
 * covers paging, ordering, free claims, the success text and order checks. The user centre's
 * coupon tab and the portrait mall both implement the same View.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule.contract;

import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;

import java.util.List;

/**
 * Coupon screens (the user centre's coupon tab and the coupon malls) and CouponMallPresenter: the
 * coupon centre list, the user's coupons, buying or claiming a coupon and the payment check.
 */
public interface CouponMallContract {

    interface View {
        void onErrorResponse(String error);

        void getCouponMallTipResponse(CouponMallTip couponTip);

        void getCouponCenterResponse(List<CouponBean> couponList);

        /**
         * The return type is written as android.view.View because the nested interface View
         * shadows that name inside this contract.
         */
        android.view.View getCouponCenterItemView();

        void getMineCouponResponse(List<MineCoupon> couponList);

        android.view.View getMineCouponItemView();

        /**
         * The coupon the user picked, before it is claimed.
         */
        void setCouponBean(CouponBean couponBean);

        void freePaySuccess();
    }

    interface Presenter {
        void getFirstPage();

        /**
         * @param status 0 the coupon centre, 1 the user's coupons
         */
        void getNextPage(int status);

        void order(CouponBean couponBean);

        void freePay(String couponCode);

        CharSequence getSuccessText();

        /**
         * Takes an order identifier, the same string CouponProxy passes to checkOrderStatus.
         */
        void startCheck(String order);

        void getCouponMallTip();
    }
}
