/*
 * Reads the calling package's signing certificates through the PackageManager and turns each into
 * a hex fingerprint with a MessageDigest of the caller's choice. Any failure, such as an unknown
 * algorithm name, is logged, and the list returned holds only the fingerprints made before it,
 * possibly none.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The fingerprints of the signatures an app was signed with.
 */
public class SignUtils {

    private static final String TAG = "SignUtils";

    /**
     * One fingerprint per signature, digested with the given algorithm ("MD5", "SHA1", ...) and
     * written as upper-case hex pairs joined by colons.
     */
    public static List<String> getSignInfo(Context context, String algorithm) {
        List<String> result = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return result;
            }
            for (Signature signature : info.signatures) {
                // A fresh MessageDigest is taken for each signature, so no digest state carries
                // over between certificates.
                byte[] digest = MessageDigest.getInstance(algorithm).digest(signature.toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // b & 0xff turns the signed byte into 0..255, so that -1 prints as FF rather
                    // than as a negative value.
                    sb.append(String.format("%02X", b & 0xff));
                }
                result.add(sb.toString());
            }
        } catch (Exception e) {
            LOG.i(TAG, "getSignInfo failed: " + e.getMessage());
        }
        return result;
    }
}
