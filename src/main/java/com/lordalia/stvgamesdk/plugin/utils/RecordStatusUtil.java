/*
 * Process-wide singleton holding in-memory session flags. The login and pay screens write them
 * through setters and read them later. Nothing is persisted, and the flags change only through
 * their setters. isExistQQSdk caches the result of a class-path probe.
 */
package com.lordalia.stvgamesdk.plugin.utils;

/**
 * Status flags of the current session that the login and pay screens record for each other.
 */
public class RecordStatusUtil {

    private static final String QQ_SDK_CLASS = "com.tencent.tauth.Tencent";

    private static RecordStatusUtil instance;

    /** The visitor state of the current account, as the login flows set it. */
    private boolean visitorStatus;
    /** Set once a login has gone through a login flow (any cached login type). */
    private boolean visitor;
    /** The user removed the cached phone account from the fast-login entry. */
    private boolean deleteCache;
    /** The payment in progress buys a product (not a wallet recharge). */
    private boolean productPay;
    /** The login buttons were built from the normal (full) set. */
    private boolean normal;
    /**
     * A null value means the probe has not run yet; after the first call it holds the cached
     * answer.
     */
    private Boolean existQQSdk;

    private RecordStatusUtil() {
    }

    public static synchronized RecordStatusUtil getInstance() {
        if (instance == null) {
            instance = new RecordStatusUtil();
        }
        return instance;
    }

    public boolean getVisitorStatus() {
        return visitorStatus;
    }

    public void setVisitorStatus(boolean visitorStatus) {
        this.visitorStatus = visitorStatus;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    public boolean isDeleteCache() {
        return deleteCache;
    }

    public void setDeleteCache(boolean deleteCache) {
        this.deleteCache = deleteCache;
    }

    public boolean isProductPay() {
        return productPay;
    }

    public void setProductPay(boolean productPay) {
        this.productPay = productPay;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    /**
     * Whether the QQ open SDK is on the class path (looked up once).
     */
    public boolean isExistQQSdk() {
        if (existQQSdk == null) {
            boolean exist;
            try {
                // Loading fails with ClassNotFoundException or a linkage error. Throwable catches
                // both, so a broken SDK counts as absent.
                Class.forName(QQ_SDK_CLASS);
                exist = true;
            } catch (Throwable e) {
                exist = false;
            }
            existQQSdk = exist;
        }
        return existQQSdk;
    }
}
