/*
 * One switch maps known codes to fixed Chinese texts; several codes share a text, and any other
 * code falls back to the SDK's own message.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.core.util;

import android.text.TextUtils;

/**
 * Turns IM SDK error codes into text for the user, keeping the SDK's own text for codes it has
 * no wording for.
 */
public class ErrorMessageConverter {
    private ErrorMessageConverter() {
    }

    public static String convertIMError(int code, String msg) {
        String text;
        switch (code) {
            case 6013:
                text = "IM 尚未初始化";
                break;
            case 6014:
                text = "尚未登录";
                break;
            case 6017:
                text = "参数错误";
                break;
            // Paired case labels fall through to one text, so 6022 and 9506 read the same; the
            // other pairs below work the same way.
            case 6022:
            case 9506:
                text = "网络连接失败";
                break;
            case 6206:
            case 70001:
                text = "登录凭证已过期，请重新登录";
                break;
            case 7013:
            case 10007:
                text = "没有操作权限";
                break;
            case 10010:
            case 10015:
                text = "群组不存在";
                break;
            case 10013:
                text = "已经是群成员";
                break;
            case 10014:
                text = "群已满员";
                break;
            case 20007:
                text = "对方已将你拉黑";
                break;
            case 30010:
                text = "好友数量已达上限";
                break;
            case 30515:
                text = "对方在你的黑名单中";
                break;
            case 30525:
                text = "对方已将你拉黑";
                break;
            default:
                // Returns directly instead of reaching the break path: code 12345 with a null or
                // empty msg gives "错误码：12345", with msg "timeout" it gives "timeout".
                return TextUtils.isEmpty(msg) ? "错误码：" + code : msg;
        }
        return text;
    }
}
