/*
 * Base for click listeners; onClicked is a no-op until a subclass overrides it.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces;

import java.util.Map;

/**
 * Called when the view built from a TUIExtensionInfo is clicked.
 */
public abstract class TUIExtensionEventListener {
    public void onClicked(Map<String, Object> param) {
    }
}
