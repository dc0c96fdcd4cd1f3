/*
 * Shared constructor for the SDK's popup windows: it inflates the subclass layout, sizes the
 * window, sets the background colour, then hands the view to initView. getLayout runs before the
 * size is chosen, so setNeedSetParams called there decides the size; a call made after the
 * constructor changes nothing. Subclass fields are still unassigned while getLayout and initView
 * run.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the SDK's small overlay windows: the constructor inflates {@link #getLayout()} and runs
 * {@link #initView(View)}. The window fills the screen unless getLayout turns that off with
 * setNeedSetParams(false), in which case it wraps its content.
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected Context mContext;
    private boolean needSetParams = true;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(getLayout(), null);
        setContentView(contentView);
        // Read only here, once, during construction.
        if (needSetParams) {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setBackgroundDrawable(new ColorDrawable(getBackGroundColor()));
        initView(contentView);
    }

    public abstract int getLayout();

    public abstract void initView(View contentView);

    /**
     * The window background; transparent unless a window says otherwise.
     */
    public int getBackGroundColor() {
        // An ARGB value of 0 is fully transparent.
        return 0;
    }

    public void setNeedSetParams(boolean needSetParams) {
        this.needSetParams = needSetParams;
    }
}
