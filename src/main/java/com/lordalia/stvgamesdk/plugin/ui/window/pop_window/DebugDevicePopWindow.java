/*
 * A grey pop window, 70% of the screen, listing device and screen fields. Construction inflates
 * the layout and keeps one TextView per value. The owner writes each value through the matching
 * getter before showing the window, and setIs64bit writes the runtime line from a boolean. The
 * window reads nothing from the device itself, so old text stays until the owner writes again.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Debug window for the device and screen information: one line per value, written by its owner
 * each time it opens, plus whether the runtime is 64-bit.
 */
public class DebugDevicePopWindow extends BasePopWindow {
    /**
     * These views are found in onCreateView, which runs inside the super constructor. They are
     * declared without initializers, so those assignments survive the subclass's own field
     * initialization.
     */
    private TextView mTxtDeviceBrand;
    private TextView mTxtDeviceManufacturer;
    private TextView mTxtDeviceModel;
    private TextView mTxtDeviceOsVersion;
    private TextView mTxtDeviceOsCodeBuildVersion;
    private TextView mTxtDeviceApiLevel;
    private TextView mTxtDeviceRadioVersion;
    private TextView mTxtDeviceSdcard;
    private TextView mTxtDeviceRam;
    private TextView mTxtScreenRealWidth;
    private TextView mTxtScreenRealHeight;
    private TextView mTxtScreenResolution;
    private TextView mTxtScreenSize;
    private TextView mTxtScreenStatusBarHeight;
    private TextView mTxtScreenXDpi;
    private TextView mTxtScreenYDpi;
    private TextView mTxtScreenDpi;
    private TextView mTxtScreenDensity;
    private TextView mTxtScreenScaleDensity;
    private TextView mTxtDeviceIs64bit;

    public DebugDevicePopWindow(Context context) {
        super(context);
    }

    @Override
    public PopWindowConfig onCreatePopWindowConfig() {
        return createDefaultConfig(getContext().getResources().getColor(R.color.Grey_Material_Design_600_saturation));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        // Each lookup pairs one field with one id of pop_window_device_debug. Adding a row means
        // adding the id to the layout, a field, a lookup here and a getter.
        View view = layoutInflater.inflate(R.layout.pop_window_device_debug, null);
        mTxtDeviceBrand = (TextView) view.findViewById(R.id.txt_device_brand);
        mTxtDeviceManufacturer = (TextView) view.findViewById(R.id.txt_device_manufacturer);
        mTxtDeviceModel = (TextView) view.findViewById(R.id.txt_device_model);
        mTxtDeviceOsVersion = (TextView) view.findViewById(R.id.txt_device_os_version);
        mTxtDeviceOsCodeBuildVersion = (TextView) view.findViewById(R.id.txt_device_os_code_build_version);
        mTxtDeviceApiLevel = (TextView) view.findViewById(R.id.txt_device_api_level);
        mTxtDeviceRadioVersion = (TextView) view.findViewById(R.id.txt_device_radio_version);
        mTxtDeviceSdcard = (TextView) view.findViewById(R.id.txt_device_sdcard);
        mTxtDeviceRam = (TextView) view.findViewById(R.id.txt_device_ram);
        mTxtScreenRealWidth = (TextView) view.findViewById(R.id.txt_screen_real_width);
        mTxtScreenRealHeight = (TextView) view.findViewById(R.id.txt_screen_real_height);
        mTxtScreenResolution = (TextView) view.findViewById(R.id.txt_screen_resolution);
        mTxtScreenSize = (TextView) view.findViewById(R.id.txt_screen_size);
        mTxtScreenStatusBarHeight = (TextView) view.findViewById(R.id.txt_screen_status_bar_height);
        mTxtScreenXDpi = (TextView) view.findViewById(R.id.txt_screen_x_dpi);
        mTxtScreenYDpi = (TextView) view.findViewById(R.id.txt_screen_y_dpi);
        mTxtScreenDpi = (TextView) view.findViewById(R.id.txt_screen_dpi);
        mTxtScreenDensity = (TextView) view.findViewById(R.id.txt_screen_density);
        mTxtScreenScaleDensity = (TextView) view.findViewById(R.id.txt_screen_scale_density);
        mTxtDeviceIs64bit = (TextView) view.findViewById(R.id.txt_device_is64bit);
        return view;
    }

    /**
     * The getters hand out the views themselves, so callers set text, colour or visibility
     * directly on them. The names keep their "getm" prefix as they stand.
     */
    public TextView getmTxtDeviceBrand() {
        return mTxtDeviceBrand;
    }

    public TextView getmTxtDeviceManufacturer() {
        return mTxtDeviceManufacturer;
    }

    public TextView getmTxtDeviceModel() {
        return mTxtDeviceModel;
    }

    public TextView getmTxtDeviceOsVersion() {
        return mTxtDeviceOsVersion;
    }

    public TextView getmTxtDeviceOsCodeBuildVersion() {
        return mTxtDeviceOsCodeBuildVersion;
    }

    public TextView getmTxtDeviceApiLevel() {
        return mTxtDeviceApiLevel;
    }

    public TextView getmTxtDeviceRadioVersion() {
        return mTxtDeviceRadioVersion;
    }

    public TextView getmTxtDeviceSdcard() {
        return mTxtDeviceSdcard;
    }

    public TextView getmTxtDeviceRam() {
        return mTxtDeviceRam;
    }

    public TextView getmTxtScreenRealWidth() {
        return mTxtScreenRealWidth;
    }

    public TextView getmTxtScreenRealHeight() {
        return mTxtScreenRealHeight;
    }

    public TextView getmTxtScreenResolution() {
        return mTxtScreenResolution;
    }

    public TextView getmTxtScreenSize() {
        return mTxtScreenSize;
    }

    public TextView getmTxtScreenStatusBarHeight() {
        return mTxtScreenStatusBarHeight;
    }

    public TextView getmTxtScreenXDpi() {
        return mTxtScreenXDpi;
    }

    public TextView getmTxtScreenYDpi() {
        return mTxtScreenYDpi;
    }

    public TextView getmTxtScreenDpi() {
        return mTxtScreenDpi;
    }

    public TextView getmTxtScreenDensity() {
        return mTxtScreenDensity;
    }

    public TextView getmTxtScreenScaleDensity() {
        return mTxtScreenScaleDensity;
    }

    /**
     * Picks one of two fixed labels from the flag. Unlike the other rows, this one is written by
     * the window rather than by its owner. It relies on onCreateView having found the view.
     */
    public void setIs64bit(boolean is64bit) {
        mTxtDeviceIs64bit.setText(is64bit ? "运行环境：64位" : "运行环境：32位");
    }
}
