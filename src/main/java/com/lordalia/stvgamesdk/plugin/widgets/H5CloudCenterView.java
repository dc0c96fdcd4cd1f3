/*
 * Behaves exactly like H5CloudQrView under another class name, with a nested callback type that
 * adds nothing to CloudQRCallback.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The download / sync QR panel that slides in beside the user centre: the same view as
 * {@link H5CloudQrView} (start, stop, QR callback).
 */
public class H5CloudCenterView extends H5CloudQrView {

    public H5CloudCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface CloudQRCallback extends com.lordalia.stvgamesdk.plugin.widgets.CloudQRCallback {
    }
}
