/*
 * Shows a one-off guide dialog that explains how to open the side menu and sync the account to a
 * phone. phoneGuidanceSwitch asks the server, using the current login account, whether to show it,
 * and opens it on Launcher.activity when the reply is 1. The picture and wording depend on
 * ChannelUtils.isCloudBySelf(). Closing is governed by onKeyUp, because onBackPressed is emptied.
 * Once the user center has been opened (the static hasClickMenu set by operationOpenCenter), one
 * back release closes it. In cloud mode, back shows the exit prompt and records a flag. Otherwise
 * back needs a quick double press, or the first hint text shakes. Progress flags are saved in
 * preferences, keyed per game account.
 */
package com.lordalia.stvgamesdk.plugin.module.sidemenu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹框用户中心操作引导
 */
public class UserCenterGuideWindow extends BaseDialog {

    private static final String TAG = UserCenterGuideWindow.class.getSimpleName();

    private TextView tv_text_ok;
    private TextView tv_text01;
    private TextView tv_text02;
    /**
     * Static, so it is shared by every dialog instance; the shown code only ever sets it to true,
     * through operationOpenCenter.
     */
    private static boolean hasClickMenu;
    /**
     * Stops shake animations from overlapping; it is cleared when the animation ends and when the
     * dialog is dismissed.
     */
    private boolean isTipAnimationRunning = false;
    /**
     * Time of the previous back release on the non-cloud path. Starting at 0 makes the first press
     * look far apart, so it shakes instead of closing.
     */
    private long backUpCurrentTime = 0;

    /**
     * 查询服务端开关，开启时弹出引导窗口
     */
    public static void phoneGuidanceSwitch() {
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();

        // Without a logged-in account there is no request and no dialog; the preference key
        // helpers also need this account.
        if (loginResult == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", loginResult.getXyAccount());
        params.put("isNew", String.valueOf(loginResult.getXyAccountIsNew()));

        Api.phoneGuidanceSwitch(params, new JsonCallback<Integer>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, e.getMessage());
            }

            @Override
            public void onResponse(Integer phoneGuidanceSwitch) {
                LOG.i(TAG, "phoneGuidanceSwitch: " + phoneGuidanceSwitch);
                // The null check must come first: comparing a null Integer with 1 unboxes it and
                // throws NullPointerException.
                if (phoneGuidanceSwitch != null && phoneGuidanceSwitch == 1) {
                    new UserCenterGuideWindow(Launcher.activity).show();
                }
            }
        });
    }

    public UserCenterGuideWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_center_guide;
    }

    @Override
    public void initView(View inflate) {
        tv_text_ok = inflate.findViewById(R.id.tv_text_ok);
        tv_text01 = inflate.findViewById(R.id.tv_text01);
        tv_text02 = inflate.findViewById(R.id.tv_text02);
        ImageView iv_tab_1 = inflate.findViewById(R.id.iv_tab1);

        // initText needs the three TextView fields just assigned.
        initText();
        if (ChannelUtils.isCloudBySelf()) {
            iv_tab_1.setBackgroundResource(R.drawable.sync_guide_pic1);
        } else {
            FloatMenuBtnWindow.priority();
            iv_tab_1.setBackgroundResource(R.drawable.sync_guide_native);
        }

        // Clears the shake guard when the dialog closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isTipAnimationRunning = false;
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        LOG.i("GameHandbookWindow", "onKeyUp:" + keyCode);
        switch (keyCode) {
            // The menu key opens the user center only if the float box is open and not in cloud
            // mode. The dialog itself stays up.
            case KeyEvent.KEYCODE_MENU:
                if (FloatBoxManager.getIns().isFloatBoxOpen()) {
                    if (!ChannelUtils.isCloudBySelf()) {
                        KeyEventInvocationHandler mHandler = new KeyEventInvocationHandler();
                        mHandler.showUserCenter();
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Once the user center has been opened in this process, a single back release
                    // closes the guide.
                    if (hasClickMenu) {
                        dismiss();
                    } else if (ChannelUtils.isCloudBySelf()) {
                        Launcher.getInstance().showExit(0);
                        operationExit();
                    } else {
                        // Example: releases at t=1000 and t=1300 give diff 300, which is under
                        // 500, so the dialog dismisses. Releases at t=1000 and t=1700 give 700, so
                        // the hint shakes instead.
                        long diffTime = System.currentTimeMillis() - backUpCurrentTime;
                        backUpCurrentTime = System.currentTimeMillis();
                        LOG.i("onKeyUp", diffTime + "");
                        if (diffTime < 500) {
                            dismiss();
                        } else {
                            tipsAnimation();
                        }
                    }
                }

                break;
        }
        // The superclass still receives every key, including ones handled above.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Left empty so the system back action cannot close the guide; closing is handled only in
        // onKeyUp.
        return;
    }

    private void tipsAnimation() {
        // Repeat requests made while a shake is running are ignored.
        if (isTipAnimationRunning) {
            return;
        }
        isTipAnimationRunning = true;
        //抖动提示动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                tv_text01,
                View.TRANSLATION_X.getName(),
                0f,
                8f
        );

        // CycleInterpolator(4) swings translationX between +8 and -8 px four times in 500 ms, and
        // it ends back at 0.
        animator.setDuration(500);
        animator.setInterpolator(new CycleInterpolator(4));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only onAnimationEnd resets the guard here; onDismiss resets it as well.
                isTipAnimationRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    private void initText() {

        // Yellow used to highlight the key names and button labels inside the HTML font tags.
        String tipsColor = "#FFE500";

        tv_text_ok.setText(Html.fromHtml("完成<font color='" + tipsColor + "'>操作01</font>后 按<font color='" + tipsColor + "'>【返回键】</font>关闭弹窗"));

        // The text names the key that opens the side menu in each mode: back in cloud mode, menu
        // otherwise.
        if (ChannelUtils.isCloudBySelf()) {
            tv_text01.setText(Html.fromHtml("按遥控器<font color='" + tipsColor + "'>【返回键】</font>呼出弹窗，点击<font color='" + tipsColor + "'>【打开侧边栏】</font>按钮，在侧边栏找到同步账号到手机功能"));
        } else {
            tv_text01.setText(Html.fromHtml("按遥控器<font color='" + tipsColor + "'>【菜单键】</font>即可打开侧边栏，在侧边栏找到同步账号到手机功能"));
        }

        tv_text02.setText(Html.fromHtml("下载并打开手机版，点击<font color='" + tipsColor + "'>【同步账号登录】</font>，扫描TV上的二维码即可完成同步账号登录"));
    }

    private boolean hasOperationGuide() {
        boolean operationExit = PreferenceUitl.getInstance(Launcher.activity).getBoolean(exitKey(), false);
        boolean operationOpenCenter = PreferenceUitl.getInstance(Launcher.activity).getBoolean(openCenterKey(), false);

        // True only when both per-account flags, exit and open-center, have been saved.
        if (operationExit && operationOpenCenter) {
            return true;
        }

        return false;
    }

    private void operationExit() {
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(exitKey(), true);
    }

    /**
     * Static so other code can record that the user center was opened without holding a dialog
     * instance. It sets both the in-memory flag and the saved flag.
     */
    public static void operationOpenCenter() {
        hasClickMenu = true;
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(openCenterKey(), true);
    }

    private String exitKey() {
        // The key is suffixed with the game account, so each account keeps its own flags. A
        // logged-in account is required, since getCurrentLoginAccount can return null, as the
        // check in phoneGuidanceSwitch shows.
        return "operationExit-" + YTSRuntime.getInstance().getCurrentLoginAccount().getGameAccount();
    }

    private static String openCenterKey() {
        return "operationOpenCenter-" + YTSRuntime.getInstance().getCurrentLoginAccount().getGameAccount();
    }

}
