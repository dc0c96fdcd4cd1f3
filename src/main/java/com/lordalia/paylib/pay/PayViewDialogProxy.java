/*
 * Holds the latest landscape and portrait dialogs and forwards each PayView call to one of them.
 * The choice is made freshly on every call from which dialogs are registered and the current
 * orientation. At least one inject call must precede any PayView call.
 */
package com.lordalia.paylib.pay;

import android.content.res.Configuration;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * The QR code dialogs register here when they are built; every PayView call goes to the portrait
 * dialog when the screen is in portrait and to the landscape one otherwise.
 */
public class PayViewDialogProxy implements PayView {
    private static final String TAG = "PayViewDialogProxy";
    /**
     * Created lazily under the class lock and never reset, so injected dialogs stay referenced for
     * the life of the process until replaced.
     */
    private static PayViewDialogProxy instance;

    /**
     * Each inject call overwrites the previous reference, and nothing here clears it.
     */
    private QRCodeDialog payView;
    private QRCodePortraitDialog payViewPortrait;

    private PayViewDialogProxy() {
    }

    public static synchronized PayViewDialogProxy getInstance() {
        if (instance == null) {
            instance = new PayViewDialogProxy();
        }
        return instance;
    }

    public void injectPayView(QRCodeDialog dialog) {
        payView = dialog;
    }

    public void injectPayViewPortrait(QRCodePortraitDialog dialog) {
        payViewPortrait = dialog;
    }

    /**
     * Only a portrait dialog registered means portrait, and only a landscape dialog means
     * landscape. With both registered, the device orientation decides. Example: both set and
     * ORIENTATION_PORTRAIT choose the portrait dialog.
     */
    private boolean isPortrait() {
        if (payViewPortrait == null) {
            return false;
        }
        if (payView == null) {
            return true;
        }
        // The landscape dialog's context is asked even when the answer is portrait; any value
        // other than ORIENTATION_PORTRAIT picks landscape.
        return DeviceState.getOrientation(payView.getContext()) == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void setPayTypeFocuslsn(View.OnFocusChangeListener listener) {
        // Evaluated on each call, so a rotation between two calls can send related calls to
        // different dialogs.
        if (isPortrait()) {
            payViewPortrait.setPayTypeFocuslsn(listener);
        } else {
            payView.setPayTypeFocuslsn(listener);
        }
    }

    @Override
    public void setPhonePayClickLsn(View.OnClickListener listener) {
        if (isPortrait()) {
            payViewPortrait.setPhonePayClickLsn(listener);
        } else {
            payView.setPhonePayClickLsn(listener);
        }
    }

    @Override
    public void showTVPayDialog(String amount, String subject, String goodsName) {
        // isPortrait runs twice here, once for the log and once for routing.
        LOG.i(TAG, "showTVPayDialog portrait:" + isPortrait());
        if (isPortrait()) {
            payViewPortrait.showTVPayDialog(amount, subject, goodsName);
        } else {
            payView.showTVPayDialog(amount, subject, goodsName);
        }
    }

    @Override
    public boolean isShowDialog() {
        if (isPortrait()) {
            // Only the chosen dialog is asked, so a landscape dialog still showing reads as not
            // shown once the device turns portrait.
            return payViewPortrait.isShowing();
        }
        return payView.isShowing();
    }

    @Override
    public void dismissDialog() {
        if (isPortrait()) {
            // dismissQRDialog goes to the chosen dialog only; the other dialog is left untouched.
            payViewPortrait.dismissQRDialog();
        } else {
            payView.dismissQRDialog();
        }
    }

    @Override
    public void updateUI(String payType, String channel) {
        if (isPortrait()) {
            payViewPortrait.updateUI(payType, channel);
        } else {
            payView.updateUI(payType, channel);
        }
    }

    @Override
    public void showQRImage(String codeUrl, String channel) {
        if (isPortrait()) {
            payViewPortrait.showQRImage(codeUrl, channel);
        } else {
            payView.showQRImage(codeUrl, channel);
        }
    }

    @Override
    public void showYPayBtn() {
        if (isPortrait()) {
            payViewPortrait.showYPayBtn();
        } else {
            payView.showYPayBtn();
        }
    }

    @Override
    public void hideYPayBtn() {
        if (isPortrait()) {
            payViewPortrait.hideYPayBtn();
        } else {
            payView.hideYPayBtn();
        }
    }

    @Override
    public void getServerInfo() {
        if (isPortrait()) {
            payViewPortrait.getServerInfo();
        } else {
            payView.getServerInfo();
        }
    }

    @Override
    public void setRebate(boolean rebate) {
        // Each setter reaches only the dialog chosen now; the other dialog keeps whatever value it
        // had.
        if (isPortrait()) {
            payViewPortrait.setRebate(rebate);
        } else {
            payView.setRebate(rebate);
        }
    }

    @Override
    public void setyCoinFlag(String yCoinFlag) {
        if (isPortrait()) {
            payViewPortrait.setyCoinFlag(yCoinFlag);
        } else {
            payView.setyCoinFlag(yCoinFlag);
        }
    }

    @Override
    public void setrCoinFlag(String rCoinFlag) {
        if (isPortrait()) {
            payViewPortrait.setrCoinFlag(rCoinFlag);
        } else {
            payView.setrCoinFlag(rCoinFlag);
        }
    }
}
