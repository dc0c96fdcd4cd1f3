/*
 * Two callbacks for one order: the QR content first, then success once payment is confirmed.
 */
package com.lordalia.paylib;

/**
 * Told the QR code content of a pre-order made for a fixed pay type, and told when the polled
 * order is paid.
 */
public interface OnStvPayQrListener {
    void onStvQr(String qrCodePic);

    void paySuccess();
}
