// Stand-in for the request-signing library com.syhd.encrypt.XiaoyEncryptUtil.
// The sign is the lower-case hex MD5 of the parameters sorted by name ("k=v" joined by '&',
// a null value counts as empty), followed by "&appkey=..&timestamp=..&nonce=..&secret=..".
package com.syhd.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class XiaoyEncryptUtil {

    public static String GetSign(Map<String, String> params, String appkey, String secret,
                                 String timestamp, String nonce) throws IllegalAccessException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
            }
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append("appkey=").append(appkey)
                .append("&timestamp=").append(timestamp)
                .append("&nonce=").append(nonce)
                .append("&secret=").append(secret);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
