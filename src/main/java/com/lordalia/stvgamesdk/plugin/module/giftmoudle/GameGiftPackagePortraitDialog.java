/*
 * Overrides only getLayout, so construction and every behaviour come unchanged from
 * GameGiftPackageDialog, and the portrait layout resource is the single difference.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * The gift package dialog in portrait: the same screen and logic as GameGiftPackageDialog, laid
 * out for a portrait screen.
 */
public class GameGiftPackagePortraitDialog extends GameGiftPackageDialog {

    public GameGiftPackagePortraitDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_gift_package_portrait;
    }
}
