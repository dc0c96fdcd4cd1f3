/*
 * Holds the init reply behind plain getters: string ids, contacts and pay channel codes, plus int
 * switches. Each switch counts as on only at 1, so any other value, including the 0 an absent key
 * leaves, reads as off.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The plug-in's configuration from the backend's param/init call: app ids, service contacts,
 * the pay channels, and switches where 1 means on.
 */
public class ConfigBean {
    /**
     * App ids for the Xiao Y pay, WeChat and QQ, kept as the strings the backend sends.
     */
    private String xyPayAppId;
    private String wxAppId;
    private String qqAppId;
    private String pkgName;
    /**
     * Customer service contacts, kept as text exactly as the backend sends them.
     */
    private String gameCustomerQQ;
    private String servicePhoneNumber;
    private String serviceQQ;
    private String serviceQQKey;
    private String serviceQQQr;
    private String emailSuffixAutoFill;
    /**
     * Channel codes of the pay routes, one field per route, kept as the strings the backend
     * assigns and never parsed as numbers here.
     */
    private String aliQRPayChannel;
    private String tencentQRChannel;
    private String wxPayChannel;
    private String aliPhonePayChannel;
    private String qqPayChannel;
    private String hbfqPayChannel;
    private String hbPayChannel;
    /**
     * imType is a kind code rather than an on/off switch. The int fields after it are the
     * 1-means-on switches.
     */
    private int imType;
    private int qqLogin;
    private int couponOpen;
    private int changeNickName;
    private int improveInfo;
    private int remoteInput;
    private int useXYEnterBtn;
    private int userInstrumentation;
    private int ignoreKeyEvent;
    private int wxAppQrLogin;
    private int hidePayWithoutLogin;
    private int forceResUpgrade;

    public String getXyPayAppId() {
        return xyPayAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getGameCustomerQQ() {
        return gameCustomerQQ;
    }

    public String getServicePhoneNumber() {
        return servicePhoneNumber;
    }

    public String getServiceQQ() {
        return serviceQQ;
    }

    public String getServiceQQKey() {
        return serviceQQKey;
    }

    public String getServiceQQQr() {
        return serviceQQQr;
    }

    public String getEmailSuffixAutoFill() {
        return emailSuffixAutoFill;
    }

    public String getAliQRPayChannel() {
        return aliQRPayChannel;
    }

    public String getTencentQRChannel() {
        return tencentQRChannel;
    }

    public String getWxPayChannel() {
        return wxPayChannel;
    }

    public String getAliPhonePayChannel() {
        return aliPhonePayChannel;
    }

    public String getQqPayChannel() {
        return qqPayChannel;
    }

    public String getHbfqPayChannel() {
        return hbfqPayChannel;
    }

    public String getHbPayChannel() {
        return hbPayChannel;
    }

    public int getImType() {
        return imType;
    }

    public int getQqLogin() {
        return qqLogin;
    }

    public int getCouponOpen() {
        return couponOpen;
    }

    public int getChangeNickName() {
        return changeNickName;
    }

    public int getImproveInfo() {
        return improveInfo;
    }

    public int getRemoteInput() {
        return remoteInput;
    }

    public int getUseXYEnterBtn() {
        return useXYEnterBtn;
    }

    public int getUserInstrumentation() {
        return userInstrumentation;
    }

    public int getIgnoreKeyEvent() {
        return ignoreKeyEvent;
    }

    public int getWxAppQrLogin() {
        return wxAppQrLogin;
    }

    public int getHidePayWithoutLogin() {
        return hidePayWithoutLogin;
    }

    public int getForceResUpgrade() {
        return forceResUpgrade;
    }
}
