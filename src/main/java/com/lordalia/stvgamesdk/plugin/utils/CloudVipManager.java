/*
 * Keeps the logged-in account's VIP state, shows the VIP mall, purchase-success and expiry
 * dialogs, and passes results to listeners. refreshVipInfo caches the server's VipInfo and may
 * show the expiry dialog. It then posts the info on RxBus and hands it to the one-shot listener
 * set by getVipInfo and to every registered listener. After a purchase, vipBuySuccessAfter waits
 * two seconds before vipBuySuccessReport sends the purchase-source report and notifies charge
 * listeners. The singleton takes Launcher.activity as its context when first created, so that
 * activity must exist before the first getInstance call.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderInfo;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipExpiredDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipSuccessDialog;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CloudVipView;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.ArrayList;
import java.util.List;

public class CloudVipManager {

    private final static String TAG = "CloudVipManager";

    private static final String GOODS_LIST_CACHE = "goodsCache";

    private static CloudVipManager instance;

    private CloudVipView cloudVipView;

    private VipInfo vipInfo;

    private Context context;

    /**
     * These stay -1 until set from outside; only an openType above 0 makes vipBuySuccessReport
     * send a data report, after which initBuyType puts both back to -1.
     */
    public volatile int openType = -1; //用于上报直接购买的情形
    public volatile int productSubType = -1; //购买商品包类型
    /**
     * Bound to the main looper, so the delayed purchase report and its listener callbacks run on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * 购买VIP成功后，上报并通知充值成功
     */
    private Runnable vipBuySuccessRunnable = new Runnable() {
        @Override
        public void run() {

            vipBuySuccessReport();

        }
    };

    /**
     * The list allows duplicates, so a listener registered twice is notified twice.
     */
    private final List<CloudVipManager.OnVipChargeListener> onVipChargeListenerList = new ArrayList<>(); //验证完成的监听

    private final List<CloudVipManager.OnGetVipInfoListener> onGetVipInfoListenerList = new ArrayList<>(); //VIP信息监听

    public void initBuyType() {
        openType = -1;
        productSubType = -1;
    }

    public boolean isCloudVip;

    /**
     * Created lazily on the first call; the constructor reads Launcher.activity at that moment and
     * keeps it for all later dialogs.
     */
    public static CloudVipManager getInstance() {
        if (instance == null) {
            synchronized (CloudVipManager.class) {
                if (instance == null) {
                    instance = new CloudVipManager();
                }
            }
        }
        return instance;
    }

    private CloudVipManager() {
        context = Launcher.activity;
    }

    public interface OnGetVipInfoListener {
        void onSuccess(VipInfo vipInfo);

        void onFailure();
    }

    private OnGetVipInfoListener onGetVipInfoListener;
    private OnVipChargeListener onVipChargeListener;


    /**
     * The given listener replaces any earlier one-shot listener. With cached info it is answered
     * at once, together with all registered listeners. Otherwise the answer waits for
     * refreshVipInfo, which calls nobody when no account is logged in.
     */
    public void getVipInfo(OnGetVipInfoListener onGetVipInfoListener) {
        this.onGetVipInfoListener = onGetVipInfoListener;
        if (vipInfo == null) {
            refreshVipInfo();
        } else {
            if (null != onGetVipInfoListener) onGetVipInfoListener.onSuccess(vipInfo);
            notifyVipInfo(vipInfo);
        }
    }

    public void resetGetVipInfoListener() {
        onGetVipInfoListener = null;
    }


    private void notifyVipInfo(VipInfo vipInfo) {
        synchronized (onGetVipInfoListenerList) {
            for (CloudVipManager.OnGetVipInfoListener onGetVipInfoListener : onGetVipInfoListenerList) {
                onGetVipInfoListener.onSuccess(vipInfo);
            }
        }
    }


    /**
     * 刷新会员信息
     */
    public void refreshVipInfo() {
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        // Without a logged-in account no request is made and no listener gets onSuccess or
        // onFailure.
        if (loginResult == null) return;
        Api.getVipUserInfo(loginResult.getXyAccount(), new JsonCallback<VipInfo>() {
            @Override
            public void onError(Exception e) {
                if (null != onGetVipInfoListener) onGetVipInfoListener.onFailure();
                for (CloudVipManager.OnGetVipInfoListener onGetVipInfoListener : onGetVipInfoListenerList) {
                    onGetVipInfoListener.onFailure();
                }
            }

            @Override
            public void onResponse(VipInfo response) {
                vipInfo = response;
                //未过期时移除VIP到期提示记录，过期且未提示过时弹框
                if (vipInfo != null && Launcher.presenter != null) {
                    if (vipInfo.getExpireVipUser() != 1) {
                        Launcher.presenter.removeVipExpiredKey();
                    } else if (!Launcher.presenter.isHasVipExpiredKey()) {
                        Launcher.presenter.setVipExpired(true);
                        if (expiredDialog == null || !expiredDialog.isShowing()) {
                            expiredDialog = new CloudVipExpiredDialog(Launcher.activity);
                            expiredDialog.show();
                        }
                    }
                }
                // Posted and passed to listeners even when the response is null, so listeners must
                // handle a null VipInfo.
                RxBus.getDefault().post(vipInfo);
                LOG.i(TAG, "vipInfo: " + response);
                if (null != onGetVipInfoListener) onGetVipInfoListener.onSuccess(vipInfo);
                notifyVipInfo(vipInfo);
            }
        });
    }

    public void releaseVipInfo() {
        vipInfo = null;
    }

    public interface OnVipChargeListener {
        void onRechargeSuccess();

        void onRechargeFailure(int code, String message);
    }

    public void registerOnVipChargeListener(OnVipChargeListener onVipChargeListener) {
        onVipChargeListenerList.add(onVipChargeListener);
    }

    public void unregisterOnVipChargeListener(OnVipChargeListener onVipChargeListener) {
        onVipChargeListenerList.remove(onVipChargeListener);
    }


    /**
     * The openVipMall listener is called first, then the registered ones from last to first.
     * Walking backwards means a listener that removes itself during its callback does not shift
     * the ones still to be called.
     */
    private void notifyOnVipChargeSuccess() {
        if (onVipChargeListener != null) {
            onVipChargeListener.onRechargeSuccess();
        }
        synchronized (onVipChargeListenerList) {
            for (int i = onVipChargeListenerList.size() - 1; i >= 0; i--) {
                LOG.i(TAG, "notifyOnVipChargeSuccess:" + i);
                onVipChargeListenerList.get(i).onRechargeSuccess();
            }
        }
    }

    public void notifyOnVipChargeFailure(int code, String msg) {
        if (onVipChargeListener != null) {
            onVipChargeListener.onRechargeFailure(code, msg);
        }
        synchronized (onVipChargeListenerList) {
            for (int i = onVipChargeListenerList.size() - 1; i >= 0; i--) {
                onVipChargeListenerList.get(i).onRechargeFailure(code, msg);
            }
        }
    }


    public void registerOnGetVipInfoListener(CloudVipManager.OnGetVipInfoListener onGetVipInfoListener) {
        onGetVipInfoListenerList.add(onGetVipInfoListener);
    }

    public void unregisterOnGetVipInfoListener(CloudVipManager.OnGetVipInfoListener onGetVipInfoListener) {
        onGetVipInfoListenerList.remove(onGetVipInfoListener);
    }

    /**
     * Builds the dialog on first use and reuses it afterwards. An existing dialog is dismissed and
     * then shown again, so calling this while the mall is open re-displays it.
     */
    public void openVipMall(int i) {
        if (cloudVipView == null) {
            cloudVipView = new CloudVipDialog(context);
        } else {
            cloudVipView.dismissCloudVipDialog();
        }
        if (!cloudVipView.isShowing()) {
            cloudVipView.show();
        }
    }

    public void hideCloudVipViewLoading() {
        if (cloudVipView != null && cloudVipView.isShowing()) {
            cloudVipView.hideLoading();
        }
    }


    public void openVipMall() {
        openVipMall(-1);
    }

    /**
     * The charge listener is stored after the mall opens and is called first on later purchase
     * success or failure, until another call replaces it.
     */
    public void openVipMall(int payGiftPrice, OnVipChargeListener onVipChargeListener) {
        openVipMall(payGiftPrice);
        this.onVipChargeListener = onVipChargeListener;
    }

    private CloudVipSuccessDialog cloudVipSuccessDialog;

    public void showSuccess(VipOrderInfo vipOrderInfo01) {

        if (cloudVipSuccessDialog == null) {
            cloudVipSuccessDialog = new CloudVipSuccessDialog(context);
        }
        // Only gift type 1 sets a gift description before the reused success dialog is shown.
        if (vipOrderInfo01.getGiftType() == 1) {
            cloudVipSuccessDialog.setGiftDesc(vipOrderInfo01.getGiftDesc());
        }
        if (!cloudVipSuccessDialog.isShowing()) {
            cloudVipSuccessDialog.show();
        }
    }


    /**
     * removeCallbacks followed by postDelayed merges repeated calls into one report. For example,
     * calls at 0 s and 1 s give a single report at 3 s.
     */
    public void vipBuySuccessAfter() {
        if (handler == null) {
            vipBuySuccessReport();
        } else {
            handler.removeCallbacks(vipBuySuccessRunnable);
            handler.postDelayed(vipBuySuccessRunnable, 2000);
        }

    }

    public void vipBuySuccessReport() {
        if (getInstance().openType > 0) {
            Api.dataReport(openType, 4, getInstance().productSubType);
            getInstance().initBuyType();
        }
        LOG.i(TAG, "check OrderInfo:notifyOnVipChargeSuccess");
        notifyOnVipChargeSuccess();
    }

    private CloudVipExpiredDialog expiredDialog;

    /**
     * If the expiry dialog is not showing, it is cancelled and its reference dropped, so the next
     * expiry builds a fresh one. If it is showing, it is dismissed and shown again.
     */
    public void isExpiredDialogShow() {
        if (expiredDialog == null) return;
        if (!expiredDialog.isShowing()) {
            expiredDialog.cancel();
            expiredDialog.dismiss();
            expiredDialog = null;
        } else {
            expiredDialog.dismiss();
            expiredDialog.show();
        }

    }

}
