/*
 * Plain mutable holder, filled through setters by the code that answers onGetExtension.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces;

/**
 * One extension a service contributes to a UI slot: its icon (a drawable id), text and click
 * listener.
 */
public class TUIExtensionInfo {
    /**
     * Stored as a plain Object; nothing here checks that it holds a drawable id.
     */
    private Object icon;
    private String text;
    /**
     * May stay null; nothing here requires a listener.
     */
    private TUIExtensionEventListener extensionListener;

    public Object getIcon() {
        return icon;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TUIExtensionEventListener getExtensionListener() {
        return extensionListener;
    }

    public void setExtensionListener(TUIExtensionEventListener extensionListener) {
        this.extensionListener = extensionListener;
    }
}
