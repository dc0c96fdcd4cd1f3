/*
 * Formats yuan amounts with a DecimalFormat pattern. The double is passed as a BigDecimal made
 * from its decimal text.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Amount formatting in yuan.
 */
public class MoneyFormat {

    /**
     * Up to two decimals, trailing zeros dropped: 6 -> "6", 6.5 -> "6.5", 6.456 -> "6.46".
     */
    public static final String DEFAULT_PATTERN = "0.##";

    private MoneyFormat() {
    }

    public static String formatMoney(double money) {
        return formatMoney(money, DEFAULT_PATTERN);
    }

    /**
     * Formats with a DecimalFormat pattern, rounding half up.
     */
    public static String formatMoney(double money, String pattern) {
        // DecimalFormat is not thread-safe, so a new one is built per call.
        DecimalFormat format = new DecimalFormat(pattern);
        // DecimalFormat defaults to HALF_EVEN, which would format 2.5 with pattern "0" as "2".
        // HALF_UP gives "3".
        format.setRoundingMode(RoundingMode.HALF_UP);
        // Through the decimal text, so 0.125 rounds to 0.13 instead of the binary value's 0.12.
        return format.format(new BigDecimal(Double.toString(money)));
    }
}
