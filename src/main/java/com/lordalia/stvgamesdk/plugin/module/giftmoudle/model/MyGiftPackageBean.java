/*
 * The outer class only groups the nested item type; because the nested class is static, items
 * exist without an outer instance. MyGiftPackageListAdapter rows show each item's name and code,
 * and GiftFragment opens the detail dialog by its id.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.model;

/**
 * The user's gift packages; the list call returns the IntegGiftListBean items.
 */
public class MyGiftPackageBean {
    /**
     * A received gift package and its gift code.
     */
    public static class IntegGiftListBean {
        private String packageId;
        private String packageName;
        private String packageCode;

        public String getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageCode() {
            return packageCode;
        }
    }
}
