/*
 * Holds one int state; the unset default 0 reads the same as expired.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * State of a sync QR code: 0 expired (make a new code), 1 not scanned yet (ask again later),
 * 2 the account was synced to the phone.
 */
public class QrScanResult {
    private int type;

    public int getType() {
        return type;
    }
}
