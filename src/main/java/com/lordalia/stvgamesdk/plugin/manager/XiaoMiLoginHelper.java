/*
 * Tracks Xiaomi-specific login state for the SDK through one eagerly built instance. It reads and
 * writes a preference flag recording that a Xiaomi login or binding has happened, and decides
 * whether forced Xiaomi mode applies from the launcher channel and from whether the device is a
 * phone. showXiaoMiBind stores a completion callback and shows a single reused bind dialog.
 * thirdAccountBind then posts the current account, channel, code and app id to the binding API; on
 * status 1 it runs that callback, sets the flag and closes the dialog.
 */
package com.lordalia.stvgamesdk.plugin.manager;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.ThirdBindResult;
import com.lordalia.stvgamesdk.plugin.module.login.XiaoMiBindDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 小米登录帮助类
 * 一些小米登录的特殊处理都放在这里
 */
public class XiaoMiLoginHelper {
    private static final String HAS_LOGIN_BY_XIAOMI = "has_login_by_xiaomi";

    /**
     * Built during class initialisation, so the constructor reads Launcher.activity only once; a
     * later change to Launcher.activity does not reach this helper's context.
     */
    private static XiaoMiLoginHelper xiaoMiLoginHelper = new XiaoMiLoginHelper();

    //小米频道名
    private static final String[] xiaoMiChannel = new String[]{"xiaomi", "xiaomitv"};
    private Context context;
    private XiaoMiBindDialog bindDialog;

    private XiaoMiLoginHelper() {
        context = Launcher.activity;
    }

    public interface OnBindComplete {
        void onComplete();
    }

    public static XiaoMiLoginHelper getInstance() {
        return xiaoMiLoginHelper;
    }

    /***
     * 判断是否用小米账号登录过
     */
    public boolean hasLoginByXiaoMi() {
        // Defaults to false when the flag has never been saved, and nothing in this class ever
        // writes false.
        return PreferenceUitl.getInstance(context).getBoolean(HAS_LOGIN_BY_XIAOMI, false);
    }

    /***
     * 调用小米登录成功后再调用本方法保存用户使用过小米登录
     */
    public void saveLoginByXiaoMi() {
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (loginResult == null) return;
        // The flag is set only when forced Xiaomi mode applies and the current login type is 5;
        // any other combination leaves the stored value unchanged.
        if (isForceXiaoMi() && loginResult.getLoginType() == 5) {
            setHasLogin();
        }
    }

    /***
     * 小米环境下是否允许进行自动登录
     * 只有缓存的登录类型为3时才允许
     */
    public boolean isAllowAutoLogin() {
        int cache = LoginMainPresenter.getLoginTypeCache();
        // Outside forced mode this always allows auto login; inside it, only a cached login type
        // of 3 does, so a cache of 5 returns false.
        return !isForceXiaoMi() || cache == 3;
    }


    public void setHasLogin() {
        PreferenceUitl.getInstance(context).saveBoolean(HAS_LOGIN_BY_XIAOMI, true);
    }


    /***
     * 当前设备是小米环境并且不是手机 返回true
     * @return 小米环境是否是电视
     */
    public boolean isForceXiaoMi() {
        //小米频道并且不是手机环境
        return Arrays.asList(xiaoMiChannel).contains(Launcher.mChannel) && !DensityUtil.isPhone(context);
    }

    private OnBindComplete onBindComplete;

    /**
     * The code argument is sent to the server as thirdPartyUserId, paired with the account that is
     * currently logged in.
     */
    public void thirdAccountBind(String code) {
        //原登录用户账号
        LoginResult currentLoginAccount = YTSRuntime.getInstance().getCurrentLoginAccount();
        // Without a logged-in account there is nothing to bind, so no request is sent and no toast
        // is shown.
        if (currentLoginAccount == null) return;

        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", currentLoginAccount.getXyAccount());
        params.put("channel", Launcher.mChannel);
        params.put("thirdPartyUserId", code);
        params.put("appId", String.valueOf(Launcher.mAppId));

        Api.thirdAccountBinding(params, new JsonCallback<ThirdBindResult>() {
            @Override
            public void onResponse(ThirdBindResult thirdBindResult) {
                // Status 1 is the success case; statuses 2 and 3 report an already-bound cloud
                // account or Xiaomi account, and any other value gets a generic failure toast.
                if (thirdBindResult.getBindStatus() == 1) {
                    if (onBindComplete != null) {
                        // Runs the callback stored by the most recent showXiaoMiBind call, before
                        // the flag is saved and the dialog is closed.
                        onBindComplete.onComplete();
                    }

                    //绑定成功记录下已经绑定
                    setHasLogin();

                    //绑定成功关闭弹窗
                    dismissBindDialog();
                    ToastUtil.show(context, "绑定成功，下次可直接使用小米账号进行登录");
                } else if (thirdBindResult.getBindStatus() == 2) {
                    //当前云账号已绑定
                    ToastUtil.show(context, "当前云账号已绑定，请勿重复操作");
                } else if (thirdBindResult.getBindStatus() == 3) {
                    //该小米账号已被绑定
                    ToastUtil.show(context, "绑定失败，该小米账号已被绑定");
                } else {
                    ToastUtil.show(context, "绑定失败");
                }
            }

            @Override
            public void onError(Exception exception) {
            }
        });
    }


    /***
     * 展示绑定小米账号弹窗
     */
    public void showXiaoMiBind(OnBindComplete onBindComplete) {
        // Replaces any earlier callback, so only the latest caller is notified when a bind
        // succeeds.
        this.onBindComplete = onBindComplete;
        // The dialog is created once and reused on later calls; showing it again while it is
        // visible does nothing.
        if (bindDialog == null) {
            bindDialog = new XiaoMiBindDialog(context);
        }
        if (!bindDialog.isShowing()) {
            bindDialog.show();
        }
    }

    /***
     * 关闭小米账号绑定弹窗
     */
    private void dismissBindDialog() {
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
    }

    /***
     * @return 当前是否在绑定小米账号流程中
     */
    public boolean isBindMode() {
        // Bind mode means the dialog exists and is currently visible; it becomes false once a
        // successful bind dismisses it.
        if (bindDialog != null) {
            return bindDialog.isShowing();
        }

        return false;
    }

}
