/*
 * Draws a top bar with a back arrow and a title, taking its title style and initial text from XML
 * attributes. The layoutType attribute chooses between a plain left title (0) and a centered title
 * whose size depends on the type; every later setTitle call goes through the same selection. On
 * phones the bar acts on clicks on the whole back area, while on TV only the arrow gets the
 * listener and may be made focusable. An optional listener can override where focus goes next.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

public class ScoreTopBarLayout extends RelativeLayout{
    private Context mContext;
    private PercentRelativeLayout rl_back;
    private ImageView ivBackArrow;
    private TextView tv_title, tv_title_center;
    private OnFocusSearchListener onFocusSearchListener;

    /**
     * Read once from the layoutType attribute, default 0; it decides which title view every
     * setTitleText call writes to.
     */
    private final int layoutType;
    private final String centerText;
    private boolean isTV;

    public ScoreTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The attributes are read before init because init calls setTitleText, which depends on
        // layoutType and centerText.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScoreTopBarLayout);
        layoutType = typedArray.getInt(R.styleable.ScoreTopBarLayout_layoutType, 0);
        centerText = typedArray.getString(R.styleable.ScoreTopBarLayout_centerText);
        typedArray.recycle();
        init();
        // Computed after init, so it is not used while the layout is inflated; it sets the default
        // for setTitleAndAction.
        isTV = !DensityUtil.isPhone(null);
        setFocusable(false);
    }

    private void init() {
            LayoutInflater.from(mContext).inflate(R.layout.layout_score_top_bar, this);
            rl_back = findViewById(R.id.rl_back);
            ivBackArrow = findViewById(R.id.tv_score_arrow);
            tv_title = findViewById(R.id.tv_title);
            tv_title_center = findViewById(R.id.tv_title_center);
            setTitleText(centerText);
    }
    public void setTitleText(String text) {

        // Types 1 and 2 get center text sizes of 40 and 44 scaled by minimum width; any other
        // non-zero value gets 54.
        if (layoutType == 0) {
            tv_title.setText(text);
        } else if (layoutType == 1) {
            tv_title_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayHelper.getInstance(mContext).getSizeByMinWidth(40));
            tv_title_center.setText(text);
        } else if (layoutType == 2) {
            tv_title_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayHelper.getInstance(mContext).getSizeByMinWidth(44));
            tv_title_center.setText(text);
        } else {
            tv_title_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayHelper.getInstance(mContext).getSizeByMinWidth(54));
            tv_title_center.setText(text);
        }

    }

    public void setTitleAndAction(String title, OnClickListener listener) {
        // The back action is enabled by default only on phones; on TV the arrow is hidden.
        setTitleAndAction(title, !isTV, listener);
    }

    public void setTitleAndAction(String title, boolean needBack, OnClickListener listener) {
        LOG.i("TopBarLayout", "setTitleAndAction title = " + title);
        // An empty or null title leaves the current text unchanged, so callers can only set the
        // click action.
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        setRlBackListener(needBack, listener);
    }

    public void setRlBackListener(boolean needBack, OnClickListener listener) {
        if (needBack) {
            rl_back.setOnClickListener(listener);
            ivBackArrow.setOnClickListener(listener);
        } else {
            // Only the arrow is hidden; rl_back keeps any listener set earlier.
            ivBackArrow.setVisibility(GONE);
        }
    }

    public void setTitleAndBack(String title, OnClickListener listener) {
        setTitleAndBack(title, false, listener);
    }

    public void setTitleAndBack(String title, boolean canFocus, OnClickListener listener) {
        LOG.i("TopBarLayout", "setTitleAndAction title = " + title);
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        // On phones the whole back area takes the click; on TV only the arrow does, and canFocus
        // decides whether it can be reached with the remote.
        if (!isTV) {
            rl_back.setOnClickListener(listener);
        } else {
            ivBackArrow.setOnClickListener(listener);
            ivBackArrow.setFocusable(canFocus);
        }
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    /**
     * Reuses the back arrow view as a pay icon: it is made visible, given new square layout params
     * sized from 45 by minimum width, centered vertically and given the pay drawable.
     */
    public void setPayIcon() {
        ivBackArrow.setVisibility(VISIBLE);
        int size = DisplayHelper.getInstance(mContext).getSizeByMinWidth(45);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_VERTICAL);
        ivBackArrow.setLayoutParams(params);
        ivBackArrow.setBackgroundResource(R.drawable.icon_pay);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        onFocusSearchListener = listener;
    }

    public View getFirstFocusView() {
        return ivBackArrow;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View position = super.focusSearch(focused, direction);

        // a listener result takes precedence over the default search
        if (onFocusSearchListener != null) {
            View listenerPosition = onFocusSearchListener.focusSearch(focused, direction);
            if (listenerPosition != null) {
                return listenerPosition;
            }
        }

        return position;
    }
}
