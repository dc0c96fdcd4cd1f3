/*
 * The static onSuccess and onError forward to a callback only when it is non-null, so callers may
 * pass null to ignore the result.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces;

/**
 * Result of a UI-kit operation without a value.
 */
public abstract class TUICallback {
    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMessage);

    public static void onSuccess(TUICallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void onError(TUICallback callback, int errorCode, String errorMessage) {
        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
    }
}
