/*
 * Shows a TV checkout dialog with the goods name, price and pay-method buttons, plus either a
 * scan-to-pay QR code (infoView) or an in-app coin balance panel (rlRoot). It is the View half of
 * an MVP pair. The dialog hands channel switches (updateUI) and balance fetches (getServerInfo) to
 * QRCodePresenter, which answers through initUpdateUI, showQRImage, getServerInfoSuccess or
 * onError. Views are bound in initView, so the setters and showTVPayDialog dereference null fields
 * until it has run. mCurChannel holds the last requested channel so that QR results for any other
 * channel are ignored, and RxBus success events close the dialog.
 */
package com.lordalia.paylib.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.pay.contract.QRCodeContract;
import com.lordalia.paylib.pay.presenter.QRCodePresenter;
import com.lordalia.paylib.view.PayTypeButton;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.TextViewGravity;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UISelectedUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.CircleLoadingView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class QRCodeDialog extends BaseMvpDialog<QRCodeContract.View, QRCodePresenter> implements QRCodeContract.View {

    private static final String TAG = "PaySelectModeWindow";
    public static boolean isPhone;
    private Context mContext;
    private PercentLinearLayout infoView;
    private RelativeLayout rlRoot;
    private TextView name, amout;
    private AnimationDrawable animationDrawable;
    private CircleLoadingView progressBar;
    private ImageView qrImage;
    private TextView scanText;
    private String mAmount;
    private PercentRelativeLayout iv_pay_mode_code_layout;
    private GradientDrawable bg;
    private TextView tvGoodsName, tv_goods_price, tv_original_price, tv_goods_price2, tv_original_price2;
    private TextView tvBalance;
    private TextView tvPrice;
    private Button btnPay;
    private View.OnClickListener lsn;
    private PayTypeButton yPayBtn, zfbBtn, zfbhbBtn, jdBtn, wxBtn, qqBtn, yinBtu;
    private PayType mPayType = null;
    /**
     * Set while a balance request is in flight and cleared by both onError and
     * getServerInfoSuccess, so overlapping requests are dropped.
     */
    private boolean isRequest = false;
    private boolean isRebate;
    /**
     * Compared case-insensitively against "N" in updatePayType; null counts as not "N".
     */
    private String rCoinFlag;
    private String yCoinFlag;
    /**
     * Re-read from StvPay on every updatePayType, so the prices follow the current pay info rather
     * than the amount argument.
     */
    private StvPayInfo stvPayInfo;

    public QRCodeDialog(Context context) {
        super(context);
        mContext = context;
        PayViewDialogProxy.getInstance().injectPayView(this);
    }

    @Override
    protected QRCodePresenter createPresenter() {
        return new QRCodePresenter(this);
    }

    /**
     * All seven pay buttons share one focus listener; call this only after initView has bound
     * them.
     */
    public void setPayTypeFocuslsn(View.OnFocusChangeListener listener) {
        wxBtn.setOnFocusChangeListener(listener);
        zfbBtn.setOnFocusChangeListener(listener);
        zfbhbBtn.setOnFocusChangeListener(listener);
        qqBtn.setOnFocusChangeListener(listener);
        yPayBtn.setOnFocusChangeListener(listener);
        jdBtn.setOnFocusChangeListener(listener);
        yinBtu.setOnFocusChangeListener(listener);
    }

    /**
     * A second call while the dialog is open returns early, so the amounts are not reset. The
     * presenter is re-attached if needed before show(), and the fields are filled only after
     * showing.
     */
    public void showTVPayDialog(String amount, String subject, String goodsName) {
        if(isShowing()){
            return;
        }
        if (!presenter.isViewAttach()) {
            LOG.i("dev", "view reattach");
            presenter.attachView(this);
        }
        show();
        updatePayType(mPayType, amount, subject, goodsName);
    }

    private String mCurChannel;

    /**
     * Shows the spinner and hides the old code before the request, and records the channel before
     * asking the presenter, so showQRImage can tell which response belongs to this request.
     */
    void updateUI(String trueChannel, String channel) {
        LOG.i("dev", "print update ui trueChannel 2=" + trueChannel + " and channel = " + channel);
        progressBar.setVisibility(View.VISIBLE);
        if (!progressBar.isRun()) {
            progressBar.start();
        }
        qrImage.setVisibility(View.GONE);
        mCurChannel = channel;
        infoView.setVisibility(View.VISIBLE);
        rlRoot.setVisibility(View.GONE);
        presenter.updateUI(trueChannel, channel);
    }

    public void dismissQRDialog() {
        dismiss();
    }

    /**
     * Silently skipped when a request is already running or no user token is stored; in that case
     * the balance text keeps its previous value.
     */
    public void getServerInfo() {
        if (isRequest) {
            return;
        }
        if (TextUtils.isEmpty(InitInfo.getUserTk(mContext))) {
            return;
        }
        isRequest = true;
        presenter.getServerInfo();
    }

    /**
     * Empty or null input gives a fixed error text. Non-numeric input throws NumberFormatException
     * from Double.valueOf, because nothing here catches it.
     */
    public static CharSequence getDisplayAmount(String totalAmount) {
        if (!TextUtils.isEmpty(totalAmount)) {
            return MoneyFormat.formatMoney(Double.valueOf(totalAmount).doubleValue());
        }
        return "金额错误";
    }

    /**
     * Never throws: "12.5" gives 12.5, while null or "abc" is caught and gives 0.0.
     */
    public static double str2Double(String str) {
        double v = 0;
        try {
            v = Double.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_qr_code_left_item;
    }

    @Override
    public void initView(View view) {
        infoView = view.findViewById(R.id.roo_view);
        name = view.findViewById(R.id.tv_pay_goods_value);
        amout = view.findViewById(R.id.tv_pay_value);
        amout = view.findViewById(R.id.tv_pay_value);
        amout.setTypeface(getFontByName("ysbth.ttf"));
        scanText = view.findViewById(R.id.tv_pay_mode_tips);
        progressBar = view.findViewById(R.id.iv_pay_mode_code_progress);
        progressBar.setColor(Color.BLACK);
        qrImage = (ImageView) view.findViewById(R.id.iv_pay_mode_code);
        tvGoodsName = (TextView) view.findViewById(R.id.tv_product_name);
        tv_goods_price = view.findViewById(R.id.tv_goods_price);
        tv_original_price = view.findViewById(R.id.tvDiscountPrice);
        // The struck-through original-price labels start hidden, and updatePayType hides them
        // again each time.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_original_price.setVisibility(View.GONE);
        tv_goods_price2 = view.findViewById(R.id.tv_goods_price2);
        tv_original_price2 = view.findViewById(R.id.tv_original_price2);
        tv_original_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_original_price2.setVisibility(View.GONE);
        tvBalance = view.findViewById(R.id.tv_my_coin);
        tvPrice = view.findViewById(R.id.tv_to_pay);
        tvPrice.setTypeface(getFontByName("ysbth.ttf"));
        btnPay = view.findViewById(R.id.bt_commit_order);
        rlRoot = view.findViewById(R.id.roo_pay_info_view);
        iv_pay_mode_code_layout = view.findViewById(R.id.iv_pay_mode_code_layout);
        setLayoutShape(iv_pay_mode_code_layout, 6, "#ffffff");
        yPayBtn = view.findViewById(R.id.yPayBtn);
        zfbBtn = view.findViewById(R.id.zfbBtn);
        zfbhbBtn = view.findViewById(R.id.zfbhbBtn);
        jdBtn = view.findViewById(R.id.jdBtn);
        wxBtn = view.findViewById(R.id.wxBtn);
        qqBtn = view.findViewById(R.id.qqBtn);
        yinBtu = view.findViewById(R.id.yin_pay);
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.stb_back);
        // The top-bar back action reports code -2 through StvPay.payCallback before closing, the
        // same as onBackPressed.
        topBar.setTitleAndAction("收银台", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StvPay.payCallback(-2, "取消横版TV扫码支付");
                dismissQRDialog();
            }
        });
        // Cancel and dismiss both drop the QR bitmap, so a stale code is never visible when the
        // dialog reopens before a new one arrives.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                qrImage.setImageBitmap(null);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrImage.setImageBitmap(null);
                // Reverses the selected state that viewGravity turns on when the dialog is shown.
                UISelectedUtil.setSelected(tvGoodsName, false);
                UISelectedUtil.setSelected(name, false);
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                viewGravity();
            }
        });
        // yPayBtn is left out, so only the scan buttons swallow the right key.
        yinBtu.setOnKeyListener(keyListener);
        jdBtn.setOnKeyListener(keyListener);
        zfbhbBtn.setOnKeyListener(keyListener);
        zfbBtn.setOnKeyListener(keyListener);
        wxBtn.setOnKeyListener(keyListener);
        qqBtn.setOnKeyListener(keyListener);
        // In YouHao mode three channels are hidden, and isChannelEques maps the remaining scan
        // channels to their own response codes.
        if (SubjectManager.getInstance().isYouHao()) {
            jdBtn.setVisibility(View.GONE);
            zfbhbBtn.setVisibility(View.GONE);
            qqBtn.setVisibility(View.GONE);
        }
        // Holds only the two scan buttons' ids, keyed by field name, and is exposed through
        // getViewId.
        payTypeViewId = new HashMap<>();
        payTypeViewId.put("zfbBtn", zfbBtn.getId());
        payTypeViewId.put("wxBtn", wxBtn.getId());
        yPayBtn.setText(SubjectManager.getInstance().getPayDesc());
        if (SubjectManager.getInstance().isYouHao()) {
            yPayBtn.setIcon(R.drawable.tvpay_jw_selector);
        } else {
            yPayBtn.setIcon(R.drawable.tvpay_xy_selector);
        }
        // Either success event closes the dialog if it is open. The subscription is made in
        // initView and holds this dialog through the callback.
        RxBus.getDefault().toObservable(EventCloudVipRecharge.class).subscribe(new Action1<EventCloudVipRecharge>() {
            @Override
            public void call(EventCloudVipRecharge eventCloudVipRecharge) {
                if (eventCloudVipRecharge.event.equals("stv_payment_success")) {
                    // 充值后 关闭充值窗口
                    if (mContext != null) {
                        if (isShowing()) {
                            dismissQRDialog();
                        }
                    }
                } else if (eventCloudVipRecharge.event.equals("recharge_success_ok")) {
                    if (mContext != null) {
                        if (isShowing()) {
                            // 购买后 关闭购买窗口
                            dismissQRDialog();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true for both the down and up of DPAD_RIGHT, so the default focus search never moves
     * right from these buttons. Every other key falls through.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
        }
    };

    public boolean isRebate() {
        return isRebate;
    }

    public void setRebate(boolean rebate) {
        isRebate = rebate;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public void setrCoinFlag(String rCoinFlag) {
        this.rCoinFlag = rCoinFlag;
    }

    public String getyCoinFlag() {
        return yCoinFlag;
    }

    /**
     * "Y" (any case) shows and focuses the coin button. Any other value hides it and focuses
     * jdBtn, unless config hides pay-without-login, in which case jdBtn is also hidden and focus
     * goes to zfbhbBtn.
     */
    public void setyCoinFlag(String yCoinFlag) {
        this.yCoinFlag = yCoinFlag;
        if ("Y".equalsIgnoreCase(yCoinFlag)) {
            showYPayBtn();
            yPayBtn.requestFocus();
        } else {
            hideYPayBtn();
            if (DatConfigManager.getInstance().ishidePayWithoutLogin()) {
                jdBtn.setVisibility(View.GONE);
                zfbhbBtn.requestFocus();
            } else {
                jdBtn.requestFocus();
            }
        }
    }

    @Override
    public void onBackPressed() {
        StvPay.payCallback(-2, "取消横版TV扫码支付");
        dismiss();
    }

    private void updatePayType(PayType payType, String amount, String subject, String goodsName) {
        LOG.CC("amount = " + amount);
        // The return values of this call and of getDiscountInfos below are not used.
        SubjectManager.getInstance().getSubjectName(subject);
        mAmount = amount;
        amout.setText(getDisplayAmount(amount));
        name.setText(SubjectManager.getInstance().filterYCoin(goodsName));
        tvGoodsName.setText(SubjectManager.getInstance().filterYCoin(goodsName));
        tvPrice.setText(String.format("%s", getDisplayAmount(amount)));
        stvPayInfo = StvPay.getmPayInfos();
        stvPayInfo.getDiscountInfos();

        // Both price labels use stvPayInfo.getTotalFee() formatted by Util.formatMoney, not the
        // amount argument.
        tv_goods_price.setText(Util.formatMoney(stvPayInfo.getTotalFee())+ "元");
        tv_goods_price.setTextColor(Color.parseColor("#FFFFFF"));
        tv_original_price.setVisibility(View.GONE);


        tv_goods_price2.setTextColor(Color.parseColor("#FFFFFF"));
        tv_goods_price2.setText(Util.formatMoney(stvPayInfo.getTotalFee())+ "元");
        tv_original_price2.setVisibility(View.GONE);

        // TextUtils.isEmpty short-circuits first, so null never reaches BigDecimal. compareTo
        // ignores scale, so "0.00" counts as zero and the scan buttons get setForbid(false, 0.2f),
        // while "6" with no rebate and a flag other than "N" gets setForbid(true, 1f). A
        // non-numeric amount throws from new BigDecimal.
        if (TextUtils.isEmpty(amount) || new BigDecimal(amount).compareTo(new BigDecimal("0.0")) == 0 || isRebate() || "N".equalsIgnoreCase(getrCoinFlag())) {
            presenter.setForbid(false, 0.2f, wxBtn, zfbBtn, zfbhbBtn, qqBtn, jdBtn, yinBtu);
        } else {
            presenter.setForbid(true, 1f, wxBtn, zfbBtn, zfbhbBtn, qqBtn, jdBtn, yinBtu);
        }
    }

    public void hideYPayBtn() {
        if (yPayBtn != null) {
            yPayBtn.setVisibility(View.GONE);
        }
    }

    public void showYPayBtn() {
        if (yPayBtn != null) {
            yPayBtn.setVisibility(View.VISIBLE);
            yPayBtn.requestFocus();
        }
    }

    /**
     * The ypay code tag lets the shared listener tell the coin pay button apart. The listener is
     * kept so getServerInfoSuccess can put it back after swapping in the wallet action.
     */
    public void setPhonePayClickLsn(View.OnClickListener lsn) {
        this.lsn = lsn;
        btnPay.setTag(PayType.ypay.getCode());
        btnPay.setOnClickListener(lsn);
    }

    /**
     * Results for a channel other than the current one are dropped. The bitmap is built before the
     * spinner is hidden, so if generation throws, the spinner keeps running and no code is shown.
     */
    public void showQRImage(String QRImage, String channel) {
        LOG.CC("QRImage = " + QRImage);
        if (isChannelEques(channel)) {
            try {
                Bitmap bitmap = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
                Bitmap bp1 = QRCodeUtil.generateQrCodeBitmap(mContext, QRImage, bitmap);
                progressBar.setVisibility(View.GONE);
                if (progressBar.isRun()) {
                    progressBar.stop();
                }
                qrImage.setVisibility(View.VISIBLE);
                qrImage.setImageBitmap(bp1);
            } catch (Exception e) {
                e.printStackTrace();
                LOG.CC("initContentView e = " + e.getMessage());
            }
        }
    }

    /**
     * Outside YouHao mode, or with no current channel, this is a case-sensitive exact match. In
     * YouHao mode the requested channel maps to the code the response carries. For example, with
     * mCurChannel equal to PayType.alipay's code and isAliCMBOpen true, only kdjx_qrcode_zhaoshang
     * matches; with it false, only alipay_youhao matches. Any other current channel never matches.
     */
    private boolean isChannelEques(String channel) {
        if (!SubjectManager.getInstance().isYouHao() || TextUtils.isEmpty(mCurChannel)) {
            return channel.equals(mCurChannel);
        }
        if (mCurChannel.equalsIgnoreCase(PayType.alipay.getCode())) {
            if (DatConfigManager.getInstance().isAliCMBOpen()) {
                return channel.equalsIgnoreCase(PayType.kdjx_qrcode_zhaoshang.getCode());
            } else {
                return channel.equalsIgnoreCase(PayType.alipay_youhao.getCode());
            }
        } else if (mCurChannel.equalsIgnoreCase(PayType.tenpay.getCode())) {
            if (DatConfigManager.getInstance().isWeChatCMBOpen()) {
                return channel.equalsIgnoreCase(PayType.kdjx_qrcode_zhaoshang.getCode());
            } else {
                return channel.equalsIgnoreCase(PayType.tenpay_youhao.getCode());
            }
        }
        return false;
    }

    @Override
    public void onError(String msg) {
        isRequest = false;
        ToastUtil.show(mContext, msg);
    }

    @Override
    public void getServerInfoSuccess(UCUserInfo ucUserInfo) {
        isRequest = false;
        // The coin balance is formatted with MoneyFormat and followed by the pay description.
        tvBalance.setText(String.format("%s"+SubjectManager.getInstance().getPayDesc(), MoneyFormat.formatMoney(ucUserInfo.getyCoin())));
        // A balance of 5 against mAmount "6" gives 5 < 6, so the button switches to buying coin
        // through the wallet. An unparsable mAmount becomes 0, so any non-negative balance reaches
        // the pay-now branch.
        if (ucUserInfo.getyCoin() < str2Double(mAmount)) {
            btnPay.setText("购买"+SubjectManager.getInstance().getPayDesc());
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.showWallet();
                }
            });
        } else {
            btnPay.setText("立即支付");
            setPhonePayClickLsn(lsn);
        }
    }

    @Override
    public void initUpdateUI(String wxQRContent, List<Integer> displaySule, PayType type) {
        // Stored and later handed to updatePayType on the next showTVPayDialog.
        mPayType = type;
        // Coin payment selects its button, swaps to the balance panel and fetches the balance.
        // Scan channels instead set the hint text and clear the coin button's selection unless it
        // holds focus.
        if (type.getCode().equals(PayType.ypay.getCode())) {
            yPayBtn.setSelected(true);
            infoView.setVisibility(View.GONE);
            rlRoot.setVisibility(View.VISIBLE);
            getServerInfo();
        } else {
            if (!yPayBtn.hasFocus()) {
                yPayBtn.setSelected(false);
                yPayBtn.setBackgroundDrawable(null);
            }
            scanText.setText(QRCodePresenter.setTextColorAndSize(wxQRContent));
        }
        // Focus moves to the chosen scan channel's button. Coin payment and unlisted types leave
        // focus where it is.
        if (PayType.alipay.getCode().equals(type.getCode())) {
            zfbBtn.requestFocus();
        } else if (PayType.huabeiqrpay.getCode().equals(type.getCode())) {
            zfbhbBtn.requestFocus();
        } else if (PayType.tenpay.getCode().equals(type.getCode())) {
            wxBtn.requestFocus();
        } else if (PayType.jd2dcodepay.getCode().equals(type.getCode())) {
            jdBtn.requestFocus();
        } else if (PayType.qqpay.getCode().equals(type.getCode())) {
            qqBtn.requestFocus();
        }
    }

    private void viewGravity() {
        // A zero-delay post runs after the dialog's show pass has finished. Gravity is measured on
        // the goods-name view of the visible panel and copied to the other panel's view, so both
        // stay aligned when the panels swap.
        tvGoodsName.postDelayed(new Runnable() {
            @Override
            public void run() {
                int viewGravity = 0;
                if (infoView.getVisibility() == View.VISIBLE) {
                    viewGravity = TextViewGravity.setTextViewGravity(name);
                    tvGoodsName.setGravity(viewGravity);
                } else {
                    viewGravity = TextViewGravity.setTextViewGravity(tvGoodsName);
                    name.setGravity(viewGravity);
                }
                UISelectedUtil.setSelected(name, true);
                UISelectedUtil.setSelected(tvGoodsName, true);
            }
        }, 0);
    }

    @Override
    public View getCurrentFocusView() {
        // Returns null when nothing in the window holds focus.
        return getWindow().getDecorView().findFocus();
    }

    private Map<String, Integer> payTypeViewId;

    @Override
    public Map<String, Integer> getViewId() {
        return payTypeViewId;
    }
}
