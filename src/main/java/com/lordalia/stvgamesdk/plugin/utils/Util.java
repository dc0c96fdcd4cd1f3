/*
 * Static helpers for the login and pay screens. They cover regex checks of account and password,
 * an MD5 wrapper, random session codes from SecureRandom, money formatting through MoneyFormat,
 * and a test of the current time against pay time areas.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.ChannelPayInfo;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Account checks, money text and other small helpers of the login and pay screens.
 */
public class Util {

    /**
     * 6 to 20 letters or digits.
     */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9]{6,20}$");
    /**
     * 6 to 16 letters or digits.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    /**
     * Holds the 62 letters and digits. genSessCode picks each character independently and
     * uniformly from them.
     */
    private static final String SESS_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new SecureRandom();

    private Util() {
    }

    public static boolean isAccountLegal(String account) {
        // matches requires the whole string to fit the pattern, so null fails, and so does an
        // account of 5 or 21 characters.
        return account != null && ACCOUNT.matcher(account).matches();
    }

    public static boolean isPWDLegal(String pwd) {
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }

    public static String md5(String text) {
        return Encrypt.encryptToMD5(text);
    }

    /**
     * A random code of letters and digits of the given length.
     */
    public static String genSessCode(int length) {
        // A length of 0 gives an empty string. A negative length makes the StringBuilder
        // constructor throw.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(SESS_CHARS.charAt(RANDOM.nextInt(SESS_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Always two decimals: 6 -> "6.00".
     */
    public static String formatMoney(double money) {
        return MoneyFormat.formatMoney(money, "0.00");
    }

    /**
     * Whole amounts without decimals: 10 -> "10", 10.5 -> "10.5".
     */
    public static String formatIntMoney(double money) {
        return MoneyFormat.formatMoney(money);
    }

    /**
     * Whether the time of day now lies in one of the areas ("HH:mm" start and end, both
     * included). An area whose end is before its start runs over midnight.
     */
    public static boolean timeIsBetween(List<ChannelPayInfo.TimeareaBean> areas) {
        if (areas == null) {
            return false;
        }
        // Both sides are zero-padded "HH:mm" strings, so comparing them as text orders them as
        // times. The stored areas must use the same two-digit form, since "9:00" sorts after
        // "10:00".
        String now = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        for (ChannelPayInfo.TimeareaBean area : areas) {
            if (area == null || area.getStart() == null || area.getEnd() == null) {
                continue;
            }
            String start = area.getStart().trim();
            String end = area.getEnd().trim();
            boolean inside;
            if (start.compareTo(end) <= 0) {
                inside = now.compareTo(start) >= 0 && now.compareTo(end) <= 0;
            } else {
                // Example: the area 22:00 to 02:00 has its start after its end. 23:30 passes the
                // first test and 01:15 the second, while 12:00 passes neither.
                inside = now.compareTo(start) >= 0 || now.compareTo(end) <= 0;
            }
            if (inside) {
                return true;
            }
        }
        return false;
    }
}
