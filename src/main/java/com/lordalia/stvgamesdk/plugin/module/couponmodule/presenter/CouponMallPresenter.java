/*
 * Drives the coupon mall dialog: it fetches the purchasable coupon list and the user's own coupon
 * list through Api, each with its own page counter, and passes results or error messages to the
 * view. Two inner BaseAdapters render those lists. A click on a mall row either claims a free
 * coupon through freePay or places a paid order through order, whose response becomes a StvPayInfo
 * handed to Launcher for payment. checkOrderStatus then starts a poll loop on the main-thread
 * Handler that re-runs startCheck every two seconds until the server reports status 1, and then
 * reloads the user's coupons. The orderStatus flag and the orderCallback field stop a second order
 * or a second poll loop from starting while one is still in flight.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule.presenter;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.CheckOrderStatus;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.MemosBean;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.bean.OrderInfo;
import com.lordalia.stvgamesdk.plugin.bean.ReceiveStatus;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.contract.CouponMallContract;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.H5CloudQrCodeDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.ConvertUtil;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.EventUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetworkUtils;
import com.lordalia.stvgamesdk.plugin.utils.SpanUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ToastDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouponMallPresenter extends BasePresenter<CouponMallContract.View> implements CouponMallContract.Presenter {

    private static final String TAG = "CouponMallPresenter";
    /**
     * Fixed item count sent with every list request, along with the page number.
     */
    private static final int PAGE_SET = 10;
    /**
     * 1-based page number for the coupon center list (status 0); getFirstPage and reset set it
     * back to 1, and getNextPage(0) advances it.
     */
    private int startPage;
    /**
     * 1-based page number for the user's own coupon list (status 1), kept apart from startPage so
     * each list pages on its own.
     */
    private int mingStartPage;
    private final MineCouponAdapter mineCouponAdapter;
    private final CouponMallAdapter couponMallAdapter;
    /**
     * Bound to the main looper, so OrderCallback polls and their delayed reposts run on the UI
     * thread, where the view can be touched.
     */
    private final Handler mHandler;
    /**
     * Set before Api.order and cleared in both of its callbacks; while it is true, further order
     * calls only show a toast.
     */
    private boolean orderStatus;// 是否正在下单
    /**
     * One-shot flag that makes the next getServerData call also fetch the coupon center list,
     * whatever status it is given; it is cleared when that fetch is issued.
     */
    private boolean isFirst;
    /**
     * Set by reset and after a successful payment check.
     */
    private boolean isUpdate;

    public CouponMallPresenter() {
        this(null);
    }

    /**
     * Takes the context from the dialog; every request and inflation below uses it. With no
     * dialog, mContext is not assigned here.
     */
    public CouponMallPresenter(BaseMvpDialog dialog) {
        super(dialog);
        if (dialog != null) {
            mContext = dialog.getContext();
        }
        // The adapters are created once and reused; list data is swapped in through their initData
        // methods.
        mHandler = new Handler(Looper.getMainLooper());
        mineCouponAdapter = new MineCouponAdapter();
        couponMallAdapter = new CouponMallAdapter();
    }

    @Override
    public void getFirstPage() {
        // Without a network the view gets an error and the page counters stay as they were.
        if (!NetworkUtils.hasNetwork(mContext)) {
            getView().onErrorResponse("网络异常,请检查网络是否连接~");
            return;
        }
        // Both lists restart at page 1 before the combined load below.
        startPage = 1;
        mingStartPage = 1;
        isFirst = true;
        // isFirst also loads the coupon center list along with the user's coupons
        getServerData(1);
    }

    @Override
    public void getNextPage(int status) {
        // Status 0 advances the coupon center page and any other value advances the user's coupon
        // page, but getServerData fetches the user's list only for exactly 1. Example:
        // getNextPage(2) bumps mingStartPage yet sends no request unless isFirst is set.
        if (status == 0) {
            startPage++;
        } else {
            mingStartPage++;
        }
        getServerData(status);
    }

    /**
     * Returns both counters to page 1 without fetching, so the next getNextPage call requests page
     * 2.
     */
    public void reset() {
        isUpdate = true;
        mingStartPage = 1;
        startPage = 1;
    }

    public void getServerData(int status) {
        if (!NetworkUtils.hasNetwork(mContext)) {
            getView().onErrorResponse("网络异常,请检查网络是否连接~");
            return;
        }
        // The two blocks are independent: with isFirst set and status 1, both run, and their
        // results come back through separate view callbacks in whatever order the responses
        // arrive.
        if (isFirst || status == 0) {
            isFirst = false;
            LOG.i(TAG, "JKL lv_coupon startPage:" + startPage);
            Api.getCouponBeanList(mContext, Launcher.mChannel, String.valueOf(Launcher.mAppId), startPage, PAGE_SET, new JsonCallback<List<CouponBean>>() {
                @Override
                public void onError(Exception e) {
                    // Only ResultException messages reach the view; other failures end here with
                    // no view callback.
                    if (e instanceof ResultException) {
                        ResultException resultException = (ResultException) e;
                        getView().onErrorResponse(resultException.getMessage());
                    }
                }

                @Override
                public void onResponse(List<CouponBean> response) {
                    // This presenter does not merge pages; the raw page goes to the view.
                    getView().getCouponCenterResponse(response);
                }
            });
        }

        if (status == 1) {
            LOG.i(TAG, "JKL lv_mine mingStartPage:" + mingStartPage);
            Api.getMineCouponLists(mContext, 0, mingStartPage, PAGE_SET, new JsonCallback<List<MineCoupon>>() {
                @Override
                public void onError(Exception e) {
                    if (e instanceof ResultException) {
                        ResultException resultException = (ResultException) e;
                        getView().onErrorResponse(resultException.getMessage());
                    }
                }

                @Override
                public void onResponse(List<MineCoupon> response) {
                    LOG.i("UserCouponMall", "lv_mine :" + response.size());
                    getView().getMineCouponResponse(response);

                }
            });
        }
    }

    @Override
    public void order(final CouponBean couponBean) {
        // Guards against repeated clicks, so only one order request can be outstanding.
        if (orderStatus) {
            ToastUtil.show(mContext, "下单还没有完成");
            return;
        }
        // Set before the request, so a click that arrives while it is pending is rejected.
        orderStatus = true;
        Api.order(mContext, couponBean.getCommodityCode(), "1", "R_COIN",
                "R", new JsonCallback<OrderInfo>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i(TAG, "下单失败：" + e.getMessage());
                        // Cleared on failure as well, so the user can try again.
                        orderStatus = false;
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            getView().onErrorResponse(resultException.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(OrderInfo response) {
                        // The payment request combines the server's order number, total, pay and
                        // discount amounts with the coupon's code and name and the app id from
                        // Launcher.
                        orderStatus = false;
                        StvPayInfo stvPayInfo = new StvPayInfo();
                        stvPayInfo.setOrderId(response.getOrderNo());
                        stvPayInfo.setGoodsId(couponBean.getCommodityCode());//商品
                        stvPayInfo.setTotalFee(response.getOrderAmount());//总价
                        stvPayInfo.setNotifyUrl(ApiConstant.ORDER_NOTIFY_STREAM);
                        stvPayInfo.setBody(couponBean.getCommodityName());
                        stvPayInfo.setDetail(couponBean.getCommodityName());
                        stvPayInfo.setAttach(String.valueOf(Launcher.mAppId));
                        stvPayInfo.setCpName(SubjectManager.getInstance().getSubjectName());
                        // The device class comes from DensityUtil.isPhone at payment time, not
                        // from the coupon's own device type.
                        stvPayInfo.setTvOrPhone(DensityUtil.isPhone(mContext) ? "Phone" : "TV");
                        stvPayInfo.setPayType(0);//支付方式
                        stvPayInfo.setGoodsType(1);//商品类型:代金券
                        stvPayInfo.setCashFee(response.getPayAmount());//应付金额
                        stvPayInfo.setDiscountFee(response.getDiscountAmount());//代金或优惠
                        // Payment itself runs outside this class; the status poll is started
                        // separately through checkOrderStatus.
                        Launcher.getInstance().stvPay(stvPayInfo);
                    }
                });
    }


    @Override
    public void freePay(String couponCode) {
        // Claims a free coupon by its code; the outcome is shown as a ToastDialog or reported
        // through freePaySuccess.
        Api.fresPay(mContext, Launcher.mChannel, String.valueOf(Launcher.mAppId), couponCode, new JsonCallback<ReceiveStatus>() {
            @Override
            public void onError(Exception e) {
                String message = e.getMessage();
                // An error without a message shows nothing.
                if (!TextUtils.isEmpty(message)) {
                    new ToastDialog.Builder()
                            .icon(R.drawable.err_icon)
                            .title(message)
                            .desc(getSuccessText())
                            .build(mContext).show();
                }
            }

            @Override
            public void onResponse(ReceiveStatus response) {
                // Status 2 means already claimed and 1 means success; any other value, for example
                // 0, falls through to the failure dialog.
                if (response.getReceiveStatus() == 2) {
                    new ToastDialog.Builder()
                            .icon(R.drawable.hac_received_icon)
                            .title("该代金券已领取")
                            .middle("使用后才可以再次领取哦")
                            .desc(getSuccessText())
                            .build(mContext).show();
                } else if (response.getReceiveStatus() == 1) {
                    // Only success is passed to the view.
                    getView().freePaySuccess();
                } else {
                    new ToastDialog.Builder()
                            .icon(R.drawable.hac_received_icon)
                            .title("领取失败")
                            .middle("请重新领取")
                            .desc(getSuccessText())
                            .build(mContext).show();
                }
            }
        });
        // Called as soon as the request is issued rather than inside the callbacks, so it does not
        // wait for the claim result.
        EventUtils.getInstance().executeOnDismess();
    }


    @Override
    public CharSequence getSuccessText() {
        // Builds the hint "go to 代金券-我的代金券 to view" from three spans that share one font size
        // scaled from 38 by the screen's min width. Each span's end index equals its string length
        // (2, 9 and 3 characters), so each span covers its whole piece.
        int size = DisplayHelper.getInstance(mContext).getSizeByMinWidth(38);
        SpannableString span = new SpannableString("请到");
        span.setSpan(new AbsoluteSizeSpan(size), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString span2 = new SpannableString("代金券-我的代金券");
        span2.setSpan(new AbsoluteSizeSpan(size), 0, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Only the middle part is yellow; the last part is forced white, and the first keeps the
        // TextView's own color.
        span2.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE600")), 0, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString span3 = new SpannableString("中查看");
        span3.setSpan(new AbsoluteSizeSpan(size), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span3.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // TextUtils.concat keeps each piece's spans in the joined result.
        CharSequence text = TextUtils.concat(span, span2, span3);
        return text;
    }

    @Override
    public void startCheck(String order) {

        // One poll step. Each retry reposts the same OrderCallback runnable after 2000 ms, so the
        // loop runs until the server returns status 1.
        Api.orderCallback(mContext, order, new JsonCallback<CheckOrderStatus>() {
            @Override
            public void onError(Exception e) {
                // Request failures also retry, so the poll has no attempt limit.
                mHandler.postDelayed(orderCallback, 2 * 1000);
            }

            @Override
            public void onResponse(CheckOrderStatus response) {
                if (response.getOrderStatus() == 1) {
                    // Clearing the field ends the loop and lets checkOrderStatus start a new poll
                    // for a later order.
                    orderCallback = null;
                    ToastUtil.show(mContext, "支付成功");
                    // Only the user's coupon list is reloaded, from page 1, so the newly bought
                    // coupon shows up.
                    isUpdate = true;
                    mingStartPage = 1;
                    getServerData(1);
                } else {
                    mHandler.postDelayed(orderCallback, 2 * 1000);
                }
            }
        });
    }

    @Override
    public void getCouponMallTip() {
        // Failures are only logged; the view gets the tip only on success.
        Api.getCouponMallTip(mContext, new JsonCallback<CouponMallTip>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "getCouponMallTip失败：" + e.getMessage());
            }

            @Override
            public void onResponse(CouponMallTip response) {
                getView().getCouponMallTipResponse(response);
            }
        });

    }

    /**
     * Exposes the shared adapter, so the view can attach it to its list and feed it data through
     * initData.
     */
    public MineCouponAdapter getMineCouponAdapter() {
        return mineCouponAdapter;
    }

    public CouponMallAdapter getCouponMallAdapter() {
        return couponMallAdapter;
    }

    /**
     * Renders the user's own coupons for display only; unlike CouponMallAdapter, it sets no click
     * listener.
     */
    public class MineCouponAdapter extends BaseAdapter {

        private List<MineCoupon> mineCouponLists;

        /**
         * Replaces the contents rather than appending, so a paged view must pass the whole
         * accumulated list, and params must be non-null for addAll. The list is created on the
         * first call, and this method does not call notifyDataSetChanged.
         */
        public void initData(List<MineCoupon> params) {
            if (mineCouponLists == null) {
                mineCouponLists = new ArrayList<>();
            }
            mineCouponLists.clear();
            mineCouponLists.addAll(params);
        }

        /**
         * Returns the backing list itself, which is null until initData has run.
         */
        public List<MineCoupon> getMineCouponLists() {
            return mineCouponLists;
        }

        @Override
        public int getCount() {
            // Zero before the first initData, so an attached list shows as empty.
            return mineCouponLists == null ? 0 : mineCouponLists.size();
        }

        @Override
        public MineCoupon getItem(int i) {
            return mineCouponLists == null ? null : mineCouponLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View itemView = view;
            ViewHolder2 viewHolder;
            // The layout is chosen by orientation only when a row is first inflated; recycled rows
            // keep the layout they were created with.
            if (view == null) {
                viewHolder = new ViewHolder2();
                if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_mine_coupon_item_portrait, viewGroup, false);
                } else {
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_mine_main_coupon_item, viewGroup, false);
                }

                viewHolder.tv_effect_time = (TextView) itemView.findViewById(R.id.tv_effect_time);
                viewHolder.tv_game = (TextView) itemView.findViewById(R.id.tv_game);
                viewHolder.tv_rule = (TextView) itemView.findViewById(R.id.tv_rule);
                viewHolder.bt_pay = (Button) itemView.findViewById(R.id.bt_pay);
                viewHolder.tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
                // Sets the selector color once at inflation; the bind step below sets the color
                // again for each state.
                viewHolder.tv_desc.setTextColor(mContext.getResources().getColor(R.color.coupon_desc_mine_selector));
                viewHolder.rl_root = (PercentRelativeLayout) itemView.findViewById(R.id.root_View);
                viewHolder.tv_money = (TextView) itemView.findViewById(R.id.tv_money);
                viewHolder.im_tip = (ImageView) itemView.findViewById(R.id.im_tip);
                viewHolder.rl_discount_coupon_layout = (PercentRelativeLayout) itemView.findViewById(R.id.rl_discount_coupon_layout);
                viewHolder.mDeviceType = (TextView) itemView.findViewById(R.id.tv_device_type);
                // The holder is stored as the tag, so recycled rows skip findViewById.
                itemView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) view.getTag();
            }
            // Every field below is rebound on each call, because a recycled row still carries the
            // previous item's state.
            viewHolder.rl_discount_coupon_layout.setClickable(true);
            final MineCoupon mineCoupon = mineCouponLists.get(i);
            String useGameStr = mineCoupon.getUseGameStr();
            Date effect = DateUtil.toDateTime(mineCoupon.getEffectEndStr());
            // Type Z, compared case-insensitively, adds a weekend note to the expiry line and a
            // "-周卡" suffix to the game name.
            if ("Z".equalsIgnoreCase(mineCoupon.getCouponType())) {
                viewHolder.tv_effect_time.setText(String.format("有效期至：%s (周末不可用)", DateUtil.formatDate(effect)));
                viewHolder.tv_game.setText(String.format("%s-周卡", useGameStr));
            } else {
                viewHolder.tv_effect_time.setText(String.format("有效期至：%s", DateUtil.formatDate(effect)));
                viewHolder.tv_game.setText(useGameStr);
            }

            StringBuilder memo = new StringBuilder();
            for (MemosBean tempMemo : mineCoupon.getMemos()) {
                memo.append(tempMemo.getRuleMemo());
            }
            String sumMemo = "使用条件：" + memo.toString();
            viewHolder.tv_rule.setText("满" + ConvertUtil.formatMinConsumeAmount(mineCoupon.getMinConsumeAmout()) + "可用");
            // hasUnit ends up true for any type other than C or Z. Example: type C gives false, so
            // SpanUtil gets 0 and the "满…可用" threshold line is shown; other types pass 1 and hide
            // that line.
            boolean hasUnit = "C".equalsIgnoreCase(mineCoupon.getCouponType()) || "Z".equalsIgnoreCase(mineCoupon.getCouponType());
            hasUnit = !hasUnit;
            viewHolder.tv_money.setText(SpanUtil.getString(mContext, Util.formatIntMoney(mineCoupon.getCouponAmount()), hasUnit ? 1 : 0));
            // 折扣券隐藏规则
            if (!hasUnit) {
                viewHolder.tv_rule.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_rule.setVisibility(View.GONE);
            }
            // The coupon flag must be non-null, because equalsIgnoreCase is called on the value
            // itself rather than on a constant.
            if (mineCoupon.getCouponFlag().equalsIgnoreCase("Y")) {//Y:可以使用，N:不可使用
                viewHolder.tv_desc.setText("未使用");
                viewHolder.tv_desc.setSelected(true);
                viewHolder.tv_desc.setTextColor(mContext.getResources().getColor(R.color.coupon_desc_mine_selector));
                viewHolder.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_selector);
            } else {
                // A coupon that cannot be used shows its flag's status text (for example "E" gives
                // "已过期") in a dimmed color, and bt_pay takes the server's own flag text.
                viewHolder.tv_desc.setText(getStatusFromFlag(mineCoupon.getCouponFlag()));
                viewHolder.tv_desc.setSelected(false);
                viewHolder.tv_desc.setTextColor(mContext.getResources().getColor(R.color.white60));
                viewHolder.bt_pay.setText(mineCoupon.getCouponFlagStr());
                viewHolder.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_selector);
            }
            // INVISIBLE rather than GONE keeps the tip's space, so the row layout does not shift.
            if (!TextUtils.isEmpty(mineCoupon.getDistanceDaysStr())) {
                viewHolder.im_tip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.im_tip.setVisibility(View.INVISIBLE);
            }
            viewHolder.rl_discount_coupon_layout.setFocusable(true);
            DeviceState.getOrientation(mContext);
            // Reset to VISIBLE first because a recycled row may have hidden it for an earlier
            // item; only device type 1 keeps it, with the phone-only label.
            viewHolder.mDeviceType.setVisibility(View.VISIBLE);
            if (mineCoupon.getDeviceType() == 1) {
                viewHolder.mDeviceType.setText("手机用户专属代金券");
            } else {
                viewHolder.mDeviceType.setVisibility(View.GONE);
            }
            // Replaces any focus listener left on a recycled row with one that does nothing.
            viewHolder.rl_discount_coupon_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                }
            });
            return itemView;
        }

        /**
         * Cached child views of one user-coupon row.
         */
        private class ViewHolder2 {
            private TextView tv_effect_time;
            private TextView tv_game;
            private TextView tv_rule;
            private PercentRelativeLayout rl_discount_coupon_layout;
            private TextView tv_desc;
            private Button bt_pay;
            private TextView tv_money;
            private ImageView im_tip;
            private PercentRelativeLayout rl_root;
            private TextView mDeviceType;
        }

    }

    /**
     * Renders the coupon center list and wires each row's click to a free claim or a paid
     * purchase.
     */
    public class CouponMallAdapter extends BaseAdapter {

        private List<CouponBean> couponMallList;

        /**
         * Same replace-all behavior as the user list adapter: the contents are cleared and
         * refilled, and nothing here triggers a redraw.
         */
        public void initData(List<CouponBean> couponBeanList) {
            if (couponMallList == null) {
                couponMallList = new ArrayList<>();
            }
            couponMallList.clear();
            couponMallList.addAll(couponBeanList);
        }


        @Override
        public int getCount() {
            // Returns zero for a null or empty list; getItem returns null in the same cases.
            if (couponMallList == null || couponMallList.size() == 0) {
                return 0;
            } else {
                return couponMallList.size();
            }
        }

        @Override
        public CouponBean getItem(int i) {
            if (couponMallList == null || couponMallList.size() == 0) {
                return null;
            } else {
                return couponMallList.get(i);
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View itemView = view;
            ViewHolder viewHolder;
            if (itemView == null) {
                viewHolder = new ViewHolder();
                int orientation = DeviceState.getOrientation(mContext);
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_mine_coupon_item_portrait, viewGroup, false);
                } else {
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_mine_main_coupon_item, viewGroup, false);
                }
                viewHolder.tv_effect_time = (TextView) itemView.findViewById(R.id.tv_effect_time);
                viewHolder.tv_game = (TextView) itemView.findViewById(R.id.tv_game);
                viewHolder.tv_rule = (TextView) itemView.findViewById(R.id.tv_rule);
                viewHolder.bt_pay = (Button) itemView.findViewById(R.id.bt_pay);
                viewHolder.rl_root = (PercentRelativeLayout) itemView.findViewById(R.id.root_View);
                viewHolder.tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
                // tv_desc gets the state-list pill once at inflation; its look then follows the
                // view's selected state, which the focus listener below toggles.
                viewHolder.tv_desc.setBackground(getBtnDrawable());
                // #FEBD0D is the unfocused text color, the same one restored when focus is lost.
                viewHolder.tv_desc.setTextColor(Color.parseColor("#FEBD0D"));
                viewHolder.tv_money = (TextView) itemView.findViewById(R.id.tv_money);
                viewHolder.tv_discount_tag = (ImageView) itemView.findViewById(R.id.tv_discount_tag);
                viewHolder.rl_discount_coupon_layout = (PercentRelativeLayout) itemView.findViewById(R.id.rl_discount_coupon_layout);
                viewHolder.tv_discount_tag_dec = (TextView) itemView.findViewById(R.id.tv_discount_tag_dec);
                viewHolder.tv_device_type = (TextView) itemView.findViewById(R.id.tv_device_type);
                viewHolder.tv_get_number = (TextView) itemView.findViewById(R.id.tv_get_number);
                itemView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }


            final CouponBean couponBean = couponMallList.get(i);

            Date effect = DateUtil.toDateTime(couponBean.getEffectEndStr());
            String useGameStr = couponBean.getUseGameStr();
            if ("Z".equalsIgnoreCase(couponBean.getCouponType())) {
                viewHolder.tv_effect_time.setText(String.format("有效期至：%s (周末不可用)", DateUtil.formatDate(effect)));
                viewHolder.tv_game.setText(String.format("%s-周卡", useGameStr));
            } else {
                viewHolder.tv_effect_time.setText(String.format("有效期至：%s", DateUtil.formatDate(effect)));
                viewHolder.tv_game.setText(useGameStr);
            }
            // The remaining claim count is shown only for coupons that allow more than one claim.
            // Example: checkNum 3 with userCouponHaven 1 shows 2.
            if (couponBean.getCheckNum() > 1) {
                viewHolder.tv_get_number.setVisibility(View.VISIBLE);
                viewHolder.tv_get_number.setText("可领取次数：" + (couponBean.getCheckNum() - couponBean.getUserCouponHaven()));
            } else {
                viewHolder.tv_get_number.setVisibility(View.GONE);
            }

            StringBuilder memo = new StringBuilder();
            for (MemosBean tempMemo : couponBean.getMemos()) {
                memo.append(tempMemo.getRuleMemo());

            }
            viewHolder.tv_rule.setText("满" + ConvertUtil.formatMinConsumeAmount(couponBean.getMinConsumeAmout()) + "可用");
            boolean hasUnit = ("C".equalsIgnoreCase(couponBean.getCouponType())) || "Z".equalsIgnoreCase(couponBean.getCouponType());
            hasUnit = !hasUnit;
            viewHolder.tv_money.setText(SpanUtil.getString(mContext, Util.formatIntMoney(couponBean.getCouponAmount()), hasUnit ? 1 : 0));
            // 折扣券隐藏规则
            if (!hasUnit) {
                viewHolder.tv_rule.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_rule.setVisibility(View.GONE);
            }
            // The paint belongs to the TextView, so fake bold is set explicitly both ways;
            // otherwise a recycled row would keep the previous item's weight.
            TextPaint paint = viewHolder.tv_desc.getPaint();
            // Free flag Y labels the row "领取". Otherwise the price from Util.formatIntMoney is
            // shown, with " 元" on bt_pay and a "￥" prefix on tv_desc.
            if ("Y".equalsIgnoreCase(couponBean.getFreeFlag())) {
                paint.setFakeBoldText(false);
                viewHolder.bt_pay.setText("领取");
                viewHolder.tv_desc.setText("领取");
                viewHolder.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_selector);
            } else {
                paint.setFakeBoldText(true);
                viewHolder.bt_pay.setText(Util.formatIntMoney(couponBean.getCommodityPrice()) + " 元");
                viewHolder.tv_desc.setText("￥" + Util.formatIntMoney(couponBean.getCommodityPrice()));
                viewHolder.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_selector);
            }

            viewHolder.rl_discount_coupon_layout.setFocusable(true);
            viewHolder.rl_discount_coupon_layout.setClickable(true);
            DeviceState.getOrientation(mContext);
            // A final copy of the holder lets the anonymous listeners below use it.
            final ViewHolder capturedHolder = viewHolder;
            // Focus sets the text color (dark when focused, gold otherwise) and tv_desc's selected
            // state, which switches getBtnDrawable between the gradient fill and the outline.
            viewHolder.rl_discount_coupon_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        capturedHolder.tv_desc.setTextColor(Color.parseColor("#3C0505"));
                    } else {
                        capturedHolder.tv_desc.setTextColor(Color.parseColor("#FEBD0D"));
                    }
                    capturedHolder.tv_desc.setSelected(hasFocus);
                }
            });
            // The listener captures this row's couponBean and is replaced on every bind, so a
            // recycled row acts on its current coupon.
            viewHolder.rl_discount_coupon_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("Y".equalsIgnoreCase(couponBean.getFreeFlag())) {
                        // The chosen coupon goes to the view before any branch runs, including the
                        // phone-only branches that do not claim it.
                        CouponMallPresenter.this.getView().setCouponBean(couponBean);
                        // On TV, a phone-only coupon (device type 1) is not claimed: a QR dialog
                        // is shown if NoticeManager allows it, otherwise an error ToastDialog. Any
                        // other device type, or a non-TV device, goes straight to freePay.
                        if (DensityUtil.isTvOption(mContext)) {
                            if (couponBean.getDeviceType() == 1) {
                                if (NoticeManager.getInstance().canShowQr()) {
                                    H5CloudQrCodeDialog dialog = new H5CloudQrCodeDialog(mContext);
                                    dialog.setContent("手机用户专属代金券请下载手机版使用" + "\n\n" + "扫码下载手机版");
                                    dialog.show();
                                } else {
                                    new ToastDialog.Builder()
                                            .icon(R.drawable.err_icon)
                                            .title("手机用户专属代金券")
                                            .middle("请联系客服下载手机版才能使用哦")
                                            .desc(getSuccessText())
                                            .build(mContext).show();
                                }
                            } else {
                                freePay(couponBean.getCouponCode());
                            }
                        } else {
                            freePay(couponBean.getCouponCode());
                        }
                    } else {
                        // Paid coupons go through order, whose orderStatus guard blocks a second
                        // submission.
                        order(couponBean);
                    }
                }
            });

            // INVISIBLE keeps the tag's space when the discount flag is not Y.
            if ("Y".equalsIgnoreCase(couponBean.getDiscountFlag())) {
                viewHolder.tv_discount_tag.setVisibility(View.VISIBLE);
                viewHolder.tv_discount_tag_dec.setVisibility(View.VISIBLE);
                viewHolder.tv_discount_tag_dec.setText(couponBean.getDiscountStr());
            } else {
                viewHolder.tv_discount_tag.setVisibility(View.INVISIBLE);
                viewHolder.tv_discount_tag_dec.setVisibility(View.INVISIBLE);
            }
            // Shown first and then hidden unless the device type is 1, since a recycled row may
            // carry the previous visibility.
            viewHolder.tv_device_type.setVisibility(View.VISIBLE);
            if (couponBean.getDeviceType() == 1) {
                viewHolder.tv_device_type.setText("手机用户专属代金券");
            } else {
                viewHolder.tv_device_type.setVisibility(View.GONE);
            }
            return itemView;
        }

    }

    /**
     * Cached child views of one coupon center row; unlike the user list's holder, it is declared
     * at presenter level.
     */
    public class ViewHolder {
        private TextView tv_effect_time;
        private TextView tv_game;
        private TextView tv_rule;
        private PercentRelativeLayout rl_discount_coupon_layout;
        private TextView tv_desc;
        private Button bt_pay;
        private PercentRelativeLayout rl_root;
        private TextView tv_money;
        private ImageView tv_discount_tag;
        private TextView tv_discount_tag_dec;
        private TextView tv_device_type;
        private TextView tv_get_number;
    }

    /**
     * Builds the pill background for tv_desc. When selected, it shows a left-to-right gradient
     * with no stroke; in any other state, a transparent fill with a gold outline. Sizes come from
     * DisplayHelper with Launcher.activity, so that field must be set before this static method
     * runs. Each call makes new drawables, so rows do not share drawable state.
     */
    public static StateListDrawable getBtnDrawable() {
        float selectorRadius = DisplayHelper.getInstance(Launcher.activity).getSizeByMinWidth(30);
        int strokia = DisplayHelper.getInstance(Launcher.activity).getSizeByMinWidth(3);
        // The same radius in all eight entries gives four equal round corners.
        float[] selectInts = new float[]{
                selectorRadius, selectorRadius, //左上角
                selectorRadius, selectorRadius, //右上角
                selectorRadius, selectorRadius, //右下角
                selectorRadius, selectorRadius};//左下角
        GradientDrawable pressedDrawable = new GradientDrawable();
        //设置四个圆角半径
        pressedDrawable.setCornerRadii(selectInts);
        //设置渐变色
        int startColor = Color.parseColor("#FEB300");
        int endColor = Color.parseColor("#FFED50");
        pressedDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        pressedDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        pressedDrawable.setColors(new int[]{startColor, endColor});
        // A stroke width of 0 leaves the selected pill without an outline.
        pressedDrawable.setStroke(0, 0);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadii(selectInts);
        normalDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        normalDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        normalDrawable.setColor(Color.parseColor("#00000000"));
        normalDrawable.setStroke(strokia, Color.parseColor("#FEB300"));
        // 创建StateListDrawable对象
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the selected entry must come
        // before the unselected one and the empty catch-all set.
        drawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        drawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

    /**
     * Maps a coupon flag letter to its status label, ignoring case; null, empty or unknown letters
     * give an empty string.
     */
    private String getStatusFromFlag(String flag) {
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equalsIgnoreCase("Y")) {
                return "未使用";
            } else if (flag.equalsIgnoreCase("C")) {
                return "已使用";
            } else if (flag.equalsIgnoreCase("N")) {
                return "未激活";
            } else if (flag.equalsIgnoreCase("F")) {
                return "已冻结";
            } else if (flag.equalsIgnoreCase("P")) {
                return "转赠中";
            } else if (flag.equalsIgnoreCase("O")) {
                return "订单锁定";
            } else if (flag.equalsIgnoreCase("S")) {
                return "发放中";
            } else if (flag.equalsIgnoreCase("E")) {
                return "已过期";
            }
        }
        return "";
    }


    /**
     * Starts polling for one order. While a poll loop is active (orderCallback non-null), further
     * calls are logged and ignored, even for a different order number.
     */
    public void checkOrderStatus(String order) {
        if (orderCallback != null) {
            LOG.i(TAG, "正在处理回调的接口");
            return;
        }
        orderCallback = new OrderCallback(order);
        // Even with zero delay, the post goes through the main Handler, so the first check runs on
        // the UI thread once the current message finishes.
        mHandler.postDelayed(orderCallback, 0);
    }

    /**
     * The active poll runnable: a non-null value marks a poll in progress, and it is the runnable
     * that startCheck reposts on each retry.
     */
    private OrderCallback orderCallback;

    /**
     * Carries the order number, so every repost checks the same order.
     */
    private class OrderCallback implements Runnable {

        private String order;

        public OrderCallback(String order) {
            this.order = order;
        }

        @Override
        public void run() {
            startCheck(order);
        }
    }

}
