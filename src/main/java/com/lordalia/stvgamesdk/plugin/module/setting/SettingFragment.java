/*
 * Builds and drives a settings screen for TV focus navigation: auto-login switch, cloud or native
 * launch mode, stream-quality and stream-protocol choices, version rows, agreement dialogs and
 * exit. onCreateView inflates the layout, binds the views, then wires the listeners and two RxBus
 * subscriptions; each onShow refreshes VIP state, rebuilds row visibility in init, then applies
 * the login-dependent rows. Quality selection is shared through the static
 * Launcher.resolutionIndex and through the tag on rl_quality_switch, both kept in step by
 * setCurrentState. lastFocusView, set by focus listeners, lets focus come back to the last row
 * when the screen is entered again. onFinish must run to cancel the subscriptions.
 */
package com.lordalia.stvgamesdk.plugin.module.setting;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.haima.hmcp.enums.StreamType;
import com.haima.hmcp.listeners.OnSwitchStreamTypeListener;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.sdkcompatible.HaiMaCompatible;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.log.CsvFormatStrategy;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.DebugAppboxPopWindow;
import com.lordalia.stvgamesdk.plugin.utils.APPSp;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.StartNativeManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.NewRadioButton;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserMineItem;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.DebugDialog;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

import java.io.File;
import java.util.Arrays;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Also receives VIP recharge results through CloudVipManager.OnVipChargeListener, which set
 * isCloudVip directly.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, CloudVipManager.OnVipChargeListener {

    private PercentLinearLayout ll_launch_setting;
    private PercentRelativeLayout rl_switch;
    private UserMineItem um_logout, rl_version, tv_privacy, unPrivacy,tv_user_agreement;
    private NewRadioButton rb_cloud, rb_native, rb_open, rb_close;
    private RadioGroup rg_group;
    private Button bt_auto_swith, btu720p, rl_exit_app;

    private View account_setting_line_1;
    private View account_setting_line_2;
    private View account_setting_line_3;
    private TextView tv_launch_tips;
    private UserMineItem rl_game_version;
    /**
     * True when the last VIP lookup returned a user type of 1 or no info at all; it decides
     * whether the high quality option needs a membership check.
     */
    boolean isCloudVip = false;
    private CustomRelativeLayout root_focus_view;
    private PercentRelativeLayout rl_quality_switch;
    /**
     * Last settings row that took focus; getFirstFocusView and requestTargetFocus return focus to
     * it.
     */
    private View lastFocusView;
    /**
     * Both are created in initListener and cancelled in onFinish.
     */
    private Subscription loginSubscription, vipInfoSubscription;
    private static final int UPLOAD_FREQUENCY = 10;/**10秒钟进入一次上传日志的动作*/
    private long uploadInterval;/**上个上传日志的时间*/
    private long clickInterval;/**上次的点击时间*/
    private int clickTimes;/**点击版本号的次数*/
    /**
     * 高清画质
     */
    private NewRadioButton rbQualityHeight;
    /**
     * 标清
     */
    private NewRadioButton rbQualityStandard;
    /**
     * 流畅模式
     */
    private NewRadioButton rbQualityFluent;

    private PercentLinearLayout settingPlayer;
    private NewRadioButton settingRTMP,settingRTC;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be bound before initListener runs, because the listeners are attached to
        // these fields.
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        root_focus_view = (CustomRelativeLayout) view.findViewById(R.id.settingRFV);
        ll_launch_setting = (PercentLinearLayout) view.findViewById(R.id.ll_launch_setting);
        rl_switch = (PercentRelativeLayout) view.findViewById(R.id.rl_switch);

        /**
         * 本地和云启动方式设置
         */
        rb_cloud = (NewRadioButton) view.findViewById(R.id.rb_cloud);
        rb_native = (NewRadioButton) view.findViewById(R.id.rb_native);
        tv_launch_tips = (TextView) view.findViewById(R.id.tv_launch_tips);

        /**
         * 自动登录选项
         */
        rb_open = (NewRadioButton) view.findViewById(R.id.rb_open);
        rb_close = (NewRadioButton) view.findViewById(R.id.rb_close);
        bt_auto_swith = (Button) view.findViewById(R.id.bt_auto_swith);

        rl_version = (UserMineItem) view.findViewById(R.id.rl_version);
        // The SDK version is fixed text, so the arrow is hidden to show the row does not open
        // anything.
        rl_version.setRightText(PluginConstants.SDK_VERSION_NAME);
        rl_version.hideRightArrow();

        rl_game_version = (UserMineItem) view.findViewById(R.id.rl_game_version);
        // In box mode the version is read from the package at this app's own source path;
        // otherwise the host app's version name is shown.
        if (DebugDialog.isBox()){
            PackageInfo packageInfo = DebugAppboxPopWindow.getAppBoxVersion(mContext, mContext.getApplicationInfo().sourceDir).second;
            rl_game_version.setRightText(packageInfo.versionName);
        }else {
            rl_game_version.setRightText(Utils.appVersionName(mContext));
        }
        rl_game_version.hideRightArrow();

        um_logout = (UserMineItem) view.findViewById(R.id.um_logout);
        // The logout row shows the customer service contact from DatConfigManager rather than a
        // logout action.
        um_logout.setRightText("客服-" + DatConfigManager.getInstance().getGameCustomerQQ());
        um_logout.hideRightArrow();

        account_setting_line_1 = view.findViewById(R.id.account_setting_line_1);
        account_setting_line_2 = view.findViewById(R.id.account_setting_line_2);
        account_setting_line_3 = view.findViewById(R.id.account_setting_line_3);
        rg_group = (RadioGroup) view.findViewById(R.id.rg_group);
        rl_exit_app = (Button) view.findViewById(R.id.rl_exit_app);
        tv_user_agreement = (UserMineItem) view.findViewById(R.id.tv_user_agreement);
        tv_privacy = (UserMineItem) view.findViewById(R.id.tv_privacy);
        unPrivacy = (UserMineItem) view.findViewById(R.id.unPrivacy);

        rl_quality_switch = (PercentRelativeLayout) view.findViewById(R.id.rl_quality_switch);
        rbQualityHeight = (NewRadioButton) view.findViewById(R.id.rbQualityHeight);
        rbQualityStandard = (NewRadioButton) view.findViewById(R.id.rbQualityStandard);
        rbQualityFluent = (NewRadioButton) view.findViewById(R.id.rbQualityFluent);

        settingPlayer = (PercentLinearLayout) view.findViewById(R.id.settingPlayer);
        settingRTMP = (NewRadioButton) view.findViewById(R.id.settingRTMP);
        settingRTC = (NewRadioButton) view.findViewById(R.id.settingRTC);

    }

    private void initListener() {
        loginSubscription = RxBus.getDefault().toObservable(EventLoginComplete.class).subscribe(new Action1<EventLoginComplete>() {
            @Override
            public void call(EventLoginComplete eventLoginComplete) {
                // Only the "login_complete" event rebuilds the rows; other login events are
                // ignored.
                if (eventLoginComplete.event.equals("login_complete")) {
                    init();
                }
            }
        });

        vipInfoSubscription = RxBus.getDefault().toObservable(VipInfo.class).subscribe(new Action1<VipInfo>() {
            @Override
            public void call(VipInfo vipInfo) {
                // A null VipInfo counts as VIP; otherwise only user type 1 does.
                // defaultResolution(0) then picks index 0, or on the isXieLvChannel path 0 for VIP
                // and 2 for non-VIP.
                isCloudVip = (vipInfo != null ? vipInfo.getUserType() == 1 : true);
                LOG.i(TAG, "isCloudVip:" + isCloudVip);
                defaultResolution(0);
            }
        });

        //记录最后获得焦点的view
        ll_launch_setting.setOnFocusChangeListener(onFocusChangeListener);
        rl_switch.setOnFocusChangeListener(onFocusChangeListener);
        rl_version.setOnFocusChangeListener(onFocusChangeListener);

        root_focus_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Moving left leaves this screen for whatever view the base fragment's next-focus
                // listener supplies.
                if (direction == View.FOCUS_LEFT) {
                    return getOnNextFocusViewListener().nextFocusView();
                }

                if (Launcher.getInstance().isLogin()){
                    // When logged in and no view lies in that direction inside the root, the
                    // focused view is returned so focus stays put instead of leaving the page.
                    View nextFocus =  FocusFinder.getInstance().findNextFocus(root_focus_view, focused, direction);
                    if (nextFocus == null){
                        return focused;
                    }
                }else if (direction == View.FOCUS_UP){
                    if (focused == ll_launch_setting){
                        return ll_launch_setting;
                    }else if ((focused == rl_version) && ll_launch_setting.getVisibility() == View.GONE){
                        return rl_version;
                    }
                }

                // Null means this listener makes no override for the direction.
                return null;
            }
        });
        rl_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored auto-login flag and mirrors the new value on the switch
                // background and the open/close radio buttons.
                if (APPSp.getSwitchAutoLogin()) {
                    bt_auto_swith.setBackgroundResource(R.drawable.switch_off);
                    rb_close.setChecked(true);
                    APPSp.setSwitchAutoLogin(false);
                } else {
                    bt_auto_swith.setBackgroundResource(R.drawable.switch_on);
                    rb_open.setChecked(true);
                    APPSp.setSwitchAutoLogin(true);
                }
            }
        });


        settingPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StreamType streamType ;
                // The radio buttons are flipped before the switch result is known; the callbacks
                // only show a toast with the new stream type name or the failure message.
                if (settingRTMP.isChecked()){
                    streamType =  StreamType.WEBRTC;
                    settingRTMP.setChecked(false);
                    settingRTC.setChecked(true);

                }else {
                    streamType =  StreamType.RTMP;
                    settingRTMP.setChecked(true);
                    settingRTC.setChecked(false);
                }

                PlayerViewManager.getInstance().switchStreamType(streamType, new OnSwitchStreamTypeListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.getInstance(mContext).makeText(streamType.name());
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        ToastUtil.getInstance(mContext).makeText(message);
                    }
                });


            }
        });

        ll_launch_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocalStartType();
            }
        });
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_open is stored as auto-login off.
                if (checkedId == R.id.rb_open) {
                    APPSp.setSwitchAutoLogin(true);
                } else {
                    APPSp.setSwitchAutoLogin(false);
                }
            }
        });
        rl_exit_app.setOnFocusChangeListener(onFocusChangeListener);
        rl_exit_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument to showExit differs by caller: 0 here for the exit button, 2
                // for the privacy withdrawal row.
                Launcher.getInstance().showExit(0,false);
            }
        });
        //自定义协议和隐私协议
        tv_privacy.setOnItemClickListener(tv_privacy,view->{
            UserPrivacyDialog userPrivacyDialog = new UserPrivacyDialog(view.getContext());
            userPrivacyDialog.show();
        });
        unPrivacy.setOnItemClickListener(unPrivacy,view->{
            Launcher.getInstance().showExit(2,false);
        });
        tv_user_agreement.setOnItemClickListener(tv_user_agreement,view -> {
            UserAgreementDialog dialog = new UserAgreementDialog(view.getContext());
            dialog.show();
        });

//        初始化画质设置按钮

        rl_quality_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the isXieLvChannel path, a quality click first sets the cloud show flag
                // before switching.
                if (ChannelUtils.isXieLvChannel()){
                    ChannelUtils.setXieLvCloudShow(true);
                }
                // The tag holds the current index written by setCurrentState, so it must have been
                // set before the first click. Each click cycles the index 0 to 1, 1 to 2, and 2
                // (or any other value) back to 0.
                int currentIndex = Integer.parseInt(String.valueOf(v.getTag()));
                int resolutionIndex = 0;
                if (currentIndex == 0) {
                    resolutionIndex = 1;
                } else if (currentIndex == 1) {
                    resolutionIndex = 2;
                }
                CloudPlayerSwitch(resolutionIndex);
            }
        });
        rl_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long diff;
                // Secret gesture: five taps on the version row, each within 1000 ms of the
                // previous one, upload the newest log file. The first tap starts the count at 1; a
                // slow tap restarts it at 1.
                if (clickTimes == 0) {
                    resetVersionClick();
                    diff = 0;
                } else {
                    diff = System.currentTimeMillis() - clickInterval;

                    clickInterval = System.currentTimeMillis();
                    if (diff < 1000) {
                        clickTimes += 1;
                    } else {
                        resetVersionClick();
                    }
                }

                // uploadInterval starts at 0, so the first upload is always allowed; after that an
                // upload needs at least UPLOAD_FREQUENCY (10) seconds since the last one. Five
                // quick taps within 10 s of an upload only reset the counter.
                long diffUpload = (System.currentTimeMillis() - uploadInterval) / 1000;
                LOG.i(TAG, "diff:" + diff + " clickTimes:" + clickTimes + " diffUpload:" + diffUpload);
                if (clickTimes >= 5) {
                    resetVersionClick();
                    if (diffUpload >= UPLOAD_FREQUENCY) {
                        uploadInterval = System.currentTimeMillis();
                        LOG.i(TAG,"uploadLog");
                        uploadLog();
                    }
                }
            }
        });
    }

    /**
     * Starts a new tap sequence: the count becomes 1, because the tap that triggered the reset is
     * itself the first tap, and its time is stored for the next gap check.
     */
    private void resetVersionClick() {
        clickTimes = 0;
        clickTimes += 1;
        clickInterval = System.currentTimeMillis();
    }

    private void uploadLog() {
        // getLogFile may name a file that does not exist, for example when the folder is empty, so
        // existence is checked before uploading.
        File file = getLogFile();
        if (file != null && file.exists()) {
            Api.uploadLogFile(file, new JsonCallback<String>() {
                @Override
                public void onError(Exception exception) {
                    exception.printStackTrace();
                    ToastUtil.getInstance(mContext).makeText("上传日志失败");
                }

                @Override
                public void onResponse(String response) {
                    ToastUtil.getInstance(mContext).makeText("上传日志成功");
                }
            });
        }else {
            LOG.i(TAG,"日志文件不存在");
        }
    }

    /**
     * Picks the log file with the highest number in the log folder and returns its File, which may
     * not exist.
     */
    private File getLogFile() {
        String logPath = CsvFormatStrategy.getLogFolder();
        File folder = new File(logPath);
        File[] files = folder.listFiles();
        int max = -1;
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // Expects names of the form logs_<n>.csv: characters from index 5 up to the first
                // dot are parsed, so "logs_12.csv" gives 12.
                int value = Integer.parseInt(name.substring(5, name.indexOf(".")));
                if (value > max) {
                    max = value;
                }
            }
        }
        LOG.i(TAG, "max:" + max);
        // With no files, max stays -1 and the path ends in logs_-1.csv.
        File fLog = new File(logPath + File.separatorChar + "logs_" + max + ".csv");
        return fLog;
    }

    @Override
    public void onClick(View v) {

    }

    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only focus gained is recorded; losing focus keeps the previous value.
            if (!hasFocus) {
                return;
            }
            lastFocusView = v;
            LOG.i(TAG, "lastFocusView:" + lastFocusView);
        }
    };

    @Deprecated
    ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // Records focus on any UserMineItem or on the quality, player, auto-login and launch
            // rows; other views leave lastFocusView unchanged and are not logged.
            if (newFocus instanceof UserMineItem) {
                lastFocusView = newFocus;
            } else if (newFocus == rl_quality_switch) {
                lastFocusView = newFocus;
            } else if (newFocus == settingPlayer) {
                lastFocusView = newFocus;
            } else if (newFocus == rl_switch) {
                lastFocusView = newFocus;
            } else if (newFocus == ll_launch_setting) {
                lastFocusView = newFocus;
            } else {
                return;
            }
            LOG.i(TAG, "lastFocusView:" + lastFocusView);
        }
    };

    /**
     * The isXieLvChannel path ignores the argument and picks by VIP status: 0 for VIP, 2
     * otherwise. Other channels take the argument as given. The choice is stored in
     * Launcher.resolutionIndex and shown.
     */
    private void defaultResolution(int resolutionIndex) {
        if (ChannelUtils.isXieLvChannel()){
            if (isCloudVip) {
                Launcher.resolutionIndex = 0;
            } else {
                Launcher.resolutionIndex = 2;
            }
        }else {
            Launcher.resolutionIndex = resolutionIndex;
        }
        setCurrentState(Launcher.resolutionIndex);
    }
    private void init() {
    	LOG.i(TAG, "onShow:"+ "EventLoginComplete");
        // Re-reads the stored auto-login flag each time, since it may have changed since the last
        // show.
        if (APPSp.getSwitchAutoLogin()) {
            rb_open.setChecked(true);
            bt_auto_swith.setBackgroundResource(R.drawable.switch_on);
        } else {
            rb_close.setChecked(true);
            bt_auto_swith.setBackgroundResource(R.drawable.switch_off);
        }
        // The player, divider 3 and quality rows start hidden on every show; only the stream-app
        // branch below turns the quality row back on.
        settingPlayer.setVisibility(View.GONE);
        account_setting_line_3.setVisibility(View.GONE);
        rl_quality_switch.setVisibility(View.GONE);

        // Launch mode is hidden when cloud launch is forced (forced type 1 or cloud default
        // forced), and also for builds that are neither a "sub_pack_stream" cloud property nor an
        // "appbox" box property.
        if (FpsCheckManager.getInstance().getForcedType() == 1 || FpsCheckManager.getInstance().isCloudDefaultForced()) {
            setLaunchSettingEnable(false);
        } else if ("sub_pack_stream".equalsIgnoreCase(CloudUtil.getCloudPropert())
                || "appbox".equalsIgnoreCase(CloudUtil.getBoxCloudProp())) {
            // An empty stored start type leaves both launch radio buttons as they are; the tips
            // text shows either way.
            if (!StringUtil.isEmpty(FpsCheckManager.getInstance().getLocalStartType())) {
                if (FpsCheckManager.getInstance().getLocalStartType().equals("cloud")) {
                    rb_cloud.setChecked(true);
                } else {
                    rb_native.setChecked(true);
                }
                tv_launch_tips.setVisibility(View.VISIBLE);
            } else {
                tv_launch_tips.setVisibility(View.VISIBLE);
            }
        } else {
            setLaunchSettingEnable(false);
        }

        // Runs after setLaunchSettingEnable, which hides the quality row, so stream apps still get
        // the row back.
        if (CloudUtil.isStreamApp()) {
            shwoQualitySwitch();
        }

        boolean isEnable = StartNativeManager.getInstance().getIsStartNativeStatus();
        LOG.i("isEnable:"+isEnable);
        // A disabled native-start status removes the launch row even if the branches above left it
        // visible.
        if (!isEnable && ll_launch_setting.getVisibility() ==View.VISIBLE ){
            ll_launch_setting.setVisibility(View.GONE);
        }
    }

    private void shwoQualitySwitch() {
        rl_quality_switch.setVisibility(View.VISIBLE);
        isOldHaiMaSDKShow();
    }

    /**
     * 是否是海马老版本
     */
    private void isOldHaiMaSDKShow() {
        // Only player type 0 is handled; other player types leave the player and divider 3 rows
        // hidden as init set them.
        int playertype = PlayerViewManager.getInstance().isPlayerType();
        //false 老版本海马sdk  true 新版本海马sdk
        boolean isNotOldSdk = PlayerViewManager.getInstance().isNotOldSdk();
        if (playertype == 0) {
            settingPlayer.setVisibility(isNotOldSdk ?View.VISIBLE:View.GONE);
            account_setting_line_3.setVisibility(isNotOldSdk ?View.VISIBLE:View.GONE) ;
            if (isNotOldSdk){
                // With the newer SDK the player row shows only once a player has started,
                // replacing the visibility set two lines above.
                settingPlayer.setVisibility(!PlayerViewManager.getInstance().isStartPlayer?View.GONE:View.VISIBLE);
                setStreamType();
            }

        }
    }
    private void setStreamType() {

        HaiMaCompatible.getInstance().setStreamType(new HaiMaCompatible.OnStreamListener() {
            @Override
            public void setStreamType(int stmType) {
                // 0  RTMP    1   WRTC
                if (stmType==1){
                    settingRTMP.setChecked(false);
                    settingRTC.setChecked(true);
                }else if (stmType==0){
                    settingRTMP.setChecked(true);
                    settingRTC.setChecked(false);
                }
            }
        });

    }

    private void getCloudVip() {
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo vipInfo) {
                // Success and failure both end in defaultResolution with the current global index,
                // so the quality row is redrawn either way.
                isCloudVip = (vipInfo != null ? vipInfo.getUserType() == 1 : true);
                defaultResolution(Launcher.resolutionIndex);
            }

            @Override
            public void onFailure() {
                defaultResolution(Launcher.resolutionIndex);
            }
        });
    }
    /**
     * 切换画质， 判断列别
     */
    private void CloudPlayerSwitch(int resolutionIndex) {
        // Picking the index already in use only redraws the row with state 2 and does not call
        // switchResolution.
        if (Launcher.resolutionIndex == resolutionIndex) {
            setCurrentState(2);
        } else {
            // Only index 0 by a user not marked VIP triggers a fresh VIP lookup; all other picks
            // switch at once.
            if (resolutionIndex == 0 && !isCloudVip) {
                /*
                     非720p会员，去购买的弹框
                 */
                CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
                    @Override
                    public void onSuccess(VipInfo vipInfo) {
                        // Here any non-zero user type allows index 0, unlike the isCloudVip rule,
                        // which needs type 1. With null info or type 0 the buy dialog shows and
                        // quality drops to index 1.
                        if (vipInfo != null && vipInfo.getUserType()!= 0) {
                            /**
                             * 切换画质
                             */
                            switchResolution(resolutionIndex);
                        } else {
                            /**
                             * 弹出购买框
                             * 并切换到标清
                             */
                            nonVip720Select();
                            switchResolution(1);

                        }
                    }

                    @Override
                    public void onFailure() {
                        // On lookup failure only a toast appears and the quality stays as it was.
                        ToastUtil.getInstance(mContext).makeText("会员身份获取失败");
                    }
                });
            } else {
                switchResolution(resolutionIndex);
            }
        }
    }

    private void switchResolution(int resolutionIndex) {
        /**
         * 其它情况都直接切换
         */
        Launcher.resolutionIndex = resolutionIndex;

        if (Launcher.presenter != null) {
            Launcher.presenter.switchResolution(resolutionIndex);
        }
        setCurrentState(resolutionIndex);
    }


    /**非会员去购买弹框*/
    public void nonVip720Select() {
        // The dialog is built on Launcher.activity, not on this fragment's context.
        DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);
        alertDialog.getHintTime("高清画质为会员专享哦");
        alertDialog.setContentCenter(true);
        alertDialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Dismisses before opening the VIP mall, so the dialog is not left over the mall
                // screen.
                CloudVipManager.getInstance().openVipMall();
            }
        });

        alertDialog.setBtn_right_text("暂不开通");
        alertDialog.setBtn_left_text("开通会员");
        alertDialog.setLeftVisible(true);
        alertDialog.setRightVisible(true);
        alertDialog.show();
    }

    @Override
    public void onShow() {
        super.onShow();
        //每次显示都来判断一下vip状态从而切换到正确的显示
        getCloudVip();
        init();
        checkUnLoginItems();
    }

    public void setCurrentState(int i) {
        LOG.i(TAG, "setCurrentState-curr: " + i);
        // The tag is what the quality row click handler reads as the current index; values other
        // than 0, 1 or 2 are still stored but select no button.
        rl_quality_switch.setTag(i);
        switch (i) {
            case 0:
                rbQualityHeight.setSelected(true);
                rbQualityStandard.setSelected(false);
                rbQualityFluent.setSelected(false);
                break;
            case 1:
                rbQualityHeight.setSelected(false);
                rbQualityStandard.setSelected(true);
                rbQualityFluent.setSelected(false);
                break;
            case 2:
                rbQualityHeight.setSelected(false);
                rbQualityStandard.setSelected(false);
                rbQualityFluent.setSelected(true);
                break;
            default:
                LOG.i(TAG, "setCurrentState-error: " + i);
                break;
        }
    }

    private void checkUnLoginItems() {
        if (Launcher.getInstance().isLogin()) {
            account_setting_line_1.setVisibility(View.VISIBLE);
            // Auto-login is offered only to logged-in users whose channel is neither Kukai nor
            // listed in UserLoginEvent.notAutoLogin.
            boolean isNotAutoLogin = Arrays.asList(UserLoginEvent.notAutoLogin).contains(Launcher.mChannel);
            if (!ChannelUtils.isKukai() && !isNotAutoLogin) {
                rl_switch.setVisibility(View.VISIBLE);
            } else {
                rl_switch.setVisibility(View.GONE);
            }
        } else {
            rl_switch.setVisibility(View.GONE);
            account_setting_line_1.setVisibility(View.GONE);
        }
    }

    public void setLaunchSettingEnable(boolean isEnable) {
        // The null check guards calls that arrive before initView has bound the views. The player,
        // divider 3 and quality rows are hidden whatever isEnable is.
        if (ll_launch_setting != null) {
            ll_launch_setting.setVisibility(isEnable ? View.VISIBLE : View.GONE);
            tv_launch_tips.setVisibility(isEnable ? View.VISIBLE : View.GONE);
            account_setting_line_2.setVisibility(isEnable ? View.VISIBLE : View.GONE);
            settingPlayer.setVisibility(View.GONE);
            account_setting_line_3.setVisibility(View.GONE);
            rl_quality_switch.setVisibility(View.GONE);
        }
    }

    public void setLocalStartType() {
        // Flips between cloud and native launch: cloud to native passes 0 to switchLauncherType,
        // native to cloud passes 1.
        if (rb_cloud.isChecked()) {
            rb_cloud.setChecked(false);
            rb_native.setChecked(true);
            CloudUtil.switchLauncherType(0);
        } else {
            rb_cloud.setChecked(true);
            rb_native.setChecked(false);
            CloudUtil.switchLauncherType(1);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public boolean requestTargetFocus() {
        // Returns true even when no row was recorded and no focus request was made.
        if (lastFocusView != null) {
            lastFocusView.requestFocus();
        }
        return true;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (loginSubscription != null) loginSubscription.unsubscribe();
        if (vipInfoSubscription != null) vipInfoSubscription.unsubscribe();
    }

    @Override
    public void onRechargeSuccess() {
        isCloudVip = true;
    }

    @Override
    public void onRechargeFailure(int code, String msg) {
        isCloudVip = false;
    }

    @Override
    public View getFirstFocusView() {
        // With no recorded row, a logged-out user starts on the launch row, else the version row;
        // otherwise the order is quality row, launch row, then the auto-login row as the fallback.
        if (lastFocusView == null) {
            if (!Launcher.getInstance().isLogin()) {
                if (ll_launch_setting.getVisibility() == View.VISIBLE) {
                    return ll_launch_setting;
                } else if (rl_version.getVisibility() == View.VISIBLE) {
                    return rl_version;
                }
            }

            if (rl_quality_switch.getVisibility() == View.VISIBLE) {
                return rl_quality_switch;
            } else if (ll_launch_setting.getVisibility() == View.VISIBLE) {
                return ll_launch_setting;
            }
            return rl_switch;
        }else {
            return lastFocusView;
        }
    }
}
