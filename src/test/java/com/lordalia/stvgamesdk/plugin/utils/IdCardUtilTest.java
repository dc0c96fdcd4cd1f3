/*
 * Tests IdCardUtil.isUnderage with made-up id numbers whose birth date is set relative to today,
 * so the eighteenth-birthday boundary is checked on whatever day the tests run.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class IdCardUtilTest {

    private static String born(Calendar day) {
        // Six region digits, the eight-digit yyyyMMdd birth date and four more characters make the
        // 18 characters of a full-length number.
        return "110101" + new SimpleDateFormat("yyyyMMdd").format(day.getTime()) + "0011";
    }

    @Test
    public void eighteenDigitNumbersAreJudgedByTheBirthdayStillAhead() {
        Calendar turnsEighteenTomorrow = Calendar.getInstance();
        turnsEighteenTomorrow.add(Calendar.YEAR, -18);
        turnsEighteenTomorrow.add(Calendar.DATE, 1);
        assertTrue(IdCardUtil.isUnderage(born(turnsEighteenTomorrow)));
        // Moving back one day makes today the eighteenth birthday, which already counts as adult.
        turnsEighteenTomorrow.add(Calendar.DATE, -1);
        assertFalse(IdCardUtil.isUnderage(born(turnsEighteenTomorrow)));
    }

    @Test
    public void fifteenDigitNumbersAreNineteenHundredsAndOtherLengthsCountAsAdult() {
        // The 15-digit form holds a six-digit birth date, and 670401 is taken as 1967, so the
        // holder is adult.
        assertFalse(IdCardUtil.isUnderage("000000670401000"));
        assertFalse(IdCardUtil.isUnderage("12345"));
        assertFalse(IdCardUtil.isUnderage("110101abcdefgh0011"));
    }
}
