/*
 * Row type that LitePal saves for one resource file. Its download and unzip progress is changed
 * through setters and read back later to resume work. groupId has only a setter, so it is filled
 * in locally before saving.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.xy51.litepal.crud.LitePalSupport;

/**
 * One resource file of a sub package, saved with LitePal so the download and unzip progress
 * survives a restart. Status values: 2 done, 1 started, 0 not yet.
 */
public class ResListsEntity extends LitePalSupport {
    /**
     * Id of the owning sub package; it ties each saved row to one SubPackListEntity.
     */
    private int groupId;
    private String resMd5;
    private String resUrl;
    /**
     * Kept as a String, not a number, so any size arithmetic needs parsing first.
     */
    private String resSize;
    /**
     * Uses the 0/1/2 scale from the class comment, and unzipStatus uses the same scale.
     */
    private int downloadStatus;
    private int unzipStatus;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getResMd5() {
        return resMd5;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getResSize() {
        return resSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getUnzipStatus() {
        return unzipStatus;
    }

    public void setUnzipStatus(int unzipStatus) {
        this.unzipStatus = unzipStatus;
    }

    @Override
    public String toString() {
        return "ResListsEntity{" +
                "groupId=" + groupId +
                ", resMd5='" + resMd5 + '\'' +
                ", resUrl='" + resUrl + '\'' +
                ", resSize='" + resSize + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", unzipStatus=" + unzipStatus +
                '}';
    }
}
