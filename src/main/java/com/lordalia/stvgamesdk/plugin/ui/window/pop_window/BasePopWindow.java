/*
 * Builds a PopupWindow from two hooks. The constructor asks the subclass for a PopWindowConfig and
 * for its content view, then turns the config into size, background, animation and dismiss
 * behaviour. Subclasses usually start from createDefaultConfig.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the debug pop windows: a subclass supplies its {@link PopWindowConfig} and its view, and
 * this applies them. With cancelByKeyBack the window takes focus so the back key closes it.
 */
public abstract class BasePopWindow extends PopupWindow {
    private final Context context;

    public BasePopWindow(Context context) {
        super(context);
        // The context is stored before the hooks run, because both hooks run inside this
        // constructor and getContext and createDefaultConfig need it.
        this.context = context;
        PopWindowConfig config = onCreatePopWindowConfig();
        // Both hooks run before the subclass constructor body and its field initializers. A
        // subclass field assigned in onCreateView must therefore be declared without an
        // initializer, or it is reset afterwards.
        View view = onCreateView(LayoutInflater.from(context));
        setContentView(view);
        // A null config falls back to all defaults: wrap-content size, a colour 0 (fully
        // transparent) background, no animation, not focusable, and outside touches ignored.
        if (config == null) {
            config = new PopWindowConfig();
        }
        // A width or height of zero or less means wrap content.
        setWidth(config.getWidth() > 0 ? config.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(config.getHeight() > 0 ? config.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(config.getBkgColor()));
        // The style is applied only when the flag is set and the style id is non-zero.
        if (config.isEnterAndExitWithAnimation() && config.getAnimationStyle() != 0) {
            setAnimationStyle(config.getAnimationStyle());
        }
        setFocusable(config.isCancelByKeyBack());
        setOutsideTouchable(config.isOutsideTouchable());
    }

    public Context getContext() {
        return context;
    }

    public abstract PopWindowConfig onCreatePopWindowConfig();

    public abstract View onCreateView(LayoutInflater layoutInflater);

    /**
     * The standard config of the debug windows: 70% of the screen, closed by back or an outside
     * touch.
     */
    protected PopWindowConfig createDefaultConfig(int bkgColor) {
        PopWindowConfig config = new PopWindowConfig();
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        // The size is 70% of the display, truncated toward zero. Example: widthPixels 1080 gives
        // 756 and heightPixels 1920 gives 1344.
        config.setWidth((int) (w * 0.7f));
        config.setHeight((int) (h * 0.7f));
        config.setBkgColor(bkgColor);
        config.setCancelByKeyBack(true);
        config.setOutsideTouchable(true);
        return config;
    }
}
