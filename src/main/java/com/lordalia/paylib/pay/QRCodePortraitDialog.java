/*
 * Shows a portrait cashier dialog where the user picks a payment method and then scans a generated
 * QR code, or pays from an account balance. It works as the view of a QRCodePresenter: updateUI
 * starts a spinner and asks the presenter for a code URL, and the presenter calls back into
 * initUpdateUI, showQRImage, getServerInfoSuccess or onError. mCurChannel ties each QR result to
 * the latest request so late results are dropped. The order amount is stored by updatePayType and
 * later compared against the balance that getServerInfo fetches. The rebate and rCoin flags must
 * be set before updatePayType for them to affect whether the payment buttons are dimmed.
 */
package com.lordalia.paylib.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.pay.contract.QRCodeContract;
import com.lordalia.paylib.pay.presenter.QRCodePresenter;
import com.lordalia.paylib.view.PayTypeButtonPortrait;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QRCodePortraitDialog extends BaseMvpDialog<QRCodeContract.View, QRCodePresenter> implements QRCodeContract.View {
    private static final String PAY_BTN_STRING = "立即支付";

    private LinearLayout infosview;

    /**
     * Read only by updatePayType, so setRebate must run before it for the dimming of the payment
     * buttons to reflect the new value.
     */
    private boolean isRebate;

    //购买金豆的标识
    private String rCoinFlag;

    //购买Y币的标识
    private String yCoinFlag;

    public static final int leftMenuWidth = 400;
    public static boolean isPhone;

    public static Bitmap qrBitmap;
    private TextView name, cp, amout, scanText;
    private ImageView progressBar, qrImage, qrLogo;
    private PageIndicator pageIndicator;
    private TextView tvGoodsName;
    private TextView tvAccountName;
    private TextView tvFrom;
    private TextView tvBalance;
    private TextView tvPrice;
    private Button btnPay;
    private RelativeLayout rlRoot;
    /**
     * Caller's click listener kept so getServerInfoSuccess can put it back after temporarily
     * installing the wallet opener.
     */
    private View.OnClickListener lsn;
    /**
     * Raw amount string from updatePayType; getServerInfoSuccess parses it with str2Double, so an
     * unset or bad value counts as 0.
     */
    private String mAmount;
    /**
     * Channel of the newest QR request; showQRImage ignores results whose channel differs, and
     * nothing matches while it is null.
     */
    private String mCurChannel;

    private final static int YPAY_PAY_ID = 2;

    private Context mContext;
    private PayTypeButtonPortrait zfbBtn;
    private PayTypeButtonPortrait wxBtn;
    private PayTypeButtonPortrait qqBtn;
    private PayTypeButtonPortrait yPayBtn;
    private PayTypeButtonPortrait jdBtn;
    private PayTypeButtonPortrait zfbhbBtn;
    private PayTypeButtonPortrait yinBtu;

    private AnimationDrawable animationDrawable;
    private GradientDrawable bg;


    /**
     * Holds exactly two entries, built in initView, and is handed to the presenter through
     * getViewId.
     */
    private Map<String, Integer> payTypeViewId;
    private static final String TAG = "PaySelectModeWindow";

    public QRCodePortraitDialog(Context context) {
        super(context);

        mContext = context;
        // Registers this dialog with the proxy singleton as soon as it is built, before any view
        // is inflated.
        PayViewDialogProxy.getInstance().injectPayViewPortrait(this);
    }

    @Override
    protected QRCodePresenter createPresenter() {
        return new QRCodePresenter(this);
    }

    public void setQRDialogOnKeyLsn(DialogInterface.OnKeyListener onKeyLsn) {
        this.setOnKeyListener(onKeyLsn);
    }

    /**
     * Must run after initView, because the seven button fields are null until then and the calls
     * would throw NullPointerException.
     */
    void setPayTypeFocuslsn(View.OnFocusChangeListener focuslsn) {
        wxBtn.setOnFocusChangeListener(focuslsn);
        zfbBtn.setOnFocusChangeListener(focuslsn);
        zfbhbBtn.setOnFocusChangeListener(focuslsn);
        qqBtn.setOnFocusChangeListener(focuslsn);
        yPayBtn.setOnFocusChangeListener(focuslsn);
        jdBtn.setOnFocusChangeListener(focuslsn);
        yinBtu.setOnFocusChangeListener(focuslsn);
    }

    /**
     * A call while the dialog is already showing is ignored, so the texts are not refreshed; the
     * pay type passed on is whatever initUpdateUI stored last, which can be null.
     */
    void showTVPayDialog(String amout, String cp, String name) {
        if (isShowing()) {
            return;
        }
        show();
        updatePayType(mPayType, amout, cp, name);
    }

    private PayType mPayType = null;

    /**
     * Puts the dialog into the QR-loading state before the presenter request, so any stale code
     * stays hidden until showQRImage supplies the new one.
     */
    public void updateUI(String url, String channel) {
        progressBar.setVisibility(View.VISIBLE);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        // The background may not be an AnimationDrawable animation in a running state; starting is
        // skipped when it is already running.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        qrImage.setVisibility(View.GONE);
        this.mCurChannel = channel;
        pageIndicator.setVisibility(View.VISIBLE);
        infosview.setVisibility(View.VISIBLE);
        // Hides the balance panel that initUpdateUI shows for the ypay type, so the scan view and
        // the account view are never both visible after a switch.
        rlRoot.setVisibility(View.GONE);
        presenter.updateUI(url, channel);
    }

    void dismissQRDialog() {
        dismiss();
    }

    private boolean isRequest = false;

    /**
     * isRequest blocks overlapping fetches and is cleared in onError and getServerInfoSuccess;
     * when the user token is empty, the method returns before setting the flag, so a later call
     * can still try.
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
     * Double.valueOf throws NumberFormatException on a non-numeric string; a null or empty amount
     * returns a fixed error text instead of a formatted number.
     */
    public static CharSequence getDisplayAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            return MoneyFormat.formatMoney(Double.valueOf(amount));
        } else {
            return "金额错误";
        }
    }

    /**
     * Any parse failure, including a null string, is caught and yields 0, so "abc" gives 0.0 while
     * "12.5" gives 12.5.
     */
    public static double str2Double(String str) {
        double result = 0;
        try {
            result = Double.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_qr_code_left_item_portrait;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only a back-key press on ACTION_DOWN is consumed: it reports code -2 with a cancel
        // message and closes the dialog; every other key goes to the base class.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: {
                        StvPay.payCallback(-2, "取消竖版TV扫码支付");
                        dismiss();
                        return true;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView(View view) {
        infosview = (PercentLinearLayout) view.findViewById(R.id.roo_view);
        name = (TextView) view.findViewById(R.id.tv_pay_goods_value);
        cp = (TextView) view.findViewById(R.id.tv_pay_source);
        amout = (TextView) view.findViewById(R.id.tv_pay_value);
        scanText = (TextView) view.findViewById(R.id.tv_pay_mode_tips);
        progressBar = (ImageView) view.findViewById(R.id.iv_pay_mode_code_progress);
        qrImage = (ImageView) view.findViewById(R.id.iv_pay_mode_code);
        pageIndicator = (PageIndicator) view.findViewById(R.id.page_indicate);
        tvGoodsName = (TextView) view.findViewById(R.id.tv_product_name);
        tvAccountName = (TextView) view.findViewById(R.id.tv_current_account_name);
        tvFrom = (TextView) view.findViewById(R.id.tv_order_form_content);
        // Gives the source line a default subject name; updatePayType later overwrites it with the
        // name for the order's cp.
        tvFrom.setText(SubjectManager.getInstance().getSubjectName());
        tvBalance = (TextView) view.findViewById(R.id.tv_my_coin);
        tvPrice = (TextView) view.findViewById(R.id.tv_to_pay);
        btnPay = (Button) view.findViewById(R.id.bt_commit_order);
        rlRoot = (PercentRelativeLayout) view.findViewById(R.id.roo_pay_info_view);
        yPayBtn = (PayTypeButtonPortrait) view.findViewById(R.id.yPayBtn);
        zfbBtn = (PayTypeButtonPortrait) view.findViewById(R.id.zfbBtn);
        zfbhbBtn = (PayTypeButtonPortrait) view.findViewById(R.id.zfbhbBtn);
        jdBtn = (PayTypeButtonPortrait) view.findViewById(R.id.jdBtn);
        wxBtn = (PayTypeButtonPortrait) view.findViewById(R.id.wxBtn);
        qqBtn = (PayTypeButtonPortrait) view.findViewById(R.id.qqBtn);
        yinBtu = (PayTypeButtonPortrait) view.findViewById(R.id.yin_pay);

        ScoreTopBarLayout title = (ScoreTopBarLayout) view.findViewById(R.id.stb_back);
        title.setTitleAndAction("收银台", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StvPay.payCallback(-2, "取消竖版TV扫码支付");
                dismissQRDialog();
            }
        });

        // Cancel and dismiss both clear the QR bitmap, so reopening the dialog never shows the
        // previous order's code.
        this.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                qrImage.setImageBitmap(null);
            }
        });

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                qrImage.setImageBitmap(null);
            }
        });

        payTypeViewId = new HashMap<>();
        payTypeViewId.put("zfbBtn", zfbBtn.getId());
        payTypeViewId.put("wxBtn", wxBtn.getId());

        yPayBtn.setText(SubjectManager.getInstance().getPayDesc());
        // The balance button's icon depends on which subject is active, and its label comes from
        // the same pay description that getServerInfoSuccess uses for the balance text.
        if (SubjectManager.getInstance().isYouHao()) {
            yPayBtn.setIcon(R.drawable.icon_pay_jw_coin);
        } else {
            yPayBtn.setIcon(R.drawable.icon_pay_y_coin);
        }
    }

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

    public void setyCoinFlag(String yCoinFlag) {
        this.yCoinFlag = yCoinFlag;
        // When the flag is not "Y" and pay-without-login hiding is on, the JD button is removed
        // and focus moves to the Huabei button. Otherwise focus goes to the JD button.
        if ("Y".equalsIgnoreCase(yCoinFlag)) {//如果可以购买Y币，显示Y币按钮
            showYPayBtn();
            yPayBtn.requestFocus();
        } else {//如果不能购买Y币，隐藏Y币按钮
            hideYPayBtn();
            if (DatConfigManager.getInstance().ishidePayWithoutLogin()) {
                jdBtn.setVisibility(View.GONE);
                zfbhbBtn.requestFocus();
            } else {
                jdBtn.requestFocus();
            }
        }

    }

    public void updatePayType(PayType payType, String amout, String cp, String name) {
        LOG.CC("amount = " + amout);
        // The subject name is looked up from cp and written both to the scan view and to the
        // balance view's source line, so both views agree.
        String subjectName = SubjectManager.getInstance().getSubjectName(cp);

        // Stored for the balance comparison in getServerInfoSuccess, which may run after this
        // call.
        this.mAmount = amout;
        // Throws if amout is non-empty but not a number, before the button state below is decided.
        this.amout.setText(getDisplayAmount(amout));
        this.cp.setText(subjectName);
        this.name.setText(SubjectManager.getInstance().filterYCoin(name));

        tvGoodsName.setText(SubjectManager.getInstance().filterYCoin(name));
        tvPrice.setText("" + getDisplayAmount(amout));
        tvFrom.setText(subjectName);

        // Payment buttons are enabled at full alpha only when the amount is non-zero, the order is
        // not a rebate, and the rCoin flag is not "N". Otherwise they are dimmed to 0.2. A null
        // flag counts as allowed. A null or empty amount dims them. new BigDecimal throws on a
        // non-numeric amount.
        if (!TextUtils.isEmpty(amout) && new BigDecimal(amout).compareTo(new BigDecimal("0.0")) != 0 && !isRebate() && !"N".equalsIgnoreCase(getrCoinFlag())) {
            presenter.setForbid(true, 1f, wxBtn, zfbBtn, zfbhbBtn, qqBtn, jdBtn, yinBtu);
        } else {
            presenter.setForbid(false, 0.2f, wxBtn, zfbBtn, zfbhbBtn, qqBtn, jdBtn, yinBtu);
        }
    }

    public ImageView getProgressBar() {
        return progressBar;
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

    public void setPhonePayClickLsn(View.OnClickListener lsn) {
        this.lsn = lsn;
        // The button is tagged with the ypay code before the listener is attached, so whatever
        // handles the click can read the pay type from the view tag.
        btnPay.setTag(PayType.ypay.getCode());
        btnPay.setOnClickListener(lsn);
    }

    public void showQRImage(String url, String channel) {
        LOG.CC("QRImage = " + url);
        // Throws NullPointerException if channel is null. A result for an older channel, for
        // example a tenpay code arriving after the user switched to alipay, is ignored.
        if (channel.equals(mCurChannel)) {
            Bitmap b = null;
            try {

                // The subject's resource is decoded as the logo drawn into the centre of the
                // generated QR code.
                int res = SubjectManager.getInstance().getQrCenterImg();
                b = BitmapUtil.createBitmapFromResource(mContext, res);
                Bitmap bp = QRCodeUtil.generateQrCodeBitmap(mContext, url, b);
                // The spinner is stopped only after the code is generated; if generation throws,
                // the spinner stays visible and the image stays hidden.
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                progressBar.setVisibility(View.GONE);
                qrImage.setVisibility(View.VISIBLE);
                qrImage.setImageBitmap(bp);
            } catch (Exception e) {
                e.printStackTrace();
                LOG.CC("initContentView e = " + e.getMessage());
            }
        }
    }

    @Override
    public void onError(String msg) {
        // Clears the in-flight flag so a later getServerInfo call can retry after a failure.
        isRequest = false;
        ToastUtil.show(mContext, msg);
    }

    @Override
    public void getServerInfoSuccess(UCUserInfo ucUserInfo) {
        isRequest = false;
        // The balance is formatted as money and followed by the pay description, so the label
        // matches the balance button's text.
        tvBalance.setText(String.format("%s" + SubjectManager.getInstance().getPayDesc(), MoneyFormat.formatMoney(ucUserInfo.getyCoin())));
        tvAccountName.setText(ucUserInfo.getNickName());
        // The balance is multiplied by 100 and truncated to int before comparison. For example,
        // yCoin 1.5 gives 150, so with mAmount "200" the button offers a top-up that opens the
        // wallet; 1.999 becomes 199, not 200.
        if ((int) (ucUserInfo.getyCoin() * 100) < str2Double(mAmount)) {
            btnPay.setText("购买" + SubjectManager.getInstance().getPayDesc());
            // This installs the wallet opener on the button but keeps the stored lsn, so a later
            // sufficient-balance result restores the caller's listener.
            btnPay.setTag(PayType.ypay.getCode());
            btnPay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    presenter.showWallet();
                }
            });
        } else {
            btnPay.setText(PAY_BTN_STRING);
            // lsn is the listener stored by the last setPhonePayClickLsn call, so this re-installs
            // the caller's listener even if the insufficient branch ran earlier.
            setPhonePayClickLsn(lsn);
        }
    }

    /**
     * @param scanTips    识别二维码提示内容
     * @param guideImages 支付指引图片
     * @param mPayType    扫码支付方式
     */
    @Override
    public void initUpdateUI(String scanTips, List<Integer> guideImages, PayType mPayType) {
        this.mPayType = mPayType;

        // For the balance payment type, the dialog switches to the account panel and fetches the
        // balance and nickname; the other types keep the scan view and get guide images and the
        // styled tip text.
        if (mPayType.getCode().equals(PayType.ypay.getCode())) {
            pageIndicator.setVisibility(View.GONE);
            infosview.setVisibility(View.GONE);
            rlRoot.setVisibility(View.VISIBLE);
            getServerInfo();
        } else {
            pageIndicator.setGuideImage(guideImages);
            scanText.setText(QRCodePresenter.setTextColorAndSize(scanTips));
        }
        // Moves focus onto the button for the chosen scan type; ypay and unknown codes match no
        // branch and leave focus unchanged.
        if (PayType.alipay.getCode().equals(mPayType.getCode())) {
            zfbBtn.requestFocus();
        } else if (PayType.huabeiqrpay.getCode().equals(mPayType.getCode())) {
            zfbhbBtn.requestFocus();
        } else if (PayType.tenpay.getCode().equals(mPayType.getCode())) {
            wxBtn.requestFocus();
        } else if (PayType.jd2dcodepay.getCode().equals(mPayType.getCode())) {
            jdBtn.requestFocus();
        } else if (PayType.qqpay.getCode().equals(mPayType.getCode())) {
            qqBtn.requestFocus();
        }
    }

    @Override
    public View getCurrentFocusView() {
        // Searches the whole window for the focused view and returns null when no view has focus.
        View v = QRCodePortraitDialog.this.getWindow().getDecorView().findFocus();
        return v;
    }

    @Override
    public Map<String, Integer> getViewId() {
        return payTypeViewId;
    }

}
