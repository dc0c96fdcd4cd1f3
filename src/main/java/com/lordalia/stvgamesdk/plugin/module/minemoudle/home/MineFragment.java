/*
 * Runs the account page of the SDK UI. It shows the signed-in user's rows (nickname, password,
 * phone, email, security questions, real-name status, personal info, VIP time) and sends each row
 * click to a dialog or to a child fragment. onShow registers the fragment with
 * UserInfoChangeObservable and calls init. init paints cached UCUserInfo, requests real-name data
 * and server info, and on stream apps fetches VIP or remaining-time data. Server results come back
 * through onChanged, which repaints the rows and sets the bind, protect and auth flags that the
 * click handlers branch on. Child fragments replace this page through YTSFragmentTransaction, and
 * lastFocusView keeps the row to refocus on return.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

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
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.RealInfo;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePasswordStep2Dialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.BindPhoneTipsDialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.UserMineDialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.bind.BindEmailFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.bind.BindPhoneFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.certification.CertificationFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.cloudvip.MineCloudVipFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.email.EmailBindDialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.email.EmailBindTipsDialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.info.PersonalFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.qq.MineQQFragment;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.HasSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.HasSecretQuestionFragment;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.UserSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserMineItem;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.AccountBindHintDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.CompleteUserInfoDialog;
import com.lordalia.stvgamesdk.plugin.windows.GiftCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserAddQQDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterIconDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserChangeNickNameDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;
import com.lordalia.stvgamesdk.plugin.windows.UserReBindDialog;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Every row passed to setOnItemClickListener(row, this) reports its clicks to onItemClick.
 * Implementing InfoChange lets UserInfoChangeObservable push fresh UCUserInfo into onChanged while
 * this fragment is registered.
 */
public class MineFragment extends BaseFragment implements UserMineItem.OnItemClickListener,
        InfoChange {
    private static final String TAG = "MineFragment";

    private CustomRelativeLayout root_focus_view;
    /**
     * This field is static, so all instances share one reference, and whichever instance last ran
     * initView overwrites it.
     */
    private static PercentLinearLayout ll_left_mine;
    private PercentLinearLayout ll_person_layout, ll_bind_layout, layout_guide_bind;
    private int screenWidth;
    /**
     * initUserInfo sets these from the last UCUserInfo it painted. They stay false until the first
     * paint. showReBindDialog, showEmailDialog, showSecretQuestionDialog and showGuideBind all
     * branch on them, so those methods act on whatever data was painted most recently.
     */
    private boolean isProtectSet, isBinded, isBindedEmal;
    /**
     * init fills these from the real-name response. initUserInfo also overwrites identity when the
     * user counts as authenticated. showCertificatedDialog passes both to certificationFragment.
     */
    private String realName, identity;
    private UserMineItem rl_complete_info, rl_pc, rl_vip, rl_nickname,
            rl_modify_pwd, rl_add_qq, rl_bind_phone, rl_bind_email, rl_secret_question, rl_authen;
    private UserMineItem rl_coupon, rl_wollet, rl_userid, rl_receive_gift_pack;

    /**
     * This is true between onShow and onHide. The delayed runnable in init reads it so that the
     * bind guide does not open on a page that was hidden during the delay.
     */
    private boolean isShowWindow = false;
    /**
     * The dialog is kept in a field only so that onHide can close it if it is still open.
     */
    private BindGuideDialog bindGuideDialog;
    /**
     * initView subscribes both, and unsubscribeEvents releases them from onFinish.
     */
    private Subscription rechargeSubscription, loginSubscription;

    private UserCouponMall userCouponMall;
    private AccountBindHintDialog acountBindDialog;
    private RetrievePasswordStep2Dialog passwordStepDialog;
    private EmailBindDialog emailBindDialog;
    private EmailBindTipsDialog emailBindTipsDialog;
    private BindPhoneTipsDialog phoneTipsDialog;
    private HasSecretQuestionDialog hasSecretQuestionDialog;
    private UserAddQQDialog addQQDialog;
    private CompleteUserInfoDialog mComInfoDialog;
    /**
     * initView creates the personal, phone, email and certification fragments up front. The cloud
     * VIP, qq and question fragments below are created on first click. Each one replaces this page
     * through a fragment transaction.
     */
    private PersonalFragment personalFragment;
    private BindPhoneFragment bindPhoneFragment;
    private BindEmailFragment bindEmailFragment;
    private CertificationFragment certificationFragment;
    private HasSecretQuestionFragment questionFragment;
    private MineCloudVipFragment cloudVipFragment;
    private MineQQFragment qqFragment;

    //用户图像的弹出框
    private UserCenterIconDialog iconDialog;
    private UserChangeNickNameDialog nickNameDialog;
    private UserReBindDialog userReBindDialog;
    private UserSecretQuestionDialog userSecretQuestionDialog;
    /**
     * The field is static so that the static methods showMineCenter and dismissMCImmediately can
     * reach the same dialog without a fragment instance.
     */
    private static UserMineDialog userMineDialog;
    /**
     * initUserInfo stores the unmasked phone and email here, because the rows show only masked
     * text. The rebind fragments receive these values when opened.
     */
    private String lastPhoneNumber, lastEmailAccount;
    /**
     * This chooses the mode that showRePWDDialog passes to RetrievePasswordStep2Dialog: 1 when a
     * password exists, 2 when it does not.
     */
    private boolean isHasSetPwd;
    /**
     * This is true when getIsReal() returns 1 or 2. It decides whether a real-name click shows the
     * stored details or opens the certification dialog.
     */
    private boolean isAuthed;

    /**
     * onFocusChangeListener updates this whenever a row that registered it gains focus.
     * requestTargetFocus and getFirstFocusView use it to restore focus when the page returns.
     */
    private View lastFocusView;

    /**
     * This is only a prefix. showGuideBind appends the account's cloud username, so each account
     * on the device has its own shown-once flag.
     */
    public final static String KEY_SHOW_GUIDE = "isBindShowGuide";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        return view;
    }

    /**
     * Looks up every row, wires the click and focus listeners, installs the focus-search rule and
     * subscribes to the recharge and login events. It runs from onCreateView, before onShow has
     * painted any data.
     */
    private void initView(View view) {
        personalFragment = new PersonalFragment();
        bindPhoneFragment = new BindPhoneFragment();
        bindEmailFragment = new BindEmailFragment();
        // The child fragments receive the same next-focus listener that this fragment uses for
        // FOCUS_LEFT in the focus-search rule below.
        personalFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        bindPhoneFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        bindEmailFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        certificationFragment = new CertificationFragment();
        screenWidth = DisplayHelper.getRealScreenSize(mContext)[0];
        root_focus_view = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        ll_left_mine = (PercentLinearLayout) view.findViewById(R.id.ll_left_mine);
        ll_person_layout = (PercentLinearLayout) view.findViewById(R.id.ll_person_layout); //用户个人信息layout
        ll_bind_layout = (PercentLinearLayout) view.findViewById(R.id.ll_bind_layout);
        rl_vip = (UserMineItem) view.findViewById(R.id.rl_vip);
        rl_vip.setOnItemClickListener(rl_vip, this);
        // Only rows given this listener can become lastFocusView. rl_add_qq, rl_wollet, rl_coupon,
        // rl_receive_gift_pack and rl_userid never get it. rl_secret_question gets it later, in
        // initUserInfo.
        rl_vip.setOnFocusChangeListener(onFocusChangeListener);
        // The VIP row gets its own background, arrow, bold title and right-text color. The other
        // rows keep the layout's default styling.
        rl_vip.setBackgroundResource(R.drawable.mine_item_cloud_vip_selector);
        rl_vip.setRightArrow(R.drawable.icon_cloud_vip_right_arrow);
        rl_vip.setTitleTextBold();
        rl_vip.setRightTextColor(mContext.getResources().getColor(R.color.personal_vip_textcolor));
        rl_pc = (UserMineItem) view.findViewById(R.id.rl_pc);
        rl_pc.setOnItemClickListener(rl_pc, this);
        rl_pc.setOnFocusChangeListener(onFocusChangeListener);
        rl_nickname = (UserMineItem) view.findViewById(R.id.rl_nickname);
        rl_nickname.setOnItemClickListener(rl_nickname, this);
        rl_nickname.setOnFocusChangeListener(onFocusChangeListener);
        // rl_userid has no click or focus listener. Its right text is read back by
        // showCertificatedDialog as the user name.
        rl_userid= (UserMineItem) view.findViewById(R.id.rl_userid);
        rl_modify_pwd = (UserMineItem) view.findViewById(R.id.rl_modify_pwd);
        rl_modify_pwd.setOnItemClickListener(rl_modify_pwd, this);
        rl_modify_pwd.setOnFocusChangeListener(onFocusChangeListener);
        rl_add_qq = (UserMineItem) view.findViewById(R.id.rl_add_qq);
        rl_add_qq.setOnItemClickListener(rl_add_qq, this);
        rl_bind_phone = (UserMineItem) view.findViewById(R.id.rl_bind_phone);
        rl_bind_phone.setOnItemClickListener(rl_bind_phone, this);
        rl_bind_phone.setOnFocusChangeListener(onFocusChangeListener);

        rl_bind_email = (UserMineItem) view.findViewById(R.id.rl_bind_email);
        rl_bind_email.setOnItemClickListener(rl_bind_email, this);
        rl_bind_email.setOnFocusChangeListener(onFocusChangeListener);

        rl_secret_question = (UserMineItem) view.findViewById(R.id.rl_secret_question);
        rl_secret_question.setOnItemClickListener(rl_secret_question, this);

        rl_wollet = (UserMineItem) view.findViewById(R.id.rl_wollet);
        rl_wollet.setOnItemClickListener(rl_wollet, this);
        rl_coupon = (UserMineItem) view.findViewById(R.id.rl_coupon);
        rl_coupon.setOnItemClickListener(rl_coupon, this);
        rl_authen = (UserMineItem) view.findViewById(R.id.rl_authen);
        rl_authen.setOnItemClickListener(rl_authen, this);
        rl_authen.setOnFocusChangeListener(onFocusChangeListener);

        rl_complete_info = (UserMineItem) view.findViewById(R.id.rl_complete_info);
        rl_complete_info.setOnItemClickListener(rl_complete_info, this);
        rl_complete_info.setOnFocusChangeListener(onFocusChangeListener);

        rl_receive_gift_pack = (UserMineItem) view.findViewById(R.id.rl_receive_gift_pack);
        rl_receive_gift_pack.setOnItemClickListener(rl_receive_gift_pack, this);

        layout_guide_bind = (PercentLinearLayout) view.findViewById(R.id.layout_guide_bind);

        // The gift-pack row starts hidden, and nothing in this class makes it visible again.
        rl_receive_gift_pack.setVisibility(View.GONE);

        // Pressing left returns the next-focus target supplied by the host. While logged in, up
        // returns the focused view itself, and so does down when the focused view is a row. In
        // every other case it returns null and leaves the choice to CustomRelativeLayout.
        root_focus_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                if (Launcher.getInstance().isLogin()) {
                    if (direction == View.FOCUS_UP) {
                        return focused;
                    }
                    if (focused instanceof UserMineItem && direction == View.FOCUS_DOWN) {
                        return focused;
                    }
                }
                return null;
            }
        });

        // After a successful-recharge event, VIP info is fetched again. The same stream-app and
        // open-float-box condition that init uses applies here.
        rechargeSubscription = RxBus.getDefault().toObservable(EventCloudVipRecharge.class).subscribe(new Action1<EventCloudVipRecharge>() {
            @Override
            public void call(EventCloudVipRecharge eventCloudVipRecharge) {
                if ("recharge_success_ok".equals(eventCloudVipRecharge.event)) {
                    if (CloudUtil.isStreamApp() && FloatBoxManager.getIns().isFloatBoxOpen()) {
                        getVipInfo();
                    }
                }
            }
        });
        // On a login_complete event this repeats the reload and section switching from onShow, but
        // without registering the observer or setting isShowWindow.
        loginSubscription = RxBus.getDefault().toObservable(EventLoginComplete.class).subscribe(new Action1<EventLoginComplete>() {
            @Override
            public void call(EventLoginComplete eventLoginComplete) {
                if (eventLoginComplete.event.equals("login_complete")) {
                    LOG.i(TAG,"onShow:EventLoginComplete");
                    init();
                    checkUnLoginItems();
                }
            }
        });

    }

    /**
     * The personal and bind sections are shown only while logged in. The VIP row is hidden
     * whenever logged out, but it is made visible only on stream apps. On other apps, a logged-in
     * user keeps whatever visibility the row already had.
     */
    private void checkUnLoginItems() {
        if (Launcher.getInstance().isLogin()) {
            ll_person_layout.setVisibility(View.VISIBLE);
            ll_bind_layout.setVisibility(View.VISIBLE);
            if (CloudUtil.isStreamApp()) {
                rl_vip.setVisibility(View.VISIBLE);
            }
        }else {
            rl_vip.setVisibility(View.GONE);
            ll_person_layout.setVisibility(View.GONE);
            ll_bind_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The hasContains guard keeps repeated onShow calls from registering this fragment twice.
     * isShowWindow is set before init so that the delayed guide check sees the page as shown.
     */
    @Override
    public void onShow() {
        super.onShow();
        LOG.i(TAG, "onShow:" + this);
        if (!UserInfoChangeObservable.getInstance().hasContains(this)) {
            UserInfoChangeObservable.getInstance().registerObserver(this);
        }
        isShowWindow = true;
        init();
        checkUnLoginItems();
    }

    /**
     * Unregistering stops server pushes from repainting the page while it is hidden. An open bind
     * guide is closed so it does not stay on screen over another page.
     */
    @Override
    public void onHide() {
        super.onHide();
        isShowWindow = false;
        LOG.i(TAG, "onHide:" + this);
        if (UserInfoChangeObservable.getInstance().hasContains(this)) {
            UserInfoChangeObservable.getInstance().unregisterObserver(this);
        }
        if (bindGuideDialog != null && bindGuideDialog.isShowing()) {
            bindGuideDialog.dismiss();
        }
    }

    /**
     * Returns true even when lastFocusView is null and nothing was asked to take focus.
     */
    @Override
    public boolean requestTargetFocus() {
        if (lastFocusView != null) {
            lastFocusView.requestFocus();
        }
        return true;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        unsubscribeEvents();
    }

    /**
     * Setting the fields to null after unsubscribing makes a second call skip both branches.
     */
    private void unsubscribeEvents() {
        if (rechargeSubscription != null) rechargeSubscription.unsubscribe();
        if (loginSubscription != null) loginSubscription.unsubscribe();
        rechargeSubscription = null;
        loginSubscription = null;
    }

    /**
     * Refreshes the whole page in this order: hide the wallet and coupon rows, start the real-name
     * request (its callback paints the cached info), fetch VIP or remaining time when applicable,
     * and request fresh server info. That server info reaches the rows later through onChanged.
     */
    public void init() {
        LOG.i(TAG, "...onShow()... : " + !DensityUtil.isPhone(mContext) + "   " + CloudUtil.isStreamApp());
        if (!DensityUtil.isPhone(mContext) && !CloudUtil.isStreamApp()) {
            if (rl_receive_gift_pack.getVisibility() != View.VISIBLE) {
                requestViewFocus();
            }
        }

        rl_wollet.setVisibility(View.GONE);
        rl_coupon.setVisibility(View.GONE);

        InitInfo.getXyCloudUsername(mContext);
        // The cached info is read once, and both callbacks below use it. If there is no cache,
        // neither callback paints anything.
        final UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
        Api.getUsernameInfo(new JsonCallback<RealInfo>() {

            @Override
            public void onError(Exception e) {
                LOG.i("sjy", "get id card has exception = " + e.getMessage());
                // When the request fails, the cached info is still painted, only without updated
                // real-name fields.
                if (ucUserInfo != null) initUserInfo(ucUserInfo);
            }

            @Override
            public void onResponse(final RealInfo response) {
                // A null response paints nothing in this round. Otherwise the real-name fields are
                // copied into the cached object before painting, so initUserInfo sees them.
                if (response != null && ucUserInfo != null) {
                    ucUserInfo.setIdentity(response.getIdcard());
                    ucUserInfo.setRealName(response.getName());
                    MineFragment.this.initUserInfo(ucUserInfo);
                    realName = response.getName();
                    identity = response.getIdcard();
                    // The guide is checked 500 ms after painting, once initUserInfo has set the
                    // flags that showGuideBind reads. isShowWindow is checked again inside the
                    // runnable because the page may have been hidden during the delay.
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //弹引导窗之前确保fragment没被隐藏
                            if (isShowWindow) showGuideBind();
                        }
                    }, 500);
                }
            }
        });
        //获取会员信息和剩余时长
        if (CloudUtil.isStreamApp() && FloatBoxManager.getIns().isFloatBoxOpen()) {
            getVipInfo();
        }
        // This runs whatever the real-name result is, so the rows can be painted twice: first from
        // the cache, then again when the server response reaches onChanged.
        getServerInfo();
    }


    private void requestViewFocus() {
        if (!DensityUtil.isPhone(mContext)) {
        }
    }

    //获取会员信息和剩余时长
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

    private void initVipInfo(VipInfo vipInfo) {
        // The row is updated only while it is visible, as in setGameTime.
        if (rl_vip.getVisibility() == View.VISIBLE) {
            String rightText = "";
            rl_vip.setRightText(rightText);
        }
    }

    /**
     * Builds the right-hand text from two minute counts. The session remainder is added first,
     * followed by a slash, only when it is smaller than the day remainder. Example: session 30 and
     * day 120 gives the session part with 30, a slash, then the day part with 120. Session 120 and
     * day 30 gives only the day part with 30. The text is applied only while the VIP row is
     * visible.
     */
    public void setGameTime(AvailableTime mTime) {
        StringBuilder timer = new StringBuilder();
        int singleTimeDuration = mTime.getSingleTimeRemain();
        int singleDayRemain = mTime.getSingleDayRemain();
        if (singleTimeDuration < singleDayRemain) {
            timer.append("本次剩余时长" + String.valueOf(singleTimeDuration) + "分钟");
            timer.append("/");
        }
        timer.append("今日剩余时长" + String.valueOf(singleDayRemain) + "分钟");
        if (rl_vip.getVisibility() == View.VISIBLE) {
            rl_vip.setRightText(timer.toString());
        }
    }

    //获取渠道计费剩余时长
    private void availableTime() {
        // Needs a UserLogin that has an InitInfo; without one, it returns without making a
        // request. The request sends the MQTT android id, the app id, the fixed value "2", the
        // channel and both user names from InitInfo.
        final String androidId = MainPresenter.getMqttAndroidId();
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (initInfo != null) {
                Api.getAvailableTime(androidId, String.valueOf(Launcher.mAppId), "2", Launcher.mChannel,
                        initInfo.getUserName(), initInfo.getXyCloudUserName(), new JsonCallback<AvailableTime>() {
                            @Override
                            public void onError(Exception e) {
                                LOG.i("gxl", e.getMessage());
                            }

                            @Override
                            public void onResponse(AvailableTime mTime) {
                                LOG.i("gxl", "" + mTime);
                                if (mTime != null) {
                                    // Only a value of 1 updates the row. A value of 0 is only
                                    // logged, any other value is ignored, and in both cases the
                                    // earlier text stays.
                                    switch (mTime.getHaveRemainDuration()) {
                                        case 0:
                                            LOG.d("gxl", "onResponse: 未查到用户的剩余时长");
                                            break;
                                        case 1:
                                            setGameTime(mTime);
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
     * Repaints every row from one UCUserInfo and sets the flags the click handlers read. Callers
     * are the real-name callbacks in init and updateUserInfo.
     */
    private void initUserInfo(final UCUserInfo ucUserInfo) {

        ucUserInfo.getHeadPortrait();
        String nickName = ucUserInfo.getNickName();
        // Appending an empty string turns a null nickname into the text "null" instead of passing
        // null to setRightText.
        rl_nickname.setRightText(nickName + "");

        String isSetPwd = ucUserInfo.getIsSetPwd();
        String phone = ucUserInfo.getPhone();
        String email = ucUserInfo.getEmail();
        String identity = ucUserInfo.getIdentity();

        // Only an explicit "N", in any letter case, counts as no password. Null and every other
        // value are treated as a password already set.
        if ("N".equalsIgnoreCase(isSetPwd)) {
            isHasSetPwd = false;
            rl_modify_pwd.setLeftText("设置新密码");
        } else {
            isHasSetPwd = true;
            rl_modify_pwd.setLeftText("修改密码");
        }
        //电话号码
        if (!TextUtils.isEmpty(phone)) {
            isBinded = true;
            lastPhoneNumber = phone;
            // Keeps the first three characters and everything from index 7 onward, replacing
            // indexes 3 to 6 with four stars. Example: 12345678901 becomes 123****8901. The phone
            // must have at least seven characters for these substring calls.
            String head = phone.substring(0, 3);
            String tail = phone.substring(7, phone.length());
            String phoneNew = head + "****" + tail;
            rl_bind_phone.setRightText(phoneNew);
            rl_bind_phone.setRightTextColor(mContext.getResources().getColor(R.color.white80));
        } else {
            isBinded = false;
            rl_bind_phone.setRightText("未绑定");
            rl_bind_phone.setRightTextColor(mContext.getResources().getColor(R.color.color_ff6d0c));
        }
        //电子邮箱是否已经绑定过
        if (!TextUtils.isEmpty(email)) {
            isBindedEmal = true;
            // lastEmailAccount keeps the full address for the rebind fragment, while the row shows
            // the shortened form from email().
            lastEmailAccount = email;
            rl_bind_email.setRightText(email(email));
            rl_bind_email.setRightTextColor(mContext.getResources().getColor(R.color.white80));
        } else {
            isBindedEmal = false;
            rl_bind_email.setRightText("未绑定");
            rl_bind_email.setRightTextColor(mContext.getResources().getColor(R.color.color_ff6d0c));
        }
        //密保问题
        isProtectSet = ucUserInfo.isProtectSet();
        rl_secret_question.setRightText(isProtectSet ? "已设置" : "未完善");
        rl_secret_question.setRightTextColor(mContext.getResources().getColor(isProtectSet ? R.color.score_select_color :
                R.color.color_ff6d0c));
        // This row gets its focus listener here instead of in initView, so it can only become
        // lastFocusView after the first paint.
        rl_secret_question.setOnFocusChangeListener(onFocusChangeListener);

        //实名信息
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
        //个人信息是否完整
        if (ucUserInfo.getIsCompletePersonInfo() == 1) {
            rl_complete_info.setRightText("已完善");
            rl_complete_info.setRightTextColor(mContext.getResources().getColor(R.color.score_select_color));
        } else {
            rl_complete_info.setRightText("未完善");
            rl_complete_info.setRightTextColor(mContext.getResources().getColor(R.color.color_ff6d0c));
        }
        // A value of 1 marks the gift-bag task as done. Any other value shows the to-do text in
        // the warning color.
        if (ucUserInfo.getIsReceiveGiftBag() == 1) {
            rl_receive_gift_pack.setRightText("已完成");
            rl_receive_gift_pack.setRightTextColor(mContext.getResources().getColor(R.color.score_select_color));
        } else {
            rl_receive_gift_pack.setRightText("去完成");
            rl_receive_gift_pack.setRightTextColor(mContext.getResources().getColor(R.color.color_ff6d0c));
        }
    }

    /**
     * Keeps the first character of the part before '@', then "...", then the last character of
     * that part, then '@' and everything after it. Example: local part abcde followed by @ and a
     * domain gives a...e, then @ and the domain. The address needs an '@' with at least one
     * character before it for these substring calls.
     */
    private String email(String address) {
        int indexOf = address.indexOf("@");
        String localPart = address.substring(0, indexOf);
        String firstChar = localPart.substring(0, 1);
        String ending = address.substring(localPart.length() - 1, localPart.length());
        String domain = address.substring(indexOf, address.length());
        return firstChar + "..." + ending + domain;
    }


    @Deprecated
    ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (newFocus instanceof UserMineItem) {
                lastFocusView = newFocus;
                LOG.i(TAG, "lastFocusView:" + lastFocusView);
            }

        }
    };

    /**
     * Every row that registers this listener shares it. It records the row that most recently
     * gained focus and ignores focus loss.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                lastFocusView = v;
                LOG.i(TAG, "lastFocusView:" + lastFocusView);
            }
        }
    };


    /**
     * Creates the dialog with the context passed in whenever it is not showing. A second call
     * while it is showing only logs.
     */
    public static void showMineCenter(Context context) {
        if (userMineDialog == null || !userMineDialog.isShowing()) {
            userMineDialog = new UserMineDialog(context);
        }
        if (!userMineDialog.isShowing()) {
            userMineDialog.show();
        } else {
            LOG.i(TAG, "UserMineDialog ... isShowing...");
        }
    }

    /**
     * Does nothing when the dialog was never created or is already closed.
     */
    public static void dismissMCImmediately() {
        if (userMineDialog != null && userMineDialog.isShowing()) {
            userMineDialog.dismiss();
        }
    }

    /**
     * Dispatches on the clicked row's view id. Each row either opens a dialog over the page or
     * swaps this fragment for a child fragment. The real-name row chooses between those two on
     * isAuthed. Ids that match no row do nothing.
     */
    @Override
    public void onItemClick(View itemView) {
        int id = itemView.getId();
        if (id == R.id.rl_receive_gift_pack) {
            // This dialog is built with Launcher.activity as its context, not mContext.
            new GiftCenterDialog(Launcher.activity).show();
        } else if (id == R.id.rl_vip) {
            showCloudVipMall();
        } else if (id == R.id.rl_pc) {
            showIcons();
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
        } else if (id == R.id.rl_authen) {
            if (isAuthed) {
                showCertificatedDialog();
            } else {
                showCertificationDialog();
            }
        } else if (id == R.id.rl_complete_info) {
            // A child that was added before is shown again; otherwise it is added to the layout
            // manager's root. Either way, this fragment is hidden in the same commit. Every
            // fragment-opening method below follows the same pattern.
            YTSFragmentTransaction trasaction = getFragmentLayoutManager().beginTransaction();
            if (personalFragment.isAdded()) {
                trasaction.show(personalFragment, true);
            } else {
                trasaction.add(getFragmentLayoutManager().getRoot(), personalFragment, true);
            }
            trasaction.hide(this);
            trasaction.commit();
        }
    }

    /**
     * The cloud VIP fragment is created, and given the shared next-focus listener, only on the
     * first click. Later clicks reuse the same instance.
     */
    private void showCloudVipMall() {
        YTSFragmentTransaction trasaction = getFragmentLayoutManager().beginTransaction();
        if (cloudVipFragment == null) {
            cloudVipFragment = new MineCloudVipFragment(mContext);
            cloudVipFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        }
        if (cloudVipFragment.isAdded()) {
            trasaction.show(cloudVipFragment, true);
        } else {
            trasaction.add(getFragmentLayoutManager().getRoot(), cloudVipFragment, true);
        }
        trasaction.hide(this);
        trasaction.commit();
    }



    /**
     * Pushes that arrive while the page is not showing are ignored. onShow calls init, which
     * repaints everything when the page returns.
     */
    public void updateUserInfo(UCUserInfo ucUserInfo) {
        if (!isShowing()) {
            return;
        }
        initUserInfo(ucUserInfo);
    }

    /**
     * Reuses one dialog instance and does nothing while it is already open.
     */
    private void showIcons() {
        if (iconDialog == null) {
            iconDialog = new UserCenterIconDialog(mContext);
        }
        if (iconDialog.isShowing()) {
            return;
        }
        iconDialog.show();
    }

    private void showNickNames() {
        if (nickNameDialog == null) {
            nickNameDialog = new UserChangeNickNameDialog(mContext);
        }
        if (nickNameDialog.isShowing()) {
            return;
        }
        nickNameDialog.show();
    }

    /**
     * Despite its name, this opens qqFragment in place of the page, creating it and giving it the
     * focus listener on first use.
     */
    private void showAddQQDialog() {
        YTSFragmentTransaction trasaction = getFragmentLayoutManager().beginTransaction();
        if (qqFragment == null) {
            qqFragment = new MineQQFragment();
            qqFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        }
        if (qqFragment.isAdded()) {
            trasaction.show(qqFragment, true);
        } else {
            trasaction.add(getFragmentLayoutManager().getRoot(), qqFragment, true);
        }
        trasaction.hide(this);
        trasaction.commit();
    }

    private void showGuideToast() {
        // The toast appears only when the SDK uses channel pay and the isPhone check is false.
        if (XYSDK.getInstance().isUseChannelPay() && !DensityUtil.isPhone(null)) {
            ToastUtil.getInstance(mContext).makeText("下载手机版可使用" + SubjectManager.getInstance().getPayDesc() + "和代金券");
        }
    }

    /**
     * Returns early if the mall is already open or no token is stored. Otherwise a new
     * UserCouponMall is built on every call, after the optional toast.
     */
    public void showCoupon() {
        if (userCouponMall != null && userCouponMall.isShowing()) {
            return;
        }
        if (!InitInfo.isHasTk(mContext)) {
            return;
        }
        showGuideToast();
        userCouponMall = new UserCouponMall(mContext);
        userCouponMall.show();
    }

    private void showCertificatedDialog() {
        // The user name comes from rl_userid's right text. The identity and real name are the
        // values kept from init and initUserInfo.
        certificationFragment.setUserName(rl_userid.getRightText());
        certificationFragment.setID(identity);
        certificationFragment.setRealName(realName);
        YTSFragmentTransaction trasaction = getFragmentLayoutManager().beginTransaction();
        if (certificationFragment.isAdded()) {
            trasaction.show(certificationFragment, true);
        } else {
            trasaction.add(getFragmentLayoutManager().getRoot(), certificationFragment, true);
        }
        trasaction.hide(this);
        trasaction.commit();
    }

    /**
     * On confirm, getServerInfo fetches the user info again, and the real-name row repaints
     * through onChanged. Cancel does nothing.
     */
    private void showCertificationDialog() {
        String userName = InitInfo.getUserName(Launcher.getInstance().getContext());
        CertificationDialog dialog = new CertificationDialog(mContext, new CertificationDialog.CertificationDialogCallback() {
            @Override
            public void ok() {
                MineFragment.this.getServerInfo();
            }

            @Override
            public void cancel() {

            }
        });
        dialog.setUserName(userName);
        dialog.show();
    }

    /**
     * Reads the cached user info at click time instead of using the fields, and returns if there
     * is none. An unbound account gets the account-bind hint. A bound account gets a new password
     * dialog set up with its phone, email, isProtectSet and mode 1 or 2 from isHasSetPwd.
     */
    private void showRePWDDialog() {
        //启动修改密码界面
        final UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);

        if (ucUserInfo == null) return;

        if (!ucUserInfo.isBind())//判断是否是账号绑定
        {
            // An earlier dialog is closed and dropped, so only one instance is on screen and the
            // new one starts from a fresh state.
            if (acountBindDialog != null) {
                if (acountBindDialog.isShowing()) {
                    acountBindDialog.dismiss();
                }
                acountBindDialog = null;
            }

            acountBindDialog = new AccountBindHintDialog(mContext);
            acountBindDialog.show();

        } else {
            if (passwordStepDialog != null) {
                if (passwordStepDialog.isShowing()) {
                    passwordStepDialog.dismiss();
                }
                passwordStepDialog = null;
            }
            String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);

            passwordStepDialog = new RetrievePasswordStep2Dialog(mContext);
            passwordStepDialog.setUIDialogType(xyCloudUsername, ucUserInfo.getPhone(), ucUserInfo.getEmail(), isProtectSet, isHasSetPwd ? 1 : 2);
            passwordStepDialog.loadingUIDialogType();
            passwordStepDialog.show();//显示修改密码的窗体
        }
    }

    private void showReBindDialog() {

        // A bound phone opens bindPhoneFragment with the unmasked last number. Otherwise a fresh
        // first-bind dialog replaces any earlier one.
        if (isBinded) {
            YTSFragmentTransaction trasaction = getFragmentLayoutManager().beginTransaction();
            bindPhoneFragment.setLastPhone(lastPhoneNumber);
            if (bindPhoneFragment.isAdded()) {
                trasaction.show(bindPhoneFragment, true);
            } else {
                trasaction.add(getFragmentLayoutManager().getRoot(), bindPhoneFragment, true);
            }
            trasaction.hide(this);
            trasaction.commit();

        } else {
            if (userReBindDialog != null) {
                if (userReBindDialog.isShowing()) {
                    userReBindDialog.dismiss();
                }
                userReBindDialog = null;
            }
            userReBindDialog = new UserReBindDialog(mContext);
            userReBindDialog.setCurrentType(UserReBindDialog.TYPE_FIRST_BIND);
            userReBindDialog.show();
        }
    }

    private void showEmailDialog() {
        // This mirrors showReBindDialog the other way round: without an email a new bind dialog
        // opens, and with one, bindEmailFragment opens with the full last address.
        if (!isBindedEmal) {
            if (emailBindDialog != null) {
                if (emailBindDialog.isShowing()) {
                    emailBindDialog.dismiss();
                }
                emailBindDialog = null;
            }
            emailBindDialog = new EmailBindDialog(mContext);
            emailBindDialog.setCurrentType(EmailBindDialog.TYPE_BIND);
            emailBindDialog.show();
        } else {
            YTSFragmentTransaction trasaction = getFragmentLayoutManager().beginTransaction();
            bindEmailFragment.setLastEmail(lastEmailAccount);
            if (bindEmailFragment.isAdded()) {
                trasaction.show(bindEmailFragment, true);
            } else {
                trasaction.add(getFragmentLayoutManager().getRoot(), bindEmailFragment, true);
            }
            trasaction.hide(this);
            trasaction.commit();
        }
    }

    private void showSecretQuestionDialog() {
        // With security questions set, the question fragment replaces this page. Without them, a
        // new UserSecretQuestionDialog replaces any earlier one.
        if (isProtectSet) {
            if (questionFragment == null) {
                questionFragment = new HasSecretQuestionFragment();
            }
            YTSFragmentTransaction trasaction = getFragmentLayoutManager().beginTransaction();
            if (questionFragment.isAdded()) {
                trasaction.show(questionFragment, true);
            } else {
                trasaction.add(getFragmentLayoutManager().getRoot(), questionFragment, true);
            }
            trasaction.hide(this);
            trasaction.commit();
        } else {
            if (userSecretQuestionDialog != null) {
                if (userSecretQuestionDialog.isShowing()) {
                    userSecretQuestionDialog.dismiss();
                }
                userSecretQuestionDialog = null;
            }
            userSecretQuestionDialog = new UserSecretQuestionDialog(mContext);
            userSecretQuestionDialog.show();
        }
    }

    /**
     * The guide appears only when the account has no phone, no email and no security questions,
     * the isPhone check is false, and the per-account flag is still true. The flag is cleared
     * before the dialog is shown, so the guide appears at most once per account, even if it is
     * closed at once.
     */
    private void showGuideBind() {
        if (mContext == null || isBinded || isProtectSet || isBindedEmal) {
            return;
        }
        String xyCloudUsername = InitInfo.getXyCloudUsername(Launcher.activity);
        boolean isShowGuide = PreferenceUitl.getInstance(mContext).getBoolean(KEY_SHOW_GUIDE + xyCloudUsername, true);
        LOG.e(TAG, "showGuideBind: " + isShowGuide+"   "+!DensityUtil.isPhone(mContext));
        if (isShowGuide && !DensityUtil.isPhone(mContext)) {
            PreferenceUitl.getInstance(mContext).saveBoolean(KEY_SHOW_GUIDE + xyCloudUsername, false);
            bindGuideDialog = new BindGuideDialog(mContext);
            bindGuideDialog.show();
        }
    }

    /**
     * UserInfoChangeObservable calls this for every notifyChanged while the fragment is
     * registered. The isShowing check in updateUserInfo still filters the result.
     */
    @Override
    public void onChanged(UCUserInfo ucUserInfo) {
        updateUserInfo(ucUserInfo);
    }

    /**
     * Makes no request when no user token is stored. A non-null response is saved to the cache
     * first, so the next cached read matches, and is then broadcast to every registered observer,
     * this fragment included.
     */
    public void getServerInfo() {
        if (TextUtils.isEmpty(InitInfo.getUserTk(mContext))) {
            return;
        }
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.d("gxl", "getServerInfo: onError: " + e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo response) {
                LOG.d("gxl", "getServerInfo: onResponse: " + response);
                if (response == null) return;
                UCUserInfo.saveCache(mContext, response);
                UserInfoChangeObservable.getInstance().notifyChanged(response);
            }
        });
    }

    /**
     * Until some row has gained focus, this falls back to the VIP row when it is visible, and
     * otherwise to the complete-info row.
     */
    @Override
    public View getFirstFocusView() {
        LOG.i(TAG, "lastFocusView:" + lastFocusView);
        if (lastFocusView == null) {
            return rl_vip.getVisibility() == View.VISIBLE ? rl_vip : rl_complete_info;
        } else {
            return lastFocusView;
        }
    }
}
