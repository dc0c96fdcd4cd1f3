/*
 * Holds the version check reply. isUpdate is compared as the string "Y", and updateUrl has to be
 * URL-decoded before use.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * Reply of the version/resource check: isUpdate "Y" when an update exists, updateUrl the
 * URL-encoded package address, subPackList the sub packages to choose from.
 */
public class CheckVersion {
    private String isUpdate;
    private String updateUrl;
    /**
     * May be null or empty when the reply lists no sub packages.
     */
    private List<SubPackListEntity> subPackList;

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public List<SubPackListEntity> getSubPackList() {
        return subPackList;
    }

    @Override
    public String toString() {
        return "CheckVersion{" +
                "isUpdate='" + isUpdate + '\'' +
                ", updateUrl='" + updateUrl + '\'' +
                ", subPackList=" + subPackList +
                '}';
    }
}
