/*
 * Hashes strings with MD5 into lower-case hex and makes short random ids from UUIDs.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * MD5 digests and short random ids.
 */
public class Encrypt {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Encrypt() {
    }

    /**
     * The MD5 of the UTF-8 bytes as 32 lower-case hex digits; "" for null.
     */
    public static String encryptToMD5(String info) {
        if (info == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(info.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte becomes two digits, high nibble first. The mask after the shift
                // removes sign extension, so byte -1 (0xff) gives "ff" instead of a negative
                // index.
                sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LOG.e("Encrypt", "no MD5: " + e.getMessage());
            return "";
        }
    }

    /**
     * 16 hex digits taken from a random UUID.
     */
    public static String getUUID16() {
        // Removing the four hyphens leaves 32 hex digits, and the first 16 are kept. They include
        // the UUID's fixed version digit "4" at index 12.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
