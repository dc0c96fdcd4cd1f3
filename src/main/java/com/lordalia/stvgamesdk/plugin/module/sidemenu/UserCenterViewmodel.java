/*
 * Saves and reads one string preference that holds the user centre's last opened menu item.
 */
package com.lordalia.stvgamesdk.plugin.module.sidemenu;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * Remembers which user centre menu item (by its config key, or "mine_center" for the account
 * row) was open last, so the user centre opens on it again.
 */
public class UserCenterViewmodel extends BaseViewModel {
    private static final String KEY_LAST_MENU_ITEM = "user_center_last_menu_item";

    public static void saveLastMenuItem(String key) {
        // Static and tied to Launcher.activity, so it can be called without an instance; a null
        // key is saved as "".
        PreferenceUitl.getInstance(Launcher.activity).saveString(KEY_LAST_MENU_ITEM, key == null ? "" : key);
    }

    /**
     * @return the key saved last, or "" when none was saved
     */
    public String getLastMenuItem() {
        // Reads through this instance's mContext, while saving goes through Launcher.activity.
        return PreferenceUitl.getInstance(mContext).getString(KEY_LAST_MENU_ITEM, "");
    }
}
