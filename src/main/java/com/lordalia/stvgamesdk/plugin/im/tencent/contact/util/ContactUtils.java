/*
 * Forwards results to callbacks for the contact presenters. Before an error is delivered, its
 * message is rewritten by ErrorMessageConverter from its code.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact.util;

import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ErrorMessageConverter;

/**
 * Null-safe callback helpers of the contact part; errors carry module "TUIContact".
 */
public class ContactUtils {
    public static final String MODULE = "TUIContact";

    private ContactUtils() {
    }

    public static <T> void callbackOnSuccess(IUIKitCallback<T> callback, T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static <T> void callbackOnError(IUIKitCallback<T> callback, int errCode, String errMsg) {
        if (callback != null) {
            // The caller receives the converted text instead of the raw errMsg, and a fixed module
            // name instead of the original error's module.
            callback.onError(MODULE, errCode, ErrorMessageConverter.convertIMError(errCode, errMsg));
        }
    }
}
