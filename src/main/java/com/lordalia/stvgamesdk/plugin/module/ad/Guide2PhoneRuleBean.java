package com.lordalia.stvgamesdk.plugin.module.ad;

/**
 * Rule of the guide that asks the player to go on with the game on the phone: whether it is open,
 * its background image and the QR code it shows.
 */
public class Guide2PhoneRuleBean {
    private boolean open;
    private boolean showQr;
    private String backgroundUrl;
    private String qrUrl;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isShowQr() {
        return showQr;
    }

    public void setShowQr(boolean showQr) {
        this.showQr = showQr;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }
}
