/*
 * Only getLayout differs from RegisterDialog, so the portrait layout has to provide every view id
 * that RegisterDialog looks up.
 */
package com.lordalia.stvgamesdk.plugin.module.login.portrait;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.login.RegisterDialog;

/**
 * Account registration laid out for a portrait screen; the registration itself is RegisterDialog's.
 */
public class RegisterPortraitDialog extends RegisterDialog {

    public RegisterPortraitDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_register_y_account_portrait;
    }
}
