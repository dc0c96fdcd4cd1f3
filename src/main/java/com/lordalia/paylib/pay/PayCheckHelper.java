/*
 * Decides whether a payment may go ahead under a server-side spending limit and reports the answer
 * through a callback. One shared instance keeps only the latest callback: payCheck stores it, then
 * passes at once when CertificationHelper reports the limit is off, or else calls Api.payCheck and
 * reads the result's payWarrant. A value of 1, any unlisted value, or a request error lets the
 * payment pass. A value of 2 or 3 blocks it: with payCheckType 0 the block and the server result
 * go to the callback, and otherwise an AddictionDialog shows the server message and the callback
 * is not called.
 */
package com.lordalia.paylib.pay;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.module.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.module.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.PayCheckResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class PayCheckHelper {

    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static PayCheckHelper payCheckHelper = new PayCheckHelper();
    /**
     * Shared by every check still waiting for a response, so a later payCheck or
     * setPayCheckCallback redirects the earlier answer to the newer callback.
     */
    private PayCheckCallback payCheckCallback;
    /**
     * Built on the first dialog-mode block and reused afterwards, which is why its cancellable
     * flag, button text, exitGame and tips are reset on every use.
     */
    private AddictionDialog addictionDialog;

    private PayCheckHelper() {
    }

    public interface PayCheckCallback {
        void intercept(boolean isInterept, PayCheckResult payCheckResult);
    }

    public static PayCheckHelper getInstance() {
        return payCheckHelper;
    }

    /**
     * Uses type 0, so a blocked payment is reported to the callback rather than shown in a dialog.
     */
    public void payCheck(double totalFee, PayCheckCallback callback) {
        payCheck(totalFee, 0, callback);
    }

    public void payCheck(double totalFee, int payCheckType, final PayCheckCallback payCheckCallback) {
        this.payCheckCallback = payCheckCallback;
        if (CertificationHelper.getInstance().payLimitOpen()) {
            // The fee is sent as String.valueOf(double), so 6 becomes "6.0".
            Api.payCheck(String.valueOf(totalFee), new JsonCallback<PayCheckResult>() {
                @Override
                public void onError(Exception e) {
                    LOG.e("dev", "pay check has exception = " + e.getMessage());
                    // A failed request counts as not blocked, so the payment continues.
                    intercept(false);
                }

                @Override
                public void onResponse(PayCheckResult payCheckResult) {
                    if (payCheckResult.getPayWarrant() == 1) { //不拦截
                        intercept(false);
                    } else if (payCheckResult.getPayWarrant() == 2 || payCheckResult.getPayWarrant() == 3) {
                        if (payCheckType == 0) {
                            intercept(true, payCheckResult);
                        } else {
                            if (addictionDialog == null) {
                                addictionDialog = new AddictionDialog(Launcher.activity);
                            }
                            addictionDialog.isCancellable(true);
                            addictionDialog.btuAddiction.setText("取消");
                            addictionDialog.exitGame = false;
                            addictionDialog.setTips(payCheckResult.getMessage());
                            // When the dialog is already open, it is dismissed and shown again
                            // after the new tips are set.
                            if (!addictionDialog.isShowing()) {
                                addictionDialog.show();
                            } else {
                                addictionDialog.dismiss();
                                addictionDialog.show();
                            }
                        }
                    } else {
                        intercept(false); //其它不拦截
                    }
                }
            });
        } else {
            intercept(false);
        }
    }

    /**
     * Only a 2 or 3 block in type-0 mode passes a server result; every pass reports null.
     */
    private void intercept(boolean isIntercept, PayCheckResult payCheckResult) {
        if (payCheckCallback != null) {
            payCheckCallback.intercept(isIntercept, payCheckResult);
        }
    }

    private void intercept(boolean isIntercept) {
        intercept(isIntercept, null);
    }

    public void setPayCheckCallback(PayCheckCallback payCheckCallback) {
        this.payCheckCallback = payCheckCallback;
    }

}
