/*
 * A small popup shown at the top-right of the anchor's window that greets the current user. Its
 * offsets are scaled against a 1080-unit design height. setUserName masks phone-number-like text
 * and may star long names before prefixing the greeting and choosing the text alignment.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.RegexValidateUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringLength;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

/**
 * Description : 右上角的用户名显示
 */
public class UserNameWindow extends BasePopupWindow {

    private TextView tv_user_name;

    public UserNameWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        setNeedSetParams(false);
        return R.layout.layout_user_name;
    }

    @Override
    public void initView(View contentView) {
        // Not focusable and not dismissed by outside touches, so it stays on screen without taking
        // key focus.
        setFocusable(false);
        setOutsideTouchable(false);
        tv_user_name = contentView.findViewById(R.id.tv_user_name);
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    public void show(View anchorView) {
        // Both offsets scale with screen height. On a 720 px high screen, x = 720 × 114/1080 = 76
        // and y = 720 × 78/1080 = 52.
        showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, (int) generateXoffSet(), (int) generateYoffSet(78));
    }

    private float generateXoffSet() {
        // The horizontal design value goes through the same height-based scaling as the vertical
        // one.
        int designWidth = 114;
        return generateYoffSet(designWidth);

    }


    private float generateYoffSet(int designHeight) {
        float yScreenHeight = DensityUtil.getScreenHeight(mContext);
        int yDesignValue = designHeight;
        float yRadio = yDesignValue / 1080f;
        float finaOffset = yScreenHeight * yRadio;
        LOG.CC("finaOffset:" + finaOffset);
        return finaOffset;
    }


    public void setUserName(String username) {
        if(StringUtils.isEmpty(username)){
            // Null or empty input becomes an empty string, so the later regex and length calls get
            // a non-null value.
            username = "";
        }
        if (RegexValidateUtil.checkCellphone(username)) {
            // Keeps the first three and last four digits of an 3+4+4 digit run: 13812345678
            // becomes 138****5678.
            username = username.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (null != userLogin) {
            // For user type 3, names longer than six characters are further passed to
            // StringUtils.getStarString3 with 3 and 3.
            if (userLogin.getInitInfo().getUserType() == 3 && username.length() > 6) {
                username = StringUtils.getStarString3(username,3,3);
            }
        }
        String finalStr = "Hi，" + username;
        // Greetings whose StringLength.length is above 15 are start-aligned; shorter ones are
        // centered.
        if(StringLength.length(finalStr) > 15){
            tv_user_name.setGravity(Gravity.START | Gravity.CENTER);
        }else {
            tv_user_name.setGravity(Gravity.CENTER);
        }

        tv_user_name.setText(finalStr);

    }

}
