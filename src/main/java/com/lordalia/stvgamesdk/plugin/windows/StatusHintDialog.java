/*
 * Only Builder can create the box. build constructs it and fills icon, title and description
 * straight into views that initView has already found, relying on the base constructor having run
 * initView. setClick is chained on the result before show.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * A result box (success or failure icon, title and description) with one confirm button; the
 * button closes the box and then runs the listener given to setClick. Built with {@link Builder}.
 */
public class StatusHintDialog extends BaseDialog {
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvDesc;
    /**
     * Null means the button only closes the box.
     */
    private View.OnClickListener clickListener;

    private StatusHintDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.view_dialog;
    }

    @Override
    public void initView(View view) {
        ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the listener runs with the box already closing.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        // OK on the remote lands on the only button.
        btnOk.requestFocus();
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    public StatusHintDialog setClick(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public static class Builder {
        private int icon;
        private String title;
        private String desc;

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public StatusHintDialog build(Context context) {
            StatusHintDialog dialog = new StatusHintDialog(context);
            // Icon 0 keeps whatever icon the layout shows by default.
            if (icon != 0) {
                dialog.ivIcon.setImageResource(icon);
            }
            // A null title shows as empty text.
            dialog.tvTitle.setText(title);
            // A null or empty description hides its line; the text is still set.
            dialog.tvDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            dialog.tvDesc.setText(desc);
            return dialog;
        }
    }
}
