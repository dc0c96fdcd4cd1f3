/*
 * Shows a wallet dialog with the user's balance and a grid of recharge items, and runs the
 * purchase flow for a chosen item. initView wires the listeners and calls getWalletData, which
 * fills rechargeItems for MyAdapter and sets the balance text. A grid click queries the pay limit,
 * then order() creates an order and passes a StvPayInfo to Launcher.getInstance().stvPay. A caller
 * then starts checkOrderStatus, which posts OrderCallback on walletHandler; startCheck reposts it
 * every 2000 ms until the order status is 1, then refreshes user info and, unless model is 0,
 * shows an alert and dismisses. The orderStatus flag blocks overlapping orders, and a non-null
 * orderCallback blocks a second polling chain.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.CheckOrderStatus;
import com.lordalia.stvgamesdk.plugin.bean.DurationLimit;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.OrderInfo;
import com.lordalia.stvgamesdk.plugin.bean.PayLimit;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.YRecharge;
import com.lordalia.stvgamesdk.plugin.bean.YRechargeItem;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.StreamDialogHelper;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.NetworkUtils;
import com.lordalia.stvgamesdk.plugin.utils.PicassoRoundTransform;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.utils.VisitorBindHintUitl;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Y币兑换支付
 */
public class UserWalletDialog extends BaseDialog implements InfoChange {

    /**
     * Log tag passed to every LOG call in this class.
     */
    private static final String TAG = "UserWalletDialog";
    private ScoreTopBarLayout top_layout;
    private FocusGridView gv_recharge_product;
    private TextView tv_detail;
    private TextView tv_my_money;
    /**
     * Font loaded once in the constructor from the copied file; getView applies it to the coin
     * amount only when it is non-null.
     */
    private final Typeface typeface;
    /**
     * Corner radius in pixels, 1% of baseRealScreenSize[0] truncated to int, e.g. 1920 * 0.010 =
     * 19.2 -> 19; used by the Picasso transform, the selectors, the price background and (halved)
     * the placeholder.
     */
    private int radii = 0;
    /**
     * Currency label read from SubjectManager in initView; appended to the title and to each
     * item's coin amount.
     */
    private String payDesc;
    /**
     * Success behaviour after polling; see setModel for the values.
     */
    private int model;
    /**
     * Backing list of MyAdapter; it is refilled in place (clear then addAll) so the adapter keeps
     * pointing at the same list.
     */
    private List<YRechargeItem> rechargeItems = new ArrayList<>();
    /**
     * Non-null while a polling chain is pending; acts as the guard in checkOrderStatus and is
     * removed from the handler on dismiss.
     */
    private OrderCallback orderCallback;
    private LoadingView mLoadingView;
    private TextView tv_my_y_b_dis;
    /**
     * Static reference to the most recently constructed dialog, assigned in the constructor.
     */
    public static UserWalletDialog INSTANCE;
    /**
     * True from the start of order() until its callback returns; a second order attempt meanwhile
     * only shows a toast.
     */
    private boolean orderStatus;
    /**
     * Last order response from order(); uploadPayInfo reads its pay amount after a successful
     * poll.
     */
    private OrderInfo currentOrderInfo;
    private MyWalletHandler walletHandler;
    private MyAdapter adapter;
    /**
     * Created lazily on the first successful poll with model != 0 and reused for later ones.
     */
    private MyAlertDialog alertDialog;
    private RechargeListener rechargeListener;
    private VisitorBindHintUitl visitorBindHintUitl;


    /**
     * Computes radii from the screen size held by BaseDialog, stores itself in INSTANCE, and
     * copies and loads the font synchronously.
     */
    public UserWalletDialog(@NonNull Context context) {
        super(context);
        radii = (int) (baseRealScreenSize[0] * 0.010f);
        INSTANCE = this;
        walletHandler = new MyWalletHandler();
        typeface = copyTextTypeToFile();
    }




    @Override
    public int getLayout() {
        // Portrait gets its own layout; every other orientation value falls back to the landscape
        // layout.
        if (DeviceState.getOrientation(mContext)== Configuration.ORIENTATION_PORTRAIT) {  // 横竖屏判断
            return R.layout.layout_uc_wallet_dialog_portrait;
        } else {
            return R.layout.layout_uc_wallet_dialog;
        }
    }

    @Override
    public void initView(View view) {
        // Read before the adapter binds any view, because getView appends payDesc to each coin
        // amount.
        payDesc = SubjectManager.getInstance().getPayDesc();

        adapter = new MyAdapter();
        gv_recharge_product = (FocusGridView) view.findViewById(R.id.gv_recharge_product);
        tv_my_y_b_dis = (TextView) view.findViewById(R.id.tv_my_y_b_dis);
        tv_my_y_b_dis.setText("我的"+SubjectManager.getInstance().getPayDesc()+"余额：");

        gv_recharge_product.setAdapter(adapter);
        // Spacing is a fraction of baseRealScreenSize[0]: 0.02 in landscape (1920 -> 38 px) and
        // 0.005 in portrait (1080 -> 5 px).
        float verticalSpacing = 0.02f;
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            verticalSpacing = 0.005f;
        }
        gv_recharge_product.setVerticalSpacing((int) (baseRealScreenSize[0] * verticalSpacing));
        tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        tv_my_money = (TextView) view.findViewById(R.id.tv_my_money);
        setLayoutShape((PercentRelativeLayout) view.findViewById(R.id.rl_wallet_right_top_layout), 12, "#FF2E2F40");
        top_layout = (ScoreTopBarLayout) view.findViewById(R.id.top_layout);
        // On devices DensityUtil does not report as phones, the detail link must be focusable in
        // touch mode to take focus.
        if (!DensityUtil.isPhone(mContext)) {
            tv_detail.setFocusable(true);
            tv_detail.setFocusableInTouchMode(true);
        }
        // Looked up on the dialog itself rather than on the inflated view; the icon is set only in
        // landscape.
        ImageView xyGoldState = (ImageView) findViewById(R.id.xy_gold_state);
        if (DeviceState.getOrientation(mContext)!= Configuration.ORIENTATION_PORTRAIT) {  // 横竖屏判断
            xyGoldState.setImageResource(SubjectManager.getInstance().getPaySrc());
        }
        // Registering on show and unregistering on dismiss limits onChanged balance updates to the
        // time the dialog is visible.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UserInfoChangeObservable.getInstance().registerObserver(UserWalletDialog.this);
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancels a pending poll so a dismissed dialog stops checking; nulling the field
                // lets a later checkOrderStatus start a new chain.
                walletHandler.removeCallbacks(orderCallback);
                orderCallback = null;
                UserInfoChangeObservable.getInstance().unregisterObserver(UserWalletDialog.this);
                RecordStatusUtil.getInstance().setProductPay(false);
            }
        });

        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserWalletDetailDialog(mContext).show();
            }
        });
        // Gives the detail link the initial focus when the dialog opens.
        tv_detail.setFocusable(true);
        tv_detail.requestFocus();

        gv_recharge_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes rechargeItems directly; a null entry ignores the click.
                final YRechargeItem recharge = rechargeItems.get(position);
                if (recharge != null) {
                    // This LoadingView is created lazily and reused for pay-limit queries; it is
                    // separate from showLoadingView/hideLoadingView.
                    if (mLoadingView == null) {
                        mLoadingView = new LoadingView(UserWalletDialog.this.getContext());
                    }
                    if (mLoadingView.isShowing() == false) {
                        mLoadingView.show();
                    }
                    // Checks the item's discounted price against the channel and app id; only flag
                    // "N" (any case) goes on to order(), e.g. "n" orders while "Y" shows the
                    // unsupported-item toast.
                    Api.payLimitQuery(UserWalletDialog.this.getContext(), Launcher.mChannel, recharge.getDiscountPrice(), Launcher.mAppId, new JsonCallback<PayLimit>() {
                        @Override
                        public void onError(Exception e) {

                            // The error toast appears only if the loading view is still up, so an
                            // error after it was dismissed stays silent.
                            if (mLoadingView.isShowing()) {
                                mLoadingView.dismiss();
                                ToastUtil.show(UserWalletDialog.this.getContext(), "未知错误");
                            }
                        }

                        @Override
                        public void onResponse(PayLimit response) {
                            // Dismissed on every response; a code other than 200 gives the generic
                            // error toast.
                            mLoadingView.dismiss();
                            if (response.getCode() == 200) {
                                if (response.getFlag().equalsIgnoreCase("N")) {
                                    order(recharge);
                                } else {
                                    ToastUtil.show(UserWalletDialog.this.getContext(), "暂不支持该项支付，请选择其他支付项");
                                }
                            } else {
                                ToastUtil.show(UserWalletDialog.this.getContext(), "未知错误");
                            }
                        }
                    });
                }
            }
        });

        // The title is the currency label plus a suffix, and the top bar's action closes the
        // dialog.
        top_layout.setTitleAndAction(payDesc + "钱包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs last, after the adapter is attached, so notifyDataSetChanged in the response
        // refreshes the grid.
        getWalletData();
    }

    @Override
    public int getBackGroundColor() {
        // Fully transparent window background (alpha 0).
        return Color.parseColor("#00000000");
    }

    /**
     * Without network it shows a toast and sends no request. Only the first YRecharge of the
     * response is used: its items replace rechargeItems and its coin value becomes the balance. A
     * null or empty list only logs, and an error only hides the loading view.
     */
    private void getWalletData() {
        if (NetworkUtils.hasNetwork(mContext)) {
            showLoadingView();
            Api.getWalletInfo(mContext, new JsonCallback<List<YRecharge>>() {
                @Override
                public void onError(Exception e) {
                    hideLoadingView();


                }

                @Override
                public void onResponse(List<YRecharge> list) {
                    hideLoadingView();
                    if (list != null && list.size() > 0) {
                        YRecharge yRecharge = list.get(0);

                        rechargeItems.clear();
                        rechargeItems.addAll(yRecharge.getItems());

                        adapter.notifyDataSetChanged();

                        tv_my_money.setText(MoneyFormat.formatMoney(yRecharge.getyCoin()));
                    } else {
                        LOG.i(TAG, "获取充值列表数据异常");
                    }
                }
            });
        } else {
            ToastUtil.getInstance(mContext).makeText("网络异常,请检查网络是否连接~");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down dismisses the dialog, and the event still goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onChanged(UCUserInfo info) {
        // Called by UserInfoChangeObservable while registered, for example after getServerInfo
        // broadcasts fresh user info.
        tv_my_money.setText(MoneyFormat.formatMoney(info.getyCoin()));
    }

    /**
     * Holds the views of one grid cell so recycled cells skip findViewById; stored on the root
     * through setTag.
     */
    public static class ViewHolder {
        private PercentRelativeLayout rlBorderFocusLayout;
        private TextView tv_product_price;
        private TextView tv_discount_name;
        private ImageView iv_product_pic;
        private PercentRelativeLayout ll_discount;
        public TextView coin_r_price;
        private PercentRelativeLayout iv_border;
        private GVItemRootLayout rl_root;
        private TextView coin_y_price;
    }


    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty.
            return rechargeItems == null ? 0 : rechargeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return rechargeItems == null ? null : rechargeItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View root;
            ViewHolder viewHolder;
            final ViewHolder finalHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                if (DeviceState.getOrientation(mContext)== Configuration.ORIENTATION_PORTRAIT) {  // 横竖屏判断
                    root = LayoutInflater.from(mContext).inflate(R.layout.layout_recharge_item_portrait, parent, false);
                } else {
                    root = LayoutInflater.from(mContext).inflate(R.layout.layout_recharge_item, parent, false);
                }
                viewHolder.rlBorderFocusLayout = (PercentRelativeLayout) root.findViewById(R.id.rl_border_focus_layout);

                viewHolder.tv_product_price = (TextView) root.findViewById(R.id.tv_product_price);
                viewHolder.tv_discount_name = (TextView) root.findViewById(R.id.tv_discount_name);
                viewHolder.iv_product_pic = (ImageView) root.findViewById(R.id.iv_product_pic);
                viewHolder.iv_border = (PercentRelativeLayout) root.findViewById(R.id.iv_border);
                viewHolder.rl_root = (GVItemRootLayout) root.findViewById(R.id.rl_root);
                viewHolder.coin_y_price = (TextView) root.findViewById(R.id.coin_y_price);
                viewHolder.coin_r_price = (TextView) root.findViewById(R.id.coin_r_price);
                viewHolder.ll_discount = (PercentRelativeLayout) root.findViewById(R.id.ll_discount);
                root.setTag(viewHolder);
                finalHolder = viewHolder;
                // New cells start with the placeholder; recycled cells get it again below only
                // when the item has no image URL.
                setPlaceHolder(viewHolder.iv_product_pic);
            } else {
                root = convertView;
                finalHolder = (ViewHolder) convertView.getTag();
            }
            YRechargeItem item = (YRechargeItem) getItem(position);
            finalHolder.tv_product_price.setText(String.format("￥%s", item.getDiscountPrice()));
            if (TextUtils.isEmpty(item.getImageUrl())) {
                setPlaceHolder(finalHolder.iv_product_pic);
            } else {
                Picasso.with(mContext).load(item.getImageUrl())
                        .transform(new PicassoRoundTransform(radii))
                        .into(finalHolder.iv_product_pic);
            }
            // The rate is truncated to int, so 0.8 -> 0 and 1.0 -> 1. With flag "Y", a rate of 0.8
            // shows the struck-through original price and discount badge, while 1.0 hides them
            // like an undiscounted item.
            int discountRate = (int) item.getDiscountRate();
            if (!item.getDiscountFlag().equals("Y") || discountRate == 1) {
                finalHolder.coin_r_price.setVisibility(View.GONE);
                finalHolder.ll_discount.setVisibility(View.GONE);
                // Setting the flags to 0 also clears anti-aliasing, which is why the next line
                // turns it back on.
                finalHolder.tv_product_price.getPaint().setFlags(0); // 消除原画笔的删除线
                finalHolder.tv_product_price.getPaint().setAntiAlias(true);
            } else {
                finalHolder.ll_discount.setVisibility(View.VISIBLE);
                finalHolder.coin_r_price.setVisibility(View.VISIBLE);
                finalHolder.tv_discount_name.setText(item.getDiscountName());
                finalHolder.coin_r_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                finalHolder.coin_r_price.getPaint().setAntiAlias(true); // 抗锯齿
            }
            // Set in both branches; in the plain branch the view is GONE, so the text is not
            // shown.
            finalHolder.coin_r_price.setText(String.format("￥%s", item.getActualPrice()));
            if (typeface != null) {
                finalHolder.coin_y_price.setTypeface(typeface);
            }
            // Prints the coin count followed by the currency label, e.g. 100 and the label ->
            // "100" + label.
            finalHolder.coin_y_price.setText(String.format("%s"+payDesc, String.valueOf(item.getNum())));

            // Stores the position on the border view.
            finalHolder.iv_border.setTag(position);

            // Replaced on every bind so a recycled root reports through the holder and position of
            // its current item; selection shows the focus background, deselection clears it.
            finalHolder.rl_root.setActionCallback(new GVItemRootLayout.GVItemActionCallback() {
                @Override
                public void action(boolean isSelected, boolean isPressed) {
                    LOG.i(TAG, "isSelected:" + isSelected + " isPressed:" + isPressed + " position:" + position);

                    if (isSelected) {
                        finalHolder.rlBorderFocusLayout.setBackgroundResource(R.drawable.user_wallet_item_focus_bg);
                    } else {
                        finalHolder.rlBorderFocusLayout.setBackgroundResource(android.R.color.transparent);
                    }
                }
            });
            return root;
        }

    }

    private Typeface copyTextTypeToFile() {
        // Copies the raw font into the app files directory only when the file is absent, then
        // builds the Typeface from that file on every construction.
        File path = mContext.getFilesDir();
        File outFile = new File(path, "alibaba_puhuiti_mini.ttf");
        if (!outFile.exists()) {
            FileUtil.copyFilesFromRaw(mContext, R.raw.alibaba_puhuiti_mini, "alibaba_puhuiti_mini.ttf", mContext.getFilesDir().getAbsolutePath());
        }
        return Typeface.createFromFile(outFile);
    }


    /**
     * 支付成功后轮询订单状态
     */
    private class OrderCallback implements Runnable {
        /**
         * Order number sent on each status check; fixed for the life of this callback.
         */
        private String order = "";

        public OrderCallback(String order) {
            this.order = order;
        }

        @Override
        public void run() {
            // Runs one check; startCheck reposts this same callback through the orderCallback
            // field until the order succeeds.
            startCheck(order);
        }
    }

    /**
     * Only one polling chain runs at a time: a second call while orderCallback is set is logged
     * and ignored, and the first check runs immediately (delay 0). The field is cleared on order
     * success and in the dismiss listener, so after either a new poll can start.
     */
    public void checkOrderStatus(String order) {
        // The first check is posted with zero delay, so it runs on the handler's next message
        // turn.
        if (orderCallback != null) {
            LOG.i(TAG, "正在处理回调的接口");
        } else {
            orderCallback = new OrderCallback(order);
            walletHandler.postDelayed(orderCallback, 0);
        }
    }


    /* *
     *0:充值成功后不弹提示
     *1:提示充值成功并在确认后重启游戏
     *2:提示充值成功
     * */
    public void setModel(int model) {
        // Read only when a poll sees success; with 0 the alert, uploadPayInfo, the recharge
        // listener and the dismiss are all skipped.
        this.model = model;
    }

    public int getModel() {
        return this.model;
    }

    /**
     * 轮询订单状态
     *
     * @param orderNo 订单号
     */
    private void startCheck(final String orderNo) {
        // Both an error and a non-success status repost orderCallback after 2000 ms, so polling
        // ends only on status 1 or when dismiss removes the callback.
        Api.orderCallback(mContext, orderNo, new JsonCallback<CheckOrderStatus>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, e.getMessage());
                walletHandler.postDelayed(orderCallback, 2000);
            }

            @Override
            public void onResponse(CheckOrderStatus response) {
                LOG.i(TAG, response.toString());
                if (response.getOrderStatus() == 1) {//order success
                    // Clearing the field first ends the chain and lets a later checkOrderStatus
                    // start a new one.
                    orderCallback = null;
                    // When the user-center dialog's static reference is null, this dialog fetches
                    // and broadcasts the user info itself; otherwise that dialog does the fetch.
                    if (UserCenterDialog.userCenterDialog == null) {
                        LOG.i(TAG, "startCheck: UserCenterDialog.userCenterDialog == null");
                        getServerInfo();
                    } else {
                        LOG.i(TAG, "开始更新y币金额");
                        UserCenterDialog.userCenterDialog.getServerInfo(); // 获取金额
                    }
                    if (model != 0) {
                        // The cancel button is hidden once at creation; later successes reuse the
                        // same dialog and only change its message.
                        if (alertDialog == null) {
                            alertDialog = MyAlertDialog.getInstance(Launcher.activity);
                            alertDialog.hideCancleBtn();
                        }
                        if (model == 1) {
                            alertDialog.setAlertMes("充值成功\n重启后可继续游戏");
                        } else if (model == 2) {
                            alertDialog.setAlertMes("充值成功\n可继续游戏");
                        }
                        // Confirming dismisses the alert; model 1 also calls exitSystem, and every
                        // model then closes the stream dialog.
                        alertDialog.setPositiveButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                if (model == 1) { //关闭软件
                                    Launcher.getInstance().exitSystem();
                                }
                                //关闭串流内的ucdialog
                                StreamDialogHelper.getInstance().closeDialog();
                            }
                        });
                        // Sent before the alert is shown; it does nothing if this dialog placed no
                        // order.
                        uploadPayInfo();

                        if (!alertDialog.isShowing())
                            alertDialog.show();
                        if (rechargeListener != null) {
                            rechargeListener.onComplete();
                        }
                        // Dismissing runs the dismiss listener, which unregisters the observer and
                        // resets the product-pay flag.
                        UserWalletDialog.this.dismiss();
                    }
                } else {
                    walletHandler.postDelayed(orderCallback, 2000);
                }
            }
        });
    }

    /**
     * Plain Handler with no overrides; the no-argument constructor binds it to the looper of the
     * constructing thread, and as a static nested class it holds no reference to the dialog.
     */
    private static class MyWalletHandler extends Handler {


    }

    /**
     * 余额支付成功上传支付数据
     */
    private void uploadPayInfo() {
        // The pay amount is truncated to int before sending, e.g. 6.9 -> 6; errors are ignored.
        if (currentOrderInfo != null) {
            Api.resetDurationLimit((int) currentOrderInfo.getPayAmount(), new JsonCallback<DurationLimit>() {
                @Override
                public void onResponse(DurationLimit response) {
                    LOG.i("uploadPayInfo", "success " + response);
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    private void setPlaceHolder(ImageView iv) {
        // Decodes the pay-gold resource on every call and rounds it at half the radius, with
        // integer division, e.g. 19 / 2 = 9.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), BitmapFactory.decodeResource(mContext.getResources(), SubjectManager.getInstance().getPayGold()));
        drawable.getPaint().setAntiAlias(true);
        drawable.setCornerRadius(radii / 2);
        iv.setImageDrawable(drawable);
    }

    private void order(final YRechargeItem item) {
        // Guards against overlapping order requests; the flag is cleared in both callbacks.
        if (orderStatus) {
            ToastUtil.show(mContext, "下单还没有完成");
            return;
        }
        orderStatus = true;
        showLoadingView();
        Api.order(mContext, item.getCode(), "1", new JsonCallback<OrderInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "下单失败：" + e.getMessage());
                orderStatus = false;
                hideLoadingView();
            }

            @Override
            public void onResponse(OrderInfo orderInfo) {
                hideLoadingView();
                // Kept for uploadPayInfo; the flag is cleared here, so another order can start
                // before the payment itself finishes.
                currentOrderInfo = orderInfo;
                orderStatus = false;

                // Total fee comes from the order amount, cash fee from the pay amount and discount
                // fee from the discount amount, all from the server's order response; goods id and
                // name come from the clicked item.
                final StvPayInfo stvPayInfo = new StvPayInfo();
                stvPayInfo.setOrderId(orderInfo.getOrderNo());    //订单号
                stvPayInfo.setGoodsId(item.getCode());        //商品ID
                stvPayInfo.setTotalFee(orderInfo.getOrderAmount());     //金额
                stvPayInfo.setNotifyUrl(ApiConstant.ORDER_NOTIFY_STREAM);   //回调地址
                stvPayInfo.setBody(item.getName());       //商品名称和描述
                stvPayInfo.setDetail(item.getName());
                stvPayInfo.setAttach(String.valueOf(Launcher.mAppId));      //透传参数
                stvPayInfo.setCpName(SubjectManager.getInstance().getSubjectName());             //cpname
                stvPayInfo.setTvOrPhone(DensityUtil.isPhone(mContext) ? "Phone" : "TV");  //游戏运行设备，TV或Phone
                stvPayInfo.setPayType(0);
                stvPayInfo.setGoodsType(1);
                stvPayInfo.setCashFee(orderInfo.getPayAmount());
                stvPayInfo.setDiscountFee(orderInfo.getDiscountAmount());

                visitorBindHintUitl = VisitorBindHintUitl.getInstance();
                // All three hint outcomes call the same stvPay, so the bind hint never stops
                // payment; the product-pay flag is passed to hintVisitorBind.
                visitorBindHintUitl.setBindHintOnClickListener(new VisitorBindHintUitl.BindHintOnClickListener() {
                    @Override
                    public void bindHintOk() {
                        Launcher.getInstance().stvPay(stvPayInfo);
                    }

                    @Override
                    public void bindHintCancle() {
                        Launcher.getInstance().stvPay(stvPayInfo);
                    }

                    @Override
                    public void notVisitor() {
                        Launcher.getInstance().stvPay(stvPayInfo);
                    }
                });
                visitorBindHintUitl.hintVisitorBind(RecordStatusUtil.getInstance().isProductPay());
            }
        });
    }

    public void getServerInfo() {
        // With no stored user token it returns without a request.
        String token = InitInfo.getUserTk(mContext);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo response) {
                // A null response is ignored; otherwise the info is cached and broadcast, which
                // updates this dialog through onChanged while it is registered.
                if (response == null) return;
                UCUserInfo.saveCache(mContext, response);
                UserInfoChangeObservable.getInstance().notifyChanged(response);
            }
        });
    }

    public StateListDrawable getItemSelector(Context context) {
        // StateListDrawable uses the first state that matches, so the order matters: pressed
        // first, focused but not pressed second, and the empty state set last as the default.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                SelectorUtil.getDrawable(radii, Color.parseColor("#497a22"), 0, Color.parseColor("#00000000")));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused},
                SelectorUtil.getDrawable(radii, Color.parseColor("#6fb538"), 0, Color.parseColor("#00000000")));
        stateListDrawable.addState(new int[]{},
                SelectorUtil.getDrawable(radii, Color.parseColor("#00000000"), 0, Color.parseColor("#00000000")));
        return stateListDrawable;
    }

    public GradientDrawable getItemSelector(boolean isSelected, boolean isPressed) {
        GradientDrawable gradientDrawable = null;
        // Uses the same colours as the state list: selected and pressed -> darker green, selected
        // only -> lighter green, anything else -> transparent.
        if (isSelected && isPressed) {
            gradientDrawable = SelectorUtil.getDrawable(radii, Color.parseColor("#497a22"), 0, Color.parseColor("#00000000"));
        } else if (isSelected && !isPressed) {
            gradientDrawable = SelectorUtil.getDrawable(radii, Color.parseColor("#6fb538"), 0, Color.parseColor("#00000000"));
        } else {
            gradientDrawable = SelectorUtil.getDrawable(radii, Color.parseColor("#00000000"), 0, Color.parseColor("#00000000"));
        }
        return gradientDrawable;
    }

    private GradientDrawable getPriceBg() {
        int r1 = radii;
        int r3 = radii;
        // The array holds (x, y) radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the bottom two are rounded.
        float[] radius = new float[]{0, 0, 0, 0, r1, r1, r3, r3};
        // A symmetric three-stop gradient, light-darker-light, drawn left to right.
        int[] colors = new int[]{Color.parseColor("#f5e9b4"), Color.parseColor("#efe09c"), Color.parseColor("#f5e9b4")};
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        bg.setCornerRadii(radius);
        return bg;
    }

    public void setRechargeListener(RechargeListener rechargeListener) {
        // The listener's onComplete is called once per successful poll, and only when model is not
        // 0.
        this.rechargeListener = rechargeListener;
    }

    public interface RechargeListener {
        void onComplete();
    }
}
