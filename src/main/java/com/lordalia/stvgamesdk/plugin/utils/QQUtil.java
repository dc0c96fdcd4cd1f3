/*
 * Starts QQ's join-group screen from the Launcher activity through a deep-link intent.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Intent;
import android.net.Uri;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * Opens QQ.
 */
public class QQUtil {

    private QQUtil() {
    }

    /**
     * Opens QQ's join-group page for the group key. False (with a toast) when QQ is missing.
     */
    public static boolean joinQQGroup(String key) {
        if (Launcher.activity == null) {
            return false;
        }
        Intent intent = new Intent();
        // The group key is appended as the link's last query value.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // NEW_TASK lets QQ open as its own task from the game.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Launcher.activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtil.show(Launcher.activity, "未安装手机QQ或安装的版本不支持");
            return false;
        }
    }
}
