/*
 * Schedules floating-menu tips on the main thread. Each start method subscribes a one-second
 * RxJava interval that counts ticks; at its threshold it unsubscribes itself and enqueues a shared
 * task instance with HIGH priority and the data held by the matching setter. The coupon timer
 * fires at tick 120, the game-time timer at tick 60, and both marquee timers on their first tick.
 * New-message and user-center tasks use delayed posts instead. stopPolling cancels the four
 * subscriptions and the pending message post, and data setters need to run before a timer fires
 * because the data is read only at that moment.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager;

import android.os.Handler;

import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.framework.arch.ArchTaskExecutor;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.CouponTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeLoginTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeSplashTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.NewMessageTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TaskGamePad;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TaskPriority;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TaskUserCenter;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TimerTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.TipsModel;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @Description: 浮标的优惠券、游戏时间、跑马灯等任务的定时轮询服务
 * 1、代金券：每隔1秒计数，达到2分钟时将代金券任务入队列
 *
 * 2、游戏时间：每隔1秒计数，达到1分钟时将游戏时间任务入队列
 *
 */

public class FloatMenuTaskManager {
    /**
     * Created on the first getInstance call and then shared by all callers.
     */
    private static FloatMenuTaskManager instance;

    private FloatMenuTaskManager() {
    }

    public static FloatMenuTaskManager getInstance() {
        if (instance == null) {
            instance = new FloatMenuTaskManager();
        }
        return instance;
    }

    private Subscription mCouponPolling;
    private Subscription mMarqueePolling;
    private Subscription mTimePolling;
    private Subscription mMarqueeLoginPolling;
    private AvailableCouponBean.AvailableCouponData couponData;
    private MarqueeBean.MarqueeBeanData marqueeSplash;
    private MarqueeBean.MarqueeBeanData marqueeLogin;
    private AvailableTime timeData;

    private final int startCouponTime = 120;             //代金券轮询等于2分钟时
    private final int startTime = 60;                       //游戏时间轮询到1分钟
    /**
     * The counters are fields, not locals, so their values survive between ticks and across later
     * start calls until they are reset.
     */
    private int POLLING_COUPON_TIME = 0;                        //代金券任务轮询定时器 默认为0
    private int POLLING_TIME_CODE = 0;                          //游戏时间轮询

    public void startPollingCoupon() {
        // Reset on every start, so each coupon run waits a full 120 ticks no matter what an
        // earlier run left behind.
        POLLING_COUPON_TIME = 0;
        // The first tick arrives after one second and then every second after that; observeOn
        // delivers ticks on the main thread, where the counter and enqueue calls run.
        mCouponPolling = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        POLLING_COUPON_TIME++;
                        // Equality fires exactly once, at the 120th tick, which is about two
                        // minutes after start.
                        if (POLLING_COUPON_TIME == startCouponTime) {
                            LOG.CC("ZYW 代金券轮询结束，展示提示信息");
                            // Unsubscribing before enqueueing stops further ticks, so the coupon
                            // task is enqueued only once per run.
                            mCouponPolling.unsubscribe();
                            CouponTask couponTask = CouponTask.getInstance();
                            // Passes whatever couponData holds at that moment, which is null if
                            // setAvailableCouponData was never called.
                            couponTask.setData(couponData);
                            couponTask.setPriority(TaskPriority.HIGH);
                            couponTask.enqueue();
                        }
                    }
                });
    }

    public void setAvailableCouponData(AvailableCouponBean.AvailableCouponData data) {
        this.couponData = data;
    }

    public AvailableCouponBean.AvailableCouponData getCouponData() {
        return couponData;
    }

    public void setAvailableTimeData(AvailableTime timeData) {
        this.timeData = timeData;
    }

    public void setMarqueeData(MarqueeBean.MarqueeBeanData data) {
        this.marqueeSplash = data;
    }

    public void setMarqueeLoginData(MarqueeBean.MarqueeBeanData data) {
        this.marqueeLogin = data;
    }

    public void startPollingTimer() {
        mTimePolling = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        POLLING_TIME_CODE++;
                        // Uses >= because startPollingMarqueeLogin can add an extra count; for
                        // example, if the counter is at 59 and gets bumped to 60, the next tick
                        // makes it 61 and this still fires.
                        if (POLLING_TIME_CODE >= startTime) {
                            LOG.CC("ZYW 时间机制轮询结束，展示提示信息");
                            // Reset here because startPollingTimer does not reset the counter
                            // itself, so the next run starts again from zero.
                            POLLING_TIME_CODE = 0;
                            mTimePolling.unsubscribe();
                            //显示游戏时间回调
                            TimerTask timerTask = TimerTask.getInstance();
                            timerTask.setData(timeData);
                            timerTask.setPriority(TaskPriority.HIGH);
                            timerTask.enqueue();
                        }
                    }
                });
    }

    public void startPollingMarquee() {
        mMarqueePolling = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Runs on the first tick, so the splash marquee is enqueued about one
                        // second after startPollingMarquee.
                        LOG.CC("mnt 闪屏后跑马灯排队展示");
                        mMarqueePolling.unsubscribe();
                        //闪屏后跑马灯入队
                        MarqueeSplashTask marqueeSplashTask = MarqueeSplashTask.getInstance();
                        marqueeSplashTask.setData(marqueeSplash);
                        marqueeSplashTask.setPriority(TaskPriority.HIGH);
                        marqueeSplashTask.enqueue();
                    }
                });
    }

    //登录后跑马灯排队展示
    public void startPollingMarqueeLogin() {
        mMarqueeLoginPolling = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LOG.CC("mnt 登录后跑马灯排队展示");
                        mMarqueeLoginPolling.unsubscribe();
                        // While the game-time timer is still running, this adds one extra count to
                        // it, which shortens its remaining wait by one second.
                        if (mTimePolling != null && !mTimePolling.isUnsubscribed()) {
                            POLLING_TIME_CODE++;
                        }
                        //登录后跑马灯入队
                        MarqueeLoginTask marqueeLoginTask = MarqueeLoginTask.getInstance();
                        marqueeLoginTask.setData(marqueeLogin);
                        marqueeLoginTask.setPriority(TaskPriority.HIGH);
                        marqueeLoginTask.enqueue();
                    }
                });
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that creates this instance, and
     * the new-message post runs there.
     */
    private Handler handler = new Handler();
    /**
     * Nothing here sets this back to false, so the message post is scheduled at most once per
     * instance, even after stopPolling removes it.
     */
    boolean hasShowMessage = false;//每次启动一次、只执行一次新消息提示
    private Runnable newMessageTask = new Runnable() {
        @Override
        public void run() {
            //新消息提示,只展示一次
            NewMessageTask newMessageTask = NewMessageTask.getInstance();
            newMessageTask.setData(new TipsModel("您有新的消息及时查看哦",""));
            newMessageTask.setPriority(TaskPriority.HIGH);
            newMessageTask.enqueue();
        }
    };

    public void addNewMessageTask() {
        if (!hasShowMessage) {
            hasShowMessage = true;
            // 3 * 60 * 1000 = 180000 ms; the flag is set first, so repeated calls within that
            // window do not post again.
            handler.postDelayed(newMessageTask, 3 * 60 * 1000);//3分钟之后展示一次
        }
    }

    public void onUserCenterShow() {
        // This 2000 ms post goes through ArchTaskExecutor rather than the handler, so stopPolling
        // does not cancel it.
        ArchTaskExecutor.getInstance().postToMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                TaskUserCenter taskUserCenter = TaskUserCenter.getInstance();
                taskUserCenter.setPriority(TaskPriority.HIGH);
                taskUserCenter.enqueue();
            }
        }, 2000L); //2秒后入队用户中心任务
    }

    /**
     * Each counter is reset only if its subscription was still active; a timer that already fired
     * has reset or stopped on its own.
     */
    public void stopPolling() {
        if (mCouponPolling != null && !mCouponPolling.isUnsubscribed()) {
            mCouponPolling.unsubscribe();
            POLLING_COUPON_TIME = 0;
        }

        if (mTimePolling != null && !mTimePolling.isUnsubscribed()) {
            mTimePolling.unsubscribe();
            POLLING_TIME_CODE = 0;
        }

        if (mMarqueePolling != null && !mMarqueePolling.isUnsubscribed()) {
            mMarqueePolling.unsubscribe();
        }
        if(mMarqueeLoginPolling != null && !mMarqueeLoginPolling.isUnsubscribed()){
            mMarqueeLoginPolling.unsubscribe();
        }

        // Removes only a message post that has not run yet; hasShowMessage stays true, so
        // addNewMessageTask will not schedule it again.
        handler.removeCallbacks(newMessageTask);
    }

    public void onGamePadConnected() {
        // Enqueued at once, with no delay and no data, unlike the timer-driven tasks above.
        TaskGamePad taskGamePad = TaskGamePad.getInstance();
        taskGamePad.setPriority(TaskPriority.HIGH);
        taskGamePad.enqueue();
    }



}
