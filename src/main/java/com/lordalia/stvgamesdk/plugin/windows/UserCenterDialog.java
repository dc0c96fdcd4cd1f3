/*
 * Shows the user-center side menu as a dialog, kept as one static instance. Each time the dialog
 * is shown it builds its left-hand items from the channel's online config and pairs each item with
 * a page fragment. That page appears in the right-hand container 300 ms after the item gains focus
 * or is clicked. On every gain of window focus it refreshes the header and the red dots for
 * coupons, gift packages and messages. It stores the last seen ids, times and viewed flags in
 * preferences, under keys suffixed with the cloud username, so new content can be told from old.
 * Showing the dialog registers the logout observer and the red-point receiver, and dismissing it
 * removes both. releaseUserCenter unsubscribes the event-bus listeners and drops the static
 * instance. In IM mode, touches between the menu and the IM pane, and keys while a menu-key toggle
 * is on, are sent to the game activity instead.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.bean.MainConfigNew;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventBindSuccess;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCanclePay;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCoupon;
import com.lordalia.stvgamesdk.plugin.event.bean.EventGiftPackage;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.framework.fragment.OnNextFocusViewListener;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.home.CenterItemModel;
import com.lordalia.stvgamesdk.plugin.home.CenterItemType;
import com.lordalia.stvgamesdk.plugin.home.UserMoreListPortraitDialog;
import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.cloudvip.CloudVipFragment;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.CouponFragment;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.UserCouponMallPortrait;
import com.lordalia.stvgamesdk.plugin.module.customer.CustomerFragment;
import com.lordalia.stvgamesdk.plugin.module.gamecenter.GameCenterFragment;
import com.lordalia.stvgamesdk.plugin.module.gboost.GBoostFragment;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.CopyBoardDialog;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GameGiftPackageDialog;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GameGiftPackagePortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GiftFragment;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GiftGroupFragment;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.helper.HelperFragment;
import com.lordalia.stvgamesdk.plugin.module.im.IMBoxFragment;
import com.lordalia.stvgamesdk.plugin.module.login.fragment.VisitorShowFragment;
import com.lordalia.stvgamesdk.plugin.module.message.MessageFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineBoxFragment;
import com.lordalia.stvgamesdk.plugin.module.phonedownload.PhoneDownloadFragment;
import com.lordalia.stvgamesdk.plugin.module.questionnaire.QuestionnaireFragment;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreCenterFragment;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.SecretQuestionFragment;
import com.lordalia.stvgamesdk.plugin.module.setting.SettingFragment;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterGuideWindow;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterViewmodel;
import com.lordalia.stvgamesdk.plugin.module.strategy.StrategyGroupFragment;
import com.lordalia.stvgamesdk.plugin.module.switchresolution.SwitchResolutionFragment;
import com.lordalia.stvgamesdk.plugin.module.sycnlogin.SyncBoxFragment;
import com.lordalia.stvgamesdk.plugin.module.wallet.WalletBoxFragment;
import com.lordalia.stvgamesdk.plugin.module.wallet.WalletFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ClickUtil;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.FloatBtnRedPointUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.utils.UserLogout;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.widgets.CircleImageView;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.H5CloudCenterView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentFrameLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterItemView;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UserCenterDialog extends BaseDialog implements UserLogout, CopyBoardDialog.CloseListener, OnNextFocusViewListener {

    /**
     * Preference flag saved the first time a sync item is built. That first time the item gets
     * default focus, and later builds read the flag as true and skip that.
     */
    private static final String HAS_SHOW_SYNC = "hasShowSync";
    /**
     * Shared instance that showUserCenter creates lazily and reuses on later calls. Only
     * releaseUserCenter sets it back to null. The static helpers (showCoupon, showSelectItem,
     * showWallet) read their context and state from it.
     */
    public static UserCenterDialog userCenterDialog;
    public static BindPhoneTipsDialog bindPhoneTipsDialog;
    /**
     * Read from SubjectManager in each constructor. Used in the wallet item's default description
     * and in the guide toast shown before a coupon mall opens.
     */
    private static String payDesc;
    /**
     * Kept so that showCoupon can return early while a mall dialog for the current orientation is
     * still showing, instead of stacking a second one.
     */
    private static UserCouponMall userCouponMall;
    private static UserCouponMallPortrait userCouponMallPortrait;
    private static UserWalletDialog walletDialog;
    private static final String TAG = "UserCenterDialog";
    public static final String WALLET_SWITCH = "walletSwitch";
    /**
     * Right-hand pane that hosts the page fragments; switchNewPage adds fragments into it. Item
     * focus only switches pages while this pane is VISIBLE, and IM mode starts with it GONE.
     */
    private PercentFrameLayout container;
    private CustomRelativeLayout root_view;
    private PercentLinearLayout ll_left_menu;

    private CircleImageView iv_icon;

    private TextView tv_user_name;


    private TextView tv_arrow;

    public static final String LOGOUT_ACTION = "com.lordalia.logout.action";
    public static final String SUSPENSION_BAL = "SUSPENSION_BAL";
    /**
     * These six keys are static but rewritten by every constructor with the cloud username
     * appended. The last dialog built therefore decides which account's coupon and gift records
     * the red-dot logic reads and writes.
     */
    public static String LAST_MALL_COUPON_KEY = "last_coupon_mall_ids";
    public static String LAST_MALL_COUPON_HAS_VIEW_KEY = "last_coupon_mall_has_view";
    public static String LAST_MY_COUPON_KEY = "last_coupon_time";
    public static String LAST_MY_COUPON_HAS_VIEW_KEY = "last_my_coupon_has_view";

    public static String LAST_GIFT_CENTER_LIST_KEY = "last_gift_center_list_ids";
    public static String LAST_GIFT_CENTER_LIST_HAS_VIEW_KEY = "last_gift_center_list_has_view";

    /**
     * Outcome flags of the latest updateCoupon and updateGiftBag runs. The coupon item's click
     * reads the first two to decide whether to clear the float-button record.
     */
    private boolean existMineCoupon = false;
    private boolean existMallCoupon = false;
    private boolean existGiftCenterList = false;
    /**
     * Cleared on every setDatas rebuild and searched by tag in setMoreCenterItemListStatus. That
     * is where message red-dot state goes when messageBox is not among the visible items.
     */
    private List<CenterItemModel> moreCenterItemList = new LinkedList<>();
    public static final String ACTION_RED_POINT = "com.lordalia.stvgamesdk.plugin.RED_POINT";
    /**
     * Registered in onShow and unregistered in clearRegister on dismiss, so it only reacts while
     * the dialog is up. Each matching broadcast re-queries the unread message count.
     */
    private BroadcastReceiver messageRedPointReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_RED_POINT)) {
                checkNoticeMessage();
            }
        }
    };

    /**
     * Portrait and landscape versions of the more-items list. userLogout dismisses only the one
     * that matches the current orientation.
     */
    private UserMoreListPortraitDialog moreListDialog;
    private UserMoreListDialog moreListDialog1;
    private Context mContext;
    private int lineHeight = 0;
    /**
     * Number of gift packages from the last non-empty fetch. The gift item's click keeps the dot
     * shown while this is above zero, and records the click only when it is zero.
     */
    private int giftBagCenter = 0;
    private String availableTime;
    private int screenWidth;
    private int screenHeight;
    /**
     * One runnable reused for every delayed page switch, so scheduling a new switch replaces the
     * pending one instead of queueing another.
     */
    private SwitchPageRunable switchPageRunable;
    /**
     * Fragment currently shown in the container; null until the first switch. switchNewPage
     * compares against it to skip redundant work and hides it when another page comes in.
     */
    private YTSFragment currentYTSFragment = null;

    private UserCenterLayout layout_user_center;
    private PercentRelativeLayout rl_userinfo;
    /**
     * Menu view currently marked selected. nextFocusView hands it to fragments so focus can return
     * to the menu. The RIGHT and DOWN focus rules only apply once it is set.
     */
    private View currentFocusView;
    /**
     * Insertion-ordered, so addItemsView lays the items out in the config's iteration order. Keyed
     * by config key such as "coupon" or "wallet", which is what getItemView looks up.
     */
    private Map<String, CenterItemModel> mItems;
    private CloudVipFragment cloudVipFragment;
    private CouponFragment couponFragment;
    private CustomerFragment customerFragment;
    private GBoostFragment gBoostFragment;
    private GiftGroupFragment giftFragment;
    private HelperFragment helperFragment;
    private ImageView iv_red_point;
    private MessageFragment messageFragment;
    private MineBoxFragment mineBoxFragment;
    private PhoneDownloadFragment phoneDownloadFragment;
    private QuestionnaireFragment questionnaireFragment;
    private ScoreCenterFragment scoreCenterFragment;
    private SecretQuestionFragment secretQuestionFragment;
    private SwitchResolutionFragment switchResolutionFragment;
    private SyncBoxFragment syncLoginFragment;
    private SettingFragment settingFragment;
    private VisitorShowFragment visitorShowFragment;
    private WalletBoxFragment walletBoxFragment;
    private StrategyGroupFragment strategyGroupFragment;
    private GameCenterFragment gameCenterFragment;
    private IMBoxFragment imBoxFragment;
    private PercentFrameLayout container_im;
    private H5CloudCenterView h5_cloud_qr_view;
    private ImageView iv_vip;
    private TextView tv_visitor_hint;
    private UserCenterViewmodel userCenterViewmodel;
    private Button btn_focus_normal;
    /**
     * Set once per show from initLeftItem's callback. The sync item is only built when this says
     * the QR should be shown, so a null here hides it.
     */
    private GameNoticeResult mGameNoticeResult;
    /**
     * isHasInit is the IM-mode key-forwarding toggle, flipped by each menu key and never reset on
     * dismiss. hasInit makes initLeftItem build the menu only once per show and is cleared in
     * onDismiss.
     */
    boolean isHasInit = false;
    boolean hasInit = false;
    /**
     * The event-bus subscriptions of this dialog, released with it in releaseUserCenter. Made in
     * initView, which BaseDialog's constructor runs, so it has no initializer.
     */
    private CompositeSubscription subscriptions;
    /**
     * Mirrors the last onWindowFocusChanged value. showUserCenter and showSelectItem use it to
     * tell a visible dialog that is covered by another window from one the user is actually on.
     */
    boolean hasWindowFocus = false;

    public UserCenterDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        mItems = new LinkedHashMap<>();
        // Real screen size, including any system bars. Only the width is used later, as the base
        // of the 43 % tap-to-dismiss threshold in onTouchEvent.
        int[] real = DisplayHelper.getRealScreenSize(mContext);
        screenWidth = real[0];
        screenHeight = real[1];
        lineHeight = DisplayHelper.getInstance(mContext).getSizeByMinWidth(1);
        payDesc = SubjectManager.getInstance().getPayDesc();
        switchPageRunable = new SwitchPageRunable();


        // Makes the red-dot records per account. For example, a cloud username "u7" turns
        // "last_coupon_time" into "last_coupon_timeu7", so switching accounts starts from empty
        // records.
        String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
        LAST_MALL_COUPON_KEY = "last_coupon_mall_ids" + xyCloudUsername;
        LAST_MALL_COUPON_HAS_VIEW_KEY = "last_coupon_mall_has_view" + xyCloudUsername;
        LAST_MY_COUPON_KEY = "last_coupon_time" + xyCloudUsername;
        LAST_MY_COUPON_HAS_VIEW_KEY = "last_my_coupon_has_view" + xyCloudUsername;
        LAST_GIFT_CENTER_LIST_KEY = "last_gift_center_list_ids" + xyCloudUsername;
        LAST_GIFT_CENTER_LIST_HAS_VIEW_KEY = "last_gift_center_list_has_view" + xyCloudUsername;
        // Only logs focus moves across the whole window; it changes no state. It helps trace the
        // custom focus-search rules below.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                LOG.i(TAG, "oldFocus:" + oldFocus + " newFocus:" + newFocus);
            }
        });

        // This view event marks the matching list as seen and then recomputes the dot. Setting the
        // flag first matters, because updateCoupon keeps the dot on while the viewed flag is
        // false. This subscription is made in the constructor and released with the dialog.
        subscriptions.add(RxBus.getDefault().toObservable(EventCoupon.class).subscribe(new Action1<EventCoupon>() {
            @Override
            public void call(EventCoupon eventCoupon) {
                if (eventCoupon.event.equals("coupon_mall_has_view")) {
                    PreferenceUitl.getInstance(getContext()).saveBoolean(LAST_MALL_COUPON_HAS_VIEW_KEY, true);
                } else if (eventCoupon.event.equals("my_coupon_has_view")) {
                    PreferenceUitl.getInstance(getContext()).saveBoolean(LAST_MY_COUPON_HAS_VIEW_KEY, true);
                }
                updateCoupon();
            }
        }));

        // Gift-list counterpart of the coupon handler above. The viewed flag is saved before
        // updateGiftBag runs, because that method re-raises the dot while the flag is false.
        subscriptions.add(RxBus.getDefault().toObservable(EventGiftPackage.class).subscribe(new Action1<EventGiftPackage>() {
            @Override
            public void call(EventGiftPackage event) {
                if (event.event.equals("gift_center_list_has_view")) {
                    PreferenceUitl.getInstance(getContext()).saveBoolean(LAST_GIFT_CENTER_LIST_HAS_VIEW_KEY, true);
                }
                updateGiftBag();
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the singleton with the given context if needed, but checks the launcher activity both
     * before and after construction. If the dialog is already showing and has window focus,
     * nothing happens. If it is showing but covered, dismiss followed by show brings it back on
     * top. Note that dismiss fires onDismiss, which unregisters the receiver and resets hasInit
     * before onShow registers and rebuilds again.
     */
    public static void showUserCenter(Context context) {
        if (Launcher.getInstance().getContext() != null && !Launcher.getInstance().getContext().isFinishing()) {
            if (userCenterDialog == null) {
                userCenterDialog = new UserCenterDialog(context);
            }
            if (!Launcher.getInstance().getContext().isFinishing()) {
                if (!userCenterDialog.isShowing()) {
                    userCenterDialog.show();
                } else {
                    if (!userCenterDialog.isHasWindowFocus()) {
                        userCenterDialog.dismiss();
                        userCenterDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Same as the one-argument form, except that activityRestart, rather than lost focus, forces
     * the dismiss and show of an already showing dialog. Afterwards, if login is complete, it also
     * runs the guide window's open-center step, whether or not a show happened.
     */
    public static void showUserCenter(Context context, boolean activityRestart) {
        if (Launcher.getInstance().getContext() != null && !Launcher.getInstance().getContext().isFinishing()) {
            if (userCenterDialog == null) {
                userCenterDialog = new UserCenterDialog(context);
            }
            if (!Launcher.getInstance().getContext().isFinishing()) {
                if (!userCenterDialog.isShowing()) {
                    userCenterDialog.show();
                } else {
                    if (activityRestart) {
                        userCenterDialog.dismiss();
                        userCenterDialog.show();
                    }
                }
            }
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            if (userLogin != null && userLogin.isLoginComplete()) {
                UserCenterGuideWindow.operationOpenCenter();
            }
        }
    }


    /**
     * Only runs for stream apps with the float box open (see onShow and the recharge event). A
     * userType of 1 shows the VIP badge. Any other type asks the server for remaining play time. A
     * null info or a failure changes nothing.
     */
    private void getVipInfo() {
        // 展示虚拟会员时长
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

            }
        });
    }

    /**
     * Makes the VIP badge visible for member users; called only from getVipInfo when userType is
     * 1.
     */
    private void initVipInfo(VipInfo vipInfo) {
        iv_vip.setVisibility(View.VISIBLE);
        String expireTime = DateUtil.formatDate(new Date(vipInfo.getExpireDate()), "yyyy-MM-dd HH:mm");
    }

    /**
     * Reached only when the server reports remaining duration for a non-member. Whatever the
     * message, the VIP badge ends up hidden.
     */
    public void setGameTime(AvailableTime info) {
        String msg = info.getMsg();
        if (!TextUtils.isEmpty(msg)) {

        }
        iv_vip.setVisibility(View.GONE);
    }

    /**
     * Needs both a UserLogin and its InitInfo. Without either, no request is made. The response
     * value haveRemainDuration 0 is only logged, 1 updates the badge through setGameTime, and any
     * other value or a null response leaves the UI as it is.
     */
    private void availableTime() {
        String mqttAndroidId = MainPresenter.getMqttAndroidId();
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (initInfo != null) {
                Api.getAvailableTime(mqttAndroidId, String.valueOf(Launcher.mAppId), "2", Launcher.mChannel, initInfo.getUserName(),
                        initInfo.getXyCloudUserName(), new JsonCallback<AvailableTime>() {
                            @Override
                            public void onError(Exception e) {
                                LOG.i("gxl", e.getMessage());
                            }

                            @Override
                            public void onResponse(AvailableTime info) {
                                LOG.i("gxl", info + "");
                                if (info != null) {
                                    switch (info.getHaveRemainDuration()) {
                                        case 0:
                                            LOG.d("gxl", "onResponse: 未查到用户的剩余时长");
                                            break;
                                        case 1:
                                            setGameTime(info);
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
     * The one-element array lets the anonymous callback overwrite the type that is then passed on.
     * The error path shows the tips dialog with the initial "1". A null response uses "0", and
     * otherwise the server's flag is used. Both paths first check that the launcher activity is
     * still alive, because the callback arrives after the request completes.
     */
    public static void showBindPhoneDialog(final Context activity) {
        final String[] type = {"1"};
        Api.getUserInfo(InitInfo.getXyCloudUsername(activity), new JsonCallback<UserInfoModule>() {
            @Override
            public void onError(Exception e) {
                LOG.e("sjy", "get user info in user center dialog has exception = " + e.getMessage());
                if (Launcher.getInstance().getContext() == null || Launcher.getInstance().getContext().isFinishing()) {
                    return;
                }
                new BindPhoneTipsDialog(activity, type[0]).show();
            }

            @Override
            public void onResponse(UserInfoModule userInfoModule) {
                LOG.i("sjy", "get user info in user center dialog = " + userInfoModule);
                if (userInfoModule == null) {
                    type[0] = "0";
                } else {
                    type[0] = userInfoModule.getFlag();
                }
                if (Launcher.getInstance().getContext() == null || Launcher.getInstance().getContext().isFinishing()) {
                    return;
                }
                new BindPhoneTipsDialog(activity, type[0]).show();
            }
        });
    }

    /**
     * Acts only while the dialog is showing. hideAnimation hides the menu and dismisses, which
     * runs onDismiss cleanup, and hideQrView slides the QR panel out if it is visible.
     */
    public static void dismissUserCenter() {
        if (userCenterDialog != null && userCenterDialog.isShowing()) {
            userCenterDialog.hideAnimation();
            userCenterDialog.hideQrView();
        }
    }

    /**
     * Unsubscribes the event-bus listeners and drops the singleton. The next showUserCenter then
     * constructs a new dialog, with freshly suffixed preference keys and new subscriptions.
     */
    public static void releaseUserCenter() {
        if (userCenterDialog != null){
            userCenterDialog.releaseCache();
            userCenterDialog = null;
        }
    }

    private void releaseCache() {
        LOG.i(TAG, "释放内存、缓存等");
        subscriptions.unsubscribe();
    }

    public static UserCenterDialog getUserCenterDialog() {
        return userCenterDialog;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_center_dialog;
    }

    /**
     * Scales both axes from v1 to v2 together over 200 ms, with the two animators played as one
     * set.
     */
    private void scaleAmination(View view, float v1, float v2) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", v1, v2);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", v1, v2);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    @Override
    public int getBackGroundColor() {
        // The #AARRGGBB form with alpha 00, i.e. a fully transparent window background, so the
        // game stays visible around the menu.
        return Color.parseColor("#00000000");
    }

    @Override
    public void initView(View view) {
        // Registers this dialog as the copy-board dialog's close listener; close() then dismisses
        // the user center.
        CopyBoardDialog.setOnCloseListener(this);
        furyInit(view);
    }

    private void furyInit(View view) {
        container_im = (PercentFrameLayout) view.findViewById(R.id.container_im);
        container = (PercentFrameLayout) view.findViewById(R.id.container);
        // In IM mode the page container starts hidden; it is shown by clicking the user info or an
        // item and hidden again by back.
        if (DatConfigManager.getInstance().isImType()) {
            container.setVisibility(View.GONE);
        }
        rl_userinfo = (PercentRelativeLayout) view.findViewById(R.id.rl_userinfo);
        rl_userinfo.setBackgroundResource(R.drawable.selector_center_item_menu);
        layout_user_center = (UserCenterLayout) view.findViewById(R.id.layout_user_center);
        iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
        iv_icon.setBorderWidth(DisplayHelper.getInstance(mContext).getSizeByMinWidth(3));

        h5_cloud_qr_view = (H5CloudCenterView) view.findViewById(R.id.h5_cloud_qr_view);
        // INVISIBLE rather than GONE, so the panel keeps its measured width, which showQrView and
        // hideQrView use as the slide distance.
        h5_cloud_qr_view.setVisibility(View.INVISIBLE);

        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);

        ll_left_menu = (PercentLinearLayout) view.findViewById(R.id.ll_left_menu);
        // Kept invisible until onShow calls showAnimation, and made invisible again by
        // hideAnimation before dismissing.
        ll_left_menu.setVisibility(View.INVISIBLE);
        tv_arrow = (TextView) view.findViewById(R.id.tv_arrow);
        iv_red_point = (ImageView) view.findViewById(R.id.iv_red_point);
        iv_red_point.setVisibility(View.GONE);
        iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
        tv_visitor_hint = (TextView) view.findViewById(R.id.tv_visitor_hint);

        root_view = (CustomRelativeLayout) view.findViewById(R.id.root_view);
        // Overrides directional focus moves out of the menu. Returns null whenever no rule below
        // applies.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {

            @Override
            public View focusSearch(View focused, int direction) {
                // RIGHT from a menu item or the user-info row jumps to the first focus view of the
                // fragment the layout manager reports as focused. This only happens once a menu
                // view has been selected, and gives null when no fragment is focused.
                if (direction == View.FOCUS_RIGHT) {
                    if (focused instanceof UserCenterItemView || focused == rl_userinfo) {
                        if (currentFocusView != null) {
                            YTSFragment ytsFragment = getFragmentLayoutManager().getFocusedFragment();
                            if (ytsFragment != null) {
                                return ytsFragment.getFirstFocusView();
                            }
                            return null;
                        }
                    }
                } else if (direction == View.FOCUS_DOWN) {
                    // DOWN from the last menu item returns that same item, so focus stops at the
                    // bottom. With no items at all, it goes to the user-info row.
                    if ((focused instanceof UserCenterItemView || focused == rl_userinfo) && UserCenterDialog.this.currentFocusView != null) {
                        if (layout_user_center.getChildCount() <= 0) {
                            return rl_userinfo;
                        }
                        if (layout_user_center.getChildAt(layout_user_center.getChildCount() - 1) == focused) {
                            return focused;
                        }
                    }
                } else if (direction == View.FOCUS_UP) {
                    // When logged out, if the default search would move UP onto the user-info row,
                    // focus goes to the first menu item instead, or to null if there are none.
                    if (!Launcher.getInstance().isLogin()) {
                        View v = FocusFinder.getInstance().findNextFocus(root_view, focused, direction);
                        if (v == rl_userinfo) {
                            if (layout_user_center.getChildCount() > 0) return layout_user_center.getChildAt(0);
                            return null;
                        }
                    }
                }
                return null;
            }
        });

        btn_focus_normal = (Button) findViewById(R.id.btn_focus_normal);
        btn_focus_normal.setFocusable(true);
        btn_focus_normal.setFocusableInTouchMode(true);
        // Holds the last selected menu key. addItemsView restores focus from it, and the static
        // saveLastMenuItem updates it.
        userCenterViewmodel = new ViewModelProvider(this).get(UserCenterViewmodel.class);


        rl_userinfo.setFocusable(true);
        rl_userinfo.setFocusableInTouchMode(true);

        if (!DensityUtil.isPhone(mContext)) {
            rl_userinfo.setFocusableInTouchMode(true);
        }

        // Gaining focus on the header enables and selects its texts and badge, switches to the
        // "mine" page after the usual delay, and marks the row as the selected menu view. Losing
        // focus only turns the texts back off.
        rl_userinfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tv_user_name.setEnabled(hasFocus);
                tv_visitor_hint.setEnabled(hasFocus);
                iv_vip.setSelected(hasFocus);
                if (hasFocus) {
                    switchMinePage();
                    setCurrentSelectedView(v);
                    tv_visitor_hint.setSelected(true);
                }
            }
        });

        rl_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.setVisibility(View.VISIBLE);
            }
        }
        );
        // The fragments must exist before onShow runs, because setDatas attaches them to the menu
        // items it builds.
        initFragment();

        // Runs on each show. Header focusability follows login. Cached user info fills the header
        // straight away. The logout observer and the red-point receiver are registered, to be
        // removed again in onDismiss. VIP info is fetched only for stream apps with the float box
        // open. initLeftItem then rebuilds the menu.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                boolean isLogin = Launcher.getInstance().isLogin();
                rl_userinfo.setFocusable(isLogin);
                rl_userinfo.setFocusableInTouchMode(isLogin);
                btn_focus_normal.setFocusable(isLogin);

                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (Launcher.getInstance().isLogin() && ucUserInfo != null) {
                    initUserInfo(ucUserInfo);
                }
                UserLogoutObservable.getInstance().registerObserver(UserCenterDialog.this);
                showAnimation();

                IntentFilter intent = new IntentFilter();
                intent.addAction(ACTION_RED_POINT);
                mContext.registerReceiver(messageRedPointReceiver, intent);
                if (Launcher.getInstance().isLogin()) {
                    if (CloudUtil.isStreamApp() && FloatBoxManager.getIns().isFloatBoxOpen()) {
                        getVipInfo();
                    }
                }

                initLeftItem();
            }
        });
        // Undoes onShow's registrations and stops the QR view. Clearing hasInit lets the next show
        // rebuild the menu through initLeftItem.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                clearRegister();
                h5_cloud_qr_view.stop();
                hasInit = false;
            }
        });

        subscriptions = new CompositeSubscription();
        // After a successful bind, visitorBindStatus changes, so switching the mine page again
        // picks the bound-user page instead of the visitor page.
        subscriptions.add(RxBus.getDefault().toObservable(EventBindSuccess.class).subscribe(new Action1<EventBindSuccess>() {
            @Override
            public void call(EventBindSuccess event) {
                switchMinePage();
            }
        }));

        // A successful membership recharge re-reads VIP info, under the same stream-app and
        // float-box conditions as onShow.
        subscriptions.add(RxBus.getDefault().toObservable(EventCloudVipRecharge.class).subscribe(new Action1<EventCloudVipRecharge>() {
            @Override
            public void call(EventCloudVipRecharge eventCloudVipRecharge) {
                if ("recharge_success_ok".equals(eventCloudVipRecharge.event)) {
                    if (CloudUtil.isStreamApp() && FloatBoxManager.getIns().isFloatBoxOpen()) {
                        getVipInfo();
                    }
                }
            }
        }));

        // On login completion the header is refreshed and the menu rebuilt. Passing true allows an
        // online config request if no cached config is available.
        subscriptions.add(RxBus.getDefault().toObservable(EventLoginComplete.class).subscribe(new Action1<EventLoginComplete>() {
            @Override
            public void call(EventLoginComplete event) {
                if (event.event.equals("login_complete")) {
                    getServerInfo();
                    setDatas(true);
                }
            }
        }));
    }

    /**
     * A logged-in user whose visitor account is not bound gets the visitor page. Everyone else
     * gets the mine box. The mine box is refreshed directly when it is already current, because
     * switchNewPage does nothing for the fragment that is already shown.
     */
    private void switchMinePage() {
        if (!visitorBindStatus() && Launcher.getInstance().isLogin()) {
            switchPageDelayed(visitorShowFragment, "mine_center");
        } else {
            if (mineBoxFragment == currentYTSFragment) {
                mineBoxFragment.refreshOnSwitch();
            }
            switchPageDelayed(mineBoxFragment, "mine_center");
        }
    }

    /**
     * Must pair with onShow's registration. Android's unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not currently registered.
     */
    public void clearRegister() {
        UserLogoutObservable.getInstance().unregisterObserver(UserCenterDialog.this);
        mContext.unregisterReceiver(messageRedPointReceiver);
    }

    /**
     * The notice result arrives in a callback. hasInit lets only the first result after a show
     * store it and build the menu, so repeated callbacks do not rebuild it.
     */
    public void initLeftItem() {
        NoticeManager.getInstance().checkGameNoticeResult(new NoticeManager.NoticeManagerCallback() {

            @Override
            public void onFinish(GameNoticeResult gameNoticeResult) {
                if (!hasInit) {
                    hasInit = true;
                    mGameNoticeResult = gameNoticeResult;
                    LOG.i(TAG, "getGameNotice");
                    setDatas(true);

                    Launcher.getInstance().isLogin();
                }
            }
        });
    }

    private void initFragment() {
        // One fragment instance per page, kept for the dialog's lifetime, so a page keeps its
        // state while it is hidden. Items built in setDatas reuse these instances.
        messageFragment = new MessageFragment();
        mineBoxFragment = new MineBoxFragment();
        questionnaireFragment = new QuestionnaireFragment();
        scoreCenterFragment = new ScoreCenterFragment();
        secretQuestionFragment = new SecretQuestionFragment();
        switchResolutionFragment = new SwitchResolutionFragment();
        syncLoginFragment = new SyncBoxFragment();
        walletBoxFragment = new WalletBoxFragment();
        cloudVipFragment = new CloudVipFragment(mContext, UserCenterDialog.this);
        cloudVipFragment.setOpenType(3);
        couponFragment = new CouponFragment();
        customerFragment = new CustomerFragment();
        gBoostFragment = new GBoostFragment();
        giftFragment = new GiftGroupFragment();
        helperFragment = new HelperFragment();
        phoneDownloadFragment = new PhoneDownloadFragment();
        visitorShowFragment = new VisitorShowFragment();
        strategyGroupFragment = new StrategyGroupFragment();
        settingFragment = new SettingFragment();
        gameCenterFragment = new GameCenterFragment();
        imBoxFragment = new IMBoxFragment();
        // 设置fragment里面 next key 响应事件
        imBoxFragment.setOnNextFocusViewListener(this);
        visitorShowFragment.setOnNextFocusViewListener(this);
        mineBoxFragment.setOnNextFocusViewListener(this);
    }

    /**
     * Rebuilds mItems from the channel's open config and then lays out the views. With an empty
     * config and isNeedRequest true, it shows loading and fetches the online config. Both callback
     * paths fill the config from the response or the cache and call back with false, so a single
     * call makes at most one request. With false and still no config, it lays out an empty menu.
     */
    private void setDatas(boolean isNeedRequest) {
        mItems.clear();
        moreCenterItemList.clear();
        Map<String, MainConfig> mainConfigMap = MainConfigManager.getIns().getCurrentChannelOpenConfig(getContext());
        if (mainConfigMap == null || mainConfigMap.isEmpty()) {
            if (isNeedRequest) {
                showLoadingView();
                OnlineConfigHelper.getInstance().requestOnlineConfigParams(new JsonCallback<List<MainConfigNew>>() {
                    @Override
                    public void onError(Exception e) {
                        hideLoadingView();
                        OnlineConfigHelper.getInstance().parseConfigOnlineCache();
                        setDatas(false);
                        LOG.i(TAG, "接口没有数据: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(List<MainConfigNew> mainConfigNews) {
                        hideLoadingView();
                        if (mainConfigNews != null && !mainConfigNews.isEmpty()) {
                            OnlineConfigHelper.getInstance().initConfigOnlineData(mainConfigNews);
                        } else {
                            OnlineConfigHelper.getInstance().parseConfigOnlineCache();
                        }
                        setDatas(false);
                    }
                });
            } else {
                LOG.i(TAG, "数据为空return");
                addItemsView();
            }
            return;
        }
        // Read once before the loop, so only the first sync item of this build can take default
        // focus.
        boolean hasShowSync = PreferenceUitl.getInstance(mContext).getBoolean(HAS_SHOW_SYNC, false);
        Iterator<Map.Entry<String, MainConfig>> iterator = mainConfigMap.entrySet().iterator();
        // Both the plain continue and continue LAYOUT skip to the next config entry, since a
        // switch is not a loop. No model is stored for a skipped entry.
        LAYOUT:
        while (iterator.hasNext()) {
            Map.Entry<String, MainConfig> entry = iterator.next();
            // Logged out, only downPHGame, help, FAQ and setting pass, compared
            // case-insensitively. Logged in, everything passes except downPHGame.
            if (!Launcher.getInstance().isLogin()) {
                if (!checkItemUnLoginShow(entry.getKey())) {
                    continue;
                }
            } else {
                if (loginUnShow(entry.getKey())) {
                    continue;
                }
            }

            String mainKey = entry.getKey();
            MainConfig mainConfig = entry.getValue();
            CenterItemModel centerItemModel = null;
            int itemModelType = -1;
            // Maps config keys to a local type code. Unknown keys keep -1, and codes 12 to 16 have
            // no branch below. In both cases the model stays null and the entry is dropped.
            switch (mainKey) {
                case "messageBox":
                    itemModelType = 0;
                    break;
                case "strategy":
                    itemModelType = 1;
                    break;
                case "wallet":
                    itemModelType = 2;
                    break;
                case "giftPackage":
                    itemModelType = 3;
                    break;
                case "coupon":
                    itemModelType = 4;
                    break;
                case "sync":
                    itemModelType = 5;
                    break;
                case "help":
                    itemModelType = 6;
                    break;
                case "FAQ":
                    itemModelType = 7;
                    break;
                case "switchResolution":
                    itemModelType = 8;
                    break;
                case "cloud_gaming_membership":
                    itemModelType = 9;
                    break;
                case "gameBooster":
                    itemModelType = 10;
                    break;
                case "downPHGame":
                    itemModelType = 11;
                    break;
                case "moreGames":
                    itemModelType = 12;
                    break;
                case "questionnaire":
                    itemModelType = 13;
                    break;
                case "points":
                    itemModelType = 14;
                    break;
                case "share":
                    itemModelType = 15;
                    break;
                case "xiaoyGames":
                    itemModelType = 16;
                    break;
                case "setting":
                    itemModelType = 17;
                    break;
                case "im":
                    itemModelType = 18;
                    break;
                case "cloudGameCenter":
                    itemModelType = 19;
                    break;
            }

            switch (itemModelType) {
                case 0:
                    // Config title and description win when they are non-empty; otherwise the
                    // built-in defaults are used, as in the other branches.
                    String title0 = TextUtils.isEmpty(mainConfig.getTitle()) ? "消息" : mainConfig.getTitle();
                    String descr0 = TextUtils.isEmpty(mainConfig.getDescribe()) ? "福利、活动、公告都可以从这里获取喔~" : mainConfig.getDescribe();
                    centerItemModel = new CenterItemModel(R.drawable.uc_message_selector, title0, descr0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Needs a user token, read through the static dialog's context.
                            // Without one the click does nothing.
                            if (!InitInfo.isHasTk(userCenterDialog.mContext)) {
                                return;
                            }
                            UMEvent.onEvent(mContext, "user_center_item_click", "messageBox");
                            new NoticeMessageDialog(mContext).show();
                        }
                    });
                    centerItemModel.setFragment(messageFragment);
                    break;
                case 1:
                    String title1 = TextUtils.isEmpty(mainConfig.getTitle()) ? "游戏攻略" : mainConfig.getTitle();
                    String descr1 = TextUtils.isEmpty(mainConfig.getDescribe()) ? "游戏攻略" : mainConfig.getDescribe();
                    centerItemModel = new CenterItemModel(R.drawable.uc_strategy_selector, title1, descr1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!InitInfo.isHasTk(userCenterDialog.mContext)) {
                                return;
                            }
                            UMEvent.onEvent(mContext, "user_center_item_click", "strategy");
                            new NoticeMessageDialog(mContext).show();

                        }
                    });
                    centerItemModel.setFragment(strategyGroupFragment);
                    break;
                case 2:
                    // The wallet is skipped only when the config has it closed and the device is
                    // not a phone. On a phone it is built even when closed.
                    if (!mainConfig.isOpen() && !DensityUtil.isPhone(mContext)) {
                        continue;
                    }
                    LOG.d("gxl", "setDatas: onlineSwitch.getTitle() ==" + mainConfig.getTitle());
                    String title2 = TextUtils.isEmpty(mainConfig.getTitle()) ? "钱包" : mainConfig.getTitle();
                    // With no configured description, the default is built around payDesc, as read
                    // in the constructor.
                    String descr2 = TextUtils.isEmpty(mainConfig.getDescribe()) ? "使用" + payDesc + "可以购买道具" : mainConfig.getDescribe();
                    centerItemModel = new CenterItemModel(R.drawable.uc_wallet_selector, title2, descr2, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recordLastRPClickTime(v, "wallet");
                            UMEvent.onEvent(mContext, "user_center_item_click", "wallet");
                        }
                    });
                    centerItemModel.setItemType(CenterItemType.WALLET);
                    centerItemModel.setFragment(walletBoxFragment);
                    break;
                case 3:
                    if (!mainConfig.isOpen()) {
                        continue;
                    }
                    String title3 = TextUtils.isEmpty(mainConfig.getTitle()) ? "游戏礼包" : mainConfig.getTitle();
                    String descr3 = TextUtils.isEmpty(mainConfig.getDescribe()) ? "新福利来了，领取游戏礼包兑换游戏道具" : mainConfig.getDescribe();
                    centerItemModel = new CenterItemModel(R.drawable.uc_gift_package_selector, title3, descr3, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // While gift packages exist, the dot is shown again and no click is
                            // recorded, so the dot only clears through the viewed event. With a
                            // count of zero, the float-button record is updated instead. The
                            // dialog style follows the current orientation.
                            if (giftBagCenter > 0) {
                                UserCenterItemView itemView = getItemView("giftPackage");
                                if (itemView != null) {
                                    itemView.showRedPoint();
                                }
                            } else {
                                recordLastRPClickTime(v, "giftPackage");
                            }

                            if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                                new GameGiftPackagePortraitDialog(mContext).show();
                            } else {
                                new GameGiftPackageDialog(mContext).show();
                            }
                            UMEvent.onEvent(mContext, "user_center_item_click", "giftPackage");
                        }
                    });
                    centerItemModel.setFragment(giftFragment);
                    break;
                case 4:
                    if (!mainConfig.isOpen() && !DensityUtil.isPhone(mContext)) {
                        continue;
                    }
                    String title4 = TextUtils.isEmpty(mainConfig.getTitle()) ? "代金券" : mainConfig.getTitle();
                    String descr4 = TextUtils.isEmpty(mainConfig.getDescribe()) ? "代金券可抵扣现金购买游戏道具" : mainConfig.getDescribe();
                    centerItemModel = new CenterItemModel(R.drawable.uc_coupon_selector, title4, descr4, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the coupon mall. The float-button record is cleared only when
                            // the last updateCoupon found neither new mall coupons nor new owned
                            // coupons.
                            showCoupon();
                            if (!existMallCoupon && !existMineCoupon) {
                                recordLastRPClickTime(v, "coupon");
                            }
                            UMEvent.onEvent(mContext, "user_center_item_click", "coupon");
                        }
                    });
                    centerItemModel.setItemType(CenterItemType.MALL);
                    centerItemModel.setFragment(couponFragment);
                    break;
                case 5:
                    // Needs a notice result with the QR enabled; before initLeftItem's callback
                    // the result is null and the item is skipped.
                    if (mGameNoticeResult == null || !mGameNoticeResult.isShowQr()) {
                        continue;
                    }
                    String title5 = TextUtils.isEmpty(mainConfig.getTitle()) ? "同步账号到手机" : mainConfig.getTitle();
                    String descr5 = TextUtils.isEmpty(mainConfig.getDescribe()) ? "手机、电视同一账号" : mainConfig.getDescribe();
                    centerItemModel = new CenterItemModel(R.drawable.uc_sync_selector, title5, descr5, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyEventInvocationHandler.onMenuClickedUserCenter();
                            recordLastRPClickTime(v, "sync");
                            UMEvent.onEvent(mContext, "user_center_item_click", "sync");
                        }
                    });
                    // Only the first build on this device marks sync as the default focus. The
                    // saved flag stops every later build from doing so.
                    if (!hasShowSync) {
                        centerItemModel.setDefaultFocuse(true);
                        PreferenceUitl.getInstance(mContext).saveBoolean(HAS_SHOW_SYNC, true);
                    }
                    centerItemModel.setFragment(syncLoginFragment);
                    break;
                case 6:
                    // The help item is built only when a service QR value is configured.
                    if (TextUtils.isEmpty(DatConfigManager.getInstance().getServiceQQQr())) {
                        continue;
                    }
                    String title6 = TextUtils.isEmpty(mainConfig.getTitle()) ? "客服QQ" : mainConfig.getTitle();
                    String descr6 = TextUtils.isEmpty(mainConfig.getDescribe()) ? "有任何问题都可以联系客服MM的" : mainConfig.getDescribe();
                    centerItemModel = new CenterItemModel(R.drawable.uc_qq_selector, title6, descr6, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openQQService();
                            recordLastRPClickTime(v, "help");
                            UMEvent.onEvent(mContext, "user_center_item_click", "help");
                        }
                    });
                    centerItemModel.setFragment(customerFragment);
                    break;
                case 7:
                    String title7 = TextUtils.isEmpty(mainConfig.getTitle()) ? "常见问题" : mainConfig.getTitle();
                    String descr7 = TextUtils.isEmpty(mainConfig.getDescribe()) ? "疑难杂症不求人" : mainConfig.getDescribe();
                    centerItemModel = new CenterItemModel(R.drawable.uc_question_selector, title7, descr7, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new UserQuestionDialog(mContext).show();
                            recordLastRPClickTime(v, "FAQ");
                            UMEvent.onEvent(mContext, "user_center_item_click", "FAQ");
                        }
                    });
                    centerItemModel.setFragment(helperFragment);
                    break;
                case 8:
                    // Only for stream apps. When a presenter exists, the stream must also be
                    // playing. With no presenter the item is still built. Its title and
                    // description are fixed and not taken from config.
                    if (!CloudUtil.isStreamApp()) {
                        continue LAYOUT;
                    }
                    // 如果未在播流不展示
                    if (Launcher.presenter != null && !Launcher.presenter.isStreamPlaying()) {
                        LOG.i(TAG, "播流还未开始");
                        continue LAYOUT;
                    }
                    centerItemModel = new CenterItemModel(R.drawable.resolution_selector, "画质调整", "清晰度调整", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ResolutionSelectDialog dialog = new ResolutionSelectDialog(getContext());
                            dialog.show();
                            dismiss();
                        }
                    });
                    centerItemModel.setFragment(switchResolutionFragment);
                    break;
                case 9:
                    // Membership is limited to stream apps and uses fixed texts.
                    if (!CloudUtil.isStreamApp()) {
                        continue LAYOUT;
                    }
                    centerItemModel = new CenterItemModel(R.drawable.membership_selector, "会员", "成为会员畅玩云游戏", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CloudVipManager.getInstance().openVipMall();
                            dismiss();
                        }
                    });
                    centerItemModel.setFragment(cloudVipFragment);
                    break;
                case 10:
                    String title10 = TextUtils.isEmpty(mainConfig.getTitle()) ? "游戏加速" : mainConfig.getTitle();
                    String descr10 = TextUtils.isEmpty(mainConfig.getDescribe()) ? "超级倍速 快人一步" : mainConfig.getDescribe();
                    centerItemModel = new CenterItemModel(R.drawable.uc_speed_selector, title10, descr10, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GameBoosterWindow window = new GameBoosterWindow(getContext());
                            window.show();
                            dismiss();
                        }
                    });
                    centerItemModel.setFragment(gBoostFragment);
                    break;
                case 11:
                    String title11 = TextUtils.isEmpty(mainConfig.getTitle()) ? "下载手机版本" : mainConfig.getTitle();
                    String descr11 = TextUtils.isEmpty(mainConfig.getDescribe()) ? "电视手机账号互通" : mainConfig.getDescribe();
                    centerItemModel = new CenterItemModel(R.drawable.uc_download_pv_selector, title11, descr11, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new CountSyncWindow(mContext).show();
                            recordLastRPClickTime(v, "downPHGame");
                            UMEvent.onEvent(mContext, "user_center_item_click", "downPHGame");
                        }
                    });

                    centerItemModel.setFragment(phoneDownloadFragment);
                    break;
                // Setting, IM and cloud game center are built with a null click listener; the
                // shared listeners below give them their page behaviour.
                case 17:
                    String title17 = TextUtils.isEmpty(mainConfig.getTitle()) ? "设置" : mainConfig.getTitle();
                    String content17 = TextUtils.isEmpty(mainConfig.getDescribe()) ? "" : mainConfig.getDescribe();
                    centerItemModel = new CenterItemModel(R.drawable.uc_setting_selector, title17, content17, null);
                    centerItemModel.setFragment(settingFragment);
                    break;
                case 18:
                    // IM mode has its own IM pane and drops this item, and so does a missing IM
                    // SDK.
                    if (DatConfigManager.getInstance().isImType() || !XYTIMManager.imSDKExist()) {
                        continue LAYOUT;
                    }
                    String title18 = TextUtils.isEmpty(mainConfig.getTitle()) ? "游戏好友群聊" : mainConfig.getTitle();
                    String content18 = TextUtils.isEmpty(mainConfig.getDescribe()) ? "快和你的好友聊起来" : mainConfig.getDescribe();
                    centerItemModel = new CenterItemModel(R.drawable.uc_im_selector, title18, content18, null);
                    centerItemModel.setFragment(imBoxFragment);
                    break;
                case 19:
                    // The cloud game center is listed only for stream apps.
                    if (!CloudUtil.isStreamApp()) {
                        continue LAYOUT;
                    }
                    String title21 = TextUtils.isEmpty(mainConfig.getTitle()) ? "云游戏中心" : mainConfig.getTitle();
                    String content21 = TextUtils.isEmpty(mainConfig.getDescribe()) ? "快捷启动 畅玩游戏" : mainConfig.getDescribe();
                    centerItemModel = new CenterItemModel(R.drawable.uc_cloud_game_selector, title21, content21, null);
                    centerItemModel.setFragment(gameCenterFragment);
                    break;
            }
            // Every built model gets the same focus, click and next-focus wiring. The local
            // itemFragment and mainKey are captured by the listeners.
            if (centerItemModel != null) {
                centerItemModel.setTag(mainKey);
                YTSFragment itemFragment = centerItemModel.getFragment();
                centerItemModel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Called on both gain and loss, so an item that loses focus to its page
                        // stays selected. That item is what nextFocusView returns.
                        setCurrentSelectedView(v);
                        if (hasFocus) {
                            if (container.getVisibility() == View.VISIBLE) {
                                if (itemFragment != null) {
                                    switchPageDelayed(itemFragment, mainKey);

                                    // The page switch is posted 300 ms later. A RIGHT press within
                                    // that window is consumed, so focus cannot enter the page that
                                    // is about to be replaced. For example, with focus at t=1000,
                                    // RIGHT at 1200 gives 200 < 300 and is swallowed, while RIGHT
                                    // at 1350 passes.
                                    final long time = System.currentTimeMillis();
                                    // 聚焦后 300ms 内屏蔽右键
                                    v.setOnKeyListener(new View.OnKeyListener() {
                                        @Override
                                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                                            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                                final long currentTime = System.currentTimeMillis();
                                                long durTime = currentTime - time;
                                                if (durTime < 300) {
                                                    return true;
                                                }
                                            }
                                            return false;
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
                // A click makes the container visible first, which matters in IM mode. It then
                // switches pages with the same delay and the same 300 ms RIGHT-key block as the
                // focus path.
                centerItemModel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        container.setVisibility(View.VISIBLE);
                        if (itemFragment != null) {
                            setCurrentSelectedView(v);
                            switchPageDelayed(itemFragment, mainKey);

                            final long time = System.currentTimeMillis();
                            v.setOnKeyListener(new View.OnKeyListener() {
                                @Override
                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                        final long currentTime = System.currentTimeMillis();
                                        long durTime = currentTime - time;
                                        if (durTime < 300) {
                                            return true;
                                        }
                                    }
                                    return false;
                                }
                            });
                        }
                    }
                });

                if (itemFragment != null) {
                    // Lets the page ask for nextFocusView when focus leaves it, so focus returns
                    // to the selected menu view.
                    itemFragment.setOnNextFocusViewListener(this);
                }

            }
            // On phones the downPHGame and sync items are built but never stored, so they get no
            // view and getItemView returns null for them.
            if (DensityUtil.isPhone(mContext) && centerItemModel != null && centerItemModel.getTag() != null &&
                    (centerItemModel.getTag().equalsIgnoreCase("downPHGame")
                            || centerItemModel.getTag().equalsIgnoreCase("sync"))) {

            } else {
                if (centerItemModel != null) {
                    mItems.put(mainKey, centerItemModel);
                }
            }
        }
        addItemsView();
    }

    /**
     * Logged-out visibility rule: true only for the four listed keys, compared case-insensitively.
     * A null key gives false.
     */
    private boolean checkItemUnLoginShow(String mainKey) {
        if (mainKey != null) {
            // 未登录只展示
            if (mainKey.equalsIgnoreCase("downPHGame")
                    || mainKey.equalsIgnoreCase("help")
                    || mainKey.equalsIgnoreCase("FAQ")
                    || mainKey.equalsIgnoreCase("setting"))
                return true;
        }

        return false;
    }

    /**
     * Logged-in exclusion rule: only downPHGame, compared case-insensitively, is hidden.
     */
    private boolean loginUnShow(String mainKey) {
        if (mainKey != null) {
            if (mainKey.equalsIgnoreCase("downPHGame"))
                return true;
        }
        return false;
    }


    /**
     * Runnable whose target is replaced by each scheduled switch. When it runs, it shows the page
     * and saves the key as the last menu item, so the next addItemsView restores focus there.
     */
    private class SwitchPageRunable implements Runnable {
        private YTSFragment fragment;
        private String key;

        public SwitchPageRunable() {
        }

        public void setPageInfo(YTSFragment fragment, String key) {
            this.fragment = fragment;
            this.key = key;
        }

        @Override
        public void run() {
            // A null fragment, as before any setPageInfo call, does nothing.
            if (fragment != null) {
                switchNewPage(fragment);
                UserCenterViewmodel.saveLastMenuItem(key);
            }
        }
    }

    /**
     * Cancels any pending switch before posting the new one, so only the last target in a quick
     * sequence runs. For example, focusing A at 0 ms and B at 100 ms drops A, and B's page appears
     * at 400 ms.
     */
    private void switchPageDelayed(YTSFragment fragment, String key) {
        root_view.removeCallbacks(switchPageRunable);
        switchPageRunable.setPageInfo(fragment, key);
        root_view.postDelayed(switchPageRunable, 300);
    }

    /**
     * Keeps at most one view marked selected: the previous one is cleared before the new one is
     * set and stored.
     */
    private void setCurrentSelectedView(View view) {
        if (currentFocusView != null) {
            currentFocusView.setSelected(false);
        }
        view.setSelected(true);
        currentFocusView = view;
    }

    /**
     * Does nothing for the current page. A fragment not yet added is added to the container,
     * otherwise it is shown. The previous page is hidden in the same transaction, and only then
     * does the new one become current.
     */
    public void switchNewPage(YTSFragment fragment) {
        if (fragment == currentYTSFragment) {
            return;
        }
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment).hide(currentYTSFragment);
        } else {
            transaction.add(container, fragment).hide(currentYTSFragment);
        }
        transaction.commit();
        currentYTSFragment = fragment;
    }

    /**
     * Shows the IM fragment in its own pane, separate from the page container, adding it on first
     * use and showing it afterwards.
     */
    public void showImFragment() {
        container_im.setVisibility(View.VISIBLE);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        if (imBoxFragment.isAdded()) {
            transaction.show(imBoxFragment, true);
        } else {
            transaction.add(container_im, imBoxFragment, true);
        }
        transaction.commit();
    }

    /**
     * Finds new gift packages by comparing ids. Ids from the response are joined with no separator
     * and each is checked against the stored string with contains. Example: stored "101102" and a
     * response with 101 and 103 make 103 new, so "101103" is saved and the viewed flag is reset to
     * false.
     */
    private void updateGiftBag() {
        existGiftCenterList = false;
        Api.getGiftPackageList(InitInfo.getUserTk(mContext), String.valueOf(Launcher.mAppId), new JsonCallback<List<GiftPackageBean>>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "get gift package has exception = " + e.getMessage());
            }

            @Override
            public void onResponse(List<GiftPackageBean> giftPackageBeanList) {
                LOG.i("gxl", "gift bag center data : " + giftPackageBeanList);
                // Without a giftPackage menu item the response is ignored, and neither the count
                // nor the preferences change.
                UserCenterItemView itemView = getItemView("giftPackage");
                if (itemView != null) {
                    String lastIdsString = PreferenceUitl.getInstance(mContext).getString(LAST_GIFT_CENTER_LIST_KEY, "");
                    boolean hasView = PreferenceUitl.getInstance(mContext).getBoolean(LAST_GIFT_CENTER_LIST_HAS_VIEW_KEY, false);
                    LOG.CC("上次的礼包中心集合id--> " + lastIdsString + ", key:" + LAST_GIFT_CENTER_LIST_KEY);
                    boolean hasNew = false;
                    StringBuilder newIds = new StringBuilder();
                    // 判断是否有红点逻辑
                    if (getItemView("giftPackage") != null) {
                        if (null != giftPackageBeanList && giftPackageBeanList.size() > 0) {
                            for (int i = 0; i < giftPackageBeanList.size(); i++) {
                                String id = giftPackageBeanList.get(i).getPackageId();
                                newIds.append(id);
                                if (StringUtil.isEmpty(lastIdsString)) {
                                    existGiftCenterList = true;
                                } else if (!lastIdsString.contains(id)) {
                                    existGiftCenterList = true;
                                    LOG.CC("上次的礼包中心集合id 新的couponId--> " + id);
                                }
                            }

                            // No new ids, but the stored set was never viewed, so the dot stays.
                            if (!hasView && !existGiftCenterList) {
                                // 存储过最新数据，但是还没有查看过
                                existGiftCenterList = true;
                                LOG.CC("上次的礼包中心集合id 存储过最新数据，但是还没有查看过 ");
                            }
                            // The stored ids are overwritten and the viewed flag cleared only when
                            // something counts as new. Otherwise the previous record stays.
                            if (existGiftCenterList) {
                                // 覆盖之前的数据
                                PreferenceUitl.getInstance(mContext).saveString(LAST_GIFT_CENTER_LIST_KEY, newIds.toString());
                                PreferenceUitl.getInstance(mContext).saveBoolean(LAST_GIFT_CENTER_LIST_HAS_VIEW_KEY, false);
                                LOG.CC("本次的礼包中心集合id--> " + newIds.toString());
                            }

                            // Only a non-empty list updates the count; an empty or null list keeps
                            // the previous count.
                            giftBagCenter = giftPackageBeanList.size();
                        }
                    }

                    // The dot needs both something new and at least one package. The outcome is
                    // also saved under "has_gift_center_list" for other readers.
                    hasNew = existGiftCenterList && giftBagCenter > 0;
                    PreferenceUitl.getInstance(mContext).saveBoolean("has_gift_center_list", hasNew);
                    if (hasNew) {
                        itemView.showRedPoint();
                    } else {
                        itemView.hideRedPoint();
                    }
                }
            }
        });
    }

    /**
     * Works only for keys present in the float-button map. It copies that key's map value into
     * preferences, refreshes the float button's red point and hides the item's dot. Other keys do
     * nothing.
     */
    private void recordLastRPClickTime(View view, String key) {
        if (FloatMenuBtnWindow.map.containsKey(key)) {
            PreferenceUitl.getInstance(mContext).saveInt(key, FloatMenuBtnWindow.map.get(key));
            FloatMenuBtnWindow.updateRedPointUi(mContext);

            if (view instanceof UserCenterItemView) {
                ((UserCenterItemView) view).hideRedPoint();
            }
        }
    }

    /**
     * An empty key does nothing. If the dialog is showing, has window focus and no restart is
     * requested, the item is focused at once. Otherwise the dialog is shown, and the focus attempt
     * is retried 500 ms later, giving the menu time to be built. A key with no view is ignored in
     * both cases.
     */
    public static void showSelectItem(final String key, boolean activityRestart) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (userCenterDialog != null && userCenterDialog.isShowing() && userCenterDialog.isHasWindowFocus() && !activityRestart) {
            //已弹出-- --> 中部功能获取焦点
            LOG.CC("侧边栏---》侧边栏获取了焦点");
            UserCenterItemView itemView = userCenterDialog.getItemView(key);
            if (itemView != null) {
                UserCenterViewmodel.saveLastMenuItem(key);
                itemView.requestFocus();
            }
        } else {
            LOG.CC("侧边栏---》侧边栏显示");
            //未弹出
            UserCenterDialog.showUserCenter(Launcher.getInstance().getContext(), activityRestart);
            Launcher.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (userCenterDialog == null) {
                        return;
                    }
                    UserCenterItemView itemView = userCenterDialog.getItemView(key);
                    if (itemView != null) {
                        UserCenterViewmodel.saveLastMenuItem(key);
                        itemView.requestFocus();
                    }
                }
            }, 500);
        }
    }

    private static void showGuideToast() {
        // Shown only when channel pay is in use on a non-phone device, before a coupon mall opens.
        if (XYSDK.getInstance().isUseChannelPay() && !DensityUtil.isPhone(null)) {
            ToastUtil.getInstance(userCenterDialog.mContext).makeText("下载手机版可使用" + payDesc + "和代金券");
        }
    }

    /**
     * The key is saved before showing, so addItemsView picks wallet as the focus to restore. A
     * pay-cancel event is posted on every call.
     */
    public static void showWallet() {
        //保存上一次焦点
        UserCenterViewmodel.saveLastMenuItem("wallet");
        if (userCenterDialog != null && userCenterDialog.isShowing()) {
            UserCenterItemView itemView = userCenterDialog.getItemView("wallet");
            if (itemView != null) {
                itemView.requestFocus();
            }
        } else {
            showUserCenter(Launcher.getInstance().getContext());
        }
        RxBus.getDefault().post(new EventCanclePay());
    }

    /**
     * Static, but it reads the shared dialog's context. For the current orientation it opens at
     * most one mall at a time, and needs a user token.
     */
    public static void showCoupon() {
        if (DeviceState.getOrientation(userCenterDialog.mContext) == Configuration.ORIENTATION_PORTRAIT) {
            if (userCouponMallPortrait != null && userCouponMallPortrait.isShowing()) {
                return;
            }
            //是否登录
            if (!InitInfo.isHasTk(userCenterDialog.mContext)) {
                return;
            }

            showGuideToast();
            userCouponMallPortrait = new UserCouponMallPortrait(userCenterDialog.mContext);
            userCouponMallPortrait.show();
        } else {
            if (userCouponMall != null && userCouponMall.isShowing()) {
                return;
            }
            //是否登录
            if (!InitInfo.isHasTk(userCenterDialog.mContext)) {
                return;
            }
            showGuideToast();
            userCouponMall = new UserCouponMall(userCenterDialog.mContext);
            userCouponMall.show();
        }
    }

    /**
     * The loading view covers the request. Flag "1" opens the gift window and "2" only shows a
     * toast. Any other flag opens the questionnaire. The center is dismissed only when one of the
     * windows opens.
     */
    public void showQuestion() {
        showLoadingView();
        Api.getQuestionInfo(InitInfo.getUserTk(getContext()), new JsonCallback<Questionnaire>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
            }

            @Override
            public void onResponse(Questionnaire questionnaire) {
                hideLoadingView();
                if (questionnaire == null) {
                    return;
                }
                if ("1".equals(questionnaire.getFlag())) {
                    QuestionGiftWindow questionGiftWindow = new QuestionGiftWindow(mContext, questionnaire.getsQuestionnaireId());
                    questionGiftWindow.setYCoin(questionnaire.getYCount());
                    questionGiftWindow.show();
                    dismiss();
                } else if ("2".equals(questionnaire.getFlag())) {
                    //已参与
                    ToastUtil.getInstance(mContext).makeText("您已参与过此次问卷");
                } else {
                    QuestionnaireWindow questionnaireWindow = new QuestionnaireWindow(mContext, questionnaire);
                    questionnaireWindow.setYCoin(questionnaire.getYCount());
                    questionnaireWindow.show();
                    dismiss();
                }
            }
        });
    }

    /**
     * Reads the wallet switch from the config manager for this context.
     */
    public boolean isWalletOpen() {
        return MainConfigManager.getIns().isConfigOpen(getContext(), "wallet");
    }

    /**
     * Replaces all menu views with new ones built from mItems, in order. Each model gets a
     * reference to its view, which getItemView relies on. Then focus is restored: first a match on
     * the last saved key, then "mine_center" goes to the header. Logged out, it goes to the
     * setting item. With nothing chosen, it tries sync and then the header. Later rules override
     * earlier ones.
     */
    private void addItemsView() {
        int margin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(16);
        layout_user_center.removeAllViews();
        boolean isFisrt = true;
        for (Map.Entry<String, CenterItemModel> entry : mItems.entrySet()) {
            CenterItemModel centerItemModel = entry.getValue();
            UserCenterItemView view = new UserCenterItemView(mContext);
            view.setCenterItemModel(centerItemModel);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            centerItemModel.setItemView(view);
            view.setOnFocusChangeListener(centerItemModel.getOnFocusChangeListener());
            view.setOnClickListener(centerItemModel.getOnClickListener());
            layout_user_center.addView(view);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Every item after the first gets a top margin of 16 scaled units, giving even spacing
            // with none above the first.
            if (!isFisrt) {
                layoutParams.topMargin = margin;
            }
            view.setLayoutParams(layoutParams);

            if (userCenterViewmodel.getLastMenuItem().equalsIgnoreCase(centerItemModel.getTag())) {
                currentFocusView = view;
            }
            isFisrt = false;
        }

        // 设置上次焦点
        if (userCenterViewmodel.getLastMenuItem().equalsIgnoreCase("mine_center")) {
            currentFocusView = rl_userinfo;
        }

        // When logged out this always replaces the earlier choice, even with null if no setting
        // item exists.
        if (!Launcher.getInstance().isLogin()) {
            currentFocusView = getItemView("setting");
        }

        if (currentFocusView == null) {
            currentFocusView = getItemView("sync");
            if (currentFocusView == null)
                currentFocusView = rl_userinfo;
        }

        if (currentFocusView != null) {
            currentFocusView.requestFocus();
        }
    }

    /**
     * 获取用户信息
     */
    public void getServerInfo() {
        if (!Launcher.getInstance().isLogin()) {
            iv_icon.setImageResource(SubjectManager.getInstance().getDefaultIcon());
            tv_user_name.setText("未登录");
            rl_userinfo.setFocusable(false);
            btn_focus_normal.setFocusable(false);
            return;
        }
        rl_userinfo.setFocusable(true);
        btn_focus_normal.setFocusable(true);
        if (TextUtils.isEmpty(InitInfo.getUserTk(mContext))) {
            iv_icon.setImageResource(SubjectManager.getInstance().getDefaultIcon());
            tv_user_name.setText("Hi,游客");
            return;
        }
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo ucUserInfo) {
                // A null profile leaves the cache, the header and observers untouched.
                if (ucUserInfo == null) return;
                LOG.i(TAG, ucUserInfo.toString());
                UCUserInfo.saveCache(mContext, ucUserInfo);
                initUserInfo(ucUserInfo);
                UserInfoChangeObservable.getInstance().notifyChanged(ucUserInfo);
            }
        });
    }

    public boolean isHasWindowFocus() {
        return this.hasWindowFocus;
    }

    /**
     * Returns null when the key was filtered out, was never stored because of the phone rule, or
     * when addItemsView has not built its view yet.
     */
    private UserCenterItemView getItemView(String key) {
        CenterItemModel itemModel = mItems.get(key);
        if (itemModel != null) {
            return itemModel.getItemView();
        }
        return null;
    }

    private void openQQService() {
        new CustomServiceWindow(mContext).show();
    }

    /**
     * The avatar is loaded through Glide with the application context and center-cropped into the
     * round image; the nickname replaces the header text.
     */
    private void initUserInfo(UCUserInfo userInfo) {
        String avatarUrl = userInfo.getHeadPortrait();
        String nickName = userInfo.getNickName();
        LOG.i(TAG, "head:" + avatarUrl);
        Glide.with(getContext().getApplicationContext())
                .load(avatarUrl)
                .centerCrop()
                .into(iv_icon);
        tv_user_name.setText(nickName);
    }

    /**
     * Fetches the first page of mall coupons and of owned coupons in parallel. Each request emits
     * exactly one value, with null on error, so zip always gets a pair and makes one decision. The
     * combined flag drives the coupon dot and the float button's dot.
     */
    private void updateCoupon() {
        existMallCoupon = false;
        existMineCoupon = false;
        Observable.zip(
                Observable.create(
                        new Observable.OnSubscribe<List<CouponBean>>() {
                            @Override
                            public void call(Subscriber<? super List<CouponBean>> subscriber) {
                                Api.getCouponBeanList(mContext, Launcher.mChannel, String.valueOf(Launcher.mAppId), 1, 10,
                                        new JsonCallback<List<CouponBean>>() {
                                            @Override
                                            public void onError(Exception e) {
                                                LOG.d("gxl", "  center coupon data onError:" + e.getMessage());
                                                subscriber.onNext(null);
                                            }

                                            @Override
                                            public void onResponse(List<CouponBean> couponBeanList) {
                                                subscriber.onNext(couponBeanList);
                                                LOG.i("gxl", "lv_coupon data size :" + (couponBeanList == null ? 0 : couponBeanList.size()));
                                            }
                                        });
                            }
                        }).subscribeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread()),
                Observable.create(new Observable.OnSubscribe<List<MineCoupon>>() {
                    @Override
                    public void call(Subscriber<? super List<MineCoupon>> subscriber) {
                        Api.getMineCouponLists(mContext, 2, 1, 10, new JsonCallback<List<MineCoupon>>() {
                            @Override
                            public void onError(Exception e) {
                                LOG.d("gxl", " mine coupon onError: " + e.getMessage());
                                subscriber.onNext(null);
                            }

                            @Override
                            public void onResponse(List<MineCoupon> mineCoupons) {
                                LOG.i("gxl", "lv_mine data size:" + (mineCoupons == null ? 0 : mineCoupons.size()));
                                subscriber.onNext(mineCoupons);

                            }
                        });
                    }
                }).subscribeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                , new Func2<List<CouponBean>, List<MineCoupon>, Boolean>() {
                    @Override
                    public Boolean call(List<CouponBean> couponBeanList, List<MineCoupon> mineCoupons) {
                        // Mall coupons use the same id-string comparison and viewed-flag rule as
                        // gift packages, and only when the coupon item exists.
                        String lastIdsString = PreferenceUitl.getInstance(mContext).getString(LAST_MALL_COUPON_KEY, "");
                        boolean hasView = PreferenceUitl.getInstance(mContext).getBoolean(LAST_MALL_COUPON_HAS_VIEW_KEY, false);
                        LOG.CC("上次的优惠券商城集合id--> " + lastIdsString + ", key:" + LAST_MALL_COUPON_KEY);
                        StringBuilder newIds = new StringBuilder();
                        // 判断是否有红点逻辑
                        UserCenterItemView itemView = getItemView("coupon");
                        if (itemView != null) {
                            if (null != couponBeanList && couponBeanList.size() > 0) {
                                for (int i = 0; i < couponBeanList.size(); i++) {
                                    String id = couponBeanList.get(i).getCouponId();
                                    newIds.append(id);
                                    if (StringUtil.isEmpty(lastIdsString)) {
                                        existMallCoupon = true;
                                    } else if (!lastIdsString.contains(id)) {
                                        existMallCoupon = true;
                                        LOG.CC("上次的优惠券商城集合id 新的couponId--> " + id);
                                    }
                                }

                                if (!hasView && !existMallCoupon) {
                                    // 存储过最新数据，但是还没有查看过
                                    existMallCoupon = true;
                                    LOG.CC("上次的优惠券商城集合id 存储过最新数据，但是还没有查看过 ");
                                }
                                if (existMallCoupon) {
                                    // 覆盖之前的数据
                                    PreferenceUitl.getInstance(mContext).saveString(LAST_MALL_COUPON_KEY, newIds.toString());
                                    PreferenceUitl.getInstance(mContext).saveBoolean(LAST_MALL_COUPON_HAS_VIEW_KEY, false);
                                    LOG.CC("本次的优惠券商城集合id--> " + newIds.toString());
                                }

                            }
                        }

                        // Owned coupons are compared by time, not by id. The saved long is read
                        // back as a string and parsed for the comparison. Only the first coupon's
                        // time is used, and only if it is flagged "Y" and has a time string;
                        // otherwise time stays 0.
                        String myCouponLastTime = PreferenceUitl.getInstance(mContext).getLong(LAST_MY_COUPON_KEY, 0) + "";
                        boolean hasViewMine = PreferenceUitl.getInstance(mContext).getBoolean(LAST_MY_COUPON_HAS_VIEW_KEY, false);
                        LOG.CC("我的优惠券 获取上一次缓存的记录--> " + myCouponLastTime);
                        long time = 0;
                        if (itemView != null) {
                            if (null != mineCoupons && mineCoupons.size() > 0) {
                                for (int i = 0; i < mineCoupons.size(); i++) {
                                    MineCoupon coupon = mineCoupons.get(i);
                                    // 只有可用的券才展示红点
                                    if (coupon.getCouponFlag().equalsIgnoreCase("Y")) {
                                        // 只作用第一个数据的时间
                                        if (i == 0) {
                                            if (!StringUtil.isEmpty(coupon.getApplicationTimeStr())) {
                                                time = Long.parseLong(coupon.getApplicationTimeStr());
                                                LOG.CC("我的优惠券 取最新一条数据的时间--> " + time);
                                            }
                                        }
                                    }
                                }
                                // Example: saved 1000 and first coupon time 1500 give 1500 > 1000,
                                // so it is new and 1500 is saved with the viewed flag cleared. A
                                // first time of 900 is not new unless the saved record was never
                                // viewed.
                                existMineCoupon = time > Long.parseLong(myCouponLastTime);
                                if (!hasViewMine && !existMineCoupon) {
                                    // 存储过最新数据，但是还没有查看过
                                    existMineCoupon = true;
                                    LOG.CC("我的优惠券 --> 存储过最新数据，但是还没有查看过 ");
                                }
                            }
                        }

                        // Runs even without the coupon item, but existMineCoupon was reset at the
                        // start and can only turn true inside the item check, so nothing is saved
                        // then.
                        if (existMineCoupon) {
                            // 覆盖之前的数据
                            PreferenceUitl.getInstance(mContext).saveLong(LAST_MY_COUPON_KEY, time);
                            PreferenceUitl.getInstance(mContext).saveBoolean(LAST_MY_COUPON_HAS_VIEW_KEY, false);
                            LOG.CC("我的优惠券 --> " + " 缓存的记录" + time);
                        }
                        boolean newCoupon = existMineCoupon || existMallCoupon;
                        return newCoupon;
                    }
                })
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LOG.d("gxl", "coupon onError: " + e.getMessage());
                        hideLoadingView();
                    }

                    // The combined result is saved under "has_coupon_mine_mall". True shows the
                    // item's dot. False goes through couponHint, which hides the dot and resets
                    // both flags. The float button's dot follows the same value.
                    @Override
                    public void onNext(Boolean coupon) {
                        hideLoadingView();
                        PreferenceUitl.getInstance(mContext).saveBoolean("has_coupon_mine_mall", coupon);
                        if (coupon) {
                            LOG.d("gxl", " 优惠券 hint data size 1");
                            UserCenterItemView itemView = getItemView("coupon");
                            itemView.showRedPoint();
                        } else {
                            LOG.d("gxl", " 优惠券 hint data size zero");
                            couponHint();
                        }
                        FloatMenuBtnWindow.showRedPoint(getContext(), coupon);
                    }
                });
    }


    /**
     * Outside IM mode, a touch-down to the right of 43 % of the screen width closes the center.
     * For example, on a 1920-pixel-wide screen the threshold is (int) 825.6 = 825. The event still
     * goes to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!DatConfigManager.getInstance().isImType()) {
                float rawX = event.getRawX();
                if (rawX > (int) (screenWidth * 0.43)) {
                    dismissUserCenter();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Logout closes the more-items list for the current orientation and then this dialog;
     * dismissing runs the usual onDismiss cleanup.
     */
    @Override
    public void userLogout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            if (moreListDialog != null) {
                moreListDialog.dismiss();
            }
        } else {
            if (moreListDialog1 != null) {
                moreListDialog1.dismiss();
            }
        }
        dismiss();
    }

    /**
     * 显示菜单
     */
    private void showAnimation() {
        ll_left_menu.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏菜单并关闭
     */
    private void hideAnimation() {
        // The menu is hidden before dismissing, so it stays invisible until onShow runs
        // showAnimation again.
        ll_left_menu.setVisibility(View.INVISIBLE);
        dismiss();
    }

    /**
     * 显示二维码动画
     */
    private void showQrView() {
        // Slides the panel in from its own width to 0 over 300 ms. It becomes visible when the
        // slide starts, and its content starts when the slide ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(h5_cloud_qr_view, "translationX", h5_cloud_qr_view.getWidth(), 0f);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                h5_cloud_qr_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                h5_cloud_qr_view.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * 隐藏二维码动画
     */
    public void hideQrView() {
        // Does nothing when the panel is not visible, so dismissing without a QR shown adds no
        // animation.
        if (h5_cloud_qr_view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Reverse of showQrView: it slides out to its own width over 300 ms and becomes invisible
        // only at the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(h5_cloud_qr_view, "translationX", 0f, h5_cloud_qr_view.getWidth());
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                h5_cloud_qr_view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Copy-board close callback; closes the center only if it is showing.
     */
    @Override
    public void close() {
        if (isShowing()) {
            dismissUserCenter();
        }
    }

    /**
     * Clears the coupon flags and the dot only when the coupon item exists; without it, the flags
     * keep their last values.
     */
    public void couponHint() {
        LOG.d("gxl", " coupon hint data size zero");
        UserCenterItemView itemView = getItemView("coupon");
        if (itemView != null) {
            existMallCoupon = false;
            existMineCoupon = false;
            itemView.hideRedPoint();
        }
    }

    /**
     * Every gain of window focus, including returning from a dialog opened on top, refreshes data.
     * Logged out, it only shows the name and hides the visitor hint. Logged in, it refreshes
     * coupons, gifts, the profile and messages, and then shows either the name or the visitor
     * hint, depending on bind status.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LOG.i(TAG, "onWindowFocusChanged");
        hasWindowFocus = hasFocus;

        if (hasFocus) {
            if (!Launcher.getInstance().isLogin()) {
                tv_user_name.setVisibility(View.VISIBLE);
                tv_visitor_hint.setVisibility(View.GONE);
                return;
            }
            updateCoupon();
            updateGiftBag();
            getServerInfo();
            checkNoticeMessage();
            if (visitorBindStatus()) {
                // For a bound account, the header red point is hidden only when the
                // improve-information check returns true; otherwise it keeps its state.
                if (DatConfigManager.getInstance().improveInfomation()) {
                    iv_red_point.setVisibility(View.GONE);
                }
                tv_user_name.setVisibility(View.VISIBLE);
                tv_visitor_hint.setVisibility(View.GONE);

            } else {
                tv_user_name.setVisibility(View.INVISIBLE);
                iv_red_point.setVisibility(View.GONE);
                tv_visitor_hint.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void show() {
        // Pages are hidden rather than removed when switching. Wallet, coupon, gift and IM pages
        // are told about the re-show so they can refresh their data.
        super.show();
        if (currentYTSFragment != null) {
            if (currentYTSFragment instanceof CouponFragment ||
                    currentYTSFragment instanceof WalletFragment ||
                    currentYTSFragment instanceof WalletBoxFragment ||
                    currentYTSFragment instanceof GiftFragment ||
                    currentYTSFragment instanceof GiftGroupFragment ||
                    currentYTSFragment instanceof IMBoxFragment) {
                currentYTSFragment.onShow();
            }
        }
    }

    /**
     * The fragment manager gets the back key first. In IM mode the page container is hidden, and
     * if nothing consumed back, the exit prompt is shown. Otherwise an unconsumed back closes the
     * center.
     */
    @Override
    public void onBackPressed() {
        if (DatConfigManager.getInstance().isImType()) {
            if (container.getVisibility() == View.VISIBLE) {
                container.setVisibility(View.GONE);
            }
            boolean onBackPressed = getFragmentLayoutManager().onBackPressed();
            if (!onBackPressed) {
                Launcher.getInstance().onShowExit(0);
            }
        } else {
            boolean onBackPressed = getFragmentLayoutManager().onBackPressed();
            if (!onBackPressed) {
                UserCenterDialog.dismissUserCenter();
            }
        }
    }

    // IM 模式下，左侧菜单与右侧 IM 区域之间的触摸交给游戏界面
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Forwarding only happens while the page container is hidden. Example: root 1920 wide and
        // IM pane 600 give a right bound of 1320. With a 300-wide menu, raw x from 301 to 1319
        // goes to the game activity.
        if (DatConfigManager.getInstance().isImType()) {
            int leftMenuWidth = ll_left_menu.getMeasuredWidth();
            int rightIMWidth = root_view.getMeasuredWidth() - container_im.getMeasuredWidth();
            if (container.getVisibility() == View.VISIBLE) {
                return super.dispatchTouchEvent(ev);
            } else {
                float x = ev.getRawX();
                if (x > leftMenuWidth && x < rightIMWidth) {
                    Launcher.activity.dispatchTouchEvent(ev);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // IM 模式下，菜单键切换按键事件是否交给游戏界面
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The toggle flips before it is tested. The menu key that turns forwarding on is itself
        // forwarded, and the one that turns it off is handled by the dialog. The toggle survives
        // dismiss and show.
        if (DatConfigManager.getInstance().isImType()) {
            if (KeyEventInvocationHandler.isKeyEventMenu(event)) {
                isHasInit = !isHasInit;
            }
            if (isHasInit) {
                Launcher.activity.dispatchKeyEvent(event);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Outside IM mode, a menu-key release that is not a fast repeat closes the center. The
        // ACTION_DOWN branch returns true when the fast-down check reports a repeat.
        if (KeyEventInvocationHandler.isKeyEventMenu(event)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // 按键事件太快不拦截
                if (!ClickUtil.isFastClick()) {
                    if (!DatConfigManager.getInstance().isImType()) {
                        UserCenterDialog.dismissUserCenter();
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (ClickUtil.isFastClickDown()) {
                    LOG.i(TAG, "keyevent code = isFastClickDown");
                    return true;
                }
            }
        }
        // On the one channel named by that constant, releasing key 1 closes the center, with the
        // same fast-repeat check.
        if (keyCode == KeyEvent.KEYCODE_1) {
            if (ApiConstant.CHANNEL_SHIBOYUN_XIAOY.equals(Launcher.mChannel)) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (!ClickUtil.isFastClick()) {
                        UserCenterDialog.dismissUserCenter();
                    }
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Visitor bind status comes from the shared status record. It decides between the visitor and
     * mine pages and which header text is shown.
     */
    public boolean visitorBindStatus() {
        return RecordStatusUtil.getInstance().getVisitorStatus();
    }

    //查询消息中心未读消息
    public void checkNoticeMessage() {
        // The catch covers only exceptions thrown while setting up the request; failures in the
        // response are reported through onError.
        try {
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            if (userLogin != null && userLogin.getInitInfo() != null) {
                Api.checkNoticeMessageListStatus(String.valueOf(Launcher.mAppId), userLogin.getInitInfo().getXyCloudUserName(),
                        new JsonCallback<NoticeMessageResult>() {
                            @Override
                            public void onError(Exception e) {
                                LOG.i(TAG, e.getMessage());
                            }

                            @Override
                            public void onResponse(NoticeMessageResult noticeMessageResult) {
                                if (noticeMessageResult != null) {
                                    LOG.i(TAG + 1, noticeMessageResult.toString());
                                    // One or more unread messages means a dot. The float-button
                                    // flag, the float menu's dot and either the messageBox item or
                                    // its more-list entry all follow this value.
                                    boolean hasRedPoint = (noticeMessageResult.haveUnRead >= 1);
                                    FloatBtnRedPointUtils.getInstance(mContext).setRedFlag(hasRedPoint);
                                    FloatMenuBtnWindow.showRedPoint(getContext(), hasRedPoint);
                                    UserCenterItemView itemView = getItemView("messageBox");
                                    if (itemView != null) {
                                        if (hasRedPoint) {
                                            itemView.showRedPoint();
                                        } else {
                                            itemView.hideRedPoint();
                                        }
                                    } else {// 列表中没有消息盒子时，记录到更多列表
                                        setMoreCenterItemListStatus(hasRedPoint, "messageBox");
                                    }

                                }
                            }
                        });
            }
        } catch (Exception e) {
            LOG.CC("checkNoticeMessage" + e.getMessage());
        }

    }

    /**
     * Updates only the first entry whose tag equals the key, with a case-sensitive match. A
     * missing key does nothing.
     */
    public void setMoreCenterItemListStatus(boolean needShow, String key) {
        for (int i = 0; i < moreCenterItemList.size(); i++) {
            if (moreCenterItemList.get(i).getTag().equals(key)) {
                moreCenterItemList.get(i).setShowRedPoint(needShow);
                break;
            }
        }
    }

    /**
     * Called by pages when focus leaves them; returns the currently selected menu view, or null if
     * nothing has been selected yet.
     */
    @Override
    public View nextFocusView() {
        return currentFocusView;
    }
}
