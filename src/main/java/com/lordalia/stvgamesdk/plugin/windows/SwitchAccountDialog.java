/*
 * Each show starts a 3-second CountDownTimer. It updates the countdown text every second and, when
 * it finishes, closes the dialog, logs in the account UserLogin remembers and calls onLogin. Every
 * dismiss cancels the timer through the dismiss listener, so pressing switch, which dismisses
 * before calling onClick, also stops the automatic login.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;

/**
 * The auto-login notice: shows the remembered account and logs it in when a short countdown ends
 * (OnSwitchListener.onLogin). Pressing "switch account" stops the countdown and asks for the login
 * screen instead (OnSwitchListener.onClick).
 */
public class SwitchAccountDialog extends BaseDialog {
    /**
     * Countdown length in ms; ticks come every 1000 ms.
     */
    private static final long COUNT_DOWN = 3000;
    private TextView tvAccount;
    private TextView tvCountDown;
    private OnSwitchListener onSwitchListener;
    private CountDownTimer timer;

    public SwitchAccountDialog(Context context) {
        super(context);
        // Back cannot close it; the player either waits out the countdown or presses switch.
        setCancelable(false);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LoginResult account = getAutoLoginResult();
                // The shown name is the game nickname, else the account name, else empty when
                // nothing is remembered.
                String name = account == null ? "" : account.getGameNickName();
                if (TextUtils.isEmpty(name) && account != null) {
                    name = account.getXyAccount();
                }
                tvAccount.setText(name);
                // Started on show, not at construction, so the countdown matches what the player
                // sees.
                startCountDown();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancelling here covers every way out: switch, finish or any other dismiss.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.switch_account_dialog;
    }

    @Override
    public void initView(View view) {
        tvAccount = (TextView) view.findViewById(R.id.tv_account);
        tvCountDown = (TextView) view.findViewById(R.id.tv_count_down);
        Button btnSwitch = (Button) view.findViewById(R.id.btn_switch);
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSwitchListener != null) {
                    onSwitchListener.onClick();
                }
            }
        });
        btnSwitch.requestFocus();
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    private LoginResult getAutoLoginResult() {
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        return userLogin == null ? null : userLogin.getAutoLoginResult();
    }

    private void startCountDown() {
        if (timer != null) {
            // Without this, a second show would leave two timers running.
            timer.cancel();
        }
        timer = new CountDownTimer(COUNT_DOWN, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 2995 ms left reads 3, and 1990 ms reads 2.
                tvCountDown.setText((millisUntilFinished + 999) / 1000 + "秒后自动登录");
            }

            @Override
            public void onFinish() {
                // Cleared before dismiss so the dismiss listener finds no timer to cancel.
                timer = null;
                dismiss();
                // Reads the remembered account again at finish time and passes the result as is,
                // even when it is null.
                Launcher.getInstance().callNativeLogin(getAutoLoginResult());
                if (onSwitchListener != null) {
                    onSwitchListener.onLogin();
                }
            }
        };
        timer.start();
    }

    public interface OnSwitchListener {
        /**
         * The player wants another account: show the login screen.
         */
        void onClick();

        /**
         * The remembered account was logged in.
         */
        void onLogin();
    }
}
