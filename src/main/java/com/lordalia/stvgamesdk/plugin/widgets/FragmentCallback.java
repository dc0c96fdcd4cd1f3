package com.lordalia.stvgamesdk.plugin.widgets;

import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;

/**
 * Lets a page of a multi-step flow ask its container to move to another page.
 */
public interface FragmentCallback {
    /**
     * Go back to the given earlier page.
     */
    void preStep(YTSFragment fragment);

    /**
     * Go on to the given next page.
     */
    void nextStep(YTSFragment fragment);

    /**
     * Switch to the given page.
     */
    void gotoYTSFragment(YTSFragment fragment);
}
