/*
 * Turns the send-code reply into a yes or no answer and shows a toast on the Launcher activity for
 * every failure.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;

/**
 * Checks the reply of the send-SMS-code call.
 */
public class MessageResultUitl {

    private MessageResultUitl() {
    }

    /**
     * True when the code was sent (flag "success" or "200"). Otherwise the server's message is
     * shown to the user and false returned.
     */
    public static boolean isEfficacy(SendMessage result) {
        // A missing reply gets the generic failure text.
        if (result == null) {
            ToastUtil.show(Launcher.activity, "验证码发送失败");
            return false;
        }
        String flag = result.getFlag();
        // "success" is compared without case and "200" exactly, so "SUCCESS" passes and "0200"
        // fails.
        if ("success".equalsIgnoreCase(flag) || "200".equals(flag)) {
            return true;
        }
        String msg = result.getResultMessage();
        // When the server sends no message, the same generic failure text is used.
        ToastUtil.show(Launcher.activity, TextUtils.isEmpty(msg) ? "验证码发送失败" : msg);
        return false;
    }
}
