/*
 * Builder creates the dialog and fills the icon and texts into the views initView has already
 * found, hiding each one that is empty. show then posts autoDismiss on the title view, so the
 * notice closes itself after SHOW_DURATION.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * A short result notice (icon, title, optional middle line and description) that closes by itself
 * after a few seconds. Built with {@link Builder}.
 */
public class ToastDialog extends BaseDialog {
    /**
     * Time in ms from each show to the automatic close.
     */
    private static final long SHOW_DURATION = 3000;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvMiddle;
    private TextView tvDesc;

    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            // Skips the dismiss when the notice was already closed some other way.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    private ToastDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_toast_dialog;
    }

    @Override
    public void initView(View view) {
        ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvMiddle = (TextView) view.findViewById(R.id.tv_middle);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public void show() {
        super.show();
        // Dropping any pending close first makes a repeated show restart the full 3 s, instead of
        // closing early on the older post.
        tvTitle.removeCallbacks(autoDismiss);
        tvTitle.postDelayed(autoDismiss, SHOW_DURATION);
    }

    private static void setText(TextView view, CharSequence text) {
        // Null or empty text hides the view so it takes no room.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    public static class Builder {
        private int icon;
        private CharSequence title;
        private CharSequence middle;
        private CharSequence desc;

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder middle(CharSequence middle) {
            this.middle = middle;
            return this;
        }

        public Builder desc(CharSequence desc) {
            this.desc = desc;
            return this;
        }

        public ToastDialog build(Context context) {
            ToastDialog dialog = new ToastDialog(context);
            // Unlike the texts, the icon has no empty state: icon 0 hides the image view.
            if (icon != 0) {
                dialog.ivIcon.setImageResource(icon);
            } else {
                dialog.ivIcon.setVisibility(View.GONE);
            }
            setText(dialog.tvTitle, title);
            setText(dialog.tvMiddle, middle);
            setText(dialog.tvDesc, desc);
            return dialog;
        }
    }
}
