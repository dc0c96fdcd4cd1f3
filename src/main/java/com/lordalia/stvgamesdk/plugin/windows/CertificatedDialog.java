/*
 * Read-only view of a certified account, with a top bar and Back both closing it. The setters
 * write into views found in initView, so they only work after construction. The name and ID are
 * masked inside the setters, so callers pass the full values.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;

/**
 * Shows the real-name record of an account that is already certified: account, name and ID number,
 * the last two partly hidden.
 */
public class CertificatedDialog extends BaseDialog {
    private TextView tvUserName;
    private TextView tvRealName;
    private TextView tvId;

    public CertificatedDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // The layout is chosen by the orientation at construction time; rotating later does not
        // swap it.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_certificated_dialog_portrait;
        }
        return R.layout.layout_certificated_dialog;
    }

    @Override
    public void initView(View view) {
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvRealName = (TextView) view.findViewById(R.id.tv_real_name);
        tvId = (TextView) view.findViewById(R.id.tv_id);
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        // Fully transparent, unlike the base's translucent black, so whatever is behind shows
        // through unchanged.
        return Color.parseColor("#00000000");
    }

    public void setUserName(String userName) {
        tvUserName.setText(userName);
    }

    /**
     * Only the first character of the name is shown, e.g. "张三" as "张*".
     */
    public void setRealName(String realName) {
        if (TextUtils.isEmpty(realName)) {
            tvRealName.setText("");
            return;
        }
        // Masking counts UTF-16 chars: the first is kept and each further one becomes '*', and a
        // one-character name is shown unchanged.
        StringBuilder masked = new StringBuilder(realName.substring(0, 1));
        for (int i = 1; i < realName.length(); i++) {
            masked.append('*');
        }
        tvRealName.setText(masked);
    }

    /**
     * Only the first and last four characters of the ID number are shown.
     */
    public void setID(String id) {
        // Values of 8 characters or fewer are shown unmasked, since hiding all but the first and
        // last four would leave nothing to hide.
        if (TextUtils.isEmpty(id) || id.length() <= 8) {
            tvId.setText(id);
            return;
        }
        // For an 18-character ID the first 4 and last 4 stay and the 10 in between become '*'; a
        // 9-character ID gets a single '*'.
        StringBuilder masked = new StringBuilder(id.substring(0, 4));
        for (int i = 4; i < id.length() - 4; i++) {
            masked.append('*');
        }
        masked.append(id.substring(id.length() - 4));
        tvId.setText(masked);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and closes the dialog; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
