/*
 * Shows a dialog listing rebates and coupons the user can apply to a payment, and reports the
 * chosen one, or null, to a DiscountItemChoosedListener before closing. The constructor seeds
 * listData with the first page, rebates first, then coupons. MyAdapter renders each entry with a
 * holder that matches its kind. While rows are drawn, the adapter calls getDiscountInfo to append
 * later pages, coordinating through firstPage, isLoading and totalSize. Layouts follow the screen
 * orientation, and TV devices get extra handling for coupons flagged as phone-only. The listener
 * must be set before the user can pick a row or press the bottom button.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.MemosBean;
import com.lordalia.stvgamesdk.plugin.bean.RebateBean;
import com.lordalia.stvgamesdk.plugin.bean.UsableCouponBean;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.presenter.CouponMallPresenter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.H5CloudQrCodeDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ConvertUtil;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SpanUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiscountListDialog extends BaseDialog {

    /**
     * Log tag used when a page request fails.
     */
    private static final String TAG = "DiscountListDialog";
    private MyAdapter myAdapter;
    private ListView lv_discount_list;
    private ScoreTopBarLayout top_layout;
    /**
     * Holds a mix of RebateBean and UsableCouponBean objects; each click handler and the adapter
     * branch on the runtime type of each entry.
     */
    private ArrayList<Object> listData;
    private DiscountItemChoosedListener discountItemChoosedListener;
    private Button bt_next_use;
    /**
     * True when the constructor received at least one rebate, which also guarantees that
     * listData.get(0) is a RebateBean.
     */
    private boolean hasRebate;

    /**
     * Page size sent with every follow-up request.
     */
    private int size = 10;
    private int firstPage = 1;//默认从第一页开始加载
    /**
     * Total number of entries the caller says exist; the adapter stops prefetching once listData
     * reaches it.
     */
    private int totalSize;
    private int goodsType;
    private double totalFee;
    private View footerView;
    /**
     * Guards against starting a second page request while one is still in flight.
     */
    private boolean isLoading;

    @Override
    public int getLayout(){
        if(DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT){
            return R.layout.layout_discount_list_portrait;
        }else {
            return R.layout.layout_discount_list;
        }
    }

    public DiscountListDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Takes the first page already fetched by the caller; totalSize, totalFee and goodsType are
     * kept for later page requests.
     */
    public DiscountListDialog(@NonNull Context context, List<RebateBean> rebate, List<UsableCouponBean> usableCoupon, int totalSize, double totalFee, int goodsType) {
        super(context);
        this.goodsType = goodsType;
        this.totalSize = totalSize;
        this.totalFee = totalFee;
        listData = new ArrayList<>();
        // Rebates are added before coupons, which the bottom button relies on when it reads index
        // 0 as a rebate.
        listData.addAll(rebate);
        listData.addAll(usableCoupon);
        myAdapter = new MyAdapter();
        // lv_discount_list and bt_next_use are only assigned in initView, so they must be set by
        // the time super(context) returns or these calls throw.
        lv_discount_list.setAdapter(myAdapter);

        if (rebate != null && rebate.size() > 0) {
            hasRebate = true;
            // With a rebate present, the bottom button applies the first rebate instead of
            // continuing without a discount.
            bt_next_use.setText("使用折扣支付");
        }
    }

    @Override
    public void initView(View contentView) {
        lv_discount_list = (ListView) contentView.findViewById(R.id.lv_discount_list);
        // The divider height is derived from the screen's smaller dimension, so spacing scales the
        // same way in both orientations.
        lv_discount_list.setDividerHeight(DisplayHelper.getInstance(contentView.getContext()).getSizeByMinWidth(30));
        top_layout = (ScoreTopBarLayout) contentView.findViewById(R.id.top_layout);
        top_layout.setTitleAndBack("选择代金券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        lv_discount_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on footer or header rows would not map to listData, but only plain list
                // rows are added here, so the position indexes listData directly.
                Object obj = listData.get(position);
                if (obj == null) {
                    return;
                }
                // Defaults apply to rebates, which set none of these, so a rebate always falls
                // through to the listener branch below.
                int couponStatus = 0;
                int supportHand = 0;
                String couponMsg = "";

                if (obj instanceof RebateBean) {
                    RebateBean rebate = (RebateBean) obj;
                } else if (obj instanceof UsableCouponBean) {
                    UsableCouponBean coupon = (UsableCouponBean) obj;
                    supportHand = coupon.getDeviceType();
                    couponStatus = coupon.getCouponStatus();
                    couponMsg = coupon.getCouponMsg();
                }

                // On a TV, a phone-only coupon (device type 1) cannot be used here, so a QR dialog
                // is opened that points to the phone app, and the list stays open.
                if (DensityUtil.isTvOption(mContext) && supportHand == 1) {
                    H5CloudQrCodeDialog h5CloudQrCodeDialog = new H5CloudQrCodeDialog(mContext);
                    h5CloudQrCodeDialog.setContent("手机用户专属代金券请下载手机版使用\n\n扫码下载手机版");
                    h5CloudQrCodeDialog.show();
                } else {
                    // Status 2 marks a coupon that cannot be applied right now; its server message
                    // is shown as a toast and the selection is ignored.
                    if (couponStatus == 2) {
                        ToastUtil.show(mContext, couponMsg);
                    } else {
                        // The listener must be non-null here; the chosen bean is passed as Object
                        // and the receiver tells rebate from coupon by its type.
                        discountItemChoosedListener.onDiscountChoosed(obj);
                        dismiss();
                    }
                }

            }
        });
        bt_next_use = (Button) contentView.findViewById(R.id.bt_next_use);
        bt_next_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: with two rebates and three coupons, the button passes the rebate at
                // index 0; with no rebates it passes null, meaning pay without a discount.
                if (hasRebate) {
                    RebateBean rebate = (RebateBean) listData.get(0);
                    discountItemChoosedListener.onDiscountChoosed(rebate);
                    dismiss();
                } else {
                    discountItemChoosedListener.onDiscountChoosed(null);
                    dismiss();
                }
            }
        });
        // On non-phone devices the list takes focus at once, so remote or D-pad navigation starts
        // inside it.
        if(!DensityUtil.isPhone(null)){
            lv_discount_list.requestFocus();
        }
    }

    @Override
    public int getBackGroundColor() {
        // A fully transparent background, so only the layout's own drawables are visible.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key down so the dialog closes on the first press; the event is still
        // passed to the superclass afterwards.
        if(event.getAction()==KeyEvent.ACTION_DOWN){
            if(keyCode == KeyEvent.KEYCODE_BACK){
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setDiscountItemChoosedListener(DiscountItemChoosedListener discountItemChoosedListener) {
        this.discountItemChoosedListener = discountItemChoosedListener;
    }

    public interface DiscountItemChoosedListener {
        void onDiscountChoosed(Object o);
    }

    private class MyAdapter extends BaseAdapter {

        /**
         * View types tell ListView which recycled rows can be reused for which entries, so a
         * rebate row is never rebound with a coupon holder.
         */
        private static final int TYPE_REBATE = 0;
        private static final int TYPE_COUPON = 1;
        private static final int TYPE_ITEM_COUNT = 3;

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_ITEM_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // Anything that is not a RebateBean is treated as a coupon, and getView then casts it
            // to UsableCouponBean.
            if (listData.get(position) instanceof RebateBean) {
                return TYPE_REBATE;
            } else {
                return TYPE_COUPON;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A non-null convertView always comes from a row of the same type, so its tag can be
            // cast to the matching holder.
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_REBATE:

                    RebateHolder discountHolder;
                    if (convertView == null) {
                        discountHolder = new RebateHolder();
                        // The orientation is checked at inflate time, so a row picks the layout
                        // that matches the orientation current when it was first created.
                        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_discount_rebate_item_portrait, parent, false);
                        } else {
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_discount_rebate_main_item, parent, false);
                        }

                        discountHolder.tv_effect_time = (TextView) convertView.findViewById(R.id.tv_effect_time);
                        discountHolder.tv_game = (TextView) convertView.findViewById(R.id.tv_game);
                        discountHolder.tv_rule = (TextView) convertView.findViewById(R.id.tv_rule);
                        discountHolder.rl_root = (GVItemRootLayout) convertView.findViewById(R.id.root_View);


                        discountHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                        discountHolder.rl_discount_coupon_layout = (PercentRelativeLayout) convertView.findViewById(R.id.rl_discount_coupon_layout);

                        // Fake bold is set once per inflated row because the flag stays on the
                        // paint when the row is recycled.
                        discountHolder.tv_money.getPaint().setFakeBoldText(true);
                        convertView.setTag(discountHolder);
                    } else {
                        discountHolder = (RebateHolder) convertView.getTag();
                    }
                    RebateBean rebateBean = (RebateBean) listData.get(position);
                    discountHolder.tv_effect_time.setText(String.format("有效期至: %s", rebateBean.getEffectEndStr()));
                    discountHolder.tv_game.setText(String.format("可使用游戏: %s", rebateBean.getGameStr()));
                    discountHolder.tv_rule.setText(String.format("使用条件: %s", rebateBean.getMemo()));
                    // The rate is multiplied by ten before display; for example, a rate of 0.8
                    // becomes 8, followed by the discount unit.
                    discountHolder.tv_money.setText(String.format("%s 折", rebateBean.getDiscountRate() * 10));
                    final RebateHolder rh = discountHolder;
                    // The callback is replaced on every bind, so a recycled row always refers to
                    // its current holder; a true first flag switches to the highlighted
                    // background.
                    discountHolder.rl_root.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
                        @Override
                        public void action(boolean actionClick, boolean success) {
                            if (actionClick) {
                                rh.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_bg);
                            } else {
                                rh.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_normal_bg);
                            }
                        }
                    });

                    break;
                case TYPE_COUPON:

                    CouponHolder couponHolder;
                    if (convertView == null) {
                        couponHolder = new CouponHolder();
                        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_mine_coupon_item_portrait, parent, false);
                        } else {
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_mine_main_coupon_item, parent, false);
                        }
                        couponHolder.tv_effect_time = (TextView) convertView.findViewById(R.id.tv_effect_time);
                        couponHolder.tv_game = (TextView) convertView.findViewById(R.id.tv_game);
                        couponHolder.tv_rule = (TextView) convertView.findViewById(R.id.tv_rule);
                        couponHolder.rl_root = (GVItemRootLayout) convertView.findViewById(R.id.root_View);
                        couponHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                        couponHolder.im_tip = (ImageView) convertView.findViewById(R.id.im_tip);
                        couponHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                        couponHolder.tv_desc.setBackground(CouponMallPresenter.getBtnDrawable());
                        couponHolder.tv_desc.setTextColor(Color.parseColor("#FEBD0D"));
                        couponHolder.rl_discount_coupon_layout = (PercentRelativeLayout) convertView.findViewById(R.id.rl_discount_coupon_layout);
                        couponHolder.tv_device_type = (TextView) convertView.findViewById(R.id.tv_device_type);

                        convertView.setTag(couponHolder);
                    } else {
                        couponHolder = (CouponHolder) convertView.getTag();
                    }
                    final UsableCouponBean couponBean = (UsableCouponBean) listData.get(position);

                    // The end date is parsed from the server string and formatted again through
                    // DateUtil for display.
                    Date effectEnd = DateUtil.toDateTime(couponBean.getEffectEndStr());

                    couponHolder.tv_effect_time.setText(String.format("有效期：%s", DateUtil.formatDate(effectEnd)));
                    couponHolder.tv_game.setText(couponBean.getUseGameStr());

                    String memo = "";
                    List<MemosBean> memos = couponBean.getMemos();
                    for (MemosBean memoBean : memos) {
                        memo += memoBean.getRuleMemo();
                    }

                    // The minimum spend shown here goes through ConvertUtil so that it matches the
                    // amount format used elsewhere.
                    couponHolder.tv_rule.setText("满" + ConvertUtil.formatMinConsumeAmount(couponBean.getMinConsumeAmout()) + "可用");

                    // "C" and "Z" coupons are rendered without the description
                    int needDecribe = 1;
                    if ("C".equalsIgnoreCase(couponBean.getCouponType()) || "Z".equalsIgnoreCase(couponBean.getCouponType())) {
                        needDecribe = 0;
                    }

                    // The flag goes to SpanUtil together with the amount, so the amount text and
                    // the visibility of the minimum-spend line below change together.
                    couponHolder.tv_money.setText(SpanUtil.getString(mContext, Util.formatIntMoney(couponBean.getCouponAmount()), needDecribe));
                    if (needDecribe == 0) {
                        couponHolder.tv_rule.setVisibility(View.VISIBLE);
                    } else {
                        couponHolder.tv_rule.setVisibility(View.GONE);
                    }


                    final CouponHolder couponItemHolder = couponHolder;
                    // When the row gains the action state, the background, the button text colour
                    // and the selected state of tv_desc and tv_game all switch together; losing it
                    // restores the defaults set when the row was inflated.
                    couponHolder.rl_root.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
                        @Override
                        public void action(boolean mActionFocus, boolean mFocus) {

                            //外层背景改变
                            if (mActionFocus) {
                                couponItemHolder.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_bg);
                            } else {
                                couponItemHolder.rl_discount_coupon_layout.setBackgroundResource(R.drawable.discount_item_normal_bg);
                            }

                            //使用按钮背景改变
                            if (mActionFocus) {
                                couponItemHolder.tv_desc.setTextColor(Color.parseColor("#3C0505"));
                            } else {
                                couponItemHolder.tv_desc.setTextColor(Color.parseColor("#FEBD0D"));
                            }

                            couponItemHolder.tv_desc.setSelected(mActionFocus);
                            couponItemHolder.tv_game.setSelected(mActionFocus);
                        }
                    });

                    // The label is made visible again first because a recycled row may have hidden
                    // it for an earlier coupon.
                    couponHolder.tv_device_type.setVisibility(View.VISIBLE);

                    boolean showDevice = false;
                    String content = "";
                    // On a TV, the phone-only notice takes priority over a status-2 message; on
                    // other devices only the status-2 message can appear.
                    if (DensityUtil.isTvOption(mContext)) {
                        //电视用户
                        if (couponBean.getDeviceType() == 1) {
                            content = "手机用户专属代金券";
                            showDevice = true;
                        } else {
                            if (couponBean.getCouponStatus() == 2) {
                                content = couponBean.getCouponMsg();
                                showDevice = true;
                            }
                        }
                    } else {
                        //手机用户
                        if (couponBean.getCouponStatus() == 2) {
                            content = couponBean.getCouponMsg();
                            showDevice = true;
                        }
                    }

                    // Example: on a phone, a coupon with status 0 leaves showDevice false, so the
                    // label is hidden; a status-2 coupon shows its couponMsg.
                    if (showDevice) {
                        couponHolder.tv_device_type.setText(content);
                    } else {
                        couponHolder.tv_device_type.setVisibility(View.GONE);
                    }
                    break;
            }


            // Example: with 10 rows loaded and totalSize 25, drawing position 8 starts a request
            // for page 2; once 25 rows are loaded, no further request is made.
            if (position == getCount() - 2) {
                //在加载到倒数第二个的时候 提前拉去下一页数据
                if (getCount() < totalSize && !isLoading) {
                    getDiscountInfo();
                }
            }

            return convertView;
        }

        /**
         * Holds the views of one rebate row so that rebinding skips findViewById.
         */
        class RebateHolder {
            private TextView tv_effect_time;
            private TextView tv_game;
            private TextView tv_rule;
            private TextView tv_money;
            private PercentRelativeLayout rl_discount_coupon_layout;
            private GVItemRootLayout rl_root;
        }

        /**
         * Holds the views of one coupon row so that rebinding skips findViewById.
         */
        class CouponHolder {
            private TextView tv_effect_time;
            private TextView tv_game;
            private TextView tv_rule;
            private TextView tv_money;
            private ImageView im_tip;
            private TextView tv_desc;
            private GVItemRootLayout rl_root;
            private PercentRelativeLayout rl_discount_coupon_layout;
            private TextView tv_device_type;
        }
    }

    /**
     * Fetches the next page using the same fee and goods type the dialog was opened with and
     * appends it to listData; it is called only from the adapter's prefetch check.
     */
    private void getDiscountInfo() {

        // The page number is advanced before the request is sent and rolled back if the request fails.
        isLoading = true;
        // firstPage starts at 1 for the page passed to the constructor, so the first call here
        // requests page 2.
        firstPage += 1;
        Api.getDiscountInfo(mContext,
                Launcher.mChannel,
                String.valueOf(Launcher.mAppId),
                String.valueOf(Launcher.mAppId),
                String.valueOf(totalFee),
                "1",
                String.valueOf(firstPage),
                String.valueOf(size),
                goodsType, new JsonCallback<DiscountInfos>() {
                    @Override
                    public void onError(Exception e) {
                        // Clearing isLoading lets the next bind of the second-to-last row retry
                        // the same page.
                        firstPage -= 1;
                        isLoading = false;
                        LOG.i(TAG, "getDiscountInfo 失败:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(DiscountInfos obj) {
                        // The flag is cleared before the rows are appended, so a bind triggered by
                        // notifyDataSetChanged may immediately request the page after this one.
                        isLoading = false;

                        List<RebateBean> newRebate = obj.getRebate();
                        List<UsableCouponBean> newUsableCoupon = obj.getUsableCoupon();
                        // Later pages append coupons before rebates, so rebates may follow coupons
                        // further down the list; getItemViewType handles each entry individually.
                        listData.addAll(newUsableCoupon);
                        listData.addAll(newRebate);
                        if (myAdapter != null) {
                            // Redrawing makes the ListView pick up the new rows and extend the
                            // scrollable range.
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
