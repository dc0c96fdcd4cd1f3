/*
 * Checks the input and display helpers MoneyFormat, PhoneFormatCheckUtils, RegexValidateUtil and
 * DateUtil against fixed samples, and checks how AppProperty reads the domain and UAT host from
 * system properties. Each test calls static helpers and compares their results. Only the settings
 * test changes shared state, and it restores the system properties and reads them again before it
 * ends.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordalia.stvgamesdk.plugin.AppProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * The rules the forms and pages apply to what the user types and sees: amounts, phone numbers,
 * e-mail, real names and id cards, dates; and the local settings that pick the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void amountsShowUpToTwoDecimalsRoundedHalfUp() {
        // Trailing zeros and a bare decimal point are dropped, so 6.0 shows as 6 and 6.50 as 6.5.
        // No grouping separator is added, as 1234.5 shows.
        assertEquals("6", MoneyFormat.formatMoney(6.0));
        assertEquals("6.5", MoneyFormat.formatMoney(6.50));
        assertEquals("6.46", MoneyFormat.formatMoney(6.456));
        // 0.125 is exact in binary and rounds half up to 0.13. 1.005 is stored as a double just
        // below 1.005, so the expected 1.01 means the decimal value as written is rounded, not the
        // binary one.
        assertEquals("0.13", MoneyFormat.formatMoney(0.125));
        assertEquals("1.01", MoneyFormat.formatMoney(1.005));
        assertEquals("1234.5", MoneyFormat.formatMoney(1234.5));
        assertEquals("0", MoneyFormat.formatMoney(0));
        // With an explicit pattern, the zeros the pattern asks for are kept.
        assertEquals("6.00", MoneyFormat.formatMoney(6, "0.00"));
    }

    @Test
    public void phoneNumbersAreCleanedThenChecked() {
        // Spaces, dashes and a leading +86 or 86 are removed, leaving the 11 digits.
        assertEquals("13800000001", PhoneFormatCheckUtils.formatPhoneNum("+86 138-0000-0001"));
        assertEquals("13800000001", PhoneFormatCheckUtils.formatPhoneNum("8613800000001"));
        assertEquals("13800000001", PhoneFormatCheckUtils.formatPhoneNum(" 138 0000 0001 "));
        // After the space is removed only 8613800 is left, and here the 86 is kept, unlike in the
        // 13-digit 8613800000001 above.
        assertEquals("8613800", PhoneFormatCheckUtils.formatPhoneNum("86 13800"));
        // A legal number has exactly 11 digits and starts with 1. A second digit of 3 or 9 passes
        // and 2 does not. Dashes make it fail, so numbers go through formatPhoneNum first.
        assertTrue(PhoneFormatCheckUtils.isPhoneLegal("13800000001"));
        assertTrue(PhoneFormatCheckUtils.isPhoneLegal("19912345678"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("12800000001"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("1380000000"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("138000000011"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("138-0000-0001"));
        // Null gives false rather than an exception.
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal(null));
        assertTrue(RegexValidateUtil.checkCellphone("13800000001"));
        assertFalse(RegexValidateUtil.checkCellphone("23800000001"));
    }

    @Test
    public void emailRealNameAndIdCardAreCheckedAsTheFormsNeed() {
        assertTrue(RegexValidateUtil.checkEmail("user.name-1@qq.com"));
        // Spaces around the address are tolerated. The domain needs a dot, only one @ is allowed,
        // and the part before it must be ASCII.
        assertTrue(RegexValidateUtil.checkEmail(" user@163.com "));
        assertFalse(RegexValidateUtil.checkEmail("user@163"));
        assertFalse(RegexValidateUtil.checkEmail("user@@163.com"));
        assertFalse(RegexValidateUtil.checkEmail("用户@163.com"));
        assertFalse(RegexValidateUtil.checkEmail(null));

        // Only Chinese characters count, plus the middle dot that joins parts of a transliterated
        // name. Latin letters, spaces and the empty string fail.
        assertTrue(RegexValidateUtil.checkChinese("张三"));
        assertTrue(RegexValidateUtil.checkChinese("阿卜杜·热合曼"));
        assertFalse(RegexValidateUtil.checkChinese("张三a"));
        assertFalse(RegexValidateUtil.checkChinese("张 三"));
        assertFalse(RegexValidateUtil.checkChinese(""));

        // the check digit, an x in either case, the birth date and the length
        assertTrue(RegexValidateUtil.checkChinaIdCard("11010519491231002X"));
        // The same number with a lower-case x is accepted as well.
        assertTrue(RegexValidateUtil.checkChinaIdCard("11010519491231002x"));
        // A birth year as early as 1880 still passes.
        assertTrue(RegexValidateUtil.checkChinaIdCard("440524188001010014"));
        // This differs from the accepted number only in its last character, so a wrong check digit
        // alone makes it fail.
        assertFalse(RegexValidateUtil.checkChinaIdCard("110105194912310021"));
        // The birth month in this number is 13.
        assertFalse(RegexValidateUtil.checkChinaIdCard("110105194913310028"));
        // Seventeen characters is one too few.
        assertFalse(RegexValidateUtil.checkChinaIdCard("11010519491231002"));
        // X is allowed only as the last character.
        assertFalse(RegexValidateUtil.checkChinaIdCard("1101051949123100X2"));
        assertFalse(RegexValidateUtil.checkChinaIdCard(null));
    }

    @Test
    public void datesAreShownInThePatternsThePagesUse() {
        // convDateFormat parses with the first pattern and formats with the second, here dropping
        // the seconds.
        assertEquals("2024-03-05 14:07",
                DateUtil.convDateFormat("2024-03-05 14:07:09", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        // Text that does not fit the input pattern comes back unchanged instead of failing.
        assertEquals("明天", DateUtil.convDateFormat("明天", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        Date end = DateUtil.toDateTime("2024-03-05 23:59:59");
        // Without a pattern, formatDate uses yyyy-MM-dd, which is also what currDay is compared
        // with below.
        assertEquals("2024-03-05", DateUtil.formatDate(end));
        assertEquals("2024-03-05 23:59", DateUtil.formatDate(end, "yyyy-MM-dd HH:mm"));
        // toDateTime also accepts a date on its own, which becomes midnight of that day.
        assertEquals("2024-03-05 00:00", DateUtil.formatDate(DateUtil.toDateTime("2024-03-05"), "yyyy-MM-dd HH:mm"));
        // Empty or unreadable text gives null, and formatDate turns null into an empty string.
        assertNull(DateUtil.toDateTime(""));
        assertNull(DateUtil.toDateTime("not a date"));
        assertEquals("", DateUtil.formatDate(null));
        assertEquals(DateUtil.formatDate(new Date()), DateUtil.currDay());
    }

    @Test
    public void settingsComeFromPropertiesWithProductionAsTheFallback() {
        String domain = System.getProperty(AppProperty.KEY_DOMAIN);
        String host = System.getProperty(AppProperty.KEY_UAT_HOST);
        try {
            // The padded value checks that the setting is trimmed before it is read as a number.
            // initDomain is called after each change because that is when the properties are read.
            System.setProperty(AppProperty.KEY_DOMAIN, " 2 ");
            System.setProperty(AppProperty.KEY_UAT_HOST, "10.0.0.9");
            AppProperty.initDomain();
            assertEquals(2, AppProperty.getDomainType());
            // DatConfigManager reports the same domain type that AppProperty read.
            assertEquals(2, DatConfigManager.getInstance().getDomainType());
            assertEquals("10.0.0.9", AppProperty.getUatHost());

            System.setProperty(AppProperty.KEY_DOMAIN, "uat");
            System.clearProperty(AppProperty.KEY_UAT_HOST);
            AppProperty.initDomain();
            assertEquals("a setting that is not a number means production", 0, AppProperty.getDomainType());
            // With the host property cleared, DEFAULT_UAT_HOST is used.
            assertEquals(AppProperty.DEFAULT_UAT_HOST, AppProperty.getUatHost());

            System.clearProperty(AppProperty.KEY_DOMAIN);
            AppProperty.initDomain();
            assertEquals(0, AppProperty.getDomainType());
        } finally {
            // Puts back whatever was set before the test and reads it again, so later tests in the
            // same JVM see the original settings.
            restore(AppProperty.KEY_DOMAIN, domain);
            restore(AppProperty.KEY_UAT_HOST, host);
            AppProperty.initDomain();
        }
    }

    private static void restore(String key, String value) {
        // System.setProperty rejects a null value, so a setting that was absent is restored by
        // clearing it.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
