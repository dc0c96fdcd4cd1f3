/*
 * Drives an in-app recharge: getWalletData loads the purchasable list into rechargeLiveData,
 * recharge checks a pay limit for the chosen item, order creates the server order and builds a
 * StvPayInfo, and checkPayChannel hands that to Launcher for payment. Completion is confirmed by
 * polling: an EventRecharge on RxBus, or a direct checkOrderStatus call, starts a Handler loop
 * that asks the server until the order reads paid. Once paid, it refreshes the cached user info
 * and, depending on model, shows a dialog and reports the paid amount. release stops the loop, and
 * onCleared drops the bus subscription.
 */
package com.lordalia.stvgamesdk.plugin.module.wallet.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.pay.model.PayChannelType;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.CheckOrderStatus;
import com.lordalia.stvgamesdk.plugin.bean.DurationLimit;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.OrderInfo;
import com.lordalia.stvgamesdk.plugin.bean.PayLimit;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.YRecharge;
import com.lordalia.stvgamesdk.plugin.bean.YRechargeItem;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.StreamDialogHelper;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventRecharge;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetworkUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.utils.VisitorBindHintUitl;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Keeps state across asynchronous callbacks: the in-flight order guard, the last created order and
 * the single active polling runnable.
 */
public class WalletViewModel extends BaseViewModel {
    public static final String YCOIN_CACHE = "ycoin_cache";

    private int model; //model=0 充值成功后不弹框提示；model=1 充值成功后退出程序；model=2 充值成功后继续游戏

    private LoadingView mLoadingView;
    private VisitorBindHintUitl visitorBindHintUitl;
    private MyAlertDialog alertDialog;
    private static final String TAG = "WalletViewModel";
    /**
     * Created in a field initializer with the no-argument Handler constructor, so it binds to the
     * Looper of the thread that constructs this view model. That thread must have a Looper, and
     * every poll step runs on it.
     */
    private MyWalletHandler walletHandler = new MyWalletHandler();
    /**
     * Doubles as the flag for a running poll and as the runnable reposted on each retry; null
     * means no loop is active.
     */
    private OrderCallback orderCallback;
    /**
     * Set when an order is created and read later by uploadPayInfo, so the amount reported is that
     * of the most recent order, not necessarily the one whose poll finished.
     */
    private OrderInfo currentOrderInfo;

    /**
     * Created lazily so observers and the network callback share one instance.
     */
    public MutableLiveData<List<YRecharge>> getRechargeLiveData() {
        if (rechargeLiveData == null) {
            rechargeLiveData = new MutableLiveData<>();
        }
        return rechargeLiveData;
    }

    private MutableLiveData<List<YRecharge>> rechargeLiveData;

    /**
     * Returns early with a toast when offline, so no request is made. A null or empty list is only
     * logged, and observers keep their previous value.
     */
    public void getWalletData() {
        if (!NetworkUtils.hasNetwork(mContext)) {
            ToastUtil.getInstance(mContext).makeText("网络异常,请检查网络是否连接~");
            return;
        }
        showLoadingView();
        Api.getWalletInfo(mContext, new JsonCallback<List<YRecharge>>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
            }

            @Override
            public void onResponse(List<YRecharge> ys) {
                hideLoadingView();
                if (ys != null && ys.size() > 0) {
                    getRechargeLiveData().postValue(ys);
                } else {
                    LOG.i(TAG, "获取充值列表数据异常");
                }
            }
        });
    }

    /**
     * The balance is cached as a string under YCOIN_CACHE; an empty string comes back when nothing
     * was saved.
     */
    public static String getYCoin(Context mContext) {
        return PreferenceUitl.getInstance(mContext).getString(YCOIN_CACHE, "");
    }

    public static void saveYCoin(Context mContext, String ycoin) {
        PreferenceUitl.getInstance(mContext).saveString(YCOIN_CACHE, ycoin);
    }

    /**
     * A null item is ignored. The loading view is created once and reused; it is shown before the
     * limit query and dismissed in both callbacks.
     */
    public void recharge(YRechargeItem item) {
        if (item == null) {
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(mContext);
        }
        if (!mLoadingView.isShowing()) {
            mLoadingView.show();
        }
        Api.payLimitQuery(mContext, Launcher.mChannel, item.getDiscountPrice(), Launcher.mAppId, new JsonCallback<PayLimit>() {
            @Override
            public void onError(Exception e) {
                if (mLoadingView.isShowing()) {
                    mLoadingView.dismiss();
                }
                // Only a ResultException yields a toast; other failures just close the loading
                // view.
                if (e instanceof ResultException) {
                    ResultException exception = (ResultException) e;
                    ToastUtil.show(mContext, exception.getMessage());
                }
            }

            @Override
            public void onResponse(PayLimit limit) {
                mLoadingView.dismiss();
                // Only a 200 code with flag "N" (compared ignoring case) goes on to order. Any
                // other flag refuses the item, and any other code gives a generic error toast.
                if (limit.getCode() == 200) {
                    if (limit.getFlag().equalsIgnoreCase("N")) {
                        order(item);
                    } else {
                        ToastUtil.show(mContext, "暂不支持该项支付，请选择其他支付项");
                    }
                } else {
                    ToastUtil.show(mContext, "未知错误");
                }
            }
        });

    }

    /**
     * Blocks a second order request while one is outstanding. Both callbacks clear it, so a
     * failure does not block later orders.
     */
    private boolean orderStatus;

    private void order(YRechargeItem item) {
        if (orderStatus) {
            ToastUtil.show(mContext, "下单还没有完成");
            return;
        }
        orderStatus = true;
        showLoadingView();
        // Sends the item code with the fixed value "1".
        Api.order(mContext, item.getCode(), "1", new JsonCallback<OrderInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "下单失败：" + e.getMessage());
                orderStatus = false;
                hideLoadingView();
                if (e instanceof ResultException) {
                    ResultException exception = (ResultException) e;
                    ToastUtil.show(mContext, exception.getMessage());
                }
            }

            @Override
            public void onResponse(final OrderInfo info) {
                // Stored before payment starts so uploadPayInfo can later read the paid amount.
                currentOrderInfo = info;
                hideLoadingView();
                orderStatus = false;
                // Fee fields come from the server order (order, cash and discount amounts), while
                // the goods id and names come from the item. The attach field carries the app id
                // as text.
                final StvPayInfo stvPayInfo = new StvPayInfo();
                stvPayInfo.setOrderId(info.getOrderNo());
                stvPayInfo.setGoodsId(item.getCode());
                stvPayInfo.setTotalFee(info.getOrderAmount());
                stvPayInfo.setNotifyUrl(ApiConstant.ORDER_NOTIFY_STREAM);
                stvPayInfo.setBody(item.getName());
                stvPayInfo.setDetail(item.getName());
                stvPayInfo.setAttach(String.valueOf(Launcher.mAppId));
                stvPayInfo.setCpName(SubjectManager.getInstance().getSubjectName());
                stvPayInfo.setTvOrPhone(DensityUtil.isPhone(mContext) ? "Phone" : "TV");
                stvPayInfo.setPayType(0);
                stvPayInfo.setGoodsType(1);
                stvPayInfo.setCashFee(info.getPayAmount());
                stvPayInfo.setDiscountFee(info.getDiscountAmount());


                // All three outcomes of the visitor-bind hint continue to checkPayChannel with the
                // same pay info, so the hint runs before payment and never cancels it.
                visitorBindHintUitl = VisitorBindHintUitl.getInstance();
                visitorBindHintUitl.setBindHintOnClickListener(new VisitorBindHintUitl.BindHintOnClickListener() {
                    @Override
                    public void bindHintOk() {
                        checkPayChannel(stvPayInfo);
                    }

                    @Override
                    public void bindHintCancle() {
                        checkPayChannel(stvPayInfo);
                    }

                    @Override
                    public void notVisitor() {
                        checkPayChannel(stvPayInfo);
                    }
                });
                visitorBindHintUitl.hintVisitorBind(RecordStatusUtil.getInstance().isProductPay());
            }
        });
    }

    /**
     * Payment starts only when the channel lookup succeeds. On error the CMB info is reset to null
     * and Launcher.stvPay is not called.
     */
    private void checkPayChannel(final StvPayInfo info) {
        Api.findPayChannel(new JsonCallback<PayChannelType>() {
            @Override
            public void onError(Exception e) {
                DatConfigManager.getInstance().setupCMBInfo(null);
            }

            @Override
            public void onResponse(PayChannelType result) {
                DatConfigManager.getInstance().setupCMBInfo(result);
                Launcher.getInstance().stvPay(info);
            }
        });
    }

    /**
     * Subscribed when the object is constructed, so each EventRecharge posted while this view
     * model lives starts a status poll for its order number.
     */
    private Subscription subscription = RxBus.getDefault().toObservable(EventRecharge.class).subscribe(new Action1<EventRecharge>() {
        @Override
        public void call(EventRecharge eventRecharge) {
            checkOrderStatus(eventRecharge.getOrderNo());
        }
    });

    /**
     * Only one poll chain runs at a time. While orderCallback is non-null, further calls are
     * logged and dropped, even for a different order number. orderCallback is cleared once the
     * order reads paid and in release().
     */
    public void checkOrderStatus(String order) {
        if (orderCallback != null) {
            LOG.i(TAG, "正在处理回调的接口");
            return;
        }
        orderCallback = new OrderCallback(order);
        // A zero delay queues the first check on walletHandler's thread instead of running it
        // inline.
        walletHandler.postDelayed(orderCallback, 0);
    }

    /**
     * Holds the order number so the same instance can be reposted on each retry.
     */
    private class OrderCallback implements Runnable {

        private String order;

        public OrderCallback(String order) {
            this.order = order;
        }

        @Override
        public void run() {
            startCheck(order);
        }
    }

    /**
     * Removing callbacks cancels only a queued retry; a request already in flight still delivers
     * its response. Also resets the product-pay flag that order passed to the visitor-bind hint.
     */
    public void release() {
        walletHandler.removeCallbacks(orderCallback);
        orderCallback = null;
        RecordStatusUtil.getInstance().setProductPay(false);
    }

    /**
     * Declared static so it holds no reference to the enclosing view model.
     */
    private static class MyWalletHandler extends Handler {

    }

    /**
     * Makes one request per run, and each outcome either ends the loop or schedules the next run.
     * For example, two failed checks and a paid third give requests at about 0, 2 and 4 seconds.
     */
    private void startCheck(String order) {
        Api.orderCallback(mContext, order, new JsonCallback<CheckOrderStatus>() {
            @Override
            public void onError(Exception e) {
                LOG.i("UserWalletDialog", e.getMessage());
                // Network errors retry at the same 2000 ms interval with no limit; only a paid
                // status or release ends the loop.
                walletHandler.postDelayed(orderCallback, 2000);
            }

            @Override
            public void onResponse(CheckOrderStatus result) {
                LOG.i("UserWalletDialog", result.toString());
                // Status 1 counts as paid. Clearing orderCallback first lets a later
                // checkOrderStatus start a new loop.
                if (result.getOrderStatus() == 1) {
                    orderCallback = null;
                    //强制更新充值金额
                    if (UserCenterDialog.userCenterDialog == null) {
                        LOG.i("UserWalletDialog", "startCheck: UserCenterDialog.userCenterDialog == null");
                        // With no open user center dialog, the refresh goes through this class's
                        // own getServerInfo; otherwise the dialog refreshes itself.
                        getServerInfo();
                    } else {
                        LOG.i("UserWalletDialog", "开始更新y币金额");
                        UserCenterDialog.userCenterDialog.getServerInfo();
                    }

                    // With model 0 the flow stops here: the balance is refreshed, but no dialog is
                    // shown and uploadPayInfo is not called.
                    if (model != 0) {
                        // The dialog is fetched once and kept, with its cancel button hidden, so
                        // confirming is the only choice.
                        if (alertDialog == null) {
                            alertDialog = MyAlertDialog.getInstance(Launcher.activity);
                            alertDialog.hideCancleBtn();
                        }
                        if (model == 1) {
                            alertDialog.setAlertMes("充值成功\n重启后可继续游戏");
                        } else if (model == 2) {
                            alertDialog.setAlertMes("充值成功\n可继续游戏");
                        }
                        // On confirm, model 1 exits through Launcher before the stream dialog
                        // closes; model 2 only closes it.
                        alertDialog.setPositiveButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                if (model == 1) {
                                    Launcher.getInstance().exitSystem();
                                }
                                StreamDialogHelper.getInstance().closeDialog();
                            }
                        });
                        // Sent before the dialog is shown and whether or not the user confirms.
                        uploadPayInfo();

                        if (!alertDialog.isShowing()) {
                            alertDialog.show();
                        }
                    }
                } else {
                    walletHandler.postDelayed(orderCallback, 2000);
                }
            }
        });
    }

    /**
     * Does nothing if this instance has created no order.
     */
    private void uploadPayInfo() {
        if (currentOrderInfo != null) {
            // The cast drops any fractional part of the pay amount, so 6.9 becomes 6. Errors are
            // ignored.
            Api.resetDurationLimit((int) currentOrderInfo.getPayAmount(), new JsonCallback<DurationLimit>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(DurationLimit result) {
                    LOG.i("uploadPayInfo", "success " + result);
                }
            });
        }
    }

    public void getServerInfo() {
        // Without a user token, no request is made.
        if (TextUtils.isEmpty(InitInfo.getUserTk(mContext))) {
            return;
        }
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo ucUserInfo) {
                if (ucUserInfo == null) return;
                // The cache is written before observers are notified, so listeners that read the
                // cache see the new info.
                UCUserInfo.saveCache(mContext, ucUserInfo);
                UserInfoChangeObservable.getInstance().notifyChanged(ucUserInfo);
            }
        });
    }

    /**
     * Read only when a paid status arrives, so a change made while polling still decides the
     * dialog for that poll.
     */
    public void setModel(int model) {
        this.model = model;
    }

    private void showLoadingView() {
    }

    private void hideLoadingView() {
    }

    /**
     * Ends only the RxBus subscription; polling stops through release, which is not called here.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

}
