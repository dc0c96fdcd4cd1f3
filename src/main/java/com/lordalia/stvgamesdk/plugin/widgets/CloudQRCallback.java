/*
 * Callback a QR view uses to tell its host that the flow is over.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

/**
 * Told by a QR view when the flow behind its code is over (the account was synced away), so its
 * host can close.
 */
public interface CloudQRCallback {
    void onFinish();
}
