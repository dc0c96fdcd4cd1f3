/*
 * Single eagerly created holder. saveCardInfo replaces the CardResult, whose fields set to 1
 * switch checks on, and setRealNameState records the certification outcome. setOnCertification and
 * executeCallback hand that outcome to one waiting caller. A null CardResult reads as every switch
 * off, and as 0 for the raw values.
 */
package com.lordalia.stvgamesdk.plugin.module.addication;

import com.lordalia.stvgamesdk.plugin.module.addication.bean.CardResult;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;

/**
 * Holds the anti-addiction switches the backend sent at login (saveCardInfo) and whether the
 * current user has passed real-name certification. Until the switches arrive every check is off.
 */
public class CertificationHelper {
    private static final String TAG = "CertificationHelper";
    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static final CertificationHelper instance = new CertificationHelper();

    private CardResult cardResult;
    private boolean realNameState;
    private CertificationDialog.CertificationDialogCallback onCertification;

    private CertificationHelper() {
    }

    public static CertificationHelper getInstance() {
        return instance;
    }

    public void saveCardInfo(CardResult cardResult) {
        LOG.i(TAG, "saveCardInfo:" + cardResult);
        this.cardResult = cardResult;
    }

    public void setRealNameState(boolean realNameState) {
        this.realNameState = realNameState;
    }

    /**
     * True once the user has passed real-name certification.
     */
    public boolean getRealNameAuthentication() {
        return realNameState;
    }

    /**
     * Real-name certification is switched on for this game and channel.
     */
    public boolean certificationOpen() {
        // Only the value 1 counts as on; 0, 2 or any other value is off.
        return cardResult != null && cardResult.getCertificationSwitch() == 1;
    }

    /**
     * Certification is on and cannot be skipped.
     */
    public boolean mustCertification() {
        // certificationOpen runs first, so cardResult is known to be non-null when
        // getMustCertification is read.
        return certificationOpen() && cardResult.getMustCertification() == 1;
    }

    /**
     * The play-time limit for minors (login state reports) is on.
     */
    public boolean loginLimitOpen() {
        return cardResult != null && cardResult.getLimitLoginTimeSwitch() == 1;
    }

    /**
     * The payment limit for minors is on.
     */
    public boolean payLimitOpen() {
        return cardResult != null && cardResult.getLimitPaySwitch() == 1;
    }

    public int getLimitLoginTimeSwitch() {
        // Returns the raw switch value, or 0 when no card info has arrived, unlike loginLimitOpen,
        // which reduces it to a boolean.
        return cardResult == null ? 0 : cardResult.getLimitLoginTimeSwitch();
    }

    public int getReportSwitch() {
        return cardResult == null ? 0 : cardResult.getReportSwitch();
    }

    /**
     * The callback is told the outcome the next time executeCallback runs, after a certification
     * dialog closes.
     */
    public void setOnCertification(CertificationDialog.CertificationDialogCallback onCertification) {
        this.onCertification = onCertification;
    }

    /**
     * Tells the waiting callback whether the user is now certified (ok) or not (cancel); the
     * callback is used once.
     */
    public void executeCallback() {
        CertificationDialog.CertificationDialogCallback callback = onCertification;
        // Cleared before the call, so a second executeCallback, or one started from inside the
        // callback, finds nothing and returns.
        onCertification = null;
        if (callback == null) {
            return;
        }
        // The outcome is read at call time, so setRealNameState must already hold the dialog's
        // result.
        if (realNameState) {
            callback.ok();
        } else {
            callback.cancel();
        }
    }
}
