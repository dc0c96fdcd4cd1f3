/*
 * Drives the cloud VIP purchase screen through one process-wide instance that fetches goods,
 * discount activities, banners and account/VIP info and publishes them through LiveData holders
 * created lazily by their getters. Buying runs from order() to the placeOrder callback, which
 * stores the returned order, starts status polling and fires a StvPayEvent to open payment.
 * Polling runs on a main-looper Handler with an interval that lengthens over time, and it stops
 * when the server reports status 1; the success path then refreshes VIP state, reports the
 * purchase and resets the stream resolution. A separate java.util.Timer counts a remaining-seconds
 * value down into currentTimeLiveData. Shared state ties these together: orderStatus blocks
 * overlapping orders, and vipOrderInfo and startCheckOrderTime feed the poller.
 */
package com.lordalia.stvgamesdk.plugin.module.cloudvip;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameBannerItem;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipActivityBean;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderParams;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderResult;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class CloudVipViewModel extends BaseViewModel {
    private static final String TAG = "CloudVipViewModel";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile CloudVipViewModel instance;
    /**
     * Preference key holding the last goods list as JSON, so getVipGoodsInfo can show it before
     * the network replies.
     */
    private static final String GOODS_LIST_CACHE = "goodsCache";
    private Timer activeTimer;
    /**
     * Seconds left on the countdown; set by startTimer and decremented on the Timer's own thread.
     */
    private int currentRemainTime;
    private LoadingView loadingView;
    private int daySeconds = 86400;
    private int hourSeconds = 3600;
    /**
     * Wall-clock milliseconds when polling was last restarted by checkOrder; getDuration measures
     * elapsed time from here.
     */
    private long startCheckOrderTime;
    /**
     * Order from the latest successful placeOrder; checkOrder polls its number and the success
     * path passes it to showSuccess.
     */
    private VipOrderInfo vipOrderInfo;
    /**
     * A single reusable runnable, so the removeCallbacks call in stopCheckOrder cancels whichever
     * poll is pending.
     */
    private final OrderCheckRunable orderCheckRunable = new OrderCheckRunable();
    /**
     * Runnables posted here, the order polls and the delayed purchase report, run on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from order() until placeOrder answers, success or error; a second order() in that
     * window only shows a toast.
     */
    private boolean orderStatus;
    /**
     * Random value sent with each order and replaced after every answer, so the next order never
     * reuses it.
     */
    private String token;
    /**
     * These LiveData fields exist only once their getter has run; the load methods post to the
     * fields directly, so each getter must be called before its matching load.
     */
    MutableLiveData<VipActivityBean> vipActivityDetail;
    MutableLiveData<List<CloudGameBannerItem>> gameBannerLiveData;

    MutableLiveData<VipInfo> vipInfoLiveData;

    MutableLiveData<Integer> currentTimeLiveData;

    MutableLiveData<VipActivityBean> vipActivityBeanMutableLiveData;

    MutableLiveData<LoginResult> loginResultMutableLiveData;

    MutableLiveData<List<GoodsVip>> goodsVipList;

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two threads from both creating an instance.
     */
    public static CloudVipViewModel getInstance() {
        if (instance == null) {
            synchronized (CloudVipViewModel.class) {
                if (instance == null) {
                    instance = new CloudVipViewModel();
                }
            }
        }
        return instance;
    }

    /**
     * The dialog is built once from mContext and reused; show() is skipped while it is already up.
     */
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    public MutableLiveData<List<CloudGameBannerItem>> getGameBanner() {
        if (gameBannerLiveData == null) {
            gameBannerLiveData = new MutableLiveData<>();
        }
        return gameBannerLiveData;
    }

    public MutableLiveData<VipInfo> getVipInto() {
        if (vipInfoLiveData == null) {
            vipInfoLiveData = new MutableLiveData<>();
        }
        return vipInfoLiveData;
    }

    public MutableLiveData<VipActivityBean> getVipActivityBean() {
        if (vipActivityBeanMutableLiveData == null) {
            vipActivityBeanMutableLiveData = new MutableLiveData<>();
        }
        return vipActivityBeanMutableLiveData;
    }

    public MutableLiveData<LoginResult> getLoginResultMutableLiveData() {
        if (loginResultMutableLiveData == null) {
            loginResultMutableLiveData = new MutableLiveData<>();
        }
        return loginResultMutableLiveData;
    }

    public MutableLiveData<List<GoodsVip>> getGoodsVipList() {
        if (goodsVipList == null) {
            goodsVipList = new MutableLiveData<>();
        }
        return goodsVipList;
    }

    public MutableLiveData<VipActivityBean> getVipActivityDetail() {
        if (vipActivityDetail == null) {
            vipActivityDetail = new MutableLiveData<>();
        }
        return vipActivityDetail;
    }

    public MutableLiveData<Integer> getCurrentTimeLiveData() {
        if (currentTimeLiveData == null) {
            currentTimeLiveData = new MutableLiveData<>();
        }
        return currentTimeLiveData;
    }

    /**
     * With no timer running, this schedules a task that fires at once and then every second; with
     * one running, it only resets the count and posts it, so at most one Timer exists. Example:
     * startTimer(3) posts 2, 1, 0 on the first three ticks, and the fourth tick posts 0 again and
     * stops.
     */
    public void startTimer(int currentRemainTime) {
        if (activeTimer == null) {
            this.currentRemainTime = currentRemainTime;
            activeTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, which is why values go out through postValue.
                    if (CloudVipViewModel.this.currentRemainTime > 0) {
                        CloudVipViewModel.this.currentRemainTime--;
                        currentTimeLiveData.postValue(CloudVipViewModel.this.currentRemainTime);
                    } else {
                        currentTimeLiveData.postValue(0);
                        // Cancelling from inside its own task is allowed by java.util.Timer;
                        // stopTimer also clears activeTimer, so the next startTimer builds a fresh
                        // one.
                        stopTimer();
                    }
                }
            };
            activeTimer.schedule(timerTask, 0, 1000);
        } else {
            this.currentRemainTime = currentRemainTime;
            currentTimeLiveData.postValue(this.currentRemainTime);
        }
    }

    /**
     * Besides cancelling, posts 0 so observers see the countdown end even when stopped early.
     */
    public void stopTimer() {
        if (activeTimer != null) {
            activeTimer.cancel();
            currentTimeLiveData.postValue(0);
            activeTimer = null;
        }
    }

    /**
     * A random UUID with its dashes removed, giving 32 hex characters.
     */
    public String getUUID() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }


    /**
     * Posts the cached list first when one exists, then asks the server. A non-null reply
     * overwrites the cache and is posted again, so observers can receive two updates. An error
     * leaves the cached list in place and toasts only server-side ResultException messages.
     */
    public void getVipGoodsInfo() {
        String cache = PreferenceUitl.getInstance(mContext).getString(GOODS_LIST_CACHE, "");
        if (!TextUtils.isEmpty(cache)) {
            List<GoodsVip> list = GsonUtil.parseJsonToList(cache, new TypeToken<List<GoodsVip>>() {
            }.getType());
            goodsVipList.postValue(list);
        }
        Map<String, String> map = new HashMap<>();
        map.put("channel", Launcher.mChannel);
        map.put("productType", String.valueOf(1));//云vip
        map.put("support17", String.valueOf(1));
        if (CloudUtil.isSupprotDoublePrice()) {
            map.put("supportDouble", "1");
        }

        // The account comes from the presenter's login info first, then from the stored cloud
        // username; with neither, the request goes out without xyAccount.
        if(Launcher.presenter != null && Launcher.presenter.getLoginInfo() != null){
            map.put("xyAccount", Launcher.presenter.getLoginInfo().getXyAccount());
        }else if (!StringUtil.isEmpty(InitInfo.getXyCloudUsername(mContext))) {
            map.put("xyAccount", InitInfo.getXyCloudUsername(mContext));
        }

        Api.getGoodsList(map, new JsonCallback<List<GoodsVip>>() {
            @Override
            public void onResponse(List<GoodsVip> goodsVips) {
                if (goodsVips != null) {
                    PreferenceUitl.getInstance(mContext).saveString(GOODS_LIST_CACHE, GsonUtil.bean2Json(goodsVips));
                    goodsVipList.postValue(goodsVips);
                }
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(resultException.getMessage());
                }
            }
        });
    }

    /**
     * 获取VIP折扣活动
     */
    public void loadVipActivityDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("channel", Launcher.mChannel);
        if (CloudUtil.isSupprotDoublePrice()) {
            map.put("supportDouble", "1");
        }
        // Same account lookup as getVipGoodsInfo, but with no account this returns with a toast
        // before the loading view is shown.
        if(Launcher.presenter != null && Launcher.presenter.getLoginInfo() != null){
            map.put("xyAccount", Launcher.presenter.getLoginInfo().getXyAccount());
        }else if (!StringUtil.isEmpty(InitInfo.getXyCloudUsername(mContext))) {
            map.put("xyAccount", InitInfo.getXyCloudUsername(mContext));
        }else{
            ToastUtil.getInstance(mContext).makeText("未登录");
            return;
        }
        showLoadingView();
        Api.getVipActivityGoodsList(map, new JsonCallback<VipActivityBean>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
                // An error posts null so observers can clear the activity view; a null successful
                // reply posts nothing.
                vipActivityDetail.postValue(null);
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(resultException.getMessage());
                }
            }

            @Override
            public void onResponse(VipActivityBean vipActivityBean) {
                hideLoadingView();
                if (vipActivityBean != null) {
                    vipActivityDetail.postValue(vipActivityBean);
                }
            }
        });
    }


    /**
     * The current login account is posted at once when present, while VIP info arrives later
     * through CloudVipManager; on failure vipInfoLiveData keeps its old value.
     */
    public void setVipInfo() {
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (loginResult != null) {
            loginResultMutableLiveData.postValue(loginResult);
        }
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo vipInfo) {
                vipInfoLiveData.postValue(vipInfo);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Banners are requested by app id; a null reply or an error leaves the previous list
     * untouched.
     */
    public void loadGameBannerList() {
        Api.getGameGuideList(String.valueOf(Launcher.mAppId), new JsonCallback<List<CloudGameBannerItem>>() {
            @Override
            public void onResponse(List<CloudGameBannerItem> cloudGameBannerItems) {
                if (cloudGameBannerItems != null) {
                    gameBannerLiveData.postValue(cloudGameBannerItems);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Builds the order request from the chosen goods and current account. rebuyType is sent only
     * when isRebuy is true. The loading view stays up until placeOrder answers.
     */
    public void order(GoodsVip item, boolean isRebuy, int rebuyType) {
        if (orderStatus) {
            ToastUtil.show(mContext, "下单还没有完成");
            return;
        }
        orderStatus = true;
        showLoadingView();
        token = getUUID();
        LoginResult currentLoginAccount = YTSRuntime.getInstance().getCurrentLoginAccount();
        VipOrderParams vipOrderParams = new VipOrderParams();
        vipOrderParams.setAppId(String.valueOf(Launcher.mAppId));
        vipOrderParams.setChannel(Launcher.mChannel);
        vipOrderParams.setOrderType(1);
        vipOrderParams.setProductId(item.getId());
        vipOrderParams.setXyAcount(currentLoginAccount.getXyAccount());
        vipOrderParams.setToken(token);
        vipOrderParams.setSupport17(String.valueOf(1));
        if (CloudUtil.isSupprotDoublePrice()) {
            vipOrderParams.setSupportDouble("1");
        }
        if (isRebuy) {
            vipOrderParams.setRebuy(rebuyType);
        }


        // Both callbacks clear orderStatus, hide the loading view and rotate the token, so another
        // order can be placed whatever the outcome.
        Api.placeOrder(vipOrderParams, new JsonCallback<VipOrderInfo>() {
            @Override
            public void onError(Exception e) {
                orderStatus = false;
                hideLoadingView();
                token = getUUID();
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(resultException.getMessage());
                }
            }

            @Override
            public void onResponse(VipOrderInfo vipOrderInfo) {
                hideLoadingView();
                orderStatus = false;
                token = getUUID();
                LOG.i(TAG,"placeOrder:" + vipOrderInfo);
                CloudVipViewModel.this.vipOrderInfo = vipOrderInfo;
                // Polling is started before the payment event runs, so a status check is already
                // queued on the main thread while payment opens.
                checkOrder();
                StvPayInfo stvPayInfo = new StvPayInfo();
                stvPayInfo.setOrderId(vipOrderInfo.getOrderNo());
                stvPayInfo.setGoodsId(String.valueOf(vipOrderInfo.getProductId()));
                // Server prices arrive as strings and are converted to doubles by formateMoney.
                stvPayInfo.setTotalFee(formateMoney(vipOrderInfo.getOrderPrice()));
                stvPayInfo.setCpName(SubjectManager.getInstance().getSubjectName());
                stvPayInfo.setNotifyUrl(vipOrderInfo.getNotifyUrl());
                stvPayInfo.setBody(item.getProductName());
                stvPayInfo.setDetail(item.getProductName());
                stvPayInfo.setAttach(String.valueOf(Launcher.mAppId));
                // Tells the payment side which form factor is in use, based on
                // DensityUtil.isPhone.
                if (DensityUtil.isPhone(mContext)) {
                    stvPayInfo.setTvOrPhone("Phone");
                } else {
                    stvPayInfo.setTvOrPhone("TV");
                }
                stvPayInfo.setGoodsType(3);
                stvPayInfo.setCashFee(formateMoney(vipOrderInfo.getPayPrice()));
                stvPayInfo.setDiscountFee(formateMoney(vipOrderInfo.getDiscountPrice()));
                StvPayEvent stvPayEvent = new StvPayEvent();
                stvPayEvent.setData(GsonUtil.bean2Json(stvPayInfo));
                stvPayEvent.run();
            }
        });
    }

    /**
     * Resets startCheckOrderTime so polling restarts at the fastest interval, and stops any
     * earlier chain first so only one poll is ever pending. Without a stored order it only resets
     * the time.
     */
    public void checkOrder() {
        startCheckOrderTime = System.currentTimeMillis();
        if (vipOrderInfo != null) {
            stopCheckOrder();
            startCheckOrder(vipOrderInfo.getOrderNo());
        }
    }

    /**
     * Parses through BigDecimal, so "19.90" becomes 19.9.
     */
    private double formateMoney(String price) {
        BigDecimal b = new BigDecimal(price);
        return b.doubleValue();
    }

    /**
     * Polls one order number: each run makes one status request, and the callback either finishes
     * the purchase or reposts this same runnable after getDuration.
     */
    private class OrderCheckRunable implements Runnable {
        private String orderNo;
        private boolean start;

        public OrderCheckRunable() {
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setStart(boolean start) {
            this.start = start;
        }

        public boolean isStart() {
            return start;
        }

        @Override
        public void run() {
            // With an empty order number nothing is requested and nothing is rescheduled, so the
            // chain ends.
            if (!TextUtils.isEmpty(orderNo)) {
                checkOrderStatus(orderNo);
            }
        }

        private void checkOrderStatus(String orderNo) {
            Api.getOrderInfo(orderNo, new JsonCallback<VipOrderResult>() {
                @Override
                public void onError(Exception e) {
                    doNextTime();
                }

                @Override
                public void onResponse(VipOrderResult vipOrderResult) {
                    LOG.i(TAG,"check OrderInfo:"+vipOrderResult);
                    // Status 1 ends polling and runs the success steps; any other status, like an
                    // error, schedules the next check.
                    if (vipOrderResult.getStatu() == 1) {
                        stopCheckOrder();
                        vipBuySuccessAfter();
                        CloudVipManager.getInstance().refreshVipInfo();
                        LOG.i(TAG,"check OrderInfo:refreshVipInfo");
                        MainPresenter.getInstance().setTimeoutUserType(1);
                        CloudVipManager.getInstance().showSuccess(vipOrderInfo);
                        ChannelUtils.setXieLvCloudShow(false);
                        // Resets the resolution index to 0 and applies it only while a stream is
                        // playing.
                        Launcher.resolutionIndex = 0;
                        if (Launcher.presenter != null && MainPresenter.getInstance().isStreamPlaying()) {
                            Launcher.presenter.switchResolution(Launcher.resolutionIndex);
                        }
                        return;
                    }
                    doNextTime();
                }
            });
        }

        /**
         * Reschedules only while start is true, so a stopCheckOrder that lands during a request
         * still ends the chain once the reply arrives.
         */
        private void doNextTime() {
            LOG.i(TAG,"doNextTime:"+isStart());
            if (isStart()) {
                handler.postDelayed(orderCheckRunable, getDuration());
            }
        }

        /**
         * The interval grows with elapsed time: under 90 s it is 2 s, under 180 s it is 10 s,
         * after that 30 s. Example: 120 s after checkOrder, 120000 is not under 90000 but is under
         * 180000, giving 10000 ms.
         */
        private int getDuration() {
            if (System.currentTimeMillis() - startCheckOrderTime < 90 * 1000) {
                return 2 * 1000;
            } else if (System.currentTimeMillis() - startCheckOrderTime < 3 * 60 * 1000) {
                return 10 * 1000;
            }
            return 30 * 1000;
        }
    }

    /**
     * Posts the first check straight away. It does not reset startCheckOrderTime, so a direct call
     * keeps the interval earned by the previous checkOrder.
     */
    public void startCheckOrder(String orderNo) {
        orderCheckRunable.setOrderNo(orderNo);
        orderCheckRunable.setStart(true);
        handler.post(orderCheckRunable);
    }

    public boolean isCheckOrder() {
        if (orderCheckRunable == null) {
            return false;
        }
        return orderCheckRunable.isStart();
    }

    /**
     * Clears the flag and any queued poll; a request already in flight still delivers its reply,
     * and a status-1 reply still runs the success steps.
     */
    public void stopCheckOrder() {
        orderCheckRunable.setStart(false);
        handler.removeCallbacks(orderCheckRunable);
    }

    /**
     * Removes any pending report before posting a new one 2 s later, so several calls within 2 s
     * produce one report.
     */
    public void vipBuySuccessAfter() {
        if (handler == null) {
            CloudVipManager.getInstance().vipBuySuccessReport();
            return;
        }
        handler.removeCallbacks(vipBuySuccessRunnable);
        handler.postDelayed(vipBuySuccessRunnable, 2 * 1000);
    }

    private Runnable vipBuySuccessRunnable = new Runnable() {
        @Override
        public void run() {
            CloudVipManager.getInstance().vipBuySuccessReport();
        }
    };

    /**
     * Posts whatever the server returns, null included; errors leave the current value unchanged.
     */
    public void checkShowReBuy() {
        Api.getVipBuyActivity(new JsonCallback<VipActivityBean>() {
            @Override
            public void onResponse(VipActivityBean vipActivityBean) {
                vipActivityBeanMutableLiveData.postValue(vipActivityBean);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
