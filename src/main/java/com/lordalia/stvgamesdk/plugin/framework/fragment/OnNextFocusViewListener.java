/*
 * A one-method callback that a container sets on a child page, as BoxFragment does on its first
 * page.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.view.View;

/**
 * Gives a fragment the view outside it that should take the focus when the focus leaves it.
 */
public interface OnNextFocusViewListener {
    View nextFocusView();
}
