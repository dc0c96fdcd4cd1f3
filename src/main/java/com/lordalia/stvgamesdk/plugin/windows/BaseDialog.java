/*
 * Gives every SDK dialog the same untitled, full-screen, centred window and inflates the subclass
 * layout into it while the dialog is being constructed. The dialog also owns a lifecycle registry
 * and a view-model store. It forwards its own events to the LifecycleCallbacks set through
 * setLifecycleCallbacks: created from the constructor, started and resumed from onStart, paused
 * and stopped from onStop. A static list shared by all instances records which SDK dialogs are
 * showing; show and dismiss keep it up to date and hasOneOrMoreDialog reads it. The remaining
 * methods are helpers the subclasses share: a loading overlay, rounded backgrounds, focus styling
 * for inputs, bundled fonts and usage events.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.Lifecycle;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.LifecycleCallbackOwner;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.LifecycleOwner;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.LifecycleRegistry;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.ReportFragment;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelStore;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelStoreOwner;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's full-screen dialogs. The constructor inflates {@link #getLayout()} and runs
 * {@link #initView(View)}, so both run before the subclass's own fields are assigned.
 */
public abstract class BaseDialog extends Dialog implements LifecycleOwner, ViewModelStoreOwner, LifecycleCallbackOwner {
    /**
     * The SDK dialogs that are on screen, in the order they were shown.
     */
    private static final List<BaseDialog> SHOWING_DIALOGS = new ArrayList<>();

    /**
     * The registry is given this dialog as its owner, so the same object is what getLifecycle
     * returns.
     */
    private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    private final ViewModelStore mViewModelStore = new ViewModelStore();
    private ReportFragment.LifecycleCallbacks lifecycleCallbacks;
    /**
     * Hosts the YTSFragments that a dialog shows inside its own layout.
     */
    private final YTSFragmentManager fragmentLayoutManager = new YTSFragmentManager();
    /**
     * Created on the first showLoadingView and kept for the life of the dialog.
     */
    private LoadingView loadingView;
    /**
     * Start time in epoch milliseconds, written by onUMEventStart and read by onUMEventEnd.
     */
    private long stayStart;

    protected Context mContext;
    /**
     * The real screen size in px, read before initView so layouts can scale with it.
     */
    protected int[] baseRealScreenSize;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        // Read before the layout is inflated, because initView in a subclass may already use it
        // for sizing.
        baseRealScreenSize = DisplayHelper.getRealScreenSize(context);
        // Runs before the check after initView, so any callbacks set during injection get the
        // created event.
        ReportFragment.injectIfNeededIn(this);
        // no dialog title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        Window window = getWindow();
        window.setWindowAnimations(-1);
        // Full-screen flag plus zero decor padding and MATCH_PARENT attributes make the window
        // cover the whole screen, so the layout itself centres its content over the translucent
        // background.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(getBackGroundColor()));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Inflated with no parent, so the root's own layout params are dropped and it simply fills
        // the MATCH_PARENT window.
        View view = LayoutInflater.from(context).inflate(getLayout(), null);
        setContentView(view);
        // Called after setContentView, so a subclass may use either view.findViewById or the
        // dialog's findViewById.
        initView(view);
        // Only fires if callbacks were already set while the constructor ran; a later
        // setLifecycleCallbacks never sees the created event.
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityCreated(this, null);
        }
    }

    /**
     * @return the layout id this dialog shows
     */
    public abstract int getLayout();

    public abstract void initView(View view);

    /**
     * The window background behind the layout; a translucent black unless a dialog says otherwise.
     */
    public int getBackGroundColor() {
        return Color.parseColor("#99000000");
    }

    @Override
    public void show() {
        super.show();
        // The check keeps a second show() of an open dialog from adding it twice; remove() only
        // drops one entry.
        if (!SHOWING_DIALOGS.contains(this)) {
            SHOWING_DIALOGS.add(this);
        }
    }

    @Override
    public void dismiss() {
        // Removed from the list before the window goes, so hasOneOrMoreDialog run during dismissal
        // already leaves this dialog out.
        SHOWING_DIALOGS.remove(this);
        super.dismiss();
    }

    /**
     * @return whether another SDK dialog is on screen besides this one
     */
    public boolean hasOneOrMoreDialog() {
        // Also checks isShowing, so a listed dialog whose window is not on screen is not counted.
        for (BaseDialog dialog : SHOWING_DIALOGS) {
            if (dialog != this && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the key confirms (the remote's OK or Enter).
     */
    protected boolean isOkCode(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    /**
     * Marks the moment a login screen appears, for the time-on-screen report.
     */
    public void onUMEventStart() {
        // Must run before onUMEventEnd, which measures from this time.
        stayStart = System.currentTimeMillis();
        UMEvent.onEvent(mContext, "PROC_loginUI");
    }

    /**
     * Reports how many seconds the login screen was up.
     */
    public void onUMEventEnd() {
        // The millisecond difference is cast to int and then divided, e.g. 12,500 ms gives 12
        // seconds; the event is keyed by the concrete class name.
        UMEvent.onEvent(mContext, getClass().getName(), (int) (System.currentTimeMillis() - stayStart) / 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both events are sent together here and both again in onStop, so listeners always get
        // them in start, resume, pause, stop order.
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityStarted(this);
            lifecycleCallbacks.onActivityResumed(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityPaused(this);
            lifecycleCallbacks.onActivityStopped(this);
        }
    }

    public YTSFragmentManager getFragmentLayoutManager() {
        return fragmentLayoutManager;
    }

    /**
     * Displays the Loading View
     */
    public void showLoadingView() {
        // Created lazily and reused, so repeated calls never stack loading views.
        if (loadingView == null) {
            // Uses the dialog's context, so the overlay is a separate window stacked over this
            // one.
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    /**
     * Hide the Loading View
     */
    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * Gives the view a rounded background of the given corner radius (px) and colour.
     */
    public void setLayoutShape(View view, int radius, String color) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.parseColor(color));
        view.setBackgroundDrawable(drawable);
    }

    /**
     * Input fields get a highlighted border while focused and a plain rounded background otherwise.
     */
    public void setEditViewStyle(EditText editText, boolean hasFocus) {
        // Radius is 1% of the real screen width, e.g. 1920 px gives 19. When focused the stroke is
        // 19 / 5 = 3 px; on a 720 px screen the radius is 7 and the stroke is raised to its
        // minimum of 2.
        int radius = (int) (baseRealScreenSize[0] * 0.01f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.parseColor("#33FFFFFF"));
        if (hasFocus) {
            drawable.setStroke(Math.max(2, radius / 5), Color.parseColor("#FEB300"));
        }
        editText.setBackgroundDrawable(drawable);
    }

    /**
     * Lets the status bar show through the dialog's window.
     */
    public void setTranslucentStatus() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Get Typeface from the files dir, copying it from the sdk's raw resources if missing
     */
    public Typeface getFontByName(String fileName) {
        File targetFile = new File(mContext.getFilesDir(), fileName);
        // Only the two names below map to bundled raw fonts; any other name must already exist in
        // the files dir, since nothing is copied for it.
        int rawSrc = 0;
        switch (fileName) {
            case "ysbth.ttf":
                rawSrc = R.raw.ysbth_min;
                break;
            case "alibaba_puhuiti_mini.ttf":
                rawSrc = R.raw.alibaba_puhuiti_mini;
                break;
        }
        // The copy happens only once: later calls find the file in the files dir and load it
        // directly.
        if (!targetFile.exists() && rawSrc > 0) {
            FileUtil.copyFilesFromRaw(mContext, rawSrc, fileName, mContext.getFilesDir().getAbsolutePath());
        }
        return Typeface.createFromFile(targetFile);
    }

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

    @Override
    public void setLifecycleCallbacks(ReportFragment.LifecycleCallbacks lifecycleCallbacks) {
        // Stored as is and only read by the constructor, onStart and onStop.
        this.lifecycleCallbacks = lifecycleCallbacks;
    }
}
