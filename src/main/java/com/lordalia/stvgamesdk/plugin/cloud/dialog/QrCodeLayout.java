/*
 * Subclass of H5CloudQrView that adds no behaviour. With only the (Context, AttributeSet)
 * constructor, it is built by inflating layout XML.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.util.AttributeSet;

import com.lordalia.stvgamesdk.plugin.widgets.H5CloudQrView;

/**
 * The download QR block of the cloud dialogs: the same view as {@link H5CloudQrView}
 * (setShowPosition, start, stop).
 */
public class QrCodeLayout extends H5CloudQrView {
    public QrCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
