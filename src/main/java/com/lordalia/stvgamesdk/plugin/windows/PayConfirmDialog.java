/*
 * Confirms an in-app payment against the user's coin balance. The caller fills in the amount,
 * order and goods with `setPayInfo`. When shown, the dialog fetches user info, compares the
 * balance with the stored amount, sets `sufficient` and shows the matching tip and button.
 * Cancelling by the cancel button, the title-bar action or the back key reports code -2 through
 * `StvPay.payCallback` and dismisses. Confirming with an insufficient balance also reports -2 and
 * tries to open the wallet. `PayConfirmCallback` lets the caller hear the ok and cancle events.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class PayConfirmDialog extends BaseDialog implements View.OnClickListener {

    private PayConfirmCallback confirmCallback;
    private PercentRelativeLayout rl_root;
    private Button alert_dia_ok, alert_dia_cancel;
    private TextView tv_money, tvDiscountPrice, tv_pay_desc, tv_goods_name, tv_price;
    private TextView tv_order_form, tv_current_account, tv_account_balance , tv_actual_unit;
    /**
     * Blocks overlapping balance fetches; both callbacks clear it.
     */
    private boolean isRequest;
    /**
     * Holds the display amount from `setPayInfo`; `getServerInfo` parses it as a Double to compare
     * with the balance.
     */
    private String amount;

    public PayConfirmDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // The layout follows the device orientation at the moment it is requested.
        return DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT ?
                R.layout.layout_pay_confirm_portrait :
                R.layout.layout_pay_confirm;
    }

    @Override
    public void initView(View view) {
        rl_root = (PercentRelativeLayout) view.findViewById(R.id.rl_root);
        alert_dia_ok = (Button) view.findViewById(R.id.alert_dia_ok);
        alert_dia_cancel = (Button) view.findViewById(R.id.alert_dia_cancel);
        alert_dia_ok.setOnClickListener(this);
        alert_dia_cancel.setOnClickListener(this);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tvDiscountPrice = (TextView) view.findViewById(R.id.tvDiscountPrice);
        // Set up as a struck-through original price and hidden.
        tvDiscountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvDiscountPrice.setVisibility(View.GONE);
        tv_pay_desc = (TextView) view.findViewById(R.id.tv_pay_desc);
        tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_price.setTypeface(getFontByName("ysbth.ttf"));
        tv_order_form = (TextView) view.findViewById(R.id.tv_order_form);
        tv_current_account = (TextView) view.findViewById(R.id.tv_current_account);
        tv_account_balance = (TextView) view.findViewById(R.id.tv_account_balance);
        tv_actual_unit = (TextView) view.findViewById(R.id.tv_actual_unit);
        ScoreTopBarLayout payBar = (ScoreTopBarLayout) view.findViewById(R.id.tl_y_pay_bar_layout);
        payBar.setTitleAndAction("收银台", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPay();
            }
        });
        // The pay icon is added only on non-phone devices.
        if (!DensityUtil.isPhone(null)) {
            payBar.setPayIcon();
        }

        // The balance is fetched each time the dialog is shown, subject to the `isRequest` guard.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                tv_actual_unit.setText(SubjectManager.getInstance().filterYCoin("y币"));
                getServerInfo();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onClick(View v) {
        // The caller's `ok()` runs and the dialog closes first. If the balance was short, the
        // wallet is then offered, -2 is reported and `cancle()` also runs, so such a caller sees
        // both `ok()` and `cancle()`.
        if (v.getId() == R.id.alert_dia_ok) {
            if (confirmCallback != null)
                confirmCallback.ok();
            dismiss();
            if (!sufficient) {
                showWallet();
                StvPay.payCallback(-2, "取消支付，去充值" + SubjectManager.getInstance().getPayDesc());
                if (confirmCallback != null)
                    confirmCallback.cancle();
            }

        } else if (v.getId() == R.id.alert_dia_cancel) {
            if (confirmCallback != null)
                confirmCallback.cancle();
            cancelPay();
        }
    }

    /**
     * Opens the wallet only when a user token exists, flagging a product payment before showing
     * it.
     */
    private void showWallet() {
        if (!InitInfo.isHasTk(mContext))
            return;
        RecordStatusUtil.getInstance().setProductPay(true);
        UserCenterDialog.showWallet();
    }

    /**
     * Writes into views found in `initView`, and stores the amount that the later balance check
     * compares against.
     */
    public void setPayInfo(String amount, String orderForm, String goods_name) {
        this.amount = QRCodeDialog.getDisplayAmount(amount).toString();
        tv_goods_name.setText(goods_name);
        String displayPrice = QRCodeDialog.getDisplayAmount(amount).toString() + SubjectManager.getInstance().getPayDesc();
        tv_money.setText(QRCodeDialog.getDisplayAmount(amount).toString()+"元");
        tv_price.setText(QRCodeDialog.getDisplayAmount(amount).toString());
        SpannableString spannableString = new SpannableString(displayPrice);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.White)),
                displayPrice.length() - 2, displayPrice.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new RelativeSizeSpan(0.68f), displayPrice.length() - 1, displayPrice.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_order_form.setText(orderForm);
        // Shows the nickname from the cached user info when there is one.
        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
        if (ucUserInfo != null)
            tv_current_account.setText(ucUserInfo.getNickName());
    }

    public void getServerInfo() {

        // With a request in flight or no user token, nothing is fetched and `sufficient` keeps its
        // earlier value.
        if (isRequest)
            return;
        if (TextUtils.isEmpty(InitInfo.getUserTk(mContext)))
            return;
        isRequest = true;

        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                isRequest = false;
            }

            @Override
            public void onResponse(UCUserInfo ucUserInfo) {
                isRequest = false;
                // Formats the balance and then parses it back for the comparison. Example: a
                // balance formatted as 12.50 against a stored amount of 10.00 gives 12.5 >= 10, so
                // `sufficient` becomes true. A parse failure leaves `sufficient` and the tip
                // unchanged.
                String amount = MoneyFormat.formatMoney(ucUserInfo.getyCoin());
                tv_account_balance.setText(String.format("%s" + SubjectManager.getInstance().getPayDesc(), amount));
                Double d_amount;
                Double d_account;
                try {
                    d_amount = Double.valueOf(amount);
                    d_account = Double.valueOf(PayConfirmDialog.this.amount);
                    // The span highlights the first place this label occurs in the formatted tip.
                    String currency = SubjectManager.getInstance().filterYCoin("y币") + "余额" + d_amount;
                    if (d_amount >= d_account) {
                        sufficient = true;
                        String tips = String.format(mContext.getResources().getString(R.string.tips_balance_strict1), currency);
                        SpannableString spannableString = new SpannableString(tips);
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_ffe600)),
                                tips.indexOf(currency), tips.indexOf(currency) + currency.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        tv_pay_desc.setText(spannableString);
                        alert_dia_ok.setVisibility(View.VISIBLE);
                    } else {
                        sufficient = false;
                        String tips = String.format(mContext.getResources().getString(R.string.tips_balance_strict2), currency);
                        SpannableString spannableString = new SpannableString(tips);
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_ffe600)),
                                tips.indexOf(currency), tips.indexOf(currency) + currency.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        tv_pay_desc.setText(spannableString);
                        alert_dia_cancel.setVisibility(View.VISIBLE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    cancelPay();
                }
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cancelPay() {
        StvPay.payCallback(-2, "取消" + SubjectManager.getInstance().getPayDesc() + "支付");
        dismiss();
    }

    /**
     * Defaults to true, so confirming before any balance check goes the sufficient way.
     */
    private boolean sufficient = true;

    public void setConfirmCallback(PayConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * Callbacks to the caller; `cancle` can follow `ok` when the balance is short.
     */
    public interface PayConfirmCallback {
        void ok();

        void cancle();
    }


}
