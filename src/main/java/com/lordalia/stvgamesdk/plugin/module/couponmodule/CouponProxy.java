/*
 * Singleton relay that routes checkOrderStatus to whichever coupon mall presenter is available. A
 * registered presenter wins. Otherwise it looks up the coupon window's coupon page and takes that
 * page's CouponMallPresenter from its view model provider. When neither exists, the order is only
 * logged and dropped.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule;

import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.presenter.CouponMallPresenter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;

/**
 * Lets code outside the coupon malls reach the mall on screen: a finished coupon payment
 * (Launcher's pay callback) has the mall's presenter check the order and reload the user's
 * coupons. A mall dialog with its own presenter registers it while it shows; the coupon window
 * (UserCouponMall) is reached through the coupon page it holds, whose presenter is that page's
 * view model.
 */
public class CouponProxy {
    private static final String TAG = "CouponProxy";
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final CouponProxy instance = new CouponProxy();

    private CouponMallPresenter presenter;

    private CouponProxy() {
    }

    public static CouponProxy getInstance() {
        return instance;
    }

    public void setPresenter(CouponMallPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Drops the presenter only if it is still the registered one.
     */
    public void removePresenter(CouponMallPresenter presenter) {
        // The identity check keeps a dialog that dismisses late from clearing a presenter that
        // another dialog registered after it.
        if (this.presenter == presenter) {
            this.presenter = null;
        }
    }

    public void checkOrderStatus(String order) {
        CouponMallPresenter target = presenter != null ? presenter : findMallPresenter();
        if (target == null) {
            LOG.i(TAG, "no coupon mall to check order " + order);
            return;
        }
        target.checkOrderStatus(order);
    }

    private CouponMallPresenter findMallPresenter() {
        UserCouponMall mall = UserCouponMall.INSTANCE;
        // A window that exists but is hidden is treated the same as no window.
        if (mall == null || !mall.isShowing()) {
            return null;
        }
        YTSFragment couponPage = mall.getFragmentLayoutManager().getYTSFragment(CouponFragment.class);
        if (couponPage == null) {
            return null;
        }
        // The presenter comes from the page's view model provider rather than a registration, so
        // this path needs no setPresenter call.
        return new ViewModelProvider(couponPage).get(CouponMallPresenter.class);
    }
}
