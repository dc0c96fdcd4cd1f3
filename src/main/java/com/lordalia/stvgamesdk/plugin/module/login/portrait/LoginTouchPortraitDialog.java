/*
 * Shows the portrait login chooser and turns a login choice or an incoming WeChat result into a
 * native login call. When the dialog is shown, it registers a local broadcast receiver for WeChat
 * results, decides whether the sync button appears, and lays out the buttons from a cached JSON
 * config. It then checks WxLoginHelper for a WeChat result that is waiting. If one exists, it
 * forwards that result to Launcher and dismisses the dialog. Button clicks are passed to
 * LoginMainPresenter. Dismissing the dialog unregisters the receiver created on show and closes
 * the analytics session.
 */
package com.lordalia.stvgamesdk.plugin.module.login.portrait;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.CustomServiceWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginOfflineWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The view half of the MVP pair; createPresenter supplies the LoginMainPresenter that receives
 * every click and formats each button.
 */
public class LoginTouchPortraitDialog extends BaseMvpDialog<LoginMainContract.View, LoginMainPresenter> implements View.OnClickListener {

    private static final String TAG = "LoginTouchDialog";

    private LoginItemView login_weichat;
    //同步登录
    private LoginItemView login_sync;
    private LoginItemView login_phone;
    private LoginItemView login_account;
    private LoginItemView login_channel;
    private LoginItemView login_visitor;
    private LoginItemView login_qq;
    private Activity mActivity;

    private WxReceiver wxReceiver;
    private TextView tv_service_info;
    private String qqNumber;
    private String qrUrl;
    private String mobileKey;

    private LoginTvDialog.TvDialogCallback callback;
    //这些渠道不显示同步账号登录按钮
    private final String[] channels = new String[]{"lehihi", "leyoupay", "xiaoqi", "xiongmaowan", "TT", "tt", "youxifan",
            "ttpay", "tianqi", "youhao", "jiuyao", "niudao", "haixin_ph", "miguo", "heziyouxi", "guopan"};
    private TextView tv_welfare;

    public LoginTouchPortraitDialog(@NonNull Context context, LoginTvDialog.TvDialogCallback callback) {
        super(context);
        mActivity = (Activity) context;
        this.callback = callback;
        // The receiver is registered before the cached result is read, so a WeChat result that
        // arrives while the dialog is showing also reaches doLogin. setSyncBtn runs before
        // resetBtn so the sync and channel visibility is set before the buttons are styled.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                wxReceiver = new WxReceiver();
                registerReceiver(wxReceiver);

                setSyncBtn();
                resetBtn();

                // If a result is waiting, doLogin dismisses the dialog, but the remaining steps of
                // this listener still run on the dismissed dialog.
                LoginResult loginResult = WxLoginHelper.getInstance().getLoginInfo();
                doLogin(loginResult);
                initData();
                onUMEventStart();
                login_weichat.requestFocus();
                LoginOfflineWindow.isOffline();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // wxReceiver stays null when the dialog is dismissed without ever being shown,
                // because it is only created in onShow.
                if (wxReceiver != null) {
                    LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(wxReceiver);
                }
                onUMEventEnd();
            }
        });
        // The exit status is reset when the dialog is constructed, not each time it is shown.
        ActivityLifeCallback.setExitStatus(false);
    }


    @Override
    public int getLayout() {
        return R.layout.layout_login_touch_dialog_portrait;
    }

    @Override
    public void initView(View view) {
        PercentLinearLayout rooLayout = view.findViewById(R.id.ll_root);
        //设置底层背景
        setLayoutShape(rooLayout, 24, "#FF242537");
        login_weichat = view.findViewById(R.id.login_weichat);
        login_sync = view.findViewById(R.id.login_sync);
        login_phone = view.findViewById(R.id.login_phone);
        login_account = view.findViewById(R.id.login_account);
        login_channel = view.findViewById(R.id.login_channel);
        login_visitor = view.findViewById(R.id.login_visitor);
        login_qq = view.findViewById(R.id.login_qq);
        //渠道福利
        tv_welfare = view.findViewById(R.id.tv_welfare);
        tv_welfare.setText(SubjectManager.getInstance().getLoginTips());
        tv_service_info = view.findViewById(R.id.tv_service_info);
        tv_service_info.setOnClickListener(this);
        login_account.setOnClickListener(this);
        login_sync.setOnClickListener(this);
        login_phone.setOnClickListener(this);
        login_weichat.setOnClickListener(this);
        login_channel.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_visitor.setOnClickListener(this);
    }

    /**
     * @desc：设置按钮图文显示
     */
    private void resetBtn() {
        // The button config is JSON saved under "UserLoginEventLoginBtn". An empty or unparsable
        // value gives a null info, so only the default set is applied.
        String msg = PreferenceUitl.getInstance(mContext).getString("UserLoginEventLoginBtn", "");
        LOG.i("获取登录按钮数据", msg);
        LoginInfo info = GsonUtil.parseJsonToBean(msg, LoginInfo.class);
        if (info != null) {
            List<LoginBtnItem> btnItems = info.getLoginBtnItems();
            LOG.i("获取登录按钮数据 btnItems.size() = ", "btnItems.size() = " + btnItems.size());
            // A list of 2 items, or of 6 or more, first gets the default set, and its items are
            // then applied on top. A list of 3 items styles only those three buttons.
            if (btnItems.size() == 2 || btnItems.size() > 5) {
                setNormal();
            }
            for (LoginBtnItem btnItem : btnItems) {
                // Type codes map to buttons as follows: 0 account, 1 WeChat, 2 phone, 3 channel, 4
                // visitor and 5 QQ. Any other code is ignored.
                if (btnItem.getLoginType() == 0) {
                    presenter.setLoginBtn(login_account, btnItem);
                } else if (btnItem.getLoginType() == 1) {
                    presenter.setLoginBtn(login_weichat, btnItem);
                } else if (btnItem.getLoginType() == 2) {
                    presenter.setLoginBtn(login_phone, btnItem);
                } else if (btnItem.getLoginType() == 3) {
                    presenter.setLoginBtn(login_channel, btnItem);
                } else if (btnItem.getLoginType() == 4) {
                    // The visitor button is only configured on devices that are not phones, and
                    // the QQ button only when the QQ SDK is present.
                    if (!DensityUtil.isPhone(getContext())) {
                        presenter.setLoginBtn(login_visitor, btnItem);
                    }
                } else if (btnItem.getLoginType() == 5) {
                    if (RecordStatusUtil.getInstance().isExistQQSdk()) {
                        presenter.setLoginBtn(login_qq, btnItem);
                    }
                }
            }
            // The last-login hint is only applied when a config was parsed; the default path skips
            // it.
            setLastLoginHint();
        } else {
            LOG.i("按钮info数据为空 设置默认", msg);
            setNormal();
        }
    }

    private void setNormal() {
        // equalsIgnoreCase means "XIELV" or "Xielv" also skip the defaults and leave the buttons
        // unstyled here.
        if (Launcher.mChannel.equalsIgnoreCase("xielv")) {
            return;
        }
        LOG.i(TAG, "setNormal");
        presenter.setLoginBtn(login_weichat, new LoginBtnItem(1));
        presenter.setLoginBtn(login_phone, new LoginBtnItem(2));
        presenter.setLoginBtn(login_account, new LoginBtnItem(0));
        if (RecordStatusUtil.getInstance().isExistQQSdk()) {
            presenter.setLoginBtn(login_qq, new LoginBtnItem(5));
        }
    }

    public void setLastLoginHint() {
        // The cached type uses 6 for account, while the button config uses 0. Type 4, or any
        // unknown code, marks no button. The visitor hint is shown regardless of the type.
        int type = LoginMainPresenter.getLoginTypeCache();
        LOG.i("loginhint", "setLastLoginHint: " + type);
        if (type == 1) {
            login_weichat.showLoginHint();
        } else if (type == 2) {
            login_phone.showLoginHint();
        } else if (type == 5) {
            login_qq.showLoginHint();
        } else if (type == 6) {
            login_account.showLoginHint();
        } else if (type == 3) {
            login_channel.showLoginHint();
        }
        login_visitor.showVisitorHint();
    }

    private void setSyncBtn() {
        List<String> list = Arrays.asList(channels);
        boolean isContains = false;
        // A null channel counts as not being in the exclusion list, so the sync button can still
        // appear.
        if (Launcher.mChannel != null) {
            isContains = list.contains(Launcher.mChannel);
        }
        boolean isConfigOpen = MainConfigManager.getIns().isConfigOpen(getContext(), "sync");
        // All four conditions must hold. When they do, the sync button takes the channel button's
        // place, which is set to GONE.
        if (DensityUtil.isPhone(getContext()) && !isContains && isConfigOpen && !LoginByWeChatDialog.isWxAppQr()) {
            login_sync.setVisibility(View.VISIBLE);
            login_sync.setIcon(R.drawable.icon_ph_sync);
            login_sync.setTitle("同步账号登录");
            login_channel.setVisibility(View.GONE);
        } else {
            login_sync.setVisibility(View.GONE);
        }
    }

    @Override
    protected LoginMainPresenter createPresenter() {
        return new LoginMainPresenter(this);
    }

    private void doLogin(LoginResult loginInfo) {
        // A null result is the normal case when no WeChat login is waiting or the broadcast lacks
        // the extra.
        if (loginInfo == null) {
            return;
        }

        // Clearing the helper first stops the same result from logging in again the next time the
        // dialog is shown.
        WxLoginHelper.getInstance().setLoginInfo(null);

        Launcher.getInstance().callNativeLogin(loginInfo);
        // Dismissing fires the dismiss listener, which unregisters wxReceiver and ends the
        // analytics session.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Every click, including the service-info link, stores plugin_can_exit as true before it
        // is dispatched.
        setCanExit(mContext);
        int id = v.getId();
        if (id == R.id.tv_service_info) {
            UMEvent.onEvent(mContext, "LOGIN_OPTION_service_btn_clicked");
            // Both branches below need a non-empty QR URL, even though the phone branch only uses
            // mobileKey.
            if (StringUtils.isEmpty(qrUrl)) {
                return;
            }
            // On phones, the QQ group is joined directly with the key; on other devices, a window
            // is opened instead.
            if (DensityUtil.isPhone(mActivity)) {
                QQUtil.joinQQGroup(mobileKey);
            } else {
                new CustomServiceWindow(mActivity).show();
            }
        } else if (id == R.id.login_weichat) {
            presenter.loginByWeChat();
        } else if (id == R.id.login_account) {
            presenter.loginByAccount();
        } else if (id == R.id.login_phone) {
            presenter.loginByPhone();
        } else if (id == R.id.login_sync) {
            presenter.loginBySync();
        } else if (id == R.id.login_channel) {
            presenter.loginByChannel();
        } else if (id == R.id.login_qq) {
            presenter.loginByQQ();
        } else if (id == R.id.login_visitor) {
            presenter.loginByVisitor();
        }
    }

    private static void setCanExit(Context context) {
        PreferenceUitl.getInstance(context).saveBoolean("plugin_can_exit", true);
    }

    @Override
    public void onBackPressed() {
        // Back does not dismiss the dialog; it asks Launcher to show its exit flow with 0.
        Launcher.getInstance().showExit(0);
    }

    private void registerReceiver(BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match exactly the one the WeChat login sender broadcasts, or
        // results never arrive.
        intentFilter.addAction("com.lordalia.remote.wx.login.received");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, intentFilter);
    }

    private class WxReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getSerializableExtra returns null when "wx_login_info" is absent, and doLogin then
            // does nothing.
            LoginResult loginInfo = (LoginResult) intent.getSerializableExtra("wx_login_info");
            LOG.e(TAG, "Receiver...WxLoginInfo:" + GsonUtil.toString(loginInfo));
            doLogin(loginInfo);
        }
    }

    private void initData() {
        qrUrl = DatConfigManager.getInstance().getServiceQQQr();
        qqNumber = DatConfigManager.getInstance().getServiceQQ();
        mobileKey = DatConfigManager.getInstance().getServiceQQKey();
        // The link is hidden when no QQ number is configured or Utils.showServicesInfo is false.
        // INVISIBLE keeps its layout space, so the other views do not shift.
        if (TextUtils.isEmpty(qqNumber) || !Utils.showServicesInfo()) {
            tv_service_info.setVisibility(View.INVISIBLE);
        } else {
            tv_service_info.setText(String.format("官方交流QQ群: %s", qqNumber));
        }
    }

    /**
     * Handles a third-party login tap. It records the analytics event, marks the login type as
     * Other through the presenter, starts Launcher's third-party login and the XYSDK login, then
     * dismisses the dialog.
     */
    public class ThirdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            UMEvent.onEvent(view.getContext(), "LOGIN_OPTION_third_btn_clicked");
            presenter.mEvent(LoginTvDialog.LoginType.Other);
            LOG.i("点击了三方登录", "------");
            Launcher.getInstance().thirdLogin();
            XYSDK.getInstance().login();
            dismiss();
        }
    }
}
