/*
 * Data holder for one user centre menu entry: what it shows, what it does on click and focus, the
 * page and tag tied to it, and the view built for it. setShowRedPoint keeps the stored flag and
 * that view in step, so code holding only the model can show or hide the dot on screen.
 */
package com.lordalia.stvgamesdk.plugin.home;

import android.view.View;

import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterItemView;

/**
 * One item of the user centre menu: icon, title, description (and an optional right-hand text),
 * the page it opens, its listeners, and the view built for it.
 */
public class CenterItemModel {
    /**
     * Drawable resource id of the icon.
     */
    private int iconRes;
    private String title;
    private String describe;
    /**
     * Extra text on the right; the four-argument constructor sets it to "".
     */
    private String rightText;
    private View.OnClickListener onClickListener;
    private View.OnFocusChangeListener onFocusChangeListener;
    /**
     * Defaults to NORMAL; the wallet and mall items are set through setItemType.
     */
    private CenterItemType itemType = CenterItemType.NORMAL;
    private YTSFragment fragment;
    private String tag;
    private boolean defaultFocuse;
    /**
     * New-content dot flag; setShowRedPoint changes both the flag and the item's view.
     */
    private boolean showRedPoint;
    /**
     * Set by setItemView and null until a view is attached; while null, setShowRedPoint only
     * stores the flag.
     */
    private UserCenterItemView itemView;

    public CenterItemModel(int iconRes, String title, String describe, View.OnClickListener onClickListener) {
        this(iconRes, title, describe, "", onClickListener);
    }

    public CenterItemModel(int iconRes, String title, String describe, String rightText, View.OnClickListener onClickListener) {
        this.iconRes = iconRes;
        this.title = title;
        this.describe = describe;
        this.rightText = rightText;
        this.onClickListener = onClickListener;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return onFocusChangeListener;
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    public CenterItemType getItemType() {
        return itemType;
    }

    public void setItemType(CenterItemType itemType) {
        this.itemType = itemType;
    }

    public YTSFragment getFragment() {
        return fragment;
    }

    public void setFragment(YTSFragment fragment) {
        this.fragment = fragment;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isDefaultFocuse() {
        return defaultFocuse;
    }

    public void setDefaultFocuse(boolean defaultFocuse) {
        this.defaultFocuse = defaultFocuse;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    /**
     * Also updates the item's view when it has one.
     */
    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
        // Without a view only the flag changes; the dot then follows the flag when a list adapter
        // next binds the item, as in UserMoreListPortraitDialog.
        if (itemView != null) {
            if (showRedPoint) {
                itemView.showRedPoint();
            } else {
                itemView.hideRedPoint();
            }
        }
    }

    public UserCenterItemView getItemView() {
        return itemView;
    }

    public void setItemView(UserCenterItemView itemView) {
        // Attaching a view does not apply the current showRedPoint to it; only later
        // setShowRedPoint calls reach the view.
        this.itemView = itemView;
    }
}
