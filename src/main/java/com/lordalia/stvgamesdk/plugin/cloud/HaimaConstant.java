/*
 * Holds Haima cloud SDK settings and error code strings. getBid and getAccessKey return the test
 * or production pair depending on the mutable IS_TEST flag, so that flag must be set before they
 * are read.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import java.util.UUID;

public class HaimaConstant {
    public static  boolean IS_TEST = false;//是否是测试环境
    //常配
    private static final String mBid = "YOUR_BID";
    private static final String accessKey = "YOUR_ACCESS_KEY";
    //测试常配
    private static String testBid = "YOUR_TEST_BID";
    private static String testAccessKey = "YOUR_TEST_ACCESS_KEY";

    public static String getBid() {
        if (IS_TEST) {
            return testBid;
        } else {
            return mBid;
        }
    }

    public static String getAccessKey() {
        if (IS_TEST) {
            return testAccessKey;
        } else {
            return accessKey;
        }
    }

    public static final String ERROR_CODE_AUTHENTICATION_FAILED = "200211005";
    public static final String ERROR_CODE_STOP_STREAM = "200211016";

    public static final String mChannelID = "01";
    public static String mExtraID = "TV";
    public static String config = "";

    /**
     * Random UUIDs made once when the class loads, so they stay fixed for the life of the process
     * and change on every launch.
     */
    public static final String USER_ID = UUID.randomUUID().toString();
    public static final String USER_TOKEN = UUID.randomUUID().toString();
}
