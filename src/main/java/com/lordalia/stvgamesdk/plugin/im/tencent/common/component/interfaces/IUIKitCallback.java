/*
 * Both results default to no-ops, so callers override only the outcome they care about.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces;

/**
 * Result of a UI-kit operation; override what you need.
 */
public abstract class IUIKitCallback<T> {
    public void onSuccess(T data) {
    }

    public void onError(String module, int errCode, String errMsg) {
    }
}
