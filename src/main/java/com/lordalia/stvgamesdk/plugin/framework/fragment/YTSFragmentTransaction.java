/*
 * An abstract builder of child-fragment changes: each method returns the transaction so calls can
 * be chained, and nothing takes effect until commit. BoxFragment, for example, calls add and then
 * commit.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

/**
 * Queues fragment operations of a {@link YTSFragmentManager} and applies them on {@link #commit()}.
 */
public abstract class YTSFragmentTransaction {

    public abstract YTSFragmentTransaction add(ViewGroup containerView, YTSFragment fragment);

    /**
     * The boolean overloads say whether the fragment should take the focus once it is added or
     * shown.
     */
    public abstract YTSFragmentTransaction add(ViewGroup containerView, YTSFragment fragment, boolean requestFocus);

    public abstract YTSFragmentTransaction add(ViewGroup containerView, YTSFragment fragment, String tag);

    public abstract YTSFragmentTransaction add(ViewGroup containerView, YTSFragment fragment, String tag, boolean requestFocus);

    public abstract YTSFragmentTransaction replace(ViewGroup containerView, YTSFragment fragment);

    public abstract YTSFragmentTransaction remove(YTSFragment fragment);

    public abstract YTSFragmentTransaction hide(YTSFragment fragment);

    public abstract YTSFragmentTransaction show(YTSFragment fragment);

    public abstract YTSFragmentTransaction show(YTSFragment fragment, boolean requestFocus);

    public abstract YTSFragmentTransaction addToBackStack(@Nullable String name);

    public abstract int commit();
}
