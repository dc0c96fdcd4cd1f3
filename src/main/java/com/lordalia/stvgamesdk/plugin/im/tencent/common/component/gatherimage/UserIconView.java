/*
 * An ImageView for avatars. setIconUrls shows a placeholder for an empty URL and otherwise hands
 * loading to GlideUtils, passing the placeholder and the corner radius. setDefaultImageResId
 * chooses the placeholder and shows it at once if no URL was ever set.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.common.component.gatherimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;

/**
 * A user's avatar: loads the icon URL, with a default picture and optional rounded corners.
 */
public class UserIconView extends ImageView {
    private int defaultImageResId;
    private int radius;
    private String iconUrl;

    public UserIconView(Context context) {
        this(context, null);
    }

    public UserIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after the superclass has read the attributes, so it replaces any scale type
        // given in XML.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
        // A null iconUrl means setIconUrls was never called. After an empty URL was set, iconUrl
        // is not null, so the picture already shown stays.
        if (iconUrl == null && defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        }
    }

    /**
     * Only setIconUrls reads this, so it must be set before the URL for loading to use it.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setIconUrls(String url) {
        this.iconUrl = url;
        int placeholder = defaultImageResId != 0 ? defaultImageResId : R.drawable.core_default_user_icon_light;
        if (url == null || url.length() == 0) {
            setImageResource(placeholder);
        } else {
            GlideUtils.loadUserIcon(this, url, placeholder, radius);
        }
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
