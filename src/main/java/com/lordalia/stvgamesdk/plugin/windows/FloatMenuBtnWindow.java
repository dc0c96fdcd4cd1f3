/*
 * Shows a draggable floating menu button in its own application-level window above the game, as
 * one shared static instance created by showFloatMenuBtn and cleared by dismiss. After the window
 * is added, a main-looper handler checks how long the button has been idle and slides it partly
 * off its edge ("weakened"). Task singletons for the user center, coupons, timers, game pads and
 * new messages call back here to show a tip panel: the button slides back out, the panel slides
 * in, and SHOW_COUPON_TIPS_CODE later slides the panel away and unlocks those tasks. Server
 * requests fill the static red-point map and the coupon preferences that decide whether the red
 * dot on the button is visible.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.bean.UCRedPoint;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.manager.InputDeviceManager;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuTaskManager;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.CouponTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.NewMessageTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TaskGamePad;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TaskUserCenter;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TimerTask;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.notchtools.NotchTools;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.EventUtils;
import com.lordalia.stvgamesdk.plugin.utils.FloatBtnRedPointUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.UpdateRedPointUtils;
import com.lordalia.stvgamesdk.plugin.widgets.FloatBtn;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FloatMenuBtnWindow implements EventUtils.OnGamePackagedEventListener, CouponTask.OnShowCouponTipsListener, TimerTask
        .OnShowTimeTipsListener, View.OnClickListener {
    /**
     * The one live instance used by every static entry point; it is set in showFloatMenuBtn and
     * set back to null in dismiss.
     */
    private static FloatMenuBtnWindow leftMenuBtnWindow;
    /**
     * Static so that showRedPoint can change it without an instance; it stays null until initView
     * runs, and showRedPoint returns early until then.
     */
    private static ImageView iv_red_point;
    private static final String TAG = "FloatMenuBtnWindow";
    /**
     * Used as both the start and the end value of the alpha animators, so the button stays fully
     * opaque and those animators only set how long their AnimatorSet runs.
     */
    private static final float ALPHA = 1;
    /**
     * Milliseconds a tip panel stays on screen before the SHOW_COUPON_TIPS_CODE message hides it.
     */
    private static final int ANIMATION_DURATION = 7000;
    private static final int PAGE_SET = 10;
    public static UCRedPoint ucRedPoint;
    /**
     * Maps each main code to its update time; getServerInfo fills it, updateRedPointUi reads it,
     * and a click on the button saves the "SUSPENSION_BAL" entry to preferences.
     */
    public static Map<String, Integer> map = new HashMap<>();
    private static final int SHOW_COUPON_TIPS_CODE = 110;

    private WindowManager windowManager;
    /**
     * 布局内容
     */
    private View contentView;

    private Context mContext;
    private FloatBtn btn_menu;
    /**
     * True from show until dismiss; show and dismiss each check it so that repeated calls do
     * nothing.
     */
    private boolean isShowing = false;
    /**
     * 是否弱化菜单
     */
    private boolean isWeaken = false;
    /**
     * Base slide time: weak and reset use 200 ms, while startFloatAnim uses 4x (800 ms) for the
     * slide and 22x (4400 ms) for its alpha partner.
     */
    private static final int WEAKEN_DURATION = 200;
    /**
     * 点在屏幕上移动状态
     */
    private boolean isMoving = false;

    private TextView tv_toast;
    /**
     * Time toastAnima takes to slide tv_toast off the screen.
     */
    private static final int WEAKEN_TOAST_DURATION = 1000;
    private ObjectAnimator tvToastAnimator;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕高度
     */

    private int screenHeight;
    /**
     * Becomes true once a non-empty mall list arrives, and mallCoupon saves it under "mall".
     */
    private boolean isExistMallCoupon = false;
    /**
     * Shared window layout; x and y are measured from the top-left corner, and each animator
     * writes x and then calls updateLayout to move the window.
     */
    private WindowManager.LayoutParams params;
    /**
     * The edge the button last snapped to; weak, reset and startFloatAnim use it to choose the
     * direction of their slide.
     */
    private boolean showAtLeft = true;
    /**
     * Offset from the touch point to the window origin, recorded on ACTION_DOWN so that dragging
     * keeps the finger on the same spot of the button.
     */
    private float distancesX;
    private float distancesY;
    // 获取上一次触摸的时间
    private long lastTouchTime = 0;

    /**
     * Message 0 runs the idle check that may weaken the button; SHOW_COUPON_TIPS_CODE ends
     * whatever tip is shown.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                weakenLeftMenu();
            } else if (msg.what == SHOW_COUPON_TIPS_CODE) {
                LOG.CC("HQH 默认显示三秒结束动画");
                //提示结束后隐藏提示、弱化菜单
                hideCouponTipsAnim(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        changeBtnMenu(false);
                        setWinWidth();
                        mCouponLayout.setVisibility(View.GONE);
                        couponStatus = 0;
                        if (taskUserCenter != null) {
                            taskUserCenter.unLockBlock();
                        }
                        if (couponTask != null) {
                            couponTask.unLockBlock();
                        }
                        if (timerTask != null) {
                            timerTask.unLockBlock();
                        }
                        TaskGamePad.getInstance().unLockBlock();
                        NewMessageTask.getInstance().unLockBlock();
                        // Passes the reset status on so that key handling no longer treats the
                        // panel as showing.
                        KeyEventInvocationHandler.setCouponStatus(couponStatus);
                        handler.sendEmptyMessage(0);
                        isShowFloatAnim = false;
                    }
                }).start();

            }
        }
    };


    private Animation animation;
    private TextView mTvCouponTitle;
    private TextView mCouponContent;
    private PercentLinearLayout mCouponLayout;
    /**
     * Status of the tip now shown (for coupons, 1 means usable), passed to
     * KeyEventInvocationHandler; 0 when no tip is shown.
     */
    private int couponStatus;
    private int mingStartPage;
    /**
     * Both page numbers are fixed at 1 by their requests, and a response clears its list only when
     * its page is 1.
     */
    private int startPage;
    private List<CouponBean> couponMallList;
    private int mineExistCoupon;
    private List<MineCoupon> mineCouponList;
    private Animation translateAnimation;
    private ImageView packageIcon;
    private TaskUserCenter taskUserCenter;
    private CouponTask couponTask;
    private TimerTask timerTask;
    /**
     * Set in startCouponTipsAnim and cleared when the tip hides; while it is true weak() returns
     * and the window stays wide.
     */
    private boolean isShowFloatAnim;
    /**
     * Set by the gift package callback: true when any package has a receiving status other than
     * "1" or "2". onShow reads it, and the end of startFloatAnim and of reset clears it.
     */
    private volatile boolean hasCoupons;
    /**
     * Read once, when the object is built; every tip callback returns at once when it is false.
     */
    private boolean isFloatBoxOpen = FloatBoxManager.getIns().isFloatBoxOpen();
    private boolean isClickCoupon = false;
    /**
     * Shared by weak, reset and startFloatAnim, each of which assigns a new animator before
     * starting it.
     */
    ValueAnimator transAnimator;
    /**
     * On TV-type devices FLAG_NOT_TOUCHABLE is added as well, so the window takes no touches and
     * works by remote keys only.
     */
    private int flags;

    /**
     * Measures the real screen size, builds the window params, inflates the layout for the current
     * orientation and registers for game-package events; the view is attached only later, in
     * show().
     */
    protected FloatMenuBtnWindow(Context context) {

        initGiftPackageCenterListData();

        mContext = context;
        // Index 0 is the width and index 1 the height; snapping, clamping and setWinWidth all rely
        // on these values.
        int[] size = DisplayHelper.getRealScreenSize(context);
        screenWidth = size[0];
        screenHeight = size[1];
        initWindowManager();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            contentView = inflater.inflate(R.layout.layout_left_menu_btn_portrait, null);
        } else {
            contentView = inflater.inflate(R.layout.layout_left_menu_btn, null);
        }
        // With this listener registered, EventUtils calls onShow and onDismiss on this window.
        EventUtils.getInstance().setOnGamePackagedEventListener(this);
    }

    private void initWindowManager() {
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Phones wrap the content; other devices use a fixed 1000 px width so the tip panel fits
        // beside the button.
        if (DensityUtil.isPhone(mContext)) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            params.width = 1000;
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (DensityUtil.isTvOption(mContext)) {
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        params.flags = flags;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值
        params.x = 0;
        // Centres the button vertically; for example, on a 1080 px high screen, if the scaled size
        // comes out as 190, y = (1080 - 190) / 2 = 445.
        params.y = (screenHeight - DisplayHelper.getInstance(mContext).getSizeByMinWidth(190)) / 2;
        // Android P 刘海屏适配
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Reflection sets layoutInDisplayCutoutMode to 1, the short-edges cutout mode, so
                // the window may extend into a notch; any failure is ignored and the default mode
                // stays.
                Field layoutInDisplayCutoutMode = params.getClass().getDeclaredField("layoutInDisplayCutoutMode");
                layoutInDisplayCutoutMode.setAccessible(true);
                layoutInDisplayCutoutMode.set(params, 1);
                LOG.i(TAG, "设置layoutInDisplayCutoutMode = 1");
            } catch (Throwable e) {
            }
        }
        // Translucent so that the transparent parts of the layout show the game underneath.
        params.format = PixelFormat.TRANSLUCENT;
    }

    /**
     * True only for app ids 1021 and 1022 on non-phone devices; setWinWidth then uses half the
     * usual width.
     */
    private boolean isPutMenuViewToRight() {
        if ((Launcher.mAppId == 1021 || Launcher.mAppId == 1022) && !DensityUtil.isPhone(Launcher.getInstance().getContext())) {
            return true;
        }
        return false;
    }

    private void setContentView(View contentView) {
        // The view must be attached before initView, since later code posts to its children and
        // measures them.
        windowManager.addView(contentView, params);
        getServerInfo();
        initView(contentView);
        // Starting the idle clock here keeps the first weaken check from firing at once.
        lastTouchTime = System.currentTimeMillis();
        boolean isOpen = MainConfigManager.getIns().isConfigOpen(mContext, "giftPackage");
        // When both the float box and the gift package config are on, a 15 s countdown calls
        // onShow once, which shows the gift tip only if hasCoupons has been set by then.
        if (isFloatBoxOpen && isOpen) {
            CountDownTimer countDownTimer = new CountDownTimer(15 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    onShow();
                    cancel();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Binds the views, sets up click and drag handling, and registers this window with every tip
     * task; it runs only after the view is attached.
     */
    private void initView(View contentView) {
        btn_menu = (FloatBtn) contentView.findViewById(R.id.btn_menu);
        btn_menu.setBackgroundResource(SubjectManager.getInstance().getFloatIcon());
        tv_toast = (TextView) contentView.findViewById(R.id.tv_toast);
        tv_toast.setVisibility(View.GONE);
        mTvCouponTitle = (TextView) contentView.findViewById(R.id.tv_coupon_title);
        mCouponLayout = (PercentLinearLayout) contentView.findViewById(R.id.pll_coupon_layout);
        mCouponLayout.setOnClickListener(this);
        mCouponContent = (TextView) contentView.findViewById(R.id.tv_coupon_content);
        packageIcon = (ImageView) contentView.findViewById(R.id.iv_package_icon);
        if (DensityUtil.isPhone(mContext)) {
            tv_toast.setVisibility(View.GONE);
        } else {
            // Posted so that the height is known: the yellow pill background uses half the toast's
            // height as its corner radius.
            tv_toast.post(new Runnable() {
                @Override
                public void run() {
                    changeBtnMenu(false);
                    tv_toast.setBackgroundDrawable(SelectorUtil.getDrawable(tv_toast.getHeight() / 2, Color.parseColor("#FFE500")));
                }
            });
        }
        LOG.i(TAG, "进入了设置");
        btn_menu.setFocusable(true);
        btn_menu.setFocusableInTouchMode(true);

        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks when the launcher activity is missing or finishing.
                if (Launcher.getInstance().getContext() == null || Launcher.getInstance().getContext().isFinishing()) {
                    return;
                }
                goUserCenter();
                if (map.containsKey("SUSPENSION_BAL")) {
                    // 存入偏好设置
                    PreferenceUitl.getInstance(mContext).saveInt("SUSPENSION_BAL", map.get("SUSPENSION_BAL"));
                }
                // Passing false still keeps the dot if a preference flag (red point or coupon)
                // asks for it.
                showRedPoint(mContext, false);
            }
        });

        // The touch listener returns false for taps, so the click listener above still gets them.
        btn_menu.setOnTouchListener(new MyOnTouchListener());
        iv_red_point = (ImageView) contentView.findViewById(R.id.iv_red_point);
        couponMallList = new ArrayList<>();
        mineCouponList = new ArrayList<>();
        if (!isFloatBoxOpen) {
            tv_toast.setVisibility(View.GONE);
            btn_menu.setVisibility(View.GONE);

        }
        // Registers this window with each tip source; all of their callbacks share the panel and
        // end through SHOW_COUPON_TIPS_CODE.
        onUserCenter();
        couponTask = CouponTask.getInstance();
        couponTask.setOnShowCouponTips(this);
        timerTask = TimerTask.getInstance();
        timerTask.setOnShowTimeTips(this);

        onGamePadConnected();
        onNewMessageReceive();
        hideCouponTipsAnim(null);

    }

    /**
     * Game pad tips show a fixed title with no second line, and are skipped on the channel where
     * ChannelUtils.isCloudBySelf() is true.
     */
    private void onGamePadConnected() {
        TaskGamePad.getInstance().setOnGamePadConnectedListener(new TaskGamePad.OnGamePadConnectedListener() {
            @Override
            public void gamePadConnected(String title, String content) {
                if (!isFloatBoxOpen) {
                    return;
                }
                if (ChannelUtils.isCloudBySelf()) return;
                mCouponContent.setVisibility(View.GONE);
                LOG.i(TAG, "onGamePadConnected content:" + content);
                mTvCouponTitle.setText(mContext.getResources().getString(R.string.game_pad_toast));
                mTvCouponTitle.setVisibility(View.VISIBLE);
                startFloatAnim();
                // Each tip queues its own hide message ANIMATION_DURATION after it starts.
                handler.sendEmptyMessageDelayed(SHOW_COUPON_TIPS_CODE, ANIMATION_DURATION);

            }
        });
    }

    /**
     * 新消息提示
     */
    private void onNewMessageReceive() {
        // Unlike the other tips, this one takes its status from the task and passes it on to
        // KeyEventInvocationHandler.
        NewMessageTask.getInstance().setOnShowNewMessageListener(new NewMessageTask.OnShowNewMessageListener() {
            @Override
            public void showTips(String title, String content, int couponStatus) {
                if (!isFloatBoxOpen) {
                    return;
                }
                mCouponContent.setVisibility(View.GONE);
                LOG.i(TAG, "onNewMessageReceive content:" + content);
                mTvCouponTitle.setText(title);
                mTvCouponTitle.setVisibility(View.VISIBLE);
                setToastLayoutWidth(DisplayHelper.getInstance(mContext).getSizeByMinWidth(680));
                startFloatAnim();

                KeyEventInvocationHandler.setCouponStatus(couponStatus);
                handler.sendEmptyMessageDelayed(SHOW_COUPON_TIPS_CODE, ANIMATION_DURATION);
            }
        });
    }

    /**
     * Switches between the weakened and the normal icon; the null check covers handler or posted
     * calls that arrive before initView.
     */
    private void changeBtnMenu(boolean isWeaken) {
        if (btn_menu == null) {
            return;
        }
        btn_menu.setBackgroundResource(SubjectManager.getInstance().getFloatIcon(isWeaken));
    }

    /**
     * Asks NotchTools for the notch height of the launcher activity's window; it returns 0 when
     * there is no activity or the lookup throws.
     */
    private int getNotchHeight() {
        int notchHeight = 0;
        try {

            if (Launcher.activity != null) {
                Window window = Launcher.activity.getWindow();
                notchHeight = NotchTools.getFullScreenTools().getNotchHeight(window);
            }
        } catch (Throwable e) {
            LOG.i(TAG, "notchHeight: error");
        }
        LOG.i(TAG, "notchHeight:" + notchHeight);
        return notchHeight;
    }

    /**
     * 用户中心提示
     */
    private void onUserCenter() {
        // Title choice: the first matching branch wins, so the channel check comes before the game
        // pad check, and the menu-key text is the fallback.
        taskUserCenter = TaskUserCenter.getInstance();
        taskUserCenter.setOnUserCenterListener(new TaskUserCenter.OnUserCenterListener() {
            @Override
            public void onUserCenter(String title, String content) {
                if (!isFloatBoxOpen) {
                    return;
                }
                // The user center tip uses a wider panel (800) than the other tips (680).
                setToastLayoutWidth(DisplayHelper.getInstance(mContext).getSizeByMinWidth(800));
                startFloatAnim();
                mTvCouponTitle.setVisibility(View.VISIBLE);
                mCouponContent.setVisibility(View.GONE);
                if (ApiConstant.CHANNEL_SHIBOYUN_XIAOY.equals(Launcher.mChannel)) {
                    mTvCouponTitle.setText("按遥控器【1】键，进入用户中心");
                } else if (ChannelUtils.isCloudBySelf()) {
                    mTvCouponTitle.setText("按遥控器【返回】键，打开侧边栏");
                } else if (!ChannelUtils.isCloudBySelf() && InputDeviceManager.getInstance().isGamePadConnect()) {
                    mTvCouponTitle.setText(mContext.getResources().getString(R.string.game_pad_toast));
                } else {
                    mTvCouponTitle.setText("按遥控器【菜单】键，进入用户中心");
                }
                handler.sendEmptyMessageDelayed(SHOW_COUPON_TIPS_CODE, ANIMATION_DURATION);

            }
        });
    }

    /**
     * 显示代金券提示
     */
    @Override
    public void showCouponTips(String title, String content, int couponStatus) {
        // The status is stored before the isFloatBoxOpen check, so it is kept even when tips are
        // turned off.
        this.couponStatus = couponStatus;
        if (!isFloatBoxOpen) {
            return;
        }
        setToastLayoutWidth(DisplayHelper.getInstance(mContext).getSizeByMinWidth(680));
        startFloatAnim();
        String tipText;
        // Status 1 picks the "usable" default title, and any other value the "can be claimed" one;
        // a non-empty title from the task replaces either.
        if (couponStatus == 1) {
            tipText = "您有可用的代金券哦~";
        } else {
            tipText = "您有可领取的代金券哦~";
        }
        mTvCouponTitle.setVisibility(View.VISIBLE);
        // Only stream apps show the second line; its text depends on the channel check and the
        // device type, falling back to the menu-key hint when content is empty.
        if (CloudUtil.isStreamApp()) {
            mTvCouponTitle.setText(TextUtils.isEmpty(title) ? tipText : title);
            if (ChannelUtils.isMiguLogin() && !DensityUtil.isPhone(mContext)) {
                if (couponStatus == 1) {
                    mCouponContent.setText("按遥控器【返回】键，可立即使用");
                } else {
                    mCouponContent.setText("按遥控器【返回】键，可立即领取");
                }
            } else {
                mCouponContent.setText(TextUtils.isEmpty(content) ? "按 【菜单键】 可立即使用" : content);
            }
            mCouponContent.setVisibility(View.VISIBLE);
        } else {
            mCouponContent.setVisibility(View.GONE);
            mTvCouponTitle.setText(TextUtils.isEmpty(title) ? tipText : title);
        }
        this.couponStatus = couponStatus;
        KeyEventInvocationHandler.setCouponStatus(this.couponStatus);
        handler.sendEmptyMessageDelayed(SHOW_COUPON_TIPS_CODE, ANIMATION_DURATION);
    }

    /**
     * Assumes the panel's parent is a LinearLayout; the cast fails with any other parent.
     */
    private void setToastLayoutWidth(int px) {
        LOG.i(TAG, "width:" + px);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCouponLayout.getLayoutParams();
        layoutParams.width = px;
        mCouponLayout.setLayoutParams(layoutParams);
    }

    /**
     * 计时提示
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onShowTimeTips(String title, String content, int status) {
        if (!isFloatBoxOpen) {
            return;
        }
        mTvCouponTitle.setText(title);
        mTvCouponTitle.setVisibility(View.VISIBLE);
        LOG.i(TAG, "showTimeTips content:" + content + " status:" + status);
        if (ChannelUtils.isMiguLogin() && !DensityUtil.isPhone(mContext)) {
            if (status == 3) {
                mCouponContent.setText("按遥控器【返回】键，可立即领取");
            } else if (status == 0) {
                mCouponContent.setText("按遥控器【返回】键，可查看时长");
            } else {
                mCouponContent.setText(content);
            }
        } else {
            mCouponContent.setText(content);
        }
        mCouponContent.setVisibility(View.VISIBLE);
        setToastLayoutWidth(DisplayHelper.getInstance(mContext).getSizeByMinWidth(680));
        startFloatAnim();
        // Only the field is set here; onShow sends status 3 to KeyEventInvocationHandler itself
        // before calling this method.
        this.couponStatus = status;
        handler.sendEmptyMessageDelayed(SHOW_COUPON_TIPS_CODE, ANIMATION_DURATION);
    }

    /**
     * Runs when the button has finished sliding back out: it widens the window again, uses the
     * weakened icon, and slides the panel in from one full panel width to the left to -20 px (for
     * a 600 px panel, -600 to -20) over 1200 ms.
     */
    private void startCouponTipsAnim() {
        isShowFloatAnim = true;
        if (DensityUtil.isPhone(mContext)) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            params.width = 1000;
        }
        updateLayout();
        changeBtnMenu(true);
        tv_toast.setVisibility(View.GONE);
        mCouponLayout.setVisibility(View.VISIBLE);
        ObjectAnimator pllCouponAnimator = ObjectAnimator.ofFloat(mCouponLayout, "translationX", -mCouponLayout
                .getWidth(), -20);
        pllCouponAnimator.setDuration(1200);
        pllCouponAnimator.setInterpolator(new AccelerateInterpolator());
        pllCouponAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        pllCouponAnimator.start();

    }

    /**
     * Brings the button back out before a tip. It returns at once unless the button is weakened,
     * so startCouponTipsAnim, which its slide's end listener calls, runs only from the weakened
     * state.
     */
    private void startFloatAnim() {
        if (!isWeaken) {
            return;
        }
        int duration_menuBtn = WEAKEN_DURATION;
        int dis = getHideWidth();

        // Left edge: from -dis to 0 over 800 ms. Right edge: from x to x - dis. For a 100 px
        // button on a TV, dis = 80, so the left slide runs from -80 to 0.
        if (showAtLeft) {
            transAnimator = ValueAnimator.ofInt(-dis, 0);
        } else {
            transAnimator = ValueAnimator.ofInt(params.x, params.x - dis); //在当前位置，修改成目标位置
        }
        transAnimator.setDuration(duration_menuBtn * 4);
        transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                params.x = animatedValue;
                updateLayout();
            }
        });

        transAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startCouponTipsAnim();
            }
        });

        final ObjectAnimator btnMenuAnimator = ObjectAnimator.ofFloat(btn_menu, "alpha", ALPHA, ALPHA);
        // At 4400 ms this animator makes the set end well after the 800 ms slide, so isWeaken
        // stays true until then.
        btnMenuAnimator.setDuration(duration_menuBtn * 22);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isWeaken = false;
                if (!DensityUtil.isPhone(mContext)) {
                    if (hasCoupons) {
                    }
                }
                hasCoupons = false;
            }
        });
        // The slide and the alpha animator start together, and the set's end listener fires once
        // both are done.
        animatorSet.play(transAnimator).with(btnMenuAnimator);
        animatorSet.start();
    }

    /**
     * Builds, but does not start, the reverse of the slide-in: from -20 to minus the panel width.
     * It runs 1 ms with no listener and 1200 ms when a listener is given, and the caller must call
     * start().
     */
    private ObjectAnimator hideCouponTipsAnim(AnimatorListenerAdapter listenerAdapter) {
        ObjectAnimator pllCouponAnimator = null;
        pllCouponAnimator = ObjectAnimator.ofFloat(mCouponLayout, "translationX", -20, -mCouponLayout
                .getWidth());
        pllCouponAnimator.setDuration(listenerAdapter == null ? 1 : 1200);
        pllCouponAnimator.setInterpolator(new AccelerateInterpolator());
        if (listenerAdapter != null) {
            pllCouponAnimator.addListener(listenerAdapter);
        }
        return pllCouponAnimator;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A click on the tip panel opens the user center, the same as a click on the button.
            case R.id.pll_coupon_layout:
                goUserCenter();
                break;
        }

    }

    /**
     * Removes the view and adds it again with the same params, so the window is stacked again as
     * if newly added; the null check skips this after dismiss.
     */
    public void updatePriority() {
        if (windowManager != null) {
            windowManager.removeView(contentView);
            windowManager.addView(contentView, params);
        }
    }

    public static void priority() {
        if (leftMenuBtnWindow != null) {
            leftMenuBtnWindow.updatePriority();
        }
    }

    /**
     * 更新
     */
    private void updateLayout() {
        // The null check matters because dismiss clears windowManager while animators may still be
        // running.
        if (windowManager != null) {
            windowManager.updateViewLayout(contentView, params);
        }
    }

    /**
     * Does nothing if already shown; otherwise it attaches the window and queues the first idle
     * check for one second later.
     */
    public void show() {
        LOG.i(TAG, "show start");
        if (isShowing) {
            return;
        }
        setContentView(contentView);
        isShowing = true;
        // 延时检查是否弱化悬浮窗
        handler.sendEmptyMessageDelayed(0, 1 * 1000);
        LOG.i(TAG, "show end");
    }

    public void dismiss() {
        if (!isShowing) {
            return;
        }
        // Removes the view at once and drops the static instance, so the next showFloatMenuBtn
        // builds a new window.
        windowManager.removeViewImmediate(contentView);
        leftMenuBtnWindow = null;
        windowManager = null;
        isShowing = false;
        LOG.i(TAG, "dismiss");
    }

    public boolean isShowing() {
        return isShowing;
    }

    public boolean isWeaken() {
        return isWeaken;
    }

    /**
     * Idle check driven by handler message 0.
     */
    private void weakenLeftMenu() {
        if (!isShowing) {
            return;
        }
        // 展开时1 秒内不去弱化悬浮窗。
        int intervalTime = (int) ((System.currentTimeMillis() - lastTouchTime) / 1000);
        if (intervalTime >= 1) {
            weak();
        }
        // The check queues itself again only while the button is already weakened; otherwise the
        // next check comes from show, from a snap after a drag, or from the end of a tip.
        if (isWeaken) {
            handler.sendEmptyMessageDelayed(0, 1 * 1000);
        }
    }

    /**
     * Computes how far the button slides off its edge: a fifth of its width, times 4 on non-phones
     * and times 3 on phones. For a 100 px button that is 80 px or 60 px.
     */
    private int getHideWidth() {
        int dis = btn_menu.getWidth() / 5;
        if (!DensityUtil.isPhone(mContext)) {
            dis *= 4;
        } else {
            dis *= 3;
        }
        return dis;
    }

    /**
     * 弱化悬浮框
     */
    private void weak() {
        if (isWeaken || isMoving || btn_menu == null || isShowFloatAnim) {
            return;
        }
        int dis = getHideWidth();

        // Left edge: from 0 to -dis. Right edge: from the current x to x + dis, which pushes the
        // window past the right edge.
        if (showAtLeft) {
            transAnimator = ValueAnimator.ofInt(0, -dis);
        } else {
            transAnimator = ValueAnimator.ofInt(params.x, dis + params.x); //在当前位置，修改成目标位置
        }
        transAnimator.setDuration(WEAKEN_DURATION);
        transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                params.x = animatedValue;
                updateLayout();
            }
        });
        final ObjectAnimator btnMenuAnimator = ObjectAnimator.ofFloat(btn_menu, "alpha", ALPHA, ALPHA);
        btnMenuAnimator.setDuration(WEAKEN_DURATION);
        final AnimatorSet animatorSet = new AnimatorSet();
        // At the end the button counts as weakened, and the window shrinks unless a tip started in
        // the meantime.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isWeaken = true;
                if (!isShowFloatAnim) {
                    setWinWidth();
                }
            }
        });
        tvToastAnimator = toastAnima(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                changeBtnMenu(false);
                tv_toast.setVisibility(View.GONE);
                setWinWidth();
                animatorSet.play(transAnimator).with(btnMenuAnimator);
                animatorSet.start();
            }
        });
        // A visible toast slides away first, and its end listener then starts the slide; otherwise
        // the slide starts at once.
        if (tv_toast.getVisibility() == View.VISIBLE) {
            tvToastAnimator.start();
        } else {
            animatorSet.play(transAnimator).with(btnMenuAnimator);
            animatorSet.start();
        }
    }

    /**
     * Slides the toast left by its own width plus params.width over 1 s. On phones params.width is
     * WRAP_CONTENT (-2), so a 300 px toast moves from 0 to -298.
     */
    private ObjectAnimator toastAnima(AnimatorListenerAdapter listenerAdapter) {
        ObjectAnimator tvToastAnimator = ObjectAnimator.ofFloat(tv_toast, "translationX", 0, -tv_toast.getWidth() -
                params.width);
        tvToastAnimator.setDuration(WEAKEN_TOAST_DURATION);
        tvToastAnimator.setInterpolator(new AccelerateInterpolator());
        if (listenerAdapter != null) {
            tvToastAnimator.addListener(listenerAdapter);
        }
        return tvToastAnimator;
    }


    /**
     * 移动隐藏Toast
     */
    private void hideToast() {
        ObjectAnimator tvToastAnimator = toastAnima(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                changeBtnMenu(false);
                tv_toast.setVisibility(View.GONE);
                setWinWidth();
            }
        });
        if (tv_toast.getVisibility() == View.VISIBLE) {
            tvToastAnimator.start();
        }

    }

    /**
     * Narrows the window to about one fifth of the screen height so it covers little of the game;
     * for example, 1080 px gives 211 px, or 105 px when the menu goes to the right.
     */
    private void setWinWidth() {
        params.width = (int) (0.196 * screenHeight);
        if (isPutMenuViewToRight()) {
            params.width = (int) (0.098 * screenHeight);
        }
        updateLayout();
    }

    /**
     * 解除菜单的弱化状态
     */
    private void reset() {
        if (!isWeaken) {
            return;
        }
        int duration_menuBtn = WEAKEN_DURATION;
        int dis = getHideWidth();

        if (showAtLeft) {
            transAnimator = ValueAnimator.ofInt(-dis, 0);
        } else {
            transAnimator = ValueAnimator.ofInt(params.x, params.x - dis); //在当前位置，修改成目标位置
        }
        transAnimator.setDuration(duration_menuBtn);
        transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                params.x = animatedValue;
                updateLayout();
            }
        });
        final ObjectAnimator btnMenuAnimator = ObjectAnimator.ofFloat(btn_menu, "alpha", ALPHA, ALPHA);
        btnMenuAnimator.setDuration(duration_menuBtn);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isWeaken = false;
                // On non-phone devices the user center opens once the button is back, unless a
                // gift package is pending; hasCoupons is then cleared either way.
                if (!DensityUtil.isPhone(mContext)) {
                    if (!hasCoupons) {
                        goUserCenter();
                    }
                }
                hasCoupons = false;
            }
        });
        animatorSet.play(transAnimator).with(btnMenuAnimator);
        animatorSet.start();
    }

    /**
     * 进入用户中心
     */
    private void goUserCenter() {
        // Every path that opens the user center goes through here, with false passed to
        // showUserCenterByMenu.
        KeyEventInvocationHandler.showUserCenterByMenu(false);
    }

    /**
     * Lets outside callers, such as key handling, put off the next weakening by one idle interval.
     */
    public void setLastTouchTime() {
        lastTouchTime = System.currentTimeMillis();
    }


    /**
     * 移动处理
     */
    private class MyOnTouchListener implements View.OnTouchListener {
        private int lastX;
        private int lastY;
        /* 记录按下的坐标，用于区分是移动和点击 */
        private int downX;
        private int downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchTime = System.currentTimeMillis();
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    // For example, with params.x = 0 and a raw x of 40, distancesX = -40, so
                    // moving the finger to raw 140 puts the window at x 100.
                    distancesX = params.x - lastX;
                    distancesY = params.y - lastY;
                    // Moves are ignored while isWeaken is still true, which lasts through the 200
                    // ms reset animation.
                    if (isWeaken) {
                        reset();
                    }
                    hideToast();
                    break;
                case MotionEvent.ACTION_UP:
                    boolean weakenOnUp = FloatMenuBtnWindow.this.isWeaken;
                    isMoving = false;
                    // 吸附到左右边缘
                    float x = event.getRawX();
                    float y = event.getRawY();
                    float targetPosition;
                    // Integer half of the width; on a 1920 px screen a release at x 1000 snaps
                    // right, to 1920 minus the window width.
                    if (x < screenWidth / 2) {
                        showAtLeft = true;
                        targetPosition = 0;
                    } else {
                        showAtLeft = false;
                        targetPosition = screenWidth - contentView.getWidth();
                    }
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(params.x, targetPosition);
                    valueAnimator.setDuration(300).start();
                    valueAnimator.setInterpolator(new AccelerateInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float animatedValue = (float) animation.getAnimatedValue();
                            params.x = (int) animatedValue;
                            updateLayout();
                        }
                    });
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            LOG.i(TAG, "onAnimationStart");
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            LOG.i(TAG, "onAnimationEnd");
                            // Once the snap finishes, the idle check runs again one second later.
                            handler.sendEmptyMessageDelayed(0, 1 * 1000);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    // Consumes the event, which blocks the click, only when both the distance from
                    // the snap target to downX and the vertical move exceed 6 px. A tap at x 30
                    // near the left edge gives 30 but 0 vertically, so the click still fires.
                    if (Math.abs(targetPosition - downX) > 6 && Math.abs(y - downY) > 6) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastTouchTime = System.currentTimeMillis();
                    // While the button is weakened, moves are consumed and do nothing.
                    if (FloatMenuBtnWindow.this.isWeaken) {
                        return true;
                    }
                    // 更新位置参数
                    params.x = (int) (event.getRawX() + distancesX);
                    params.y = (int) (event.getRawY() + distancesY);
                    // 不允许部分在屏幕外面
                    if (params.x < 0) {
                        params.x = 0;
                    }
                    int maxX = screenWidth - contentView.getWidth();
                    if (params.x > maxX) {
                        params.x = maxX;
                    }
                    if (params.y < 0) {
                        params.y = 0;
                    }
                    int maxY = screenHeight - contentView.getHeight();
                    if (params.y > maxY) {
                        params.y = maxY;
                    }
                    updateLayout();
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    isMoving = true;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Acts only when isShowing is true. IM builds with the IM SDK present show the user center
     * dialog instead; other builds create the window once and call show. Exceptions are logged and
     * not rethrown.
     */
    public static void showFloatMenuBtn(Context context, boolean isShowing) {
        if (isShowing) {
            try {
                if (DatConfigManager.getInstance().isImType() && XYTIMManager.imSDKExist()) {
                    // IM版本,主界面为用户中心
                    UserCenterDialog.showUserCenter(Launcher.getInstance().getContext());
                } else {
                    if (leftMenuBtnWindow == null) {
                        leftMenuBtnWindow = new FloatMenuBtnWindow(context);
                    }
                    leftMenuBtnWindow.show();
                }
            } catch (Exception e) {
                LOG.i(TAG, "悬浮窗按钮启动异常" + e.getMessage());
            }
        }
    }

    /**
     * Safe to call when nothing is shown; exceptions from removing the view are logged.
     */
    public static void dismissFloatMenuBtn() {
        try {
            if (leftMenuBtnWindow != null) {
                leftMenuBtnWindow.dismiss();
            }
        } catch (Exception e) {
            LOG.i(TAG, "悬浮窗按钮关闭异常" + e.getMessage());
        }
    }

    /**
     * Fetches server info again for the live window; it does nothing when none exists.
     */
    public static void refreshFloatMenuBtn() {
        if (leftMenuBtnWindow != null) {
            leftMenuBtnWindow.getServerInfo();
        }
    }

    /**
     * 是否正在显示
     */
    public static boolean isFloatShowing() {
        return leftMenuBtnWindow != null && leftMenuBtnWindow.isShowing();
    }

    /**
     * 是否正在弱化状态
     */
    public static boolean isFloatingWeaken() {
        if (leftMenuBtnWindow != null) {
            return leftMenuBtnWindow.isWeaken();
        }
        return false;
    }

    /**
     * Returns unless there is a user token and a login. It then starts the notice, mall coupon,
     * mine coupon and red-point requests.
     */
    public void getServerInfo() {
        String userTk = InitInfo.getUserTk(mContext);
        if (TextUtils.isEmpty(userTk) || !Launcher.getInstance().isLogin()) {
            return;
        }
        checkNoticeMessage(mContext);
        mallRequestResult();
        mineRequestResult();

        Api.getRedPoint(mContext, new JsonCallback<List<UCRedPoint>>() {
            @Override
            public void onResponse(List<UCRedPoint> result) {
                LOG.i("renbj", "getRedPoint...");
                // The first record's main code is always stored; each of its items is added only
                // when marked "Y" and its main code is open in the channel config. Keys missing
                // from the response keep their old values.
                if (result != null && result.size() > 0) {
                    Map<String, MainConfig> mainConfigs = MainConfigManager.getIns().getCurrentChannelOpenConfig
                            (mContext);
                    if (mainConfigs == null) {
                        return;
                    }
                    Set<String> mainConfigCodes = mainConfigs.keySet();
                    ucRedPoint = result.get(0);
                    LOG.i("renbj", "getRedPoint..." + ucRedPoint.toString());
                    List<UCRedPoint.ItemsBean> itemsBeans = ucRedPoint.getItems();
                    map.put(ucRedPoint.getMainCode(), ucRedPoint.getUpdateTime());
                    for (UCRedPoint.ItemsBean itemsBean : itemsBeans) {
                        if (itemsBean.getIsShow().equalsIgnoreCase("Y") && mainConfigCodes.contains(itemsBean
                                .getMainCode())) {
                            map.put(itemsBean.getMainCode(), itemsBean.getUpdateTime());
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Static, so it can run without a window: an unread count above 0 sets the red-point flag,
     * shows the dot and queues a new message tip task.
     */
    public static void checkNoticeMessage(final Context context) {
        try {
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            if (userLogin == null || userLogin.getInitInfo() == null || !Launcher.getInstance().isLogin()) {
                return;
            }

            Api.checkNoticeMessageListStatus(String.valueOf(Launcher.mAppId), userLogin.getInitInfo().getXyCloudUserName
                    (), new JsonCallback<NoticeMessageResult>() {
                @Override
                public void onResponse(NoticeMessageResult result) {
                    if (result != null) {
                        LOG.i("UserCenterDialog", result.toString());
                        boolean hasreaderInfo = (result.haveUnRead > 0) ? true : false;
                        FloatBtnRedPointUtils.getInstance(context.getApplicationContext()).setRedFlag(hasreaderInfo);
                        FloatMenuBtnWindow.showRedPoint(context, hasreaderInfo);
                        if (hasreaderInfo) {
                            FloatMenuTaskManager.getInstance().addNewMessageTask();
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    LOG.i("FloatMenuBtnWindow",e.getMessage());
                }

            });
        } catch (Exception e) {
            LOG.CC("checkNoticeMessage" + e.getMessage());
        }
    }

    /**
     * Requests the first mall page (page size PAGE_SET). In the shown code isChildNeedShow stays
     * false, so the dot then depends only on the preference flags.
     */
    private void mallRequestResult() {
        //重置首页
        startPage = 1;
        Api.getCouponBeanList(mContext, Launcher.mChannel, String.valueOf(Launcher.mAppId), startPage, PAGE_SET, new JsonCallback<List<CouponBean>>() {
            boolean isChildNeedShow = false;

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(List<CouponBean> result) {
                // The list is cleared only for page 1, so a later page would be added to the
                // earlier results.
                if (startPage == 1) {
                    couponMallList.clear();
                }
                couponMallList.addAll(result);
                mallCoupon();
                showRedPoint(mContext, isChildNeedShow);
            }


        });
    }

    /**
     * Requests the first page of the user's own coupons.
     */
    private void mineRequestResult() {
        // Like the mall list, this list is cleared before adding the first page.
        mingStartPage = 1;
        Api.getMineCouponLists(mContext, 0, mingStartPage, PAGE_SET, new JsonCallback<List<MineCoupon>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(List<MineCoupon> result) {
                LOG.i("UserCouponMall", "lv_mine :" + result.size());
                // The count is cleared only for page 1, since mineCoupon adds to it.
                if (mingStartPage == 1) {
                    mineCouponList.clear();
                    mineExistCoupon = 0;
                }
                mineCouponList.addAll(result);
                mineCoupon();
            }
        });
    }

    /**
     * Checks each key except "SUSPENSION_BAL" until one needs a dot, then ORs that result with the
     * balance flag before updating the dot.
     */
    public static void updateRedPointUi(Context context) {
        boolean isRedPointShow = false;
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (!isRedPointShow && !entry.getKey().equalsIgnoreCase("SUSPENSION_BAL")) {
                isRedPointShow = UpdateRedPointUtils.getInstance(context).isNeedShow(entry.getKey(), map);
            }
        }
        boolean isBalShow;
        isBalShow = FloatBtnRedPointUtils.getInstance(context).isRedPointShow();
        isRedPointShow = (isRedPointShow || isBalShow);
        showRedPoint(context, isRedPointShow);

    }

    /**
     * Always hides the dot when the float box is off. Otherwise it shows the dot if isShow or
     * either preference flag is set. It toggles only between VISIBLE and INVISIBLE, so a dot in
     * the GONE state is left as it is.
     */
    public static void showRedPoint(Context context, boolean isShow) {
        boolean isFloatBoxOpen = FloatBoxManager.getIns().isFloatBoxOpen();
        if (iv_red_point == null)
            return;
        if (!isFloatBoxOpen) {
            if (iv_red_point.getVisibility() == View.VISIBLE) {
                iv_red_point.setVisibility(View.INVISIBLE);
            }
            return;
        }
        if (isShow || FloatBtnRedPointUtils.getInstance(context.getApplicationContext()).isRedPointShow() || FloatBtnRedPointUtils.getInstance(context.getApplicationContext()).isExistConpon()) {
            if (iv_red_point.getVisibility() == View.INVISIBLE) {
                iv_red_point.setVisibility(View.VISIBLE);
            }
        } else {
            if (iv_red_point.getVisibility() == View.VISIBLE) {
                iv_red_point.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Saves whether any mall coupon exists under the "mall" preference key.
     */
    private void mallCoupon() {
        if (couponMallList != null && couponMallList.size() > 0) {
            LOG.i("UserCouponMall", "mall获取到代金券");
            isExistMallCoupon = true;
            // 存入偏好设置
            PreferenceUitl.getInstance(mContext).saveBoolean("mall", isExistMallCoupon);
        } else {
            PreferenceUitl.getInstance(mContext).saveBoolean("mall", isExistMallCoupon);
            LOG.i("UserCouponMall", "mall未获取到代金券");
        }

    }

    /**
     * Adds the number of coupons whose flag is "Y" (case ignored) to mineExistCoupon and saves the
     * total under "mine".
     */
    private void mineCoupon() {
        if (mineCouponList != null && mineCouponList.size() > 0) {
            for (int i = 0; i < mineCouponList.size(); i++) {
                if (mineCouponList.get(i).getCouponFlag().equalsIgnoreCase("Y")) {
                    mineExistCoupon++;
                }
            }
            // 存入偏好设置
            PreferenceUitl.getInstance(mContext).saveInt("mine", mineExistCoupon);
        } else {
            PreferenceUitl.getInstance(mContext).saveInt("mine", mineExistCoupon);
            LOG.i("UserCouponMall", "mine未获取到代金券");
        }
    }

    /**
     * Builds once and then reuses a 10 px horizontal shake: a cycle interpolator of 20 cycles
     * spread over 10 s.
     */
    private Animation shakeAnimation() {
        if (translateAnimation == null) {
            translateAnimation = new TranslateAnimation(0, 10, 0, 0);
            translateAnimation.setInterpolator(new CycleInterpolator(1 * 20));
            translateAnimation.setDuration(1000 * 10);
            return translateAnimation;
        } else {
            return translateAnimation;
        }
    }

    @Override
    public void onShow() {
        if (!hasCoupons) {
            return;
        }
        KeyEventInvocationHandler.setCouponStatus(3);
        String title = "您有未领取的游戏礼包~";
        String content = "按菜单键可立即领取";
        onShowTimeTips(title, content, 3);
    }

    @Override
    public void onDismiss() {
        initGiftPackageCenterListData();
        onShow();
    }


    /**
     * Returns when the float box is off or no user is logged in.
     */
    private void initGiftPackageCenterListData() {
        if (!isFloatBoxOpen || !Launcher.getInstance().isLogin()) {
            return;
        }
        LOG.i("sjy", "initGiftPackageCenterListData");
        Api.getGiftPackageList(InitInfo.getUserTk(mContext), String.valueOf(Launcher.mAppId), new
                JsonCallback<List<GiftPackageBean>>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.e("sjy", "get gift package has exception = " + e.getMessage());
                        hasCoupons = false;
                    }

                    @Override
                    public void onResponse(List<GiftPackageBean> result) {
                        // Statuses "1" and "2" count as nothing to claim, and the first other
                        // status sets hasCoupons and stops the scan. A null or empty result leaves
                        // the flag as it was, while an error clears it.
                        if (result != null && result.size() > 0) {
                            LOG.i("sjy", "getGiftPackageList = " + result.size());
                            for (GiftPackageBean giftPackageBean : result) {

                                String receivingStatus = giftPackageBean.getReceivingStatus();
                                if (receivingStatus.equals("1") || receivingStatus.equals("2")) {
                                    hasCoupons = false;
                                    LOG.i("sjy", "no game package");
                                } else {
                                    hasCoupons = true;
                                    LOG.i("sjy", "has game package");
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Skipped on the channel checked by isChangchengK. Since && binds tighter than ||, it shows
     * the button only when none is showing and the package is a sub-package or a phone package.
     */
    public static void  isShowFloatMenu() {
        if (ChannelUtils.isChangchengK()) {
            return;
        }
        boolean isFloatMenuShow = !isFloatShowing();
        boolean isShowWindowFloat = false;
        if (isFloatMenuShow && CloudUtil.isSubPackage() || isFloatMenuShow && CloudUtil.isPhonePackage()) {
            isShowWindowFloat = FloatBoxManager.getIns().isFloatBoxOpen();
            LOG.i("Evan", "isFloatBoxOpen: " + isShowWindowFloat);
            LOG.i("callNativeLogin :", "isFloatMenuNeedShow() = " + isShowWindowFloat);
            FloatMenuBtnWindow.showFloatMenuBtn(Launcher.activity, isShowWindowFloat);
        }
    }

    /**
     * When a button is already showing (or on the channel checked by isChangchengK), it only
     * refreshes server info if isRefresh is set; otherwise it shows the button whenever the float
     * box is open.
     */
    public static void isShowFloatStandardMenu(boolean isRefresh) {
        if (isFloatShowing() || ChannelUtils.isChangchengK()) {
            if (isRefresh) {
                FloatMenuBtnWindow.refreshFloatMenuBtn();
            }
            return;
        }
        boolean isShowWindowFloat = FloatBoxManager.getIns().isFloatBoxOpen();
        LOG.i("Evan", "isFloatBoxOpen: " + isShowWindowFloat);
        LOG.i("callNativeLogin :", "isFloatMenuNeedShow() = " + isShowWindowFloat);
        FloatMenuBtnWindow.showFloatMenuBtn(Launcher.activity, isShowWindowFloat);
    }
}
