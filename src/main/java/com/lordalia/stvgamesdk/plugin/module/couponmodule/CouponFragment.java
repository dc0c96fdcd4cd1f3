/*
 * Shows a two-page coupon screen: a ViewPager holding a mall page and a my-coupons page, driven by
 * a CouponMallPresenter that is obtained through ViewModelProvider and attached to this fragment
 * as its view. Selecting a tab moves the pager and asks the presenter for data using the tab's
 * index. Moving the pager focuses that page's list and syncs the tab. The presenter's responses
 * feed setData on the two page views, and onShow picks the starting tab and then requests both
 * pages. A focus-search hook on the root decides where arrow-key focus goes from two specific
 * views.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.bean.TabModel;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCoupon;
import com.lordalia.stvgamesdk.plugin.framework.ui.adapter.SimplePageAdapter;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuTaskManager;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.contract.CouponMallContract;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.presenter.CouponMallPresenter;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.view.CouponMallView;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.view.MyCouponView;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TabLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ToastDialog;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment implements CouponMallContract.View {
    private ViewPager viewPager;
    private TabLayout tab_layout;
    private CustomRelativeLayout root_view;
    private CouponMallView couponMallView;
    private MyCouponView myCouponView;
    /**
     * Shared source for both page views: it supplies their adapters, and every data request in
     * this fragment goes through it.
     */
    private CouponMallPresenter couponMallPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Obtained before any page view is built, because the page views created below take their
        // adapters from this presenter. attachView routes its responses back to this fragment's
        // callbacks.
        couponMallPresenter = new ViewModelProvider(this).get(CouponMallPresenter.class);
        couponMallPresenter.attachView(this);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        root_view = (CustomRelativeLayout) view.findViewById(R.id.root_view);
        // Returning a view here picks the next focus target. Any direction not handled below, and
        // any other focused view, falls through to return null.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // From the discount-coupon layout, left hands focus to the view supplied by
                // getOnNextFocusViewListener(). Up and down return the same view, so focus stays
                // put, and right returns null.
                if (focused.getId() == R.id.rl_discount_coupon_layout) {
                    switch (direction) {
                        case View.FOCUS_LEFT:
                            return getOnNextFocusViewListener().nextFocusView();
                        case View.FOCUS_UP:
                            return focused;
                        case View.FOCUS_RIGHT:
                            return null;
                        case View.FOCUS_DOWN:
                            return focused;
                    }
                } else if (focused == viewPager) {
                    switch (direction) {
                        case View.FOCUS_LEFT:
                            return getOnNextFocusViewListener().nextFocusView();
                        case View.FOCUS_RIGHT:
                            return null;
                        case View.FOCUS_UP:
                        case View.FOCUS_DOWN:
                            return focused;
                    }
                }

                return null;
            }
        });
        // Each page view gets the presenter's adapter right after construction, because its
        // setData uses that adapter.
        couponMallView = new CouponMallView(mContext);
        couponMallView.setAdapter(couponMallPresenter.getCouponMallAdapter());
        myCouponView = new MyCouponView(mContext);
        myCouponView.setAdapter(couponMallPresenter.getMineCouponAdapter());
        initViewPager();
        initTabLayout();
    }

    private void initViewPager() {
        // Page order sets the indices used everywhere else: 0 is the mall view and 1 is the
        // my-coupons view, matching the tab order in initTabLayout.
        List<View> viewList = new ArrayList<>();
        viewList.add(couponMallView);
        viewList.add(myCouponView);
        SimplePageAdapter adapter = new SimplePageAdapter(viewList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves focus into the newly shown page's list so key navigation continues there,
                // then marks the matching tab. For example, swiping to page 1 focuses
                // myCouponView's list and selects tab 1.
                if (position == 0) {
                    if (couponMallView.getListView() != null)
                        couponMallView.getListView().requestFocus();
                } else if (position == 1) {
                    if (myCouponView.getListView() != null)
                        myCouponView.getListView().requestFocus();
                }
                tab_layout.setItemSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    private void initTabLayout() {
        // Tabs are added in the same order as the pager pages, so a tab position can be passed
        // straight to setCurrentItem and getServerData.
        List<TabModel> tabModelList = new ArrayList<>();
        TabModel tabModel1 = new TabModel();
        tabModel1.text = "代金券商城";
        tabModelList.add(tabModel1);
        TabModel tabModel2 = new TabModel();
        tabModel2.text = "我的代金券";
        tabModelList.add(tabModel2);
        tab_layout.setTabModels(tabModelList);
        // Posted once at setup because the pager starts on page 0, the mall page.
        RxBus.getDefault().post(new EventCoupon("coupon_mall_has_view"));
        tab_layout.setOnSelectChangeListener(new TabLayout.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(int position) {
                // Each tab change switches the page, requests fresh data for that index, and posts
                // an event naming the page now in view.
                viewPager.setCurrentItem(position);
                if (position == 0) {//代金券商城
                    couponMallPresenter.getServerData(0);
                    //当前页码变为第0个  停留在第0页
                    RxBus.getDefault().post(new EventCoupon("coupon_mall_has_view"));
                }
                if (position == 1) {//我的代金券
                    couponMallPresenter.getServerData(1);
                    RxBus.getDefault().post(new EventCoupon("my_coupon_has_view"));
                }
            }
        });
    }


    @Override
    public View getFirstFocusView() {
        ListView listView;
        // Uses the list on the current page. If it has rows, the first row is selected and the
        // list is returned. Otherwise the pager is returned, so focus still lands inside the
        // fragment when the page is empty.
        if (viewPager.getCurrentItem() == 0) {
            listView = couponMallView.getListView();
        } else {
            listView = myCouponView.getListView();
        }
        if (listView.getCount() > 0) {
            listView.setSelection(0);
            return listView;
        } else {
            return viewPager;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        onShowTapType();
        // Both page indices are requested on every show, whichever tab onShowTapType chose.
        couponMallPresenter.getServerData(0);
        couponMallPresenter.getServerData(1);
    }

    private void onShowTapType() {
        // Starts on tab 1 only when the cached coupon data reports available == 1. A null result,
        // or any other value such as 0 or 2, starts on tab 0.
        AvailableCouponBean.AvailableCouponData availableCouponBean = FloatMenuTaskManager.getInstance().getCouponData();
        if (availableCouponBean == null) {
            tab_layout.setItemSelected(0);
        } else {
            if (availableCouponBean.getAvailable() == 1) {
                tab_layout.setItemSelected(1);
            } else {
                tab_layout.setItemSelected(0);
            }
        }
    }

    @Override
    public void onErrorResponse(String error) {
        ToastUtil.getInstance(mContext).makeText(error);
    }

    @Override
    public void getCouponMallTipResponse(CouponMallTip couponTip) {

    }

    @Override
    public void getCouponCenterResponse(List<CouponBean> couponList) {
        // The coupon-center result replaces the mall page's whole list.
        couponMallView.setData(couponList);
    }

    @Override
    public View getCouponCenterItemView() {
        return null;
    }

    @Override
    public void getMineCouponResponse(List<MineCoupon> couponList) {
        // The mine-coupon result replaces the my-coupons page's whole list.
        myCouponView.setData(couponList);
    }

    @Override
    public View getMineCouponItemView() {
        return null;
    }

    @Override
    public void setCouponBean(CouponBean couponBean) {

    }

    @Override
    public void freePaySuccess() {
        // After a successful claim, shows a confirmation dialog with the presenter's success text,
        // then resets the presenter before refetching both pages.
        new ToastDialog.Builder().icon(R.drawable.icon_done).title("领取成功")
                .desc(couponMallPresenter.getSuccessText()).build(mContext).show();
        couponMallPresenter.reset();
        couponMallPresenter.getServerData(0);
        couponMallPresenter.getServerData(1);
    }
}
