/*
 * Inflates a fixed layout into itself and keeps references to its five child views.
 * setCenterItemModel fills those views from a CenterItemModel. The red dot can also be toggled
 * later through showRedPoint and hideRedPoint, without binding the whole model again.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.home.CenterItemModel;

/**
 * A menu entry of the user centre, drawn from its CenterItemModel: icon, title, description, an
 * optional right-hand text, and a red dot for new content.
 */
public class UserCenterItemView extends PercentRelativeLayout {
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvDescribe;
    private TextView tvRight;
    private ImageView ivRedPoint;

    public UserCenterItemView(Context context) {
        this(context, null);
    }

    public UserCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_user_center_item, this, true);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDescribe = (TextView) findViewById(R.id.tv_describe);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivRedPoint = (ImageView) findViewById(R.id.iv_red_point);
        // The dot stays hidden until a model, or a direct call, asks for it.
        ivRedPoint.setVisibility(GONE);
    }

    /**
     * Safe to call again on a reused view, because every child is overwritten, the red dot
     * included, so nothing from an earlier model remains. A null or empty right text sets that
     * view to GONE, so it takes no space in the row.
     */
    public void setCenterItemModel(CenterItemModel model) {
        ivIcon.setImageResource(model.getIconRes());
        tvTitle.setText(model.getTitle());
        tvDescribe.setText(model.getDescribe());
        tvRight.setVisibility(TextUtils.isEmpty(model.getRightText()) ? GONE : VISIBLE);
        tvRight.setText(model.getRightText());
        if (model.isShowRedPoint()) {
            showRedPoint();
        } else {
            hideRedPoint();
        }
    }

    public void showRedPoint() {
        ivRedPoint.setVisibility(VISIBLE);
    }

    public void hideRedPoint() {
        ivRedPoint.setVisibility(GONE);
    }
}
