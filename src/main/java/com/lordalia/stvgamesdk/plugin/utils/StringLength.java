/*
 * Measures text by giving characters in the ranges isChinese tests twice the weight of all others.
 * The two methods differ only in units: getLength is always exactly half of length.
 */
package com.lordalia.stvgamesdk.plugin.utils;

/**
 * Text lengths that count a Chinese character as wider than a Latin one.
 */
public class StringLength {

    private StringLength() {
    }

    private static boolean isChinese(char c) {
        return c >= 0x4e00 && c <= 0x9fa5 || c >= 0xff00 && c <= 0xffef || c >= 0x3000 && c <= 0x303f;
    }

    /**
     * Length in Chinese characters: a Chinese (or full-width) character counts 1, any other 0.5.
     */
    public static double getLength(String text) {
        if (text == null) {
            return 0;
        }
        double length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Example: "ab中" gives 0.5 + 0.5 + 1 = 2.0, and length gives 1 + 1 + 2 = 4. Counting
            // goes per UTF-16 char, so a character outside the basic plane adds two units.
            length += isChinese(text.charAt(i)) ? 1 : 0.5;
        }
        return length;
    }

    /**
     * Display width: a Chinese (or full-width) character counts 2, any other 1.
     */
    public static int length(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += isChinese(text.charAt(i)) ? 2 : 1;
        }
        return length;
    }
}
