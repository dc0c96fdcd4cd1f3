/*
 * Personal-center dialog that shows the signed-in user's profile and account-security state, and
 * opens a sub-dialog for each item. showMineCenter creates one static instance and shows it;
 * dismissMCImmediately closes it. While the dialog is showing, it is registered with
 * UserInfoChangeObservable, so user info from the cache, the network or other screens reaches
 * initUserInfo. initUserInfo caches bind, password and real-name flags in fields, and the item
 * click handlers read those flags to pick which dialog to open. Regaining window focus calls
 * getServerInfo, whose result is cached and broadcast back through onChanged.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.RealInfo;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePasswordStep2Dialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.email.EmailBindDialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.email.EmailBindTipsDialog;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.HasSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.UserSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.APPSp;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.NewRadioButton;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserMineItem;
import com.lordalia.stvgamesdk.plugin.windows.AccountBindHintDialog;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificatedDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.CompleteUserInfoDialog;
import com.lordalia.stvgamesdk.plugin.windows.GiftCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserAddQQDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterIconDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserChangeNickNameDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;
import com.lordalia.stvgamesdk.plugin.windows.UserReBindDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;

import java.util.Date;

/**
 * Description : 个人中心
 */
public class UserMineDialog extends BaseDialog implements UserMineItem.OnItemClickListener, InfoChange {
    private static final String TAG = "UserMineDialog";

    /**
     * Updates that arrive while the dialog is hidden are dropped, because the show listener
     * reloads the views from the cache each time the dialog is shown.
     */
    public void updateUserInfo(UCUserInfo ucUserInfo) {
        if (!isShowing()) return;
        initUserInfo(ucUserInfo);
    }

    /**
     * Shared instance used by the static show and dismiss methods. It is built once, with the
     * context of the first showMineCenter call, and reused after that.
     */
    private static UserMineDialog userMineDialog;
    private MineLeftLayout mineLeftLayout;
    private UserMineItem rl_vip;
    private UserMineItem rl_pc;
    private UserMineItem rl_nickname;
    private UserMineItem rl_userid;
    private UserMineItem rl_authen;
    private UserMineItem rl_wollet;
    private UserMineItem rl_coupon;
    private UserMineItem rl_modify_pwd;
    private UserMineItem rl_add_qq;
    private UserMineItem rl_exit_app;
    private UserMineItem rl_bind_phone;
    private UserMineItem rl_bind_email;
    private UserMineItem rl_secret_question;
    private UserMineItem rl_receive_gift_pack;
    private UserMineItem rl_complete_info;
    private UserCenterIconDialog iconDialog;
    private UserChangeNickNameDialog nickNameDialog;
    private UserAddQQDialog addQQDialog;
    private RetrievePasswordStep2Dialog passwordStepDialog;
    private BindPhoneTipsDialog phoneTipsDialog;
    private UserReBindDialog userReBindDialog;
    private EmailBindDialog emailBindDialog;
    private EmailBindTipsDialog emailBindTipsDialog;
    private HasSecretQuestionDialog hasSecretQuestionDialog;
    private UserSecretQuestionDialog userSecretQuestionDialog;
    private CompleteUserInfoDialog mComInfoDialog;
    private AccountBindHintDialog acountBindDialog;
    private UserWalletDialog walletDialog;
    private UserCouponMall userCouponMall;

    /**
     * Set by initUserInfo from the phone field. showReBindDialog uses it to choose between the
     * tips dialog and first binding, and showGuideBind skips the guide when it is true.
     */
    private boolean isBinded;// 是否绑定了手机
    /**
     * Read by showSecretQuestionDialog, passed into RetrievePasswordStep2Dialog, and checked by
     * showGuideBind.
     */
    private boolean isProtectSet;// 是否设置了密保问题
    /**
     * True when the email field is non-empty. It chooses between the bind dialog and the tips
     * dialog in showEmailDialog.
     */
    private boolean isBindedEmal;// 是否绑定了邮箱
    /**
     * Kept from the last non-empty phone value and handed to BindPhoneTipsDialog. It is not
     * cleared when the phone later comes back empty.
     */
    private String lastPhoneNumber;// 已经绑定过的手机号
    private String lastEmailAccount;// 已经绑定过的邮箱账号
    /**
     * True when isReal is 1 or 2. It chooses between the certificated-info dialog and the
     * certification dialog.
     */
    private boolean isAuthed;//已经实名认证
    /**
     * Filled only when the real-name query in the show listener succeeds, and passed to
     * CertificatedDialog.
     */
    private String realName;//真实姓名
    /**
     * Written from the real-name query response, and also from initUserInfo when the user is
     * authenticated.
     */
    private String identity;//身份证
    /**
     * False only when the server sends "N" (any case). It maps to password-dialog type 1 when true
     * and 2 when false.
     */
    private boolean isHasSetPwd;// 是否设置了密码
    private PercentLinearLayout layout_guide_bind;
    private PercentRelativeLayout rl_switch;

    private PercentLinearLayout ll_launch_setting;
    private NewRadioButton rb_cloud;
    private NewRadioButton rb_native;
    private TextView tv_launch_tips;

    private NewRadioButton rb_open;
    private NewRadioButton rb_close;
    private RadioGroup rg_group;
    private Button bt_auto_swith;

    private int screenWidth;
    private static PercentLinearLayout ll_left_mine;

    /**
     * Stores the first element of the real screen size as the width. The focus listener added here
     * only logs focus moves.
     */
    public UserMineDialog(@NonNull Context context) {
        super(context);
        screenWidth = DisplayHelper.getRealScreenSize(context)[0];
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                LOG.i(TAG,"oldFocus:" + oldFocus + " newFocus:" + newFocus);
            }
        });
    }

    /**
     * The layout is chosen from the orientation at the time the layout is requested: the portrait
     * layout for portrait, and the landscape layout for everything else.
     */
    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_user_mine_dialog_portrait;
        }
        return R.layout.layout_user_mine_dialog;
    }

    /**
     * Each clickable item receives itself and this dialog as its listener, so every click lands in
     * onItemClick and is told apart by view id. rl_userid gets no listener.
     */
    @Override
    public void initView(View v) {
        ll_left_mine = (PercentLinearLayout) v.findViewById(R.id.ll_left_mine);
        rl_vip = (UserMineItem) v.findViewById(R.id.rl_vip);
        rl_vip.setOnItemClickListener(rl_vip, this);
        rl_vip.setBackgroundResource(R.drawable.mine_item_cloud_vip_selector);
        rl_vip.setRightArrow(R.drawable.icon_cloud_vip_right_arrow);
        // The VIP item is made visible only in the streaming app. Otherwise it keeps whatever
        // visibility the layout gives it.
        if (CloudUtil.isStreamApp()) {
            rl_vip.setVisibility(View.VISIBLE);
        }
        rl_pc = (UserMineItem) v.findViewById(R.id.rl_pc);
        rl_pc.setOnItemClickListener(rl_pc, this);
        rl_nickname = (UserMineItem) v.findViewById(R.id.rl_nickname);
        rl_nickname.setOnItemClickListener(rl_nickname, this);
        rl_userid = (UserMineItem) v.findViewById(R.id.rl_userid);
        rl_modify_pwd = (UserMineItem) v.findViewById(R.id.rl_modify_pwd);
        rl_modify_pwd.setOnItemClickListener(rl_modify_pwd, this);
        rl_add_qq = (UserMineItem) v.findViewById(R.id.rl_add_qq);
        rl_add_qq.setOnItemClickListener(rl_add_qq, this);
        rl_exit_app = (UserMineItem) v.findViewById(R.id.rl_exit_app);
        rl_exit_app.setOnItemClickListener(rl_exit_app, this);
        rl_bind_phone = (UserMineItem) v.findViewById(R.id.rl_bind_phone);
        rl_bind_phone.setOnItemClickListener(rl_bind_phone, this);
        rl_bind_email = (UserMineItem) v.findViewById(R.id.rl_bind_email);
        rl_bind_email.setOnItemClickListener(rl_bind_email, this);
        rl_secret_question = (UserMineItem) v.findViewById(R.id.rl_secret_question);
        rl_secret_question.setOnItemClickListener(rl_secret_question, this);
        rl_wollet = (UserMineItem) v.findViewById(R.id.rl_wollet);
        rl_wollet.setOnItemClickListener(rl_wollet, this);
        rl_coupon = (UserMineItem) v.findViewById(R.id.rl_coupon);
        rl_coupon.setOnItemClickListener(rl_coupon, this);
        rl_authen = (UserMineItem) v.findViewById(R.id.rl_authen);
        rl_authen.setOnItemClickListener(rl_authen, this);
        rl_complete_info = (UserMineItem) v.findViewById(R.id.rl_complete_info);
        rl_complete_info.setOnItemClickListener(rl_complete_info, this);
        rl_receive_gift_pack = (UserMineItem) v.findViewById(R.id.rl_receive_gift_pack);
        rl_receive_gift_pack.setOnItemClickListener(rl_receive_gift_pack, this);

        rl_switch = (PercentRelativeLayout) v.findViewById(R.id.rl_switch);

        ll_launch_setting = (PercentLinearLayout) v.findViewById(R.id.ll_launch_setting);
        rb_cloud = (NewRadioButton) v.findViewById(R.id.rb_cloud);
        rb_native = (NewRadioButton) v.findViewById(R.id.rb_native);
        tv_launch_tips = (TextView) v.findViewById(R.id.tv_launch_tips);

        rb_open = (NewRadioButton) v.findViewById(R.id.rb_open);
        rb_close = (NewRadioButton) v.findViewById(R.id.rb_close);
        rg_group = (RadioGroup) v.findViewById(R.id.rg_group);

        mineLeftLayout = (MineLeftLayout) v.findViewById(R.id.rl_mine_left_layout);
        layout_guide_bind = (PercentLinearLayout) v.findViewById(R.id.layout_guide_bind);
        bt_auto_swith = (Button) v.findViewById(R.id.bt_auto_swith);

        // When the config turns off info improvement, the gift-pack item is removed, and initial
        // focus moves to the complete-info item instead.
        if (!DatConfigManager.getInstance().improveInfomation()) {
            rl_receive_gift_pack.setVisibility(View.GONE);
            requestViewFocus();
        }

        // Reads the stored auto-login flag and flips it. The switch drawable, the radio selection
        // and the stored value are updated together so the three stay consistent.
        rl_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Only rb_open turns auto-login on. Any other checked id stores false.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_open) {
                    APPSp.setSwitchAutoLogin(true);
                } else {
                    APPSp.setSwitchAutoLogin(false);
                }
            }
        });

        // Each tap on the launch-setting row toggles between the cloud and native start types.
        ll_launch_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocalStartType();
            }
        });

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                LOG.i("sjy", "old focus = " + oldFocus + "  and new focus = " + newFocus);
            }
        });

        // The title bar's action closes the dialog through the same static dismiss path used
        // elsewhere.
        mineLeftLayout.getTopBarLayout().setTitleAndAction("个人中心", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMCImmediately();
            }
        });
        // Runs on every show. On non-phone devices it sets the starting focus: the VIP item in the
        // streaming app, otherwise the gift-pack item if it is visible, and otherwise the
        // complete-info item after a delay.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LOG.i(TAG, "...onShow()... : " + !DensityUtil.isPhone(mContext) + "   " + CloudUtil.isStreamApp());
                if (!DensityUtil.isPhone(mContext)) {
                    if (CloudUtil.isStreamApp()) {
                        rl_vip.setFocusable(true);
                        rl_vip.setFocusableInTouchMode(true);
                        rl_vip.requestFocus();
                    } else {
                        if (rl_receive_gift_pack.getVisibility() != View.VISIBLE) {
                            requestViewFocus();
                        } else {
                            rl_receive_gift_pack.setFocusable(true);
                            rl_receive_gift_pack.setFocusableInTouchMode(true);
                            rl_receive_gift_pack.requestFocus();
                        }
                    }
                }
                // These two items are hidden on every show, so showWallet and showCoupon are
                // reached only by calling them directly.
                rl_wollet.setVisibility(View.GONE);//隐藏充值中心
                rl_coupon.setVisibility(View.GONE);//隐藏优惠券

                // For example, the cloud username "abc" is shown as "ID:  abc", with two spaces
                // after the colon.
                String ID = InitInfo.getXyCloudUsername(mContext);
                mineLeftLayout.setTvUserId(String.format("ID:  %s", ID));

                // The cached user info is read before the request. The observer is registered here
                // and removed in the dismiss listener, so change notifications are received only
                // while the dialog is visible.
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                UserInfoChangeObservable.getInstance().registerObserver(UserMineDialog.this);
                // On error the cached info is rendered unchanged. On success it is first enriched
                // with the ID card and name. If the cache is null, nothing is rendered in either
                // case.
                Api.getUsernameInfo(new JsonCallback<RealInfo>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("sjy","get id card has exception = " + e.getMessage());
                        if (ucUserInfo != null) {
                            initUserInfo(ucUserInfo);
                        }
                    }

                    @Override
                    public void onResponse(RealInfo object) {
                        if (object != null && ucUserInfo != null) {
                            ucUserInfo.setIdentity(object.getIdcard());
                            ucUserInfo.setRealName(object.getName());
                            initUserInfo(ucUserInfo);
                            realName = object.getName();
                            identity = object.getIdcard();
                        }
                    }
                });
                // VIP or remaining-time data is fetched only in the streaming app, and only while
                // the float box is open.
                if(CloudUtil.isStreamApp() && FloatBoxManager.getIns().isFloatBoxOpen()) {
                    getVipInfo();
                }

                // The launch row is hidden when the forced type is 1, when cloud is forced by
                // default, or when the cloud property is not "sub_pack_stream" (case ignored).
                // Otherwise a stored "cloud" selects cloud, any other non-empty value selects
                // native, and the tips text appears only when nothing is stored yet.
                if (FpsCheckManager.getInstance().getForcedType() == 1
                        || FpsCheckManager.getInstance().isCloudDefaultForced()
                        || !"sub_pack_stream".equalsIgnoreCase(CloudUtil.getCloudPropert())) {
                    setLaunchSettingEnable(false);
                } else {
                    if (!StringUtil.isEmpty(FpsCheckManager.getInstance().getLocalStartType())) {
                        if (FpsCheckManager.getInstance().getLocalStartType().equals("cloud")) {
                            rb_cloud.setChecked(true);
                        } else {
                            rb_native.setChecked(true);
                        }
                        tv_launch_tips.setVisibility(View.GONE);
                    } else {
                        tv_launch_tips.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Removes the observer registered in the show listener, so a hidden dialog stops receiving
        // user-info updates.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LOG.i(TAG, "...OnDismiss()...");
                UserInfoChangeObservable.getInstance().unregisterObserver(UserMineDialog.this);
            }
        });
    }

    /**
     * Only for non-phone devices. The focus request is posted to the complete-info item with a 500
     * ms delay, so it runs after the current handler has returned rather than inside it.
     */
    private void requestViewFocus(){
        if(!DensityUtil.isPhone(mContext) && rl_complete_info != null){
            rl_complete_info.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_complete_info.setFocusable(true);
                    rl_complete_info.setFocusableInTouchMode(true);
                    rl_complete_info.requestFocus();
                }
            },500);
        }
    }

    /**
     * Uses GONE so the hidden row takes no space. Does nothing when called before initView has
     * found the view.
     */
    public void setLaunchSettingEnable(boolean enable) {
        if (ll_launch_setting != null) {
            ll_launch_setting.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * First flips the radio pair, then persists whichever is now checked. For example, if cloud
     * was checked, native becomes checked, and "nativeApp" is set as the run type and saved under
     * "local_start_type".
     */
    public void setLocalStartType() {
        if (rb_cloud.isChecked()) {
            rb_cloud.setChecked(false);
            rb_native.setChecked(true);
        } else {
            rb_cloud.setChecked(true);
            rb_native.setChecked(false);
        }

        if (rb_cloud.isChecked()) {
            FpsCheckManager.getInstance().setRunType("cloud");
            PreferenceUitl.getInstance(Launcher.activity).saveString("local_start_type", "cloud");
        } else {
            FpsCheckManager.getInstance().setRunType("nativeApp");
            PreferenceUitl.getInstance(Launcher.activity).saveString("local_start_type", "nativeApp");
        }
        // The tips text is hidden because a start type has now been stored.
        tv_launch_tips.setVisibility(View.GONE);
    }

    /**
     * A user type of 1 shows the VIP expiry. Any other type, or a failure, falls back to the
     * remaining-time query. A null result on success changes nothing.
     */
    private void getVipInfo() {
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo vipInfo) {
                if (vipInfo != null) {
                    if (vipInfo.getUserType() == 1) {
                        initVipInfo(vipInfo);
                    } else {
                        availableTime();
                    }
                }
            }

            @Override
            public void onFailure() {
                availableTime();
            }
        });
    }

    /**
     * Switches the left panel to VIP mode. The expire date is treated as epoch milliseconds and
     * formatted as "yyyy-MM-dd HH:mm" followed by the expiry suffix.
     */
    private void initVipInfo(VipInfo vipInfo) {
        mineLeftLayout.setVipVisible(true);
        mineLeftLayout.setTvNicknameColor(mContext.getResources().getColor(R.color.vip_color));
        mineLeftLayout.setSingleTime("会员有效期", true);
        String time = DateUtil.formatDate(new Date(vipInfo.getExpireDate()), "yyyy-MM-dd HH:mm");
        mineLeftLayout.setSingleDay(time + "到期");
    }

    /**
     * Switches the left panel to non-VIP mode and shows both remaining durations; for example,
     * singleDayRemain 30 gives "今日剩余时长：30分钟". The same data is forwarded to UserCenterDialog if it
     * is showing, so the two screens match.
     */
    public void setGameTime(AvailableTime gameTime) {
        mineLeftLayout.setVipVisible(false);
        mineLeftLayout.setTvNicknameColor(mContext.getResources().getColor(R.color.White));
        mineLeftLayout.setSingleDay("今日剩余时长：" + String.valueOf(gameTime.getSingleDayRemain()) + "分钟");
        mineLeftLayout.setSingleTime("本次剩余时长：" + String.valueOf(gameTime.getSingleTimeRemain()) + "分钟", false);
        if (UserCenterDialog.userCenterDialog != null && UserCenterDialog.userCenterDialog.isShowing()) {
            UserCenterDialog.userCenterDialog.setGameTime(gameTime);
        }
    }

    /**
     * 获取剩余时长
     */
    private void availableTime() {
        // Nothing is requested unless a user login with an InitInfo exists. The app id is sent as
        // a string, together with the fixed value "2".
        String androidId = MainPresenter.getMqttAndroidId();
        UserLogin login = Launcher.getInstance().getUserLogin();
        if (login != null) {
            InitInfo initInfo = login.getInitInfo();
            if (initInfo != null) {
                Api.getAvailableTime(androidId, String.valueOf(Launcher.mAppId), "2",
                        Launcher.mChannel, initInfo.getUserName(),
                        initInfo.getXyCloudUserName(), new JsonCallback<AvailableTime>() {
                            @Override
                            public void onError(Exception e) {
                                LOG.i("gxl", e.getMessage());
                            }

                            @Override
                            public void onResponse(AvailableTime availableTime) {
                                LOG.i("gxl", availableTime + "");
                                if (availableTime != null) {
                                    // A haveRemainDuration of 1 updates the display. A value of 0
                                    // is only logged, and any other value is ignored.
                                    switch (availableTime.getHaveRemainDuration()) {
                                        case 0:
                                            LOG.d("gxl", "onResponse: 未查到用户的剩余时长");
                                            break;
                                        case 1:
                                            setGameTime(availableTime);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    LOG.d("gxl", "onResponse: 服务端数据跑丢了");
                                }
                            }
                        });
            }
        }
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo(UCUserInfo ucUserInfo) {
        // Copies each user-info field into its item. Done states get score_select_color and
        // pending states get color_ff6d0c. The flags written here are what the click handlers read
        // afterwards.
        String userIcon = ucUserInfo.getHeadPortrait();
        String username = ucUserInfo.getNickName();

        rl_nickname.setRightText("" + username);
        mineLeftLayout.setTvNickname(username);
        mineLeftLayout.setIvUserIcon(userIcon);

        String setPwd = ucUserInfo.getIsSetPwd();
        String phone = ucUserInfo.getPhone();
        String email = ucUserInfo.getEmail();
        // This local shadows the field of the same name. It is copied into the field only in the
        // authenticated branch below.
        String identity = ucUserInfo.getIdentity();

        // Only "N" (any case) means no password. Any other value, including null, is treated as a
        // password already set.
        if ("N".equalsIgnoreCase(setPwd)) {
            isHasSetPwd = false;
            rl_modify_pwd.setLeftText("设置新密码");
        } else {
            isHasSetPwd = true;
            rl_modify_pwd.setLeftText("修改密码");
        }
        if (!TextUtils.isEmpty(phone)) {
            isBinded = true;
            lastPhoneNumber = phone;
            rl_bind_phone.setRightText("已绑定");
            rl_bind_phone.setRightTextColor(mContext.getResources().getColor(R.color.score_select_color));
        } else {
            isBinded = false;
            rl_bind_phone.setRightText("未绑定");
            rl_bind_phone.setRightTextColor(mContext.getResources().getColor(R.color.color_ff6d0c));
        }

        if (!TextUtils.isEmpty(email)) {
            isBindedEmal = true;
            lastEmailAccount = email;
            rl_bind_email.setRightText("已绑定");
            rl_bind_email.setRightTextColor(mContext.getResources().getColor(R.color.score_select_color));
        } else {
            isBindedEmal = false;
            rl_bind_email.setRightText("未绑定");
            rl_bind_email.setRightTextColor(mContext.getResources().getColor(R.color.color_ff6d0c));
        }

        isProtectSet = ucUserInfo.isProtectSet();
        rl_secret_question.setRightText(isProtectSet ? "已设置" : "未完善");
        rl_secret_question.setRightTextColor(mContext.getResources().getColor(isProtectSet ? R.color.score_select_color : R.color.color_ff6d0c));

        // When the user is not authenticated, the identity field keeps its previous value.
        if (ucUserInfo.getIsReal() == 1 || ucUserInfo.getIsReal() == 2) {
            isAuthed = true;
            this.identity = identity;
            rl_authen.setRightText("已认证");
            rl_authen.setRightTextColor(mContext.getResources().getColor(R.color.score_select_color));
        } else {
            isAuthed = false;
            rl_authen.setRightText("未认证");
            rl_authen.setRightTextColor(mContext.getResources().getColor(R.color.color_ff6d0c));
        }

        if (ucUserInfo.getIsCompletePersonInfo() == 1) {
            rl_complete_info.setRightText("已完善");
            rl_complete_info.setRightTextColor(mContext.getResources().getColor(R.color.score_select_color));
        } else {
            rl_complete_info.setRightText("未完善");
            rl_complete_info.setRightTextColor(mContext.getResources().getColor(R.color.color_ff6d0c));
        }

        if (ucUserInfo.getIsReceiveGiftBag() == 1) {
            rl_receive_gift_pack.setRightText("已完成");
            rl_receive_gift_pack.setRightTextColor(mContext.getResources().getColor(R.color.score_select_color));
        } else {
            rl_receive_gift_pack.setRightText("去完成");
            rl_receive_gift_pack.setRightTextColor(mContext.getResources().getColor(R.color.color_ff6d0c));
        }

        // The radio buttons and switch are re-synced to the stored auto-login flag on every
        // refresh.
        if (APPSp.getSwitchAutoLogin()) {
            rb_open.setChecked(true);
            bt_auto_swith.setBackgroundResource(R.drawable.switch_on);
        } else {
            rb_close.setChecked(true);
            bt_auto_swith.setBackgroundResource(R.drawable.switch_off);
        }
        // Must run last, because it reads the phone, email and secret-question flags set just
        // above.
        showGuideBind();
    }

    /**
     * Creates the dialog lazily and reuses it afterwards. A second call while it is already
     * showing only logs.
     */
    public static void showMineCenter(Context context) {
        if (userMineDialog == null) {
            userMineDialog = new UserMineDialog(context);
        }
        if (!userMineDialog.isShowing()) {
            userMineDialog.show();
        } else {
            LOG.i(TAG, "UserMineDialog ... isShowing...");
        }
    }

    /**
     * Does nothing if the dialog was never created or is not showing.
     */
    public static void dismissMCImmediately() {
        if (userMineDialog != null && userMineDialog.isShowing()) {
            userMineDialog.dismiss();
        }
    }

    /**
     * Prefix for the per-user guide flag. The cloud username is appended, for example
     * "isBindShowGuide" + "abc".
     */
    public static final String KEY_SHOW_GUIDE = "isBindShowGuide";


    @Override
    public int getBackGroundColor() {
        // ARGB with alpha 00, which makes the dialog background fully transparent.
        return Color.parseColor("#00000000");
    }

    /**
     * When the guide overlay is visible, isGuideBind hides it and the key goes to the base handler
     * without dismissMCImmediately. Otherwise the back key dismisses the dialog first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isGuideBind()) return super.onKeyDown(keyCode, event);
                dismissMCImmediately();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lets the first focus change after creation pass without a refresh. The flag is never reset,
     * so on later shows of the singleton any focus gain triggers getServerInfo.
     */
    private boolean isShowWindow = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A refresh happens only when focus is regained, for example when a sub-dialog closes.
        // Losing focus does nothing.
        if (isShowWindow) {
            if (hasFocus) {
                getServerInfo();
            }
        } else {
            isShowWindow = true;
        }
    }

    @Override
    public void onItemClick(View view) {
        // Dispatches on the clicked view's id. Each item opens its own sub-dialog or action.
        int id = view.getId();
        if (id == R.id.rl_receive_gift_pack) {
            GiftCenterDialog centerDialog = new GiftCenterDialog(Launcher.activity);
            centerDialog.show();
        } else if (id == R.id.rl_vip) {
            CloudVipManager.getInstance().openVipMall();
        } else if (id == R.id.rl_pc) {
            showIcons();
        } else if (id == R.id.rl_nickname) {
        } else if (id == R.id.rl_modify_pwd) {
            showRePWDDialog();
        } else if (id == R.id.rl_add_qq) {
            showAddQQDialog();
        } else if (id == R.id.rl_bind_phone) {
            showReBindDialog();
        } else if (id == R.id.rl_bind_email) {
            showEmailDialog();
        } else if (id == R.id.rl_secret_question) {
            showSecretQuestionDialog();
        } else if (id == R.id.rl_coupon) {
            showCoupon();
        } else if (id == R.id.rl_wollet) {
            showWallet();
        } else if (id == R.id.rl_authen) {
            // The cached isAuthed flag decides whether to show the existing real-name details or
            // to start certification.
            if (isAuthed) {
                showCertificatedDialog();
            } else {
                showCertificationDialog();
            }
        } else if (id == R.id.rl_complete_info) {
            CompleteUserInfoDialog infoDialog = new CompleteUserInfoDialog(getContext(), 0);
            infoDialog.show();
        } else if (id == R.id.rl_exit_app) {
            // Exit is delegated to the launcher with argument 0.
            Launcher.getInstance().showExit(0);
        }
    }

    /**
     * 显示更换头像
     */
    private void showIcons() {
        // Keeps one icon dialog instance and refuses to show it twice.
        if (iconDialog == null) {
            iconDialog = new UserCenterIconDialog(mContext);
        }
        if (iconDialog.isShowing()) return;
        iconDialog.show();
    }

    /**
     * 更改昵称
     */
    private void showNickNames() {
        // Same reuse-and-skip-if-showing pattern as the icon dialog.
        if (nickNameDialog == null) {
            nickNameDialog = new UserChangeNickNameDialog(mContext);
        }
        if (nickNameDialog.isShowing()) return;
        nickNameDialog.show();
    }

    /**
     * 添加QQ群
     */
    private void showAddQQDialog() {
        if (addQQDialog == null) {
            addQQDialog = new UserAddQQDialog(mContext);
        }
        if (addQQDialog.isShowing()) return;
        addQQDialog.show();
    }

    /**
     * The toast appears only when channel pay is used and the device is not a phone. Note that
     * null is passed as the context to isPhone.
     */
    private void showGuideToast() {
        if (XYSDK.getInstance().isUseChannelPay() && !DensityUtil.isPhone(null)) {
            ToastUtil.getInstance(mContext)
                    .makeText("下载手机版可使用" + SubjectManager.getInstance().getPayDesc() + "和代金券");
        }
    }

    /**
     * 充值中心
     */
    public void showWallet() {
        // Skips when a wallet dialog is already open or when there is no user token. Otherwise a
        // new dialog replaces the stored reference each time.
        if (walletDialog != null && walletDialog.isShowing()) return;
        if (!InitInfo.isHasTk(mContext)) return;
        showGuideToast();
        walletDialog = new UserWalletDialog(mContext);
        walletDialog.show();
    }

    /**
     * 优惠券
     */
    public void showCoupon() {
        // Same token and already-open checks as showWallet, applied to the coupon mall.
        if (userCouponMall != null && userCouponMall.isShowing()) return;
        if (!InitInfo.isHasTk(mContext)) return;
        showGuideToast();
        userCouponMall = new UserCouponMall(mContext);
        userCouponMall.show();
    }

    /**
     * 已实名认证信息
     */
    private void showCertificatedDialog() {
        // The user name comes from the user-id item's right-hand text. The ID and name come from
        // the fields filled by the real-name query and initUserInfo.
        CertificatedDialog certificatedDialog = new CertificatedDialog(mContext);
        certificatedDialog.setUserName(rl_userid.getRightText());
        certificatedDialog.setID(identity);
        certificatedDialog.setRealName(realName);
        certificatedDialog.show();
    }

    /**
     * 实名认证
     */
    private void showCertificationDialog() {
        // A successful certification calls getServerInfo, so the updated auth state comes back
        // through onChanged and is re-rendered.
        String account = InitInfo.getUserName(Launcher.getInstance().getContext());
        CertificationDialog certificationDialog = new CertificationDialog(getContext(), new CertificationDialog.CertificationDialogCallback() {
            @Override
            public void ok() {
                getServerInfo();
            }

            @Override
            public void cancel() {
            }
        });
        certificationDialog.setUserName(account);
        certificationDialog.show();
    }

    /**
     * 修改, 设置密码
     */
    private void showRePWDDialog() {
        // Reads the cached user info, and does nothing if there is none. Unbound accounts get the
        // bind hint. Bound accounts get the password dialog with type 1 when a password exists and
        // 2 otherwise. Any older instance is dismissed before a new one is built.
        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
        if (ucUserInfo == null) return;
        if (!ucUserInfo.isBind()) {
            if (acountBindDialog != null) {
                if (acountBindDialog.isShowing()) acountBindDialog.dismiss();
                acountBindDialog = null;
            }
            acountBindDialog = new AccountBindHintDialog(mContext);
            acountBindDialog.show();
        } else {
            if (passwordStepDialog != null) {
                if (passwordStepDialog.isShowing()) passwordStepDialog.dismiss();
                passwordStepDialog = null;
            }
            String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
            passwordStepDialog = new RetrievePasswordStep2Dialog(mContext);
            passwordStepDialog.setUIDialogType(xyCloudUsername, ucUserInfo.getPhone(), ucUserInfo.getEmail(), isProtectSet, isHasSetPwd ? 1 : 2);
            passwordStepDialog.loadingUIDialogType();
            passwordStepDialog.show();
        }
    }

    /**
     * dialog重新绑定手机号
     */
    private void showReBindDialog() {
        // A bound phone opens the tips dialog with the previous number. Otherwise the rebind
        // dialog opens in first-bind mode. Any older instance is dismissed and replaced.
        if (isBinded) {
            if (phoneTipsDialog != null) {
                if (phoneTipsDialog.isShowing()) phoneTipsDialog.dismiss();
                phoneTipsDialog = null;
            }
            phoneTipsDialog = new BindPhoneTipsDialog(mContext);
            phoneTipsDialog.setLastPhone(lastPhoneNumber);
            phoneTipsDialog.show();
        } else {
            if (userReBindDialog != null) {
                if (userReBindDialog.isShowing()) userReBindDialog.dismiss();
                userReBindDialog = null;
            }
            userReBindDialog = new UserReBindDialog(mContext);
            userReBindDialog.setCurrentType(UserReBindDialog.TYPE_FIRST_BIND);
            userReBindDialog.show();
        }
    }

    /**
     * 绑定邮箱
     */
    private void showEmailDialog() {
        // An unbound email opens the bind dialog. A bound email opens the tips dialog with the
        // stored address.
        if (!isBindedEmal) {
            if (emailBindDialog != null) {
                if (emailBindDialog.isShowing()) emailBindDialog.dismiss();
                emailBindDialog = null;
            }
            emailBindDialog = new EmailBindDialog(mContext);
            emailBindDialog.setCurrentType(EmailBindDialog.TYPE_BIND);//绑定
            emailBindDialog.show();
        } else {
            if (emailBindDialog != null) {
                if (emailBindDialog.isShowing()) emailBindDialog.dismiss();
                emailBindDialog = null;
            }
            emailBindTipsDialog = new EmailBindTipsDialog(mContext);
            emailBindTipsDialog.setLastEmail(lastEmailAccount);
            emailBindTipsDialog.show();
        }
    }

    /**
     * 密保问题
     */
    private void showSecretQuestionDialog() {
        // An existing secret question opens the view dialog, otherwise the setup dialog. A fresh
        // instance is built each time.
        if (isProtectSet) {
            if (hasSecretQuestionDialog != null) {
                if (hasSecretQuestionDialog.isShowing()) hasSecretQuestionDialog.dismiss();
                hasSecretQuestionDialog = null;
            }
            hasSecretQuestionDialog = new HasSecretQuestionDialog(mContext);
            hasSecretQuestionDialog.show();
        } else {
            if (userSecretQuestionDialog != null) {
                if (userSecretQuestionDialog.isShowing()) userSecretQuestionDialog.dismiss();
                userSecretQuestionDialog = null;
            }
            userSecretQuestionDialog = new UserSecretQuestionDialog(mContext);
            userSecretQuestionDialog.show();
        }
    }

    /**
     * 是否显示引导绑定手机
     */
    private void showGuideBind() {
        // The guide is shown only to users with no phone, email or secret question. Anyone else
        // has the overlay removed.
        if (mContext == null || isBinded || isProtectSet || isBindedEmal) {/*只引导未绑定任何信息的用户*/
            releaseGuideBind();
            return;
        }
        String ID = InitInfo.getXyCloudUsername(Launcher.activity);
        // The flag defaults to true and is saved as false before the overlay is shown. It is keyed
        // by user, so each user sees the guide at most once for as long as the preferences last.
        boolean isGuild = PreferenceUitl.getInstance(mContext).getBoolean(KEY_SHOW_GUIDE + ID, true);
        LOG.e(TAG, "showGuideBind: " + isGuild + "   " + !DensityUtil.isPhone(mContext));
        // Only on non-phone devices. Focus moves to the overlay after 500 ms, and clicking it
        // hides it and returns focus to the complete-info item.
        if (isGuild && layout_guide_bind != null && !DensityUtil.isPhone(mContext)) {
            PreferenceUitl.getInstance(mContext).saveBoolean(KEY_SHOW_GUIDE + ID, false);
            layout_guide_bind.setVisibility(View.VISIBLE);
            layout_guide_bind.setFocusable(true);
            layout_guide_bind.setFocusableInTouchMode(true);
            layout_guide_bind.setClickable(true);
            layout_guide_bind.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout_guide_bind.requestFocus();
                }
            },500);
            layout_guide_bind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    releaseGuideBind();
                    requestViewFocus();
                }
            });
        } else {
            if (layout_guide_bind != null) {
                layout_guide_bind.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only when the overlay is visible. It clears focusable and clickable as well as hiding
     * it, so focus cannot stay on the removed overlay.
     */
    private void releaseGuideBind() {
        if (layout_guide_bind != null && layout_guide_bind.getVisibility() == View.VISIBLE) {
            layout_guide_bind.setFocusable(false);
            layout_guide_bind.setFocusableInTouchMode(false);
            layout_guide_bind.setClickable(false);
            layout_guide_bind.setVisibility(View.GONE);
            layout_guide_bind.setOnClickListener(null);
        }
    }

    /**
     * Has a side effect: when the overlay is visible, it hides it, refocuses the list and returns
     * true, which is how the back key closes the guide first.
     */
    public boolean isGuideBind() {
        if (layout_guide_bind != null && layout_guide_bind.getVisibility() == View.VISIBLE) {
            releaseGuideBind();
            requestViewFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onChanged(UCUserInfo info) {
        updateUserInfo(info);
    }

    /**
     * Skips the request when there is no user token. Errors are only logged.
     */
    public void getServerInfo() {
        //没有Tk时不请求
        String userTk = InitInfo.getUserTk(mContext);
        if (TextUtils.isEmpty(userTk)) return;
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.d("gxl", "getServerInfo: onError: " + e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo ucUserInfo) {
                LOG.d("gxl", "getServerInfo: onResponse: " + ucUserInfo);
                // The cache is saved before observers are notified, so any observer that reads the
                // cache instead of the argument sees the new values.
                UCUserInfo.saveCache(mContext, ucUserInfo);
                UserInfoChangeObservable.getInstance().notifyChanged(ucUserInfo);
            }
        });
    }

}
