/*
 * Validates and normalizes mainland mobile numbers. formatPhoneNum strips separators and the
 * country prefix, so its result can go straight into isPhoneLegal.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.util.regex.Pattern;

/**
 * Mainland China mobile numbers.
 */
public class PhoneFormatCheckUtils {

    /**
     * 11 digits starting with 1 and a second digit 3 to 9.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneFormatCheckUtils() {
    }

    public static boolean isPhoneLegal(String phone) {
        // A null number is illegal and never reaches the matcher.
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Drops the spaces and dashes a user or an input formatter puts into the number, and a
     * leading +86 / 86.
     */
    public static String formatPhoneNum(String phone) {
        if (phone == null) {
            return "";
        }
        // \s covers spaces, tabs and newlines, so "138 1234-5678" becomes "13812345678".
        String number = phone.replaceAll("[\\s-]", "");
        if (number.startsWith("+86")) {
            // "+86" is dropped at any length.
            number = number.substring(3);
        } else if (number.startsWith("86") && number.length() == 13) {
            number = number.substring(2);
        }
        return number;
    }
}
