/*
 * Keeps the drainage notice apart from the regular notices list. showQr defaults to false when it
 * is absent, and false means no QR codes are allowed.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * Notices of the game and the drainage entry; showQr says whether QR codes to the phone app
 * may be shown.
 */
public class GameNoticeResult {
    private boolean showQr;
    private GameNotice drainage;
    private List<GameNotice> notices;

    public boolean isShowQr() {
        return showQr;
    }

    public GameNotice getDrainage() {
        return drainage;
    }

    public List<GameNotice> getNotices() {
        return notices;
    }
}
