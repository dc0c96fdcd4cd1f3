/*
 * Holds one notice record whose fields are all read-only except noticeType. noticeType alone has a
 * setter, so it is the one value that can change after the object is filled. toString prints every
 * field for log output.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One notice shown at start. noticeType 2 marks the drainage entry (download the phone app),
 * which shows only when noticeDisplay is 1 and it has both an image and a QR code.
 */
public class GameNotice {
    private String id;
    /**
     * Whatever value is stored here last decides whether the notice is treated as the drainage
     * entry, because the setter can overwrite the loaded value.
     */
    private int noticeType;
    private int noticeDisplay;
    private String imageUrl;
    /**
     * For the drainage entry this must be present together with imageUrl; if either one is
     * missing, the entry is not shown.
     */
    private String qrCodeUrl;
    /**
     * 支持的手机平台,两个及以上表示安卓和苹果
     */
    private String supportPlatform;

    public String getId() {
        return id;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getNoticeDisplay() {
        return noticeDisplay;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getSupportPlatform() {
        return supportPlatform;
    }

    @Override
    public String toString() {
        // Wraps the string fields in single quotes, so a null prints as 'null' and an empty string
        // prints as ''.
        return "GameNotice{" +
                "id='" + id + '\'' +
                ", noticeType=" + noticeType +
                ", noticeDisplay=" + noticeDisplay +
                ", imageUrl='" + imageUrl + '\'' +
                ", qrCodeUrl='" + qrCodeUrl + '\'' +
                ", supportPlatform='" + supportPlatform + '\'' +
                '}';
    }
}
