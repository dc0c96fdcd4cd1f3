/*
 * Starts ScannerActivity from the given activity and ignores a null activity, so callers need no
 * check of their own.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.activity.ScannerActivity;

/**
 * Opens the QR scanner (account sync on the phone).
 */
public class ScannerUtil {

    private ScannerUtil() {
    }

    public static void intentScanner(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, ScannerActivity.class));
    }
}
