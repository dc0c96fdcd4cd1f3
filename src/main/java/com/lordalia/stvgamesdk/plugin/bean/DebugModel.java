/*
 * Describes one debug-menu entry as a title, a drawable resource ID and a DebugType. DebugType
 * pairs each constant with a fixed int code and maps a code back to its constant.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.support.annotation.DrawableRes;

public class DebugModel {
    private String title;

    @DrawableRes
    private int drawable;
    private DebugType debugType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public DebugType getDebugType() {
        return debugType;
    }

    public void setDebugType(DebugType debugType) {
        this.debugType = debugType;
    }

    public enum DebugType {
        USER_INFORMATION(0),
        PLUGIN_INFORMATION(1),
        DEVICE_INFORMATION(2),
        WEBSOCKET_INFORMATION(3),
        APP_BOX(4),
        LOGCAT(5);
        private int value = 0;

        DebugType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Searches values() for the matching code. For example, 3 gives WEBSOCKET_INFORMATION, and
         * any code outside 0 to 5 gives null, which callers must check.
         */
        public static DebugType valueOf(int value) {
            DebugType[] data_type = DebugType.values();
            if (data_type != null && data_type.length > 0) {
                for (DebugType constants : data_type) {
                    if (constants.getValue() == value) {
                        return constants;
                    }
                }
            }
            return null;
        }
    }
}
