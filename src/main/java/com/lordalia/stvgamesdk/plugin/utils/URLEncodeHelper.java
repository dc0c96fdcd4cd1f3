/*
 * Guesses whether a string is already URL-encoded by decoding it as UTF-8 and reporting whether
 * the text changed, ignoring case. A malformed percent escape makes decode throw, and the method
 * then returns false.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class URLEncodeHelper {
    public static boolean hasEncode(String url) {
        try {
            String value = URLDecoder.decode(url, "utf-8");
            return !value.equalsIgnoreCase(url);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
