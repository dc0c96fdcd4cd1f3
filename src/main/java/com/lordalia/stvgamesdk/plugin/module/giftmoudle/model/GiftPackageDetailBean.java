/*
 * Read-only data for one package's details, exposed through getters only. If downloadType is never
 * set it stays 0 and the string fields stay null, by the language's defaults for fields.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.model;

/**
 * Details of one gift package: receivingStatus "1" received (packageCode then holds the gift
 * code), "2" none left; downloadType 1 or 3 means the gift is received in the app rather than
 * exchanged here.
 */
public class GiftPackageDetailBean {
    private String packageName;
    private String packageContent;
    private String receivingStatus;
    private String packageCode;
    private int downloadType;

    public String getPackageName() {
        return packageName;
    }

    public String getPackageContent() {
        return packageContent;
    }

    public String getReceivingStatus() {
        return receivingStatus;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public int getDownloadType() {
        return downloadType;
    }
}
