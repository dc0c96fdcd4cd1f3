/*
 * Static helpers: a per-character digit encoding of a string, a parser that turns a size string
 * into megabytes, and a formatter that clamps amounts of zero or less to "0".
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConvertUtil {


    public static String  convert2Num(String arg){

        String result = arg;

        // A null or empty argument is returned unchanged.
        if(arg!=null&&!"".equals(arg)){
            StringBuffer sb = new StringBuffer();
            for (char c : arg.toCharArray()) {
                int tmp = c;
                String str = String.valueOf((char) tmp);
                // Each character becomes its decimal code shifted by a fixed amount: 'a' (97)
                // gives "11", 'A' (65) gives "41", and '0' (48) gives "70".
                if (str.matches("[a-z]")) {
                    tmp -= 86;
                    sb.append(tmp);
                } else if (str.matches("[A-Z]")) {
                    tmp -= 24;
                    sb.append(tmp);
                } else {
                    tmp += 22;
                    sb.append(tmp);
                }
            }
                result = sb.toString();
        }



        return result;
    }

    // 定义正则表达式的模式，用于提取数字
    static Pattern pattern = Pattern.compile("(\\d+\\.?\\d*)");

    /**
     * The first number in the string is scaled to megabytes by a case-sensitive suffix. For
     * example, "1.5GB" gives 1536.0 and "100KB" gives 0.09765625. An unknown suffix returns the
     * number as is, and a string with no digits returns 0.0.
     */
    public static double convertSize(String size) {
        Matcher matcher = pattern.matcher(size);
        double value = 0.0;

        if (matcher.find()) {
            value = Double.parseDouble(matcher.group(1));
        } else {
            LOG.i("No match found");
            return value;
        }

        if (size.endsWith("KB")) {
            return value / 1024;
        } else if (size.endsWith("MB")) {
            return value;
        } else if (size.endsWith("GB")) {
            return value * 1024;
        } else if (size.endsWith("TB")) {
            return value * 1024 * 1024;
        }

        return value;
    }

    /**
     * For example, -3 gives "0" and 5 gives "5.0".
     */
    public static String formatMinConsumeAmount(double minConsumeAmount) {
        if (minConsumeAmount <= 0) {
            return String.valueOf(0);
        }
        return String.valueOf(minConsumeAmount);
    }
}
