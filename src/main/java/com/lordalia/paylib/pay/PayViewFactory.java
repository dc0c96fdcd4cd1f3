/*
 * Lazily creates its own singleton under the class lock, and getPayView always returns the single
 * PayViewDialogProxy instance, so every caller works with the same injected dialogs.
 */
package com.lordalia.paylib.pay;

/**
 * Hands out the cashier StvPay shows: the proxy over the landscape and portrait QR code dialogs.
 */
public class PayViewFactory {
    private static PayViewFactory instance;

    private PayViewFactory() {
    }

    public static synchronized PayViewFactory getInstance() {
        if (instance == null) {
            instance = new PayViewFactory();
        }
        return instance;
    }

    public PayView getPayView() {
        return PayViewDialogProxy.getInstance();
    }
}
