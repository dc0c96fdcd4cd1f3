/*
 * A read-only holder: the fields have getters and no setters, so they keep whatever values they
 * were created with. GiftPackageCenterListHolder reads the status to choose the button text and
 * the dialog type, and reads the id to open the detail dialog.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.model;

/**
 * A gift package of the gift centre; receivingStatus "1" when the user already received it,
 * "2" when none is left.
 */
public class GiftPackageBean {
    private String packageId;
    private String packageName;
    private String packageContent;
    /**
     * Any value other than "1" or "2", including null, leaves the row's button pressable.
     */
    private String receivingStatus;

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageContent() {
        return packageContent;
    }

    public String getReceivingStatus() {
        return receivingStatus;
    }
}
