/*
 * Shows a prompt asking the player to bind a phone, and sends them on to a follow-up dialog. The
 * constructor's string argument fixes the skip flag. On each show, that flag sets the continue
 * button's label. On click, the flag decides whether continuing opens the info-completion dialog
 * before this one closes. The bind button always hands over to the rebind dialog. A checkbox
 * writes a preference flag on every toggle, and the back key closes the dialog without reaching
 * the system.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class BindPhoneTipsDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "BindPhoneTipsDialog";
    boolean skip;

    public BindPhoneTipsDialog(@NonNull Context context, String isBindding) {
        super(context);
        // Only the exact string "0" gives true; null, "1" or any other value gives false, and
        // continuing then opens the info-completion dialog.
        skip = "0".equals(isBindding) ? true : false;
        System.out.println("skip 0 = " + skip);
    }

    @Override
    public int getLayout() {
        return R.layout.bind_phone_tips;
    }

    @Override
    public void initView(View view) {
        System.out.println("skip 1 = " + skip);
        Button btu_continues = view.findViewById(R.id.btu_continues);
        btu_continues.setOnClickListener(this);
        Button btuedit = view.findViewById(R.id.btu_bind);
        // The bind button takes focus, so key or remote navigation starts on binding rather than
        // on continuing.
        btuedit.requestFocus();
        btuedit.setOnClickListener(this);
        CheckBox cb_tips = view.findViewById(R.id.cb_tips);
        setLayoutShape((PercentRelativeLayout) view.findViewById(R.id.rl_root), 12, "#FF3A3C59");
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.bind_phone_tips_selector);
        drawable.setBounds(0, 0, 35, 35);//第一0是距左边距离，第二0是距上边距离，35分别是长宽（必须设置，不然不显示）
        cb_tips.setCompoundDrawables(drawable, null, null, null);//只放左边
        cb_tips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The saved flag is the inverse of the box: checked stores false and unchecked
                // stores true, written at each toggle rather than on dismiss.
                if (isChecked) {
                    PreferenceUitl.getInstance(mContext).saveBoolean("tips_bind_phone", false);
                } else {
                    PreferenceUitl.getInstance(mContext).saveBoolean("tips_bind_phone", true);
                }
            }
        });
        // The label is picked from skip each time the dialog is shown: "继续游戏" when skip is true,
        // "完善信息" otherwise.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                System.out.println("skip 2 = " + skip);
                if (skip) {
                    btu_continues.setText("继续游戏");
                } else {
                    btu_continues.setText("完善信息");
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//如果按下的是回退键
            // Both the press and the release of back return true, so the key never reaches super;
            // only the release dismisses.
            if (event.getAction() == KeyEvent.ACTION_UP) {//如果是抬起键
                dismiss();
                LOG.i(TAG, "返回键按键抬起，销毁页面");
                return true;//记得把事件给消费掉，不然还会被系统处理
            } else {
                LOG.i(TAG, "返回按键按下，不分发事件");
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btu_continues) {
            // The next dialog is shown before this one is dismissed, so the screen is not left
            // without a dialog between the two.
            if (!skip) {
                new CompleteUserInfoDialog(mContext, 1).show();
            }
            dismiss();
        } else if (view.getId() == R.id.btu_bind) {
            new UserReBindDialog(mContext).show();
            dismiss();
        }
    }
}
