/*
 * Shows the TV login dialog: a left column of login-method buttons built from a saved JSON
 * description, and a right area (rl_core) where the matching login page is displayed. When the
 * dialog is shown, it subscribes to the login-complete bus event, rebuilds the buttons, starts
 * analytics and registers a login status callback; dismissing it undoes the subscription and
 * finishes the wechat page. Focusing a left button runs its focus listener, which calls
 * switchLoginType to swap the visible page and setCurrentSelectedView to mark the button. The
 * pages call back through nextFocusView to send focus back to that marked button, so
 * currentSelectedView is the state shared by the menu, the pages and the focus search.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.framework.fragment.OnNextFocusViewListener;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomFrameLayout;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.LoginLeftMenu;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByChannelLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByPhoneGroupFragment;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginBySyncFragment;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByVisitorFragment;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByWechatLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByYAccountFragment;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginStatusManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class LoginTvDialog extends BaseMvpDialog<LoginMainContract.View, LoginMainPresenter> implements View.OnClickListener, OnNextFocusViewListener {
    /**
     * These codes are what switchLoginType matches and what each LoginBtnItem type and the cached
     * last login type are compared against in resetBtn; for example, a cached value of 1 marks the
     * wechat button as the last one used.
     */
    public static final int LOGIN_TYPE_PHONE = 0;
    public static final int LOGIN_TYPE_WECHAT = 1;
    public static final int LOGIN_TYPE_ACCOUNT = 2;
    public static final int LOGIN_TYPE_CHANNEL = 3;
    public static final int LOGIN_TYPE_VISITOR = 4;
    public static final int LOGIN_TYPE_SYNC = 5;
    private static final String TAG = "LoginTvDialog";
    /**
     * Preference key that setCanExit writes as true.
     */
    public final static String CAN_SHOW_EXIT = "plugin_can_exit";
    /**
     * Assigned in the show listener and never cleared on dismiss, which is why closeTvDialog also
     * checks isShowing before acting on it.
     */
    public static LoginTvDialog INSTANCE;
    private ThirdClickListener thirdClickListener;
    private PhoneClickListener phoneClickListener;
    private XiaoyClickListener xiaoyClickListener;
    private WeiChatClicklistener weiChatClicklistener;
    /**
     * The left button currently marked selected; it is the initial focus target chosen by resetBtn
     * and the view nextFocusView hands to the pages.
     */
    private View currentSelectedView;
    private GuestClickListener guestClickListener;
    private LoginCompleteListener loginCompleteListener;
    private TvDialogCallback callback;
    private ImageView iv_logo;
    private PercentLinearLayout btn_layout;
    private CustomFrameLayout rl_core;
    private Button btn_exit;
    private Activity mActivity;
    private OnMenuClicked onMenuClicked;
    private LoginByWechatLayout loginByWechatLayout;
    private LoginByYAccountFragment loginByYAccountLayout;
    private LoginByPhoneGroupFragment loginByPhoneGroupLayout;
    private LoginByChannelLayout loginByChannelLayout;
    private LoginBySyncFragment loginBySyncFragment; // 云档
    private LoginByVisitorFragment loginByVisitorFragment; // 游客登录
    private SyncFocusChangeListener syncFocusChangeListener;

    private CustomRelativeLayout login_tv_root;

    private FastLoginDialog fastLoginDialog;

    private PhoneFocusChangeListener phoneFocusChangeListener;
    private WeiChatFocusChangeListener weiChatFocusChangeListener;
    private AccountFocusChangeListener accountFocusChangeListener;
    private ThirdFocusChangeListener thirdFocusChangeListener;
    private VisitorFocusChangeListener visitorFocusChangeListener;
    /**
     * Starts null and is updated by each switchNewPage, which compares against it to skip repeats
     * and hides it when another page takes over.
     */
    private YTSFragment currentYTSFragment = null;
    /**
     * Lives from show until dismiss, so login events are handled only while the dialog is open.
     */
    private Subscription loginSubscription;

    /**
     * Builds the dialog with no callback; with a null callback, the status listener registered on
     * show dismisses the dialog on every completion, failed ones included.
     */
    public LoginTvDialog(Context context, int open) {
        this(context, null, open);
    }

    /**
     * Delegates with -1 as the open value.
     */
    public LoginTvDialog(@NonNull Context context, TvDialogCallback callback) {
        this(context, callback, -1);
    }

    /**
     * The context is cast to Activity, so passing any other Context type throws ClassCastException
     * here.
     */
    public LoginTvDialog(@NonNull Context context, final TvDialogCallback callback, int open) {
        super(context);
        LOG.i("sjy", "LoginTvDialog 1");
        this.callback = callback;
        mActivity = (Activity) context;
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Set on show, not at construction, so closeTvDialog can only reach a dialog that
                // has actually been displayed.
                INSTANCE = LoginTvDialog.this;
                // Subscribing before the buttons are rebuilt means a completion event is caught
                // even while focus is first being placed.
                initLoginComplete();
                // Rebuilt on every show, so the buttons reflect the latest saved JSON and the last
                // login type cached by the presenter.
                resetBtn();
                onUMEventStart();
                LoginStatusManager.getInstance().setLoginStatus(new LoginStatus() {
                    @Override
                    public void onComplete(boolean success) {
                        // Without a callback, every completion closes the dialog; with one, only a
                        // success closes it, and only a success notifies loginCompleteListener.
                        if (callback == null) {
                            dismiss();
                        }
                        if (success) {
                            dismiss();
                            if (loginCompleteListener != null) {
                                loginCompleteListener.onComplete();
                            }
                        }
                    }
                });

                LoginOfflineWindow.isOffline();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The wechat page is finished on every dismiss, whatever the reason for closing.
                if (loginByWechatLayout != null) {
                    loginByWechatLayout.onFinish();
                }
                // Unsubscribing stops a later login event from dismissing this closed dialog or
                // calling the native login again; resetting to null lets the next show subscribe
                // afresh.
                if (loginSubscription != null) {
                    loginSubscription.unsubscribe();
                    loginSubscription = null;
                }
                onUMEventEnd();
            }
        });

        // Logs each focus move inside the dialog window; it does not change focus.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                LOG.i(TAG, "oldFocus:" + oldFocus + " newFocus:" + newFocus);
            }
        });
        ActivityLifeCallback.setExitStatus(false);
    }

    /**
     * Every login path ends here through the bus while the dialog shows: the dialog closes, the
     * result is handed to the native side, and the privacy prompt is recorded as already checked.
     */
    private void initLoginComplete(){
        loginSubscription = RxBus.getDefault().toObservable(EventLoginComplete.class).subscribe(new Action1<EventLoginComplete>() {
            @Override
            public void call(EventLoginComplete eventLoginComplete) {
                dismiss();
                LoginResult loginResult = eventLoginComplete.getLoginResult();
                Launcher.getInstance().callNativeLogin(loginResult);

                // Any cached login type other than -1 sets the visitor flag, so a cached 0 (phone)
                // sets it just as a cached 4 does.
                int isLoginType = LoginMainPresenter.getLoginTypeCache();
                LOG.CC("EventLoginComplete.isLoginType:" + isLoginType);
                if(isLoginType != -1){
                    RecordStatusUtil.getInstance().setVisitor(true);
                }

                PreferenceUitl.getInstance(mContext).saveBoolean("has_checked_privacy", true);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_tv;
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void initView(View root) {
        btn_exit = (Button) root.findViewById(R.id.btn_exit);
        btn_layout = (PercentLinearLayout) root.findViewById(R.id.btn_layout);
        rl_core = (CustomFrameLayout) root.findViewById(R.id.rl_core);
        iv_logo = (ImageView) root.findViewById(R.id.iv_logo);
        // The logo image comes from SubjectManager rather than from the layout.
        iv_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        // The exit button is shown and wired only for one channel; elsewhere it is GONE, so it
        // takes no space in the layout.
        if (ChannelUtils.isChangchengK()) {
            btn_exit.setVisibility(View.VISIBLE);
            btn_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Launcher.getInstance().showExit(0);
                }
            });
        } else {
            btn_exit.setVisibility(View.GONE);
        }
        initEvent();
        // Key events sent to the root view itself are all consumed by returning true, so none of
        // them reach the default handling.
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        initDialog();
        // The fragment manager has to be bound to rl_core before the pages are created and before
        // any switchNewPage adds a page into rl_core.
        getFragmentLayoutManager().setUp(rl_core);
        initLoginView();
        login_tv_root = (CustomRelativeLayout) root.findViewById(R.id.login_tv_root);
        // Pressing right on a left-menu button moves focus to the first focusable view of the
        // fragment the manager reports as focused, but only when a button is selected; every other
        // case returns null.
        login_tv_root.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (View.FOCUS_RIGHT == direction && focused instanceof LoginLeftMenu) {
                    if (currentSelectedView != null) {
                        YTSFragment focusedFragment = getFragmentLayoutManager().getFocusedFragment();
                        if (focusedFragment != null) {
                            return focusedFragment.getFirstFocusView();
                        }
                    }
                }
                return null;
            }
        });
        // This button is made focusable even in touch mode, so it can hold focus whether or not
        // touch is in use.
        Button btn_focus_normal = (Button) root.findViewById(R.id.btn_focus_normal);
        btn_focus_normal.setFocusable(true);
        btn_focus_normal.setFocusableInTouchMode(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void initEvent() {
        weiChatClicklistener = new WeiChatClicklistener();
        phoneClickListener = new PhoneClickListener();
        xiaoyClickListener = new XiaoyClickListener();
        thirdClickListener = new ThirdClickListener();
        guestClickListener = new GuestClickListener();
        weiChatFocusChangeListener = new WeiChatFocusChangeListener();
        phoneFocusChangeListener = new PhoneFocusChangeListener();
        visitorFocusChangeListener = new VisitorFocusChangeListener();
        thirdFocusChangeListener = new ThirdFocusChangeListener();
        syncFocusChangeListener = new SyncFocusChangeListener();
        accountFocusChangeListener = new AccountFocusChangeListener();

    }

    // 刷新登录按钮
    private void resetBtn() {
        // The button list comes from a preference string; if parsing it gives null, the existing
        // buttons and selection are left as they were.
        String btn = PreferenceUitl.getInstance(mContext).getString("UserLoginEventLoginBtn", "");
        LOG.i("获取登录按钮数据", btn);
        LoginInfo info = GsonUtil.parseJsonToBean(btn, LoginInfo.class);
        if (info != null) {
            // Clearing the old buttons and the selection first keeps repeated shows from stacking
            // duplicate buttons or keeping a reference to a removed view.
            btn_layout.removeAllViews();
            currentSelectedView = null;
            List<LoginBtnItem> btnItems = info.getLoginBtnItems();
            LOG.i(TAG, "btnItems:" + btnItems);

            LoginLeftMenu focusButton = null;
            LoginLeftMenu defaultButton = null;
            LoginLeftMenu button = null;
            // Margin and height are scaled by DisplayHelper from the base values 24 and 100.
            int size = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(24);
            int btnHeight = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(100);

            // Index of the item that becomes the default button; it becomes 1 when a visitor item
            // is skipped on a phone. For example, on a phone with [visitor, phone, wechat], the
            // visitor item is skipped and the button at i=1 becomes the default.
            int duokanIndex = 0;

            for (int i = 0; i < btnItems.size(); i++) {
                LoginBtnItem item = btnItems.get(i);
                if(DensityUtil.isPhone(mContext) && item.getLoginType() == LOGIN_TYPE_VISITOR){// 游客登录手机不显示
                    duokanIndex = 1;
                    continue;
                }
                button = new LoginLeftMenu(mContext);
                // The id is the item's index in the list, not its position among the added
                // buttons, so on phones a skipped visitor item leaves a gap in the ids.
                button.setId(i);
                button.setText(item.getBtnText());
                button.setIconImageResource(item.getBtnSelector());
                button.setBackgroundRes(item.getBtnBgSelector());
                btn_layout.addView(button);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
                params.bottomMargin = size;
                params.height = btnHeight;
                button.setLayoutParams(params);
                setLoginBtn(button, item);
                // -1 means no login type is cached, so no button gets the last-login marker.
                int isLoginType = LoginMainPresenter.getLoginTypeCache();
                if(isLoginType != (-1)){
                    if(isLoginType == item.getLoginType()){
                        button.showLoastLogin();
                    }
                }
                // A button whose type matches the cached type, or any visitor button, becomes the
                // selection unless either channel flag is set; later matches overwrite earlier
                // ones. For example, with cached type 1 and items [wechat, visitor], the visitor
                // button wins.
                if ((isLoginType == item.getLoginType() || item.getLoginType() == LOGIN_TYPE_VISITOR)
                        && !ChannelUtils.isDefaultThirdLogin() && !ChannelUtils.isMiguLoginPhone()) {
                    currentSelectedView = button;
                }
                // The default is the button at duokanIndex, but a phone-type button replaces it
                // when neither channel flag is set.
                if (defaultButton == null && i == duokanIndex) {
                    defaultButton = button;
                }
                if (item.getLoginType() == LOGIN_TYPE_PHONE && !ChannelUtils.isDefaultThirdLogin() && !ChannelUtils.isMiguLoginPhone()) {
                    defaultButton = button;
                }
                // Only the first item flagged for focus is kept.
                if (focusButton == null && item.getFocus()) {
                    focusButton = button;
                }
                // The first item's up target and the last item's down target are their own ids, so
                // focus stays put at either end of the column; if that item is the one skipped on
                // a phone, no button gets this link.
                if (i == 0) {
                    button.setNextFocusUpId(i);
                } else if (i == btnItems.size() - 1) {
                    button.setNextFocusDownId(i);
                }
            }

            // Priority for the initial selection: the focus flag first, then the cached or visitor
            // match, then the default button.
            if (focusButton != null) {
                currentSelectedView = focusButton;
            } else if (currentSelectedView == null) {
                currentSelectedView = defaultButton;
            }

            if (currentSelectedView != null) {
                setFocuseItem(currentSelectedView);
            }
        }
    }

    /**
     * If the view already has focus, requestFocus would not fire a focus change, so its listener
     * is called by hand to switch the page and mark the selection; otherwise requestFocus fires
     * the listener through the normal focus change.
     */
    private void setFocuseItem(View vToFocus) {
        if (vToFocus.hasFocus()) {
            View.OnFocusChangeListener focusListener = vToFocus.getOnFocusChangeListener();
            if (focusListener != null) {
                focusListener.onFocusChange(vToFocus, true);
            }
            setCurrentSelectedView(vToFocus);
        } else {
            vToFocus.requestFocus();
        }
    }

    /**
     * Picks the focus listener from the item's type code; a code not listed here gets no listener,
     * so focusing that button neither switches the page nor updates the selection.
     */
    private void setLoginBtn(LoginLeftMenu loginLeftMenu, LoginBtnItem item) {
        View.OnFocusChangeListener onFocusChangeListener = null;
        if (item.getLoginType() == 1) {
            onFocusChangeListener = weiChatFocusChangeListener;
        } else if (item.getLoginType() == 2) {
            onFocusChangeListener = phoneFocusChangeListener;
        } else if (item.getLoginType() == 3) {
            onFocusChangeListener = thirdFocusChangeListener;
        } else if (item.getLoginType() == 4) {
            onFocusChangeListener = visitorFocusChangeListener;
        } else if (item.getLoginType() == 0) {
            onFocusChangeListener = accountFocusChangeListener;
        } else if (item.getLoginType() == 7) {
            onFocusChangeListener = syncFocusChangeListener;
        }

        if (onFocusChangeListener != null) {
            loginLeftMenu.setOnFocusChangeListener(onFocusChangeListener);
        }
    }

    /**
     * Each of the six pages is created once per initView and added to rl_core only on its first
     * switchNewPage. Each page gets this dialog as its next-focus listener so it can return focus
     * to the selected left button.
     */
    private void initLoginView() {
        loginByYAccountLayout = new LoginByYAccountFragment(mContext, this, false);
        loginByPhoneGroupLayout = new LoginByPhoneGroupFragment(mContext);
        loginByWechatLayout = new LoginByWechatLayout(mContext);
        loginByChannelLayout = new LoginByChannelLayout(mContext);
        loginBySyncFragment = new LoginBySyncFragment();
        loginByVisitorFragment = new LoginByVisitorFragment();

        // A click on the channel page's login button starts the third-party flow directly.
        loginByChannelLayout.setLoginClickListener(new LoginByChannelLayout.LoginClickListener() {
            @Override
            public void onLoginClick() {
                thirdLoginClick();
            }
        });
        loginByYAccountLayout.setOnNextFocusViewListener(this);
        loginByPhoneGroupLayout.setOnNextFocusViewListener(this);
        loginByWechatLayout.setOnNextFocusViewListener(this);
        loginByChannelLayout.setOnNextFocusViewListener(this);
        loginBySyncFragment.setOnNextFocusViewListener(this);
        loginByVisitorFragment.setOnNextFocusViewListener(this);

    }

    /**
     * Maps a LOGIN_TYPE code to its page; any other code is ignored and the current page stays
     * visible.
     */
    public void switchLoginType(int loginType) {
        if (loginType == LOGIN_TYPE_PHONE) {
            switchNewPage(loginByPhoneGroupLayout);
        } else if (loginType == LOGIN_TYPE_WECHAT) {
            switchNewPage(loginByWechatLayout);
        } else if (loginType == LOGIN_TYPE_ACCOUNT) {
            switchNewPage(loginByYAccountLayout);
        } else if (loginType == LOGIN_TYPE_CHANNEL) {
            switchNewPage(loginByChannelLayout);
        } else if (loginType == LOGIN_TYPE_VISITOR) {
            switchNewPage(loginByVisitorFragment);
        } else if (loginType == LOGIN_TYPE_SYNC) {
            switchNewPage(loginBySyncFragment);
        }
    }

    /**
     * Switching to the page already shown returns early, so the same page is never added or shown
     * twice in a row.
     */
    private void switchNewPage(YTSFragment page) {

        if(page == currentYTSFragment){
            return;
        }
        YTSFragmentTransaction fragmentTransaction = getFragmentLayoutManager().beginTransaction();
        // A page that is already added is shown rather than added again; the old page is hidden in
        // the same transaction, so only one page is visible after the commit.
        if (page.isAdded()) {
            fragmentTransaction.show(page).hide(currentYTSFragment);
        } else {
            fragmentTransaction.add(rl_core,page).hide(currentYTSFragment);
        }
        fragmentTransaction.commit();

        currentYTSFragment = page;
    }

    /**
     * Returns the selected left button, which is null until resetBtn or a focus listener sets one.
     */
    @Override
    public View nextFocusView() {
        return currentSelectedView;
    }

    @Override
    protected LoginMainPresenter createPresenter() {
        return new LoginMainPresenter(this);
    }

    @Override
    public void onClick(View v) {
        setCanExit(mContext);
        v.getId();
    }

    /**
     * Sends the same parameters under two event names, the second suffixed with the SDK version,
     * with Device set to Phone or TV and LoginType set to the enum name.
     */
    private void umevent(LoginType thirdType) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("Device", DensityUtil.isPhone(null) ? "Phone" : "TV");
        param.put("LoginType", thirdType.toString());
        UMEvent.onEvent(mContext, "PROC_clickLogin", param);
        UMEvent.onEvent(mContext, "PROC_clickLogin_" + PluginConstants.SDK_VERSION_NAME, param);

    }

    /**
     * Reports the click, starts both the channel login and the XYSDK login, and then closes the
     * dialog; the dismiss listener drops the bus subscription, so a completion arriving afterwards
     * no longer reaches initLoginComplete.
     */
    private void thirdLoginClick() {
        // 第三方登录
        UMEvent.onEvent(getContext(), "LOGIN_OPTION_third_btn_clicked");

        umevent(LoginType.Other);

        LOG.i("点击了三方登录","------");

        // 调用渠道登录接口
        Launcher.getInstance().thirdLogin();

        XYSDK.getInstance().login();

        // 关闭当前窗口
        dismiss();
    }

    /**
     * Static so it can be called without a dialog instance.
     */
    public static void setCanExit(Context context) {
        PreferenceUitl.getInstance(context).saveBoolean(CAN_SHOW_EXIT, true);
    }

    public void setLoginCompleteListener(LoginCompleteListener loginCompleteListener) {
        this.loginCompleteListener = loginCompleteListener;
    }

    /**
     * The previous button is deselected first, so at most one button is selected; passing the same
     * view deselects it and then selects it again.
     */
    private void setCurrentSelectedView(View view) {
        if (currentSelectedView != null) {
            currentSelectedView.setSelected(false);
        }
        view.setSelected(true);
        currentSelectedView = view;
    }

    /**
     * Static entry point for code that holds no reference to the dialog; it does nothing unless a
     * shown instance is still showing.
     */
    public static void closeTvDialog() {
        if (INSTANCE != null && INSTANCE.isShowing()) {
            INSTANCE.dismissDialog();
        }
    }

    private void dismissDialog() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * The fragment manager gets the back press first; only when it does not handle it is the exit
     * prompt shown, and the dialog itself is not dismissed here.
     */
    @Override
    public void onBackPressed() {
        if (!getFragmentLayoutManager().onBackPressed()) {
            Launcher.getInstance().showExit(0);
        }
    }


    public interface LoginCompleteListener {
        void onComplete();
    }

    /**
     * In portrait orientation only the analytics events are sent; the page switch and selection
     * happen only in other orientations.
     */
    private class WeiChatClicklistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            UMEvent.onEvent(mContext, "LOGIN_OPTION_weichat_btn_clicked");
            umevent(LoginType.WeiXin);
            if (DeviceState.getOrientation(mContext) != Configuration.ORIENTATION_PORTRAIT) {
                switchLoginType(LOGIN_TYPE_WECHAT);
                setCurrentSelectedView(v);
            }
        }
    }

    /**
     * A click sends the analytics events, switches to the phone page and marks the clicked button.
     */
    private class PhoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            UMEvent.onEvent(mContext, "LOGIN_OPTION_sms_btn_clicked");
            umevent(LoginType.SMS);
            switchLoginType(LOGIN_TYPE_PHONE);
            setCurrentSelectedView(v);
        }
    }

    /**
     * A click reports the guest events but opens the account page.
     */
    private class XiaoyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            UMEvent.onEvent(mContext, "LOGIN_OPTION_guest_btn_clicked");
            umevent(LoginType.Guest);
            switchLoginType(LOGIN_TYPE_ACCOUNT);

            setCurrentSelectedView(v);
        }
    }

    private class PhoneFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                UMEvent.onEvent(mContext, "LOGIN_OPTION_sms_btn_selected");
                switchLoginType(LOGIN_TYPE_PHONE);
                setCurrentSelectedView(v);
            }
        }
    }

    /**
     * Checks the network first, then refuses to open a second fast-login dialog while one is
     * showing; a successful fast login closes this dialog, and a failure leaves it open.
     */
    private class GuestClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 判断网络
            if (!NetWorkUtil.isNetworkConnected(mContext)) {
                ToastUtil.show(mContext, "网络异常,请检查网络");
                return;
            }

            if(null != fastLoginDialog && fastLoginDialog.isShowing()){
                return;
            }

            fastLoginDialog = new FastLoginDialog(mContext, new LoginStatus() {
                @Override
                public void onComplete(boolean success) {
                    if(success){
                        dismiss();
                    }
                }
            });
            fastLoginDialog.show();
        }
    }

    /**
     * Unlike the click path, gaining focus switches to the wechat page whatever the orientation.
     */
    private class WeiChatFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                UMEvent.onEvent(mContext, "LOGIN_OPTION_weichat_btn_selected");
                switchLoginType(LOGIN_TYPE_WECHAT);
                setCurrentSelectedView(v);
            }
        }
    }

    /**
     * Gaining focus opens the account page and marks the button, reporting under the account event
     * name.
     */
    private class AccountFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                UMEvent.onEvent(mContext, "LOGIN_OPTION_account_btn_clicked");
                switchLoginType(LOGIN_TYPE_ACCOUNT);
                setCurrentSelectedView(v);
            }
        }
    }

    /**
     * Gaining focus opens the visitor page and marks the button.
     */
    private class VisitorFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                UMEvent.onEvent(mContext, "LOGIN_OPTION_guest_btn_selected");
                switchLoginType(LOGIN_TYPE_VISITOR);
                setCurrentSelectedView(v);
            }
        }
    }

    /**
     * Gaining focus opens the channel page; the login itself starts only from that page's button.
     */
    private class ThirdFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                UMEvent.onEvent(mContext, "LOGIN_OPTION_third_btn_selected");
                switchLoginType(LOGIN_TYPE_CHANNEL);
                setCurrentSelectedView(v);
            }
        }
    }

    /**
     * The only focus listener that sends no analytics event.
     */
    private class SyncFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                switchLoginType(LOGIN_TYPE_SYNC);
                setCurrentSelectedView(v);
            }
        }
    }

    public class ThirdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * The constant's name is what umevent sends as the LoginType parameter.
     */
    public enum LoginType {
        Guest, WeiXin, SMS, Other, Synch
    }



    /**
     * In this class, only whether the callback is null is checked, and that decides if a failed
     * login closes the dialog.
     */
    public interface TvDialogCallback {
        void onDispatchKeyEvent(int keyCode, KeyEvent event);
    }

    public void setOnMenuClickedListener(OnMenuClicked onMenuClicked) {
        this.onMenuClicked = onMenuClicked;
    }

    public interface OnMenuClicked {
        void run();
    }

    private void initDialog() {
    }
}
