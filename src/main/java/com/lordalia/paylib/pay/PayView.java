/*
 * Implemented by PayViewDialogProxy and obtained from PayViewFactory. Only isShowDialog returns a
 * value, so user actions reach callers solely through the listeners passed in.
 */
package com.lordalia.paylib.pay;

import android.view.View;

/**
 * The TV cashier as StvPay drives it: the QR code dialog for the current screen orientation.
 */
public interface PayView {
    void setPayTypeFocuslsn(View.OnFocusChangeListener listener);

    void setPhonePayClickLsn(View.OnClickListener listener);

    void showTVPayDialog(String amount, String subject, String goodsName);

    boolean isShowDialog();

    void dismissDialog();

    void updateUI(String payType, String channel);

    void showQRImage(String codeUrl, String channel);

    void showYPayBtn();

    void hideYPayBtn();

    void getServerInfo();

    void setRebate(boolean rebate);

    void setyCoinFlag(String yCoinFlag);

    void setrCoinFlag(String rCoinFlag);
}
