/*
 * Single callback reporting one payment's outcome as a status code plus message text.
 */
package com.lordalia.paylib;

/**
 * Result of a StvPay payment: code 0 is paid, -1 failed and -2 cancelled; msg carries the
 * channel's message or the trade number.
 */
public interface OnStvPayResultListener {
    void onStvpayProcessor(int stv_pay_code, String msg);
}
