package com.lordalia.stvgamesdk.plugin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IdCardUtil {

    public static void main(String[] args) {
        System.out.println("身份证号码 000000670401000 是否未成年：" + isUnderage("000000670401000"));
        System.out.println("身份证号码 000000199108290000 是否未成年：" + isUnderage("000000199108290000"));
    }

    /**
     * Returns false for any length other than 15 or 18 and for an unparsable date, so bad input
     * counts as adult.
     */
    public static boolean isUnderage(String identityCard) {
        String birthDateString;
        if (identityCard.length() == 15) {
            // A 15-digit number holds yyMMdd at chars 6 to 11, assumed 19xx. For example,
            // "000000670401000" gives "19670401".
            birthDateString = "19" + identityCard.substring(6, 12);
        } else if (identityCard.length() == 18) {
            // An 18-digit number holds yyyyMMdd at chars 6 to 13. For example, "...199108290000"
            // gives "19910829".
            birthDateString = identityCard.substring(6, 14);
        } else {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            Date birthDate = sdf.parse(birthDateString);
            return isUnderage(birthDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否未成年,true 表示未成年
     *
     * @param birthDay
     * @return
     */
    public static boolean isUnderage(Date birthDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birthDay);
        int age = calculateAge(calendar.getTime(), new Date());
        return 18 > age;
    }

    /**
     * 计算年龄
     *
     * @param until 生日
     * @param now   当前日期
     * @return
     */
    private static int calculateAge(Date until, Date now) {
        Calendar calendarUntil = Calendar.getInstance();
        calendarUntil.setTime(until);

        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(now);
        int age = calendarNow.get(Calendar.YEAR) - calendarUntil.get(Calendar.YEAR);

        // Subtract one if this year's birthday is still ahead. Born 2000-08-29 and checked on
        // 2018-08-28 gives 18 - 1 = 17, so underage.
        if (calendarNow.get(Calendar.MONTH) < calendarUntil.get(Calendar.MONTH)
                || (calendarNow.get(Calendar.MONTH) == calendarUntil.get(Calendar.MONTH)
                && calendarNow.get(Calendar.DATE) < calendarUntil.get(Calendar.DATE)))
            age--;
        return age;
    }
}
