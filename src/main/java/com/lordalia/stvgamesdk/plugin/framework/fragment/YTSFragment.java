/*
 * A lightweight, fragment-like screen piece that a YTSFragmentManager adds, shows, hides and
 * removes inside a root ViewGroup. Each instance owns a child manager, a ViewModelStore and a
 * LifecycleRegistry. Its state changes are passed on as activity-style events to any
 * ReportFragment.LifecycleCallbacks set through setLifecycleCallbacks: attach sends created then
 * started, onShow sends resumed, onHide sends paused, and onFinish sends stopped then destroyed.
 * onShow, onHide and onFinish also cascade into the child manager. show and finish go through the
 * manager set by setFragmentLayoutManager, so that manager must be set before they are called.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.Lifecycle;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.LifecycleCallbackOwner;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.LifecycleOwner;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.LifecycleRegistry;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.ReportFragment;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelStore;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelStoreOwner;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;

import java.io.File;

/**
 * Base class for views managed by {@link YTSFragmentManager}
 */
public class YTSFragment implements View.OnTouchListener, LifecycleOwner, ViewModelStoreOwner, LifecycleCallbackOwner {
    /**
     * Only handed out by getLifecycle; no code here moves its state.
     */
    private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    /**
     * Created eagerly for every fragment, so getChildFragmentManager never returns null and the
     * show/hide/finish cascades always have a target.
     */
    private YTSFragmentManager ytsFragmentManager = new YTSFragmentManager();
    /**
     * The manager holding this fragment; it stays null until setFragmentLayoutManager, so show and
     * finish throw a NullPointerException before then.
     */
    private YTSFragmentManager fragmentLayoutManager;
    private View mView;
    private String mTag;
    private Bundle mArguments;
    private ViewGroup containerView;
    protected Context mContext;
    /**
     * Written only through setAdded from outside; nothing here reads it besides isAdded.
     */
    private boolean added;
    /**
     * Set true by onShow and false by onHide and onFinish.
     */
    private boolean showing;
    /**
     * Created per instance in the constructor and cleared at the end of onFinish.
     */
    private ViewModelStore mViewModelStore;
    /**
     * Null until setLifecycleCallbacks; every forwarding site checks for null, so events raised
     * before it is set are dropped.
     */
    private ReportFragment.LifecycleCallbacks lifecycleCallbacks;
    private OnNextFocusViewListener onNextFocusViewListener;
    private ViewModelStoreOwner commonStoreOwner;

    public YTSFragment() {
        mViewModelStore = new ViewModelStore();
        ReportFragment.injectIfNeededIn(this);
    }

    /**
     * Reports created and then started, in that order, with a null saved state; it does nothing if
     * no callbacks are set yet.
     */
    private void initLifeCycle() {
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityCreated(this, null);
            lifecycleCallbacks.onActivityStarted(this);
        }
    }

    /**
     * Lifecycle onAttach
     *
     * @param context
     */
    protected void attach(Context context) {
        // The context is stored before the lifecycle events go out, so callbacks and later
        // getFontByName calls can use it.
        mContext = context;
        initLifeCycle();
    }

    /**
     * The default builds no view; subclasses return their root view here.
     */
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle bundle) {
        return null;
    }

    public void onViewCreated(View view, @Nullable Bundle bundle) {
        // Registering this fragment as the touch listener makes onTouch consume every touch on the
        // root view, so touches do not fall through to views stacked underneath.
        view.setOnTouchListener(this);
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    /**
     * Replaces any context given to attach with the view's own context; a null view clears the
     * root but keeps the previous context.
     */
    public void setView(View view) {
        mView = view;
        if (mView != null) {
            mContext = view.getContext();
        }
    }

    /**
     * Get rootView of current fragment
     */
    public View getView() {
        return mView;
    }

    public void setContainerView(ViewGroup containerView) {
        this.containerView = containerView;
    }

    /**
     * Get containerView of current fragment
     */
    public ViewGroup getContainerView() {
        return containerView;
    }

    public YTSFragmentManager getChildFragmentManager() {
        return ytsFragmentManager;
    }

    @Override
    public void setLifecycleCallbacks(ReportFragment.LifecycleCallbacks lifecycleCallbacks) {
        this.lifecycleCallbacks = lifecycleCallbacks;
    }

    /**
     * Show a new {@link YTSFragment}
     *
     * @param ytsFragment
     */
    public void show(YTSFragment ytsFragment) {
        getFragmentLayoutManager().show(ytsFragment);
    }

    /**
     * Set onNextFocusViewListener
     *
     * @param onNextFocusViewListener
     */
    public void setOnNextFocusViewListener(OnNextFocusViewListener onNextFocusViewListener) {
        this.onNextFocusViewListener = onNextFocusViewListener;
    }

    /**
     * Get onNextFocusViewListener
     */
    public OnNextFocusViewListener getOnNextFocusViewListener() {
        return onNextFocusViewListener;
    }

    /**
     * Specify whether return a customized view to be focused
     *
     * @param currentFocus
     * @param direction
     */
    public boolean needNextFocusView(View currentFocus, int direction) {
        // The default false means no custom focus target is supplied for any direction.
        return false;
    }

    /**
     * Finish current fragment
     */
    public void finish() {
        getFragmentLayoutManager().finish(this);
    }

    /**
     * Finish fragments showing on screen
     *
     * @param intercept The class of fragment which will keep showing after other fragments be finished
     */
    public void finish(Class intercept) {
        getFragmentLayoutManager().finish(intercept);
    }

    /**
     * {@link YTSFragment} will be visible
     */
    public void onShow() {
        // The flag is set before the children are shown, and the resumed event comes last.
        showing = true;
        getChildFragmentManager().onShow();
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityResumed(this);
        }
    }

    /**
     * {@link YTSFragment} will be invisible
     */
    public void onHide() {
        showing = false;
        getChildFragmentManager().onHide();
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityPaused(this);
        }
    }

    /**
     * {@link YTSFragment} will be destroyed
     */
    public void onFinish() {
        // Children are finished first, then stopped and destroyed are reported, and the view-model
        // store is cleared last.
        showing = false;
        getChildFragmentManager().onFinish();
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityStopped(this);
            lifecycleCallbacks.onActivityDestroyed(this);
        }
        mViewModelStore.clear();
    }

    /**
     * Specify whether this {@link YTSFragment} is showing on screen
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * Set initial focus to this view
     */
    public boolean requestTargetFocus() {
        return false;
    }

    /**
     * Get the first view to be focused
     */
    public View getFirstFocusView() {
        // By default the root view set by setView receives initial focus.
        return mView;
    }

    public YTSFragmentManager getFragmentLayoutManager() {
        return fragmentLayoutManager;
    }

    public void setFragmentLayoutManager(YTSFragmentManager fragmentLayoutManager) {
        this.fragmentLayoutManager = fragmentLayoutManager;
    }

    /**
     * Returns the Lifecycle of the provider.
     *
     * @return The lifecycle of the provider.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return mViewModelStore;
    }

    public void setCommonStoreOwner(ViewModelStoreOwner commonStoreOwner) {
        this.commonStoreOwner = commonStoreOwner;
    }

    public ViewModelStoreOwner getCommonStoreOwner() {
        return commonStoreOwner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The event is still handed to the view's own handler, but true is returned whatever that
        // handler does, so the touch counts as consumed.
        v.onTouchEvent(event);
        return true;
    }

    public boolean onBackPressed() {
        // False means the fragment did not handle back, and the manager moves on to older
        // fragments.
        return false;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public void setArguments(Bundle bundle) {
        this.mArguments = bundle;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    /**
     * Get Typeface from the files dir, copying it from the sdk's raw resources if missing
     *
     * @param fileName
     */
    public Typeface getFontByName(String fileName) {
        Typeface typeface = null;

        // Needs mContext, so attach or setView must have run first.
        File parent = mContext.getFilesDir();
        File targetFile = new File(parent, fileName);

        int rawSrc = 0;

        // Only two file names map to bundled raw resources. For example, "ysbth.ttf" is copied
        // once from R.raw.ysbth_min. Any other name leaves rawSrc at 0, so nothing is copied and
        // the font must already exist in the files dir.
        switch (fileName) {

            case "ysbth.ttf":
                rawSrc = R.raw.ysbth_min;
                break;
            case "alibaba_puhuiti_mini.ttf":
                rawSrc = R.raw.alibaba_puhuiti_mini;
                break;
        }
        // The copy is skipped when the file already exists, so later calls reuse the copy made the
        // first time.
        if (!targetFile.exists() && rawSrc > 0) {
            FileUtil.copyFilesFromRaw(mContext, rawSrc, fileName, mContext.getFilesDir().getAbsolutePath());
        }
        typeface = Typeface.createFromFile(targetFile);
        return typeface;
    }
}
