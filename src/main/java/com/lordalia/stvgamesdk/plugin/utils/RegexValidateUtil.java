/*
 * Input validators for user forms. Each returns false on null. The phone check reuses
 * PhoneFormatCheckUtils, and the id card check adds a weighted check-digit sum to its pattern.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.util.regex.Pattern;

/**
 * Input checks for the user forms.
 */
public class RegexValidateUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * The range covers the common CJK ideographs. The + means an empty string fails.
     */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5·]+$");

    private RegexValidateUtil() {
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Only Chinese characters (and the middle dot of transcribed names).
     */
    public static boolean checkChinese(String text) {
        return text != null && CHINESE.matcher(text).matches();
    }

    public static boolean checkCellphone(String phone) {
        return PhoneFormatCheckUtils.isPhoneLegal(phone);
    }

    /**
     * An 18-digit resident id (the last one may be X) with a valid birth date and check digit.
     */
    public static boolean checkChinaIdCard(String idCard) {
        // The pattern guarantees 17 digits, so the parsing and digit arithmetic below cannot fail.
        if (idCard == null || !idCard.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        // The birth date YYYYMMDD starts at index 6, so the month is at 10-11 and the day at
        // 12-13. Both are checked against fixed ranges only.
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight.
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        // The remainder picks the expected last character. For example, sum 189 gives 189 % 11 =
        // 2, so the id must end in 'X' or 'x'.
        return Character.toUpperCase(idCard.charAt(17)) == checks[sum % 11];
    }
}
