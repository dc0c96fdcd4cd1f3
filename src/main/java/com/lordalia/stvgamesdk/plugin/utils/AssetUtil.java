/*
 * Tests for an asset by listing its parent folder and looking for the last path segment among the
 * names returned.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Asset lookups.
 */
public class AssetUtil {

    private AssetUtil() {
    }

    /**
     * Whether a file or folder of that path exists among the assets. The path may name a file in
     * a sub folder ("dir/name").
     */
    public static boolean exists(AssetManager assetManager, String path) throws IOException {
        if (assetManager == null || TextUtils.isEmpty(path)) {
            return false;
        }
        // Example: "cfg/game.json" lists "cfg" and looks for "game.json", while "game.json" lists
        // the assets root "". A path ending in '/' gives an empty name and so returns false.
        int slash = path.lastIndexOf('/');
        String dir = slash < 0 ? "" : path.substring(0, slash);
        String name = slash < 0 ? path : path.substring(slash + 1);
        // An IOException from list reaches the caller.
        String[] list = assetManager.list(dir);
        if (list == null) {
            return false;
        }
        for (String item : list) {
            if (name.equals(item)) {
                return true;
            }
        }
        return false;
    }
}
