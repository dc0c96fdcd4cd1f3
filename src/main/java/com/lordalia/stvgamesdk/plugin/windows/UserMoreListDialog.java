/*
 * Passes the context and the item list unchanged to the portrait dialog and overrides only
 * getLayout, so everything except the inflated layout comes from the parent.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.home.CenterItemModel;
import com.lordalia.stvgamesdk.plugin.home.UserMoreListPortraitDialog;

import java.util.List;

/**
 * The landscape "more" list of the user centre: the same list as
 * {@link UserMoreListPortraitDialog}, in the landscape layout.
 */
public class UserMoreListDialog extends UserMoreListPortraitDialog {

    public UserMoreListDialog(@NonNull Context context, List<CenterItemModel> centerItemModels) {
        super(context, centerItemModels);
    }

    /**
     * The only difference from the parent: the layout resource it inflates.
     */
    @Override
    public int getLayout() {
        return R.layout.layout_more_list_dialog;
    }
}
