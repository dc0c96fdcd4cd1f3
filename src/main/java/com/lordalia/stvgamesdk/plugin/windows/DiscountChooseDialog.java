/*
 * Shows an order-confirmation dialog where the user sees the price, can pick a rebate or coupon,
 * and pays either by scanning a QR code or by confirming a fast-pay panel. The caller builds it
 * with the StvPayInfo order and may call setDiscountInfo before showing it. Work starts in the
 * show listener, which fills the labels, calls setPayType and then initData. initData and
 * onDiscountChoosed both pick the current discount item and end in updatePayInfo, which writes
 * amounts into the shared order and then shows fast pay or runs checkPay, whose pass path starts
 * payment through Launcher. The QR image arrives later through the StvPay QR listener, and the
 * dialog closes on payment success, cancel events, back or the cancel buttons.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.paylib.OnStvPayQrListener;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.pay.PayCheckHelper;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.RebateBean;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UsableCouponBean;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCanclePay;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.PayCheckResult;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.StateListDrawableConfig;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.TextViewGravity;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UISelectedUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.CircleLoadingView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.RollTextView;

import java.io.File;
import java.net.URLDecoder;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements the DiscountListDialog selection callback, so the list dialog can hand the chosen
 * rebate or coupon back through onDiscountChoosed.
 */
public class DiscountChooseDialog extends BaseDialog implements DiscountListDialog.DiscountItemChoosedListener {
    private static final String TAG = "DiscountChooseDialog";
    /**
     * Semi-transparent fill for the description area's rounded background, applied only in
     * portrait.
     */
    private static final String BG_COLOR = "#4c484857";

    private ScoreTopBarLayout top_layout;
    private PercentRelativeLayout rl_desc;
    private PercentLinearLayout pl_qr_box;
    private PercentRelativeLayout rl_child_paycheck;
    private PercentRelativeLayout pr_fast_pay;
    private PercentLinearLayout pl_zfb_pay;
    private PercentLinearLayout pl_wx_pay;

    private PercentRelativeLayout qr_pay_box;
    private PercentRelativeLayout submit_box;

    private ImageView iv_pay_qr;
    private CircleLoadingView loading;

    private RollTextView tv_product_name;

    private TextView tv_pay_check_tips;

    private TextView tv_company_name;
    private TextView tv_user_name;

    private TextView tv_to_pay;


    private TextView tv_service_qq;//客服QQ
    private PercentLinearLayout rlDiscountLayout;//优惠显示的layout
    private View rlDiscountLayoutline1;//优惠显示的layout下的第一根线
    private TextView tvDiscountName;
    private TextView tvDiscountPrice;
    private TextView tvDiscountAmount;
    private PercentLinearLayout rl_discount;
    private TextView tv_discount;
    private TextView tv_discount_dec;
    private TextView tv_goods_price;
    private TextView tv_fast_pay;
    /**
     * Order being paid; the dialog changes it in place (pay type, cash fee, discount fields) and
     * passes this same object to Launcher.stvPay, so the changes made here reach the payment call.
     */
    private StvPayInfo stvPayInfo;
    private Button bt_commit_order;
    private TextView tv_download_ph;//提示手机下载
    private Button btn_ok;
    private Button btn_cancel;

    /**
     * Holds the selected RebateBean or UsableCouponBean, or null for no discount; updatePayInfo
     * branches on its runtime type, so any other type would leave main type, id and fees
     * untouched.
     */
    private Object currentDiscountItem;

    /**
     * Listens for EventCanclePay while the dialog is shown; it is created in the show listener and
     * unsubscribed on dismiss, so a closed dialog stops reacting.
     */
    private Subscription subscription;

    /**
     * Discount data from setDiscountInfo; while it is null the order is priced at its total fee
     * and the discount row stays hidden.
     */
    private DiscountInfos discountInfo;

    /**
     * Only stores the order; views are bound later in initView and data is filled in when the
     * dialog is shown.
     */
    public DiscountChooseDialog(@NonNull Context context, StvPayInfo stvPayInfo) {
        super(context);
        this.stvPayInfo = stvPayInfo;
    }

    @Override
    public int getLayout() {
        // Portrait devices get the portrait layout, all others the landscape one; initView checks
        // the same orientation for the description background, so the two checks must agree.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_discount_choose_dialog_portrait;
        }
        return R.layout.layout_discount_choose_dialog;
    }

    @Override
    public void initView(View view) {
        rl_desc = (PercentRelativeLayout) view.findViewById(R.id.rl_desc);
        pl_qr_box = (PercentLinearLayout) view.findViewById(R.id.pl_qr_box);
        // The QR area starts hidden and only appears once checkPay lets the payment through.
        pl_qr_box.setVisibility(View.GONE);

        rl_child_paycheck = (PercentRelativeLayout) view.findViewById(R.id.rl_child_paycheck);
        pr_fast_pay = (PercentRelativeLayout) view.findViewById(R.id.pr_fast_pay);
        submit_box = (PercentRelativeLayout) view.findViewById(R.id.submit_box);

        qr_pay_box = (PercentRelativeLayout) view.findViewById(R.id.qr_pay_box);
        pl_wx_pay = (PercentLinearLayout) view.findViewById(R.id.pl_wx_pay);
        pl_zfb_pay = (PercentLinearLayout) view.findViewById(R.id.pl_zfb_pay);
        // Corner radius is derived by DisplayHelper from the screen's minimum width, so the white
        // QR frame keeps a matching rounding across screen sizes.
        int corner = DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(9);
        qr_pay_box.setBackgroundDrawable(SelectorUtil.getDrawable(corner, Color.parseColor("#FFFFFF")));
        iv_pay_qr = (ImageView) view.findViewById(R.id.iv_pay_qr);


        int corner1 = DisplayHelper.getInstance(mContext).getSizeByMinWidth(8);

        //竖屏时描述区域使用半透明圆角背景
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            GradientDrawable orientationPortraitBgDrawable = SelectorUtil.getDrawable(corner1, Color.parseColor(BG_COLOR));
            rl_desc.setBackgroundDrawable(orientationPortraitBgDrawable);
        }



        loading = (CircleLoadingView) view.findViewById(R.id.loading);

        tv_product_name = (RollTextView) view.findViewById(R.id.tv_product_name);
        tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);

        tv_pay_check_tips = (TextView) view.findViewById(R.id.tv_pay_check_tips);


        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);

        tv_to_pay = (TextView) view.findViewById(R.id.tv_to_pay);
        // The amount-to-pay label uses a bundled font loaded by file name through getFontByName.
        tv_to_pay.setTypeface(getFontByName("ysbth.ttf"));


        tv_goods_price = (TextView) view.findViewById(R.id.tv_money);

        rlDiscountLayoutline1 = view.findViewById(R.id.line0);
        rlDiscountLayout = (PercentLinearLayout) view.findViewById(R.id.rl_line_goods);
        tvDiscountName = (TextView) view.findViewById(R.id.tvDiscountName);
        tvDiscountPrice = (TextView) view.findViewById(R.id.tvDiscountPrice);
        tvDiscountAmount = (TextView) view.findViewById(R.id.tvDiscountAmount);
        tv_service_qq = (TextView) view.findViewById(R.id.tv_service_qq);

        // The discount row and its divider stay hidden until the show listener finds a non-zero
        // discount price; INVISIBLE keeps the divider's space while GONE removes the row.
        rlDiscountLayout.setVisibility(View.GONE);
        rlDiscountLayoutline1.setVisibility(View.INVISIBLE);

        tv_fast_pay = (TextView) view.findViewById(R.id.tv_fast_pay);

        tv_discount = (TextView) view.findViewById(R.id.tv_discount);

        tv_discount_dec = (TextView) view.findViewById(R.id.tv_discount_dec);
        tv_download_ph = (TextView) view.findViewById(R.id.tv_download_ph);
        // When hidden, the phone-download hint uses INVISIBLE rather than GONE, so the layout
        // around it does not shift.
        if (NoticeManager.getInstance().canShowQr()) {
            tv_download_ph.setVisibility(View.VISIBLE);
        } else {
            tv_download_ph.setVisibility(View.INVISIBLE);
        }

        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        bt_commit_order = (Button) view.findViewById(R.id.bt_commit_order);
        bt_commit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the pay-limit panel is visible the order cannot be submitted; the toast
                // tells the user the limit has been reached.
                if (rl_child_paycheck.getVisibility() == View.VISIBLE) {
                    ToastUtil.show(mContext, "已达到支付限额");
                    return;
                }
                // Clears the preselected pay type before handing the order to Launcher, and closes
                // the dialog right after payment starts.
                stvPayInfo.setCurrentPayType(null);
                Launcher.getInstance().stvPay(stvPayInfo);
                dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm button of the fast-pay panel, which updatePayInfo shows for zero-cost
                // orders or pay type 2; it starts payment with the order as it stands.
                Launcher.getInstance().stvPay(stvPayInfo);
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPay();
            }
        });
        rl_discount = (PercentLinearLayout) view.findViewById(R.id.rl_discount);
        rl_discount.setBackground(getCouponSelectorNew());

        rl_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The discount list opens only when there is something to choose: it returns when
                // discountInfo is null or when both the rebate and coupon lists are null or empty.
                if (discountInfo == null || (discountInfo.getRebate() == null && discountInfo.getUsableCoupon() == null)) {
                    return;
                }
                if ((discountInfo.getUsableCoupon() == null || discountInfo.getUsableCoupon().size() == 0)
                        && (discountInfo.getRebate() == null || discountInfo.getRebate().size() == 0)) {
                    return;
                }
                // The list dialog gets both lists, the total count, the order's total fee and
                // goods type, and reports the choice back through onDiscountChoosed on this
                // dialog.
                DiscountListDialog discountListDialog = new DiscountListDialog(mContext, discountInfo.getRebate(), discountInfo.getUsableCoupon(), discountInfo.getUdTotalNumber(), stvPayInfo.getTotalFee(), stvPayInfo.getGoodsType());
                discountListDialog.setDiscountItemChoosedListener(DiscountChooseDialog.this);
                discountListDialog.show();
            }
        });

        // Empty focus listener; the focus look of the row comes from its StateListDrawable
        // background set above.
        rl_discount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        top_layout = (ScoreTopBarLayout) view.findViewById(R.id.top_layout);
        // The title bar action cancels the payment the same way as the cancel button and the back
        // key.
        top_layout.setTitleAndAction("确认订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPay();
            }
        });

        //非手机设备默认让提交按钮获得焦点
        if (!DensityUtil.isPhone(mContext)) {
            bt_commit_order.setFocusable(true);
            bt_commit_order.setFocusableInTouchMode(true);
            bt_commit_order.requestFocus();
        }

        tv_service_qq.setText("支付遇到问题 请联系客服QQ/电话：" + DatConfigManager.getInstance().getGameCustomerQQ());

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The spinner runs until the QR listener delivers a code; the dismiss listener
                // also stops it.
                startLoading();

                tv_product_name.setText(stvPayInfo.getDetail());
                TextViewGravity.setTextViewGravity(tv_product_name);
                UISelectedUtil.setSelected(tv_product_name, true);
                tv_company_name.setText(SubjectManager.getInstance().getSubjectName());
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (ucUserInfo != null) {
                    tv_user_name.setText(ucUserInfo.getNickName());
                }

                // Starts with the undiscounted total; initData below overwrites this label with
                // the discounted or default amount when discountInfo is set.
                tv_to_pay.setText(Util.formatMoney(stvPayInfo.getTotalFee()));
                // A non-zero discount price shows the discount row with the deducted amount and
                // the discount level, and copies that price into the order; otherwise the row
                // stays hidden.
                if (discountInfo != null && discountInfo.getDiscountPrice() != 0) {
                    stvPayInfo.setDiscountPrice(discountInfo.getDiscountPrice());
                    tvDiscountPrice.setText("-" + Util.formatMoney(discountInfo.getDiscountDeductionAmt()) + "元");
                    tvDiscountName.setText(discountInfo.getDiscount() + "折");
                    rlDiscountLayout.setVisibility(View.VISIBLE);
                    rlDiscountLayoutline1.setVisibility(View.VISIBLE);
                } else {
                    rlDiscountLayout.setVisibility(View.GONE);
                    rlDiscountLayoutline1.setVisibility(View.INVISIBLE);
                }


                tv_goods_price.setText(Util.formatMoney(stvPayInfo.getTotalFee()) + "元");
                tv_goods_price.setTextColor(mContext.getResources().getColor(R.color.color_white));
                // setPayType runs before initData, so the order already carries a pay type if
                // updatePayInfo starts payment through checkPay.
                if (stvPayInfo != null) {
                    setPayType();
                    if (discountInfo != null) {
                        stvPayInfo.setDiscountInfos(discountInfo);
                        stvPayInfo.setDiscountPrice(discountInfo.getDiscountPrice());
                    }

                }
                // Selects the first discount item and decides between the fast-pay and QR paths.
                DiscountChooseDialog.this.initData(discountInfo);
                // If the certification flow is cancelled, this dialog closes too; ok does nothing
                // here.
                CertificationHelper.getInstance().setOnCertification(new CertificationDialog.CertificationDialogCallback() {
                    @Override
                    public void cancel() {
                        dismiss();
                    }

                    @Override
                    public void ok() {
                    }
                });

                // Any EventCanclePay posted while the dialog is shown closes it.
                subscription = RxBus.getDefault().toObservable(EventCanclePay.class).subscribe(new Action1<EventCanclePay>() {
                    @Override
                    public void call(EventCanclePay eventCanclePay) {
                        dismiss();
                    }
                });
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On close the order's pay type is cleared, the spinner stopped and the
                // cancel-event subscription released, so this dialog stops acting on the order.
                if (stvPayInfo != null)
                    stvPayInfo.setCurrentPayType(null);
                stopLoading();
                if (subscription != null)
                    subscription.unsubscribe();
            }
        });

        // A QR code is drawn only while this dialog is showing; one that arrives when it is not
        // showing is ignored, and loading stops only after the image is drawn.
        StvPay.setOnStvPayQrListener(new OnStvPayQrListener() {
            @Override
            public void onStvQr(String qrCodePic) {
                if (isShowing()) {
                    LOG.i(TAG, "qrCode:" + qrCodePic);
                    showQrCodePic(qrCodePic);
                    stopLoading();
                }
            }

            @Override
            public void paySuccess() {
                // A reported payment success closes the dialog.
                dismiss();
            }
        });
        //以免付过钱之后还显示弹出框
        RxBus.getDefault().toObservable(EventCloudVipRecharge.class)
                .subscribe(new Action1<EventCloudVipRecharge>() {
                    @Override
                    public void call(EventCloudVipRecharge event) {
                        // Either of the two success event strings closes the dialog if it is still
                        // showing; other event strings are ignored.
                        if (event.event.equals("stv_payment_success")) {
                            if (mContext != null) {
                                if (isShowing()) {
                                    dismiss();
                                }
                            }
                        } else if (event.event.equals("recharge_success_ok")) {
                            if (mContext != null) {
                                if (isShowing()) {
                                    dismiss();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sets the order's current pay type from DatConfigManager flags and lays out the two pay icons
     * to match. With both flags on, whichPay stays 0, the getCMB value is used and both icons
     * show, pinned left and right; with only the first flag on, getCMB is used and whichPay
     * becomes 1, so only pl_wx_pay shows, centred. Runs on show and again whenever the window
     * regains focus.
     */
    public void setPayType() {
        //whichPay,0,都有；1,微信；2，支付宝
        int whichPay = 0;
        if (DatConfigManager.getInstance().isWeChatCMBOpen() && DatConfigManager.getInstance().isAliCMBOpen()) {
            stvPayInfo.setCurrentPayType(DatConfigManager.getInstance().getCMB());
        } else if (DatConfigManager.getInstance().isWeChatCMBOpen()) {
            stvPayInfo.setCurrentPayType(DatConfigManager.getInstance().getCMB());
            whichPay = 1;
        } else {
            // This fallback covers every case without the first flag, including only the second
            // flag being on; it uses the QR channel type and still shows only pl_wx_pay.
            stvPayInfo.setCurrentPayType(DatConfigManager.getInstance().getTencentQRChannelType());
            whichPay = 1;
        }

        if (whichPay == 1) {
            pl_wx_pay.setVisibility(View.VISIBLE);
            pl_zfb_pay.setVisibility(View.GONE);
            // Adds a rule to the view's existing params; the cast needs the view to sit in a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pl_wx_pay.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pl_wx_pay.setLayoutParams(layoutParams);
        } else if (whichPay == 2) {
            pl_wx_pay.setVisibility(View.GONE);
            pl_zfb_pay.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pl_zfb_pay.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pl_zfb_pay.setLayoutParams(layoutParams);
        } else {
            pl_wx_pay.setVisibility(View.VISIBLE);
            pl_zfb_pay.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pl_wx_pay.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            pl_wx_pay.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) pl_zfb_pay.getLayoutParams();
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            pl_zfb_pay.setLayoutParams(layoutParams1);
        }
    }

    private void startLoading() {
        // The spinner colour is set to black on each start.
        loading.setColor(Color.BLACK);
        loading.start();
    }

    private void stopLoading() {
        loading.stop();
    }


    /**
     * Writes the selected discount into the shared order, then chooses the payment path. A rebate
     * or coupon sets main type and id, cash fee to its actual amount, and discount fee; with no
     * item those fields are cleared and cash fee falls back to the default discount's total, or to
     * the order's total fee when there is none. For example, a coupon whose actual amount is 0
     * leads to the zero-payment branch below, with no pay check.
     */
    private void updatePayInfo() {
        if (currentDiscountItem != null) {
            if (currentDiscountItem instanceof RebateBean) {
                RebateBean rebateBean = (RebateBean) currentDiscountItem;
                stvPayInfo.setMainType(rebateBean.getMark());
                stvPayInfo.setMainId(rebateBean.getDiscountId());
                stvPayInfo.setCashFee(rebateBean.getActualAmount());
                stvPayInfo.setDiscountFee(rebateBean.getDiscountAmount());
                stvPayInfo.setRebate(true);
                stvPayInfo.setrCoinFlag(rebateBean.getrCoinFlag());
                stvPayInfo.setyCoinFlag(rebateBean.getyCoinFlag());
                setFastPayContent(rebateBean.getDiscountName(), rebateBean.getActualAmount());
            } else if (currentDiscountItem instanceof UsableCouponBean) {
                UsableCouponBean usableCouponBean = (UsableCouponBean) currentDiscountItem;
                stvPayInfo.setMainType(usableCouponBean.getMark());
                stvPayInfo.setMainId(usableCouponBean.getCouponCode());
                stvPayInfo.setCashFee(usableCouponBean.getActualAmount());
                stvPayInfo.setDiscountFee(usableCouponBean.getCouponAmount());
                stvPayInfo.setRebate(false);
                stvPayInfo.setrCoinFlag(usableCouponBean.getrCoinFlag());
                stvPayInfo.setyCoinFlag(usableCouponBean.getyCoinFlag());
                // Coupon wording is the formatted coupon amount plus 元代金券, highlighted along with
                // the actual amount in the fast-pay prompt.
                setFastPayContent(Util.formatIntMoney(usableCouponBean.getCouponAmount()) + "元代金券", usableCouponBean.getActualAmount());
            }
            // The coupon pay type is set to C whether or not an item is chosen.
            stvPayInfo.setCouponPayType("C");
        } else {
            stvPayInfo.setMainType("");
            stvPayInfo.setMainId("");
            stvPayInfo.setrCoinFlag("");
            stvPayInfo.setyCoinFlag("");
            stvPayInfo.setDiscountFee(0);
            stvPayInfo.setCouponPayType("C");
            if (discountInfo != null && discountInfo.getDefaultDiscount() != null) {
                // The fast-pay prompt is refreshed here only when a default discount exists;
                // otherwise it keeps its earlier text.
                setFastPayDiscoundPrice(discountInfo.getDefaultDiscount().getTotalAmount());
                stvPayInfo.setCashFee(discountInfo.getDefaultDiscount().getTotalAmount());
            } else {
                stvPayInfo.setCashFee(stvPayInfo.getTotalFee());
            }
        }
        LOG.i(TAG, "print pay info =" + stvPayInfo.toString());

        // Pay type 2 always takes the fast-pay panel, whatever the cash fee, and registers the
        // Launcher result listener for this order; no pay check runs on this path.
        if (stvPayInfo.getPayType() == 2) {
            pr_fast_pay.setVisibility(View.VISIBLE);
            pl_qr_box.setVisibility(View.GONE);
            bt_commit_order.setVisibility(View.INVISIBLE);
            btn_ok.requestFocus();

            StvPay.setPayListener(new Launcher.MyPayResultListener(stvPayInfo));
        } else {
            //如果是0元支付
            if (stvPayInfo.getCashFee() == 0) {
                // A zero cash fee skips the pay check and the QR area entirely; the user confirms
                // with btn_ok instead.
                pr_fast_pay.setVisibility(View.VISIBLE);
                pl_qr_box.setVisibility(View.GONE);
                rl_child_paycheck.setVisibility(View.GONE);
                bt_commit_order.setVisibility(View.INVISIBLE);
                btn_ok.requestFocus();
            } else {
                // Any non-zero fee shows the commit button and runs the pay check, which either
                // shows the limit panel or starts QR payment.
                pr_fast_pay.setVisibility(View.GONE);
                bt_commit_order.setVisibility(View.VISIBLE);
                bt_commit_order.requestFocus();
                // 进行支付检查
                checkPay();
            }
            // Applied after both branches: when ChannelUtils.isChangchengK() is true the commit
            // button is hidden, otherwise the visibility chosen above stays.
            bt_commit_order.setVisibility(ChannelUtils.isChangchengK() ? View.INVISIBLE : bt_commit_order.getVisibility());
        }
    }

    /**
     * Asks PayCheckHelper whether the cash fee may be paid. When intercepted with show true, the
     * QR area is hidden and the limit panel shows the returned message; otherwise payment starts
     * at once through Launcher and the QR area becomes visible, waiting for the code from the QR
     * listener.
     */
    private void checkPay() {
        PayCheckHelper.getInstance().payCheck(stvPayInfo.getCashFee(), new PayCheckHelper.PayCheckCallback() {
            @Override
            public void intercept(boolean show, PayCheckResult payCheckResult) {
                if (show) {
                    pl_qr_box.setVisibility(View.GONE);
                    rl_child_paycheck.setVisibility(View.VISIBLE);
                    tv_pay_check_tips.setText(payCheckResult.getMessage());
                } else {
                    Launcher.getInstance().stvPay(stvPayInfo);
                    rl_child_paycheck.setVisibility(View.GONE);
                    pl_qr_box.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 设置快速支付弹出层提示信息
     *
     * @param voucherName
     */
    private void setFastPayContent(String voucherName, double amount) {
        // Builds the prompt and the two strings to highlight; both occur in des because des is
        // built from the same voucher name and amount. For amount 0, money is "0元", which matches
        // "为0元" in des.
        String svName = "【" + voucherName + "】";
        String money = "";
        String des = "";
        if (amount == 0) {
            money = "0" + "元";
            des = "您已选择【" + voucherName + "】，优惠后订单金额为0元，无需支付，请确认是否购买？";
        } else {
            money = MoneyFormat.formatMoney(amount) + "元";
            des = "您已选择【" + voucherName + "】，优惠后订单金额为" + MoneyFormat.formatMoney(amount) + "元，请确认是否购买？";
        }
        tv_fast_pay.setText(setTextColorAndSize(des, new String[]{svName, money}, Color.parseColor("#FFE600")));
    }

    /**
     * 设置快速支付折扣价格提示信息
     *
     * @param discountPrice
     */
    private void setFastPayDiscoundPrice(double discountPrice) {
        String prices = "";
        String des = "";
        // The wording depends on the order's stored discount price, not on the parameter: non-zero
        // adds 折扣后 before the amount, zero states only the order amount; the highlighted price
        // string is the same in both.
        if (stvPayInfo.getDiscountPrice() != 0) {
            prices = MoneyFormat.formatMoney(discountPrice) + "元";
            des = "折扣后订单金额为" + MoneyFormat.formatMoney(discountPrice) + "元，请确认是否购买？";
        } else {
            prices = MoneyFormat.formatMoney(discountPrice) + "元";
            des = "订单金额为" + MoneyFormat.formatMoney(discountPrice) + "元，请确认是否购买？";
        }
        tv_fast_pay.setText(setTextColorAndSize(des, new String[]{prices}, Color.parseColor("#FFE600")));
    }

    /**
     * 设置文本中高亮部分的颜色和字体
     *
     * @param Text                  总文本字符串
     * @param highLigthTextString[] 高亮文本字符串
     * @param color                 高亮颜色
     */
    public static SpannableStringBuilder setTextColorAndSize(String Text, String[] highLigthTextString, int color) {
        // Colours the first occurrence of each string and gives it a sans-serif typeface. Each
        // string must occur in Text, because indexOf returns -1 for a missing one and setSpan
        // rejects a negative range. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // unhighlighted.
        SpannableStringBuilder ssb = new SpannableStringBuilder(Text);
        for (int i = 0; i < highLigthTextString.length; i++) {
            int startIndex = Text.indexOf(highLigthTextString[i]);
            int endIndex = Text.indexOf(highLigthTextString[i]) + highLigthTextString[i].length();
            ssb.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new TypefaceSpan("sans-serif"), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    @Override
    public int getBackGroundColor() {
        // Returns a colour whose alpha is zero, that is, fully transparent.
        return Color.parseColor("#00000000");
    }

    @Override
    public void onBackPressed() {
        // The back key cancels the order instead of only closing the dialog.
        cancelPay();
    }

    /**
     * Shared by back, the title bar action and the cancel button. It reports code -2 with a cancel
     * message through StvPay.payCallback, stops the pending payment query and closes the dialog,
     * whose dismiss listener then clears the pay type.
     */
    private void cancelPay() {

        StvPay.payCallback(-2, "订单有误，取消支付");
        StvPay.stopQuery();
        dismiss();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies setPayType whenever the window regains focus, such as after the discount list
        // dialog on top of it closes.
        if (hasFocus && stvPayInfo != null)
            setPayType();
    }

    /**
     * Transparent selector with a border of width 2 that is transparent normally and takes the
     * same semi-transparent colour when focused or pressed.
     */
    public StateListDrawable getCouponSelector() {
        return new StateListDrawableConfig.Builder(mContext)
                .bg(Color.TRANSPARENT)
                .borderWidth(2)
                .borderNormalColor(Color.TRANSPARENT)
                .borderFocusedColor(Color.parseColor("#80FFE600"))
                .borderPressedColor(Color.parseColor("#80FFE600"))
                .build()
                .getStateListDrawable();
    }

    public StateListDrawable getCouponSelectorNew() {
        return SelectorUtil.getBgSelector(mContext, 12, "#00FFFFFF", "#00FFFFFF", "#00FFFFFF", "#FFE600", 3);
    }

    /**
     * Must be called before show to affect the first display, since the show listener reads
     * discountInfo; null means no discount data.
     */
    public void setDiscountInfo(DiscountInfos discountInfos) {
        this.discountInfo = discountInfos;
    }

    private void initData(DiscountInfos discountInfos) {
        // Without discount data, updatePayInfo alone prices the order.
        if (discountInfos == null) {
            updatePayInfo();
        } else {
            // Flag N means no usable discount: the label shows the default total and the discount
            // text reads 无可用优惠. This path needs getDiscountFlag() and getDefaultDiscount() to be
            // non-null.
            if (discountInfos.getDiscountFlag().equalsIgnoreCase("N")) {
                tv_to_pay.setText(Util.formatIntMoney(discountInfos.getDefaultDiscount().getTotalAmount()));
                setDiscount("无可用优惠", null);
                updatePayInfo();
            } else {
                // Otherwise the optimum entry decides, compared without case: C selects its coupon
                // and shows the coupon amount, Y selects its rebate and shows the rate multiplied
                // by 10 with 折. Any other type leaves currentDiscountItem as it was before
                // updatePayInfo runs.
                String discountType = discountInfos.getOptimum().getDiscountType();
                if (discountType.equalsIgnoreCase("C")) {
                    currentDiscountItem = discountInfos.getOptimum().getUsableCoupon();
                    tv_to_pay.setText(Util.formatIntMoney(discountInfos.getOptimum().getUsableCoupon().getActualAmount()));
                    String price = Util.formatIntMoney(discountInfos.getOptimum().getUsableCoupon().getCouponAmount());
                    setDiscount(price + "元代金券", price);
                } else if (discountType.equalsIgnoreCase("Y")) {
                    currentDiscountItem = discountInfos.getOptimum().getRebate();
                    tv_to_pay.setText(Util.formatIntMoney(discountInfos.getOptimum().getRebate().getActualAmount()));
                    setDiscount(discountInfos.getOptimum().getRebate().getDiscountRate() * 10 + "折", null);
                }
                updatePayInfo();
            }

        }

    }

    @Override
    public void onDiscountChoosed(Object item) {
        // Null means the user chose no discount, and the default discount total is shown; this
        // needs discountInfo and its default discount, and the list dialog only opens when
        // discountInfo is non-null.
        if (item == null) {
            currentDiscountItem = null;
            tv_to_pay.setText(Util.formatIntMoney(discountInfo.getDefaultDiscount().getTotalAmount()));
            setDiscount("不使用优惠", null);
        } else if (item instanceof RebateBean) {
            RebateBean rebateBean = (RebateBean) item;
            tv_to_pay.setText(Util.formatIntMoney(rebateBean.getActualAmount()));
            setDiscount(rebateBean.getDiscountRate() * 10 + "折", null);
            currentDiscountItem = rebateBean;
        } else if (item instanceof UsableCouponBean) {
            UsableCouponBean usableCouponBean = (UsableCouponBean) item;
            tv_to_pay.setText(Util.formatIntMoney(usableCouponBean.getActualAmount()));
            String price = Util.formatIntMoney(usableCouponBean.getCouponAmount());
            setDiscount(price + "元代金券", price);
            currentDiscountItem = usableCouponBean;
        }
        // Every choice, including none, recomputes the order and may start a new pay check and
        // payment.
        updatePayInfo();
    }

    /**
     * 设置优惠显示的部分
     *
     * @param title  优惠标题
     * @param amount 优惠的额度
     */
    public void setDiscount(String title, String amount) {
        tv_discount.setText(title);

        // A null or empty amount clears the deduction label; otherwise it reads minus amount plus
        // 元, so amount "5" gives "-5元".
        if (TextUtils.isEmpty(amount)) {
            tvDiscountAmount.setText("");
        } else {
            tvDiscountAmount.setText("-" + amount + "元");
        }
    }

    private void showQrCodePic(String payUri) {
        // An empty code is logged and the current image is left unchanged.
        if (TextUtils.isEmpty(payUri)) {
            LOG.e("Launcher", "二维码地址为空");
            return;
        }
        //地址解码
        String decodeUrl = URLDecoder.decode(payUri);
        LOG.e("showQrCodePic decodeUrl", decodeUrl);

        // The temporary file name carries the current time in milliseconds, so successive codes do
        // not share a file; the file is removed once the bitmap is loaded.
        String fileName = getContext().getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";

        LOG.i("showQrCodePic", "获取二维码中间图片");
        // The centre logo comes from SubjectManager's QR centre resource and is passed to the QR
        // encoder with a fixed 800 by 800 size.
        Bitmap centerImg = BitmapFactory.decodeResource(getContext().getResources(), SubjectManager.getInstance().getQrCenterImg());
        LOG.i("showQrCodePic", "获取二维码中间图片 end");
        LOG.i("生成二维码图片", "start");
        boolean createImage = QRCodeUtil.createQRImage(decodeUrl,
                800, 800, centerImg, fileName);
        LOG.i("生成二维码图片", "end");
        // If creation fails, no file is read and the previous image stays.
        if (createImage) {
            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            iv_pay_qr.setImageBitmap(bitmap);
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
        }

    }
}
