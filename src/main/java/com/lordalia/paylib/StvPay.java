/*
 * Runs in-game payments through static shared state: pay() stores the order and result listener,
 * makes a new transaction id, and then opens either the TV QR-code dialog or the phone pay-mode
 * selection dialog. QR channels go through updateDialogUI, which creates a pre-order on the
 * server, shows the returned code URL and starts the repeatQuery poller. App channels go through
 * onItemClick and getPrepayInfo, which parse the server reply and launch the WeChat, Alipay, QQ,
 * Y-pay, mini-program, web or UnifyPay flow. Results reach the caller through payListener as code
 * 0 for success, -1 for failure and -2 for cancel. init() must run before pay(), because the
 * dialogs and SDK handles it creates are used without null checks.
 */
package com.lordalia.paylib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.lordalia.paylib.pay.PayCheckHelper;
import com.lordalia.paylib.pay.PaySelectModeDialog;
import com.lordalia.paylib.pay.PayView;
import com.lordalia.paylib.pay.PayViewFactory;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.paylib.pay.QRCodePortraitDialog;
import com.lordalia.paylib.utils.PayResult;
import com.lordalia.paylib.utils.PreferenceUitl;
import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.paylib.view.PhoneQRDialog;
import com.lordalia.paylib.view.SelectStageDialog;
import com.lordalia.paylib.xypay.IXYAPI;
import com.lordalia.paylib.xypay.XYAPIFactory;
import com.lordalia.paylib.xypay.XYReq;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.CancelOrder;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.PayCheckResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.H5CommonDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayConfirmDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StvPay {

    public static final String STV_PAY_SDK_VERSION="100";
    public static final String TAG="StvPay";
    public static final String CLOUD_APP_NO="124840";

    /**
     * Read from DatConfigManager in initPayParams; callQQPay uses it both as the QQ app id and in
     * the callback scheme.
     */
    private static String qqAppId;
    private static String wxAppId;

    /**
     * Created once in init() and used by callYPayApi to send Y-pay requests.
     */
    private static IXYAPI ixyapi;
    private static IOpenApi openApi;
    /**
     * Rebuilt on every getWxApi() call while Launcher.activity is set, so it always holds the
     * instance created most recently.
     */
    private static IWXAPI msgApi;
    /**
     * Replaced on every pay() and setPayListener() call, so only the most recent caller gets
     * results. It is called with 0 (success), -1 (failure) or -2 (cancelled).
     */
    private static OnStvPayResultListener payListener;
    /**
     * Used only when the order has a fixed current pay type: it gets the raw code URL instead of a
     * dialog, and paySuccess() when polling confirms payment.
     */
    private static OnStvPayQrListener mOnStvPayQrListener;
    /**
     * The three dialog fields are created in init() and stay null until it runs.
     */
    private static PaySelectModeDialog selectModeDialog;
    private static PayView qrDialog;
    private static PhoneQRDialog phoneQrDialog;
    /**
     * The order most recently passed to pay(). Click listeners and the poller read this field
     * rather than a parameter, so they always act on the latest order.
     */
    private static StvPayInfo mPayInfos;
    /**
     * Set to a new random UUID on each pay() call and sent as transID by both pre-order paths, so
     * every request made for one payment attempt carries the same id.
     */
    private static String transId = "";
    /**
     * Written from the pre-order responses in updateDialogUI and in some getPrepayInfo branches,
     * and sent by queryOrderResult to identify the order being polled.
     */
    private static String xiaoyTradeNo;//服务端订单号
    public static StvPayInfo getmPayInfos() {
        return mPayInfos;
    }

    public static void setmPayInfos(StvPayInfo mPayInfos) {
        StvPay.mPayInfos = mPayInfos;
    }

    private static StringBuffer sb=new StringBuffer();
    /**
     * Set by the instalment dialog from the tag of the confirmed view, and sent as stagesNum only
     * for the hbfqpay channel.
     */
    private static int stages=0;//花呗分期期数
    /**
     * The channel code of the latest QR request, after alipay or tenpay has been replaced by the
     * configured QR channel. It is also passed to qrDialog.showQRImage.
     */
    private static String mPayChannel="";

    /**
     * Polling signature. Only the updateDialogUI response sets it, and queryOrderResult sends
     * whatever value was stored last.
     */
    private static String sign;

    /**
     * Read in pay() as an override for the default TV channel; the phone key is written by
     * onItemClick after each click.
     */
    private static final String PREF_KEY_TV_PAY_CHANNEL = "PREF_KEY_TV_PAY_CHANNEL";
    private static final String PREF_KEY_PHONE_PAY_CHANNEL = "PREF_KEY_PHONE_PAY_CHANNEL";

    /**
     * The message code that callZfbPay's worker thread uses to post the Alipay result map to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, so
     * Alipay results are handled there and not on the payment thread.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LOG.i(TAG, "handleMessage() msg.what = "+msg.what);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // On success only the selection dialog is dismissed. On failure the listener
                    // gets the result info with the memo appended to it.
                    String msg1 = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        payListener.onStvpayProcessor(0,resultInfo);
                        if(selectModeDialog!=null){
                            selectModeDialog.dismiss();
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        payListener.onStvpayProcessor(-1,resultInfo + msg1);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The tag of the last clicked phone pay button. onItemClick may overwrite it with the yinlian
     * code when the configured CMB flags apply.
     */
    private static String mPayType = "";//当前选择的支付方式
    /**
     * Starts at 0, so the first click is always allowed by the check in phonePayTyeClickLsn.
     */
    private static long payClickTime = 0;//记录支付按钮的点击时间
    private static View.OnClickListener phonePayTyeClickLsn = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            // Integer division into whole seconds makes the window 1000 ms: clicks 999 ms apart
            // give diff 0 and are ignored, while 1500 ms gives diff 1 and proceeds.
            long diff = (System.currentTimeMillis() - payClickTime)/1000;
            LOG.i(TAG, "diff:" + diff);
            if(diff < 1){
                LOG.i(TAG, "点击频繁，请稍后再试");
                return;
            }

            // The time is recorded before the pay check, so a click that the check rejects still
            // starts the debounce window.
            payClickTime = System.currentTimeMillis();

            // The cash fee and the constant 1 go to PayCheckHelper. If the callback reports an
            // intercept, its message is shown and the payment stops; otherwise the same view is
            // handed to onItemClick.
            PayCheckHelper.getInstance().payCheck(mPayInfos.getCashFee(), 1, new PayCheckHelper.PayCheckCallback() {
                @Override
                public void intercept(boolean b, PayCheckResult result) {
                    if(b){
                        ToastUtil.show(Launcher.activity, result.getMessage());
                        return;
                    }

                    onItemClick(v);
                }
            });
        }
    };



    /**
     * Runs on both focus gain and focus loss but acts only on gain. It acts only while no pay type
     * is fixed, and each focused TV channel button requests a new pre-order and QR code.
     */
    private static View.OnFocusChangeListener payTypeClicklsn = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            String channel = (String) view.getTag();
            LOG.CC("payTypeClicklsn channel = "+channel+", hasFocus = "+b);
            if(  b && mPayInfos!=null && mPayInfos.getCurrentPayType() == null){
                LOG.i(TAG, "updateDialogUI2:"+channel);
                // Outside YouHao mode, the configured CMB flags send tenpay or alipay focus to the
                // yinlian channel before the QR request, matching what onItemClick does for phone
                // clicks.
                if(!SubjectManager.getInstance().isYouHao()) {
                    if (PayType.tenpay.getCode().equals(channel) && DatConfigManager.getInstance().isWeChatCMBOpen()) {
                        channel = PayType.yinlian.getCode();
                    }
                    if (PayType.alipay.getCode().equals(channel) && DatConfigManager.getInstance().isAliCMBOpen()) {
                        channel = PayType.yinlian.getCode();
                    }
                }
                // An empty payType and isTV=true make updateDialogUI refresh qrDialog rather than
                // the phone QR dialog.
                updateDialogUI("",view.getContext(),channel, mPayInfos,true);
            }
        }
    };



    private static DialogInterface.OnKeyListener selectDialogKeyLsn = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            // Only the key-up of BACK counts, so one press reports cancel once. Pending polls are
            // removed, but a query already sent still finishes.
            if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                payListener.onStvpayProcessor(-2,"取消支付");

                if(repeatQuery!=null) {
                    repeatQuery.removeMessages(MSG_QUERY_RESULT);
                }
            }
            // Returning false leaves the BACK event to the dialog's default handling.
            return false;
        }
    };

    /**
     * Polls through dispatchMessage: each MSG_QUERY_RESULT sends one query and then schedules the
     * next one, measured from startQueryTime. The delay is 3 s until 90 s have passed, 10 s until
     * 180 s and 30 s until 300 s, after which polling stops. For example, at 100 s elapsed the
     * next query comes 10 s later.
     */
    private static Handler repeatQuery = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            if(msg.what == MSG_QUERY_RESULT){
                //轮询查询支付结果
                queryOrderResult(mPayInfos);
                // If repeatQueryOrderResult has already queued a new message, this message
                // schedules nothing more, so two poll chains never run at once.
                if(repeatQuery.hasMessages(MSG_QUERY_RESULT)) return;
                //5分钟超时
                if (System.currentTimeMillis() - startQueryTime > 5*60*1000) return;
                //前1.5分钟，间隔3秒轮询一次
                if (System.currentTimeMillis() - startQueryTime < 1.5*60*1000) {
                    repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT,3000);
                    //1.5分-3分，间隔10秒轮询一次
                }else if(System.currentTimeMillis() - startQueryTime < 3*60*1000){
                    repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT,10*1000);
                } else {
                    repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT,30*1000);
                }
            }
            // The query work above runs before the default dispatch, which would hand the message
            // to handleMessage.
            super.dispatchMessage(msg);
        }
    };
    /**
     * Reset by repeatQueryOrderResult every time a pre-order succeeds, so each new QR code gets a
     * full 5-minute polling window.
     */
    private static long startQueryTime;
    private static final int MSG_QUERY_RESULT=1128;


    /**
     * The default tag holds the channel code, and the R.id.pay_type tag holds the value passed on
     * to the phone QR dialog's updateUI. QR channels go to startPhoneQrDialog; app channels go to
     * getPrepayInfo.
     */
    private static void onItemClick(View view) {
        String payType = (String)view.getTag();
        String payType2 = (String)view.getTag(R.id.pay_type);
        LOG.CC("payType = "+payType+", mPayType = "+mPayType+" payType2="+payType2);
        mPayType = payType;
        //微信二维码
        if (mPayType.equals(PayType.tenpay.getCode())) {
            UMEvent.onEvent(view.getContext(),"PAY_TYPE_clicked_wx_qr");
            // YouHao mode always uses the plain tenpay QR; otherwise the WeChat CMB flag can
            // switch the request to yinlian.
            if(SubjectManager.getInstance().isYouHao()) {
                startPhoneQrDialog(payType2, view.getContext(), PayType.tenpay.getCode(), mPayInfos);
            } else {
                if ( DatConfigManager.getInstance().isWeChatCMBOpen()) {
                    mPayType = PayType.yinlian.getCode();
                }
                startPhoneQrDialog(payType2, view.getContext(), mPayType, mPayInfos);
            }
            //微信支付
        } else if (mPayType.equals(PayType.tenphpay.getCode())) {
            // The WeChat app check comes before any server request, and its early return also
            // skips saving the preferred channel at the end.
            UMEvent.onEvent(view.getContext(),"PAY_TYPE_clicked_wx");
            if (!getWxApi().isWXAppInstalled()) {
                Toast.makeText(view.getContext(), "未安装微信，请使用其他方式支付", Toast.LENGTH_SHORT).show();
                return;
            }
            getPrepayInfo(view.getContext(), mPayInfos, mPayType);

            //支付宝二维码
        } else if (mPayType.equals(PayType.alipay.getCode())) {
            UMEvent.onEvent(view.getContext(),"PAY_TYPE_clicked_ali_qr");
            // Works like the WeChat QR branch, but the Alipay CMB flag decides whether to use
            // yinlian.
            if( SubjectManager.getInstance().isYouHao()) {
                startPhoneQrDialog(payType2, view.getContext(), PayType.alipay.getCode(), mPayInfos);
            } else{
                if (DatConfigManager.getInstance().isAliCMBOpen()) {
                    mPayType = PayType.yinlian.getCode();
                }
                startPhoneQrDialog(payType2, view.getContext(), mPayType, mPayInfos);
            }
            //银联二维码
        } else if (mPayType.equals(PayType.yinlian.getCode())) {
            UMEvent.onEvent(view.getContext(),"PAY_TYPE_clicked_jingdong_qr");
            startPhoneQrDialog(payType2, view.getContext(), PayType.yinlian.getCode(), mPayInfos);
            //花呗二维码
        }else if (mPayType.equals(PayType.huabeiqrpay.getCode())) {
            UMEvent.onEvent(view.getContext(),"PAY_TYPE_clicked_ali_qr");
            // Unlike the other QR branches, this one also closes the selection dialog after
            // opening the QR dialog.
            startPhoneQrDialog(payType2, view.getContext(), PayType.huabeiqrpay.getCode(), mPayInfos);
            selectModeDialog.dismiss();
        }else if (mPayType.equals(PayType.aliphpay.getCode())) {
            UMEvent.onEvent(view.getContext(),"PAY_TYPE_clicked_ali");
            getPrepayInfo(view.getContext(), mPayInfos, mPayType);
            //QQ二维码
        }else if (mPayType.equals(PayType.qqpay.getCode())) {
            UMEvent.onEvent(view.getContext(),"PAY_TYPE_clicked_qq_qr");
            startPhoneQrDialog(payType2, view.getContext(), PayType.qqpay.getCode(), mPayInfos);
            //qq支付
        } else if (mPayType.equals(PayType.qqphpay.getCode())) {
            UMEvent.onEvent(view.getContext(),"PAY_TYPE_clicked_qq");
            getPrepayInfo(view.getContext(), mPayInfos, mPayType);
        }else if(mPayType.equals(PayType.ypay.getCode())){
            UMEvent.onEvent(view.getContext(),"PAY_TYPE_clicked_ypay");
            getPrepayInfo(view.getContext(),mPayInfos,mPayType);
        }else if(mPayType.equals(PayType.huabeipay.getCode())){
            UMEvent.onEvent(view.getContext(),"PAY_TYPE_clicked_huabei");
            getPrepayInfo(view.getContext(),mPayInfos,PayType.huabeipay.getCode());
        }else if(mPayType.equals(PayType.hbfqpay.getCode())){
            final SelectStageDialog dialog=new SelectStageDialog(view.getContext());
            dialog.setData(Double.valueOf(formateMoney(mPayInfos.getCashFee())));
            dialog.setOnConfirmCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirmed view's tag must hold an Integer, because it is unboxed by this
                    // cast.
                    stages= (int) view.getTag();
                    UMEvent.onEvent(view.getContext(),"PAY_TYPE_clicked_huabei_fq");
                    getPrepayInfo(view.getContext(),mPayInfos,PayType.hbfqpay.getCode());
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else if(mPayType.equals(PayType.jd2dcodepay.getCode())){
            UMEvent.onEvent(view.getContext(),"PAY_TYPE_clicked_jingdong_qr");
            startPhoneQrDialog(payType2, view.getContext(), PayType.jd2dcodepay.getCode(), mPayInfos);
        }
        //聚合支付宝
        if (mPayType.equals(PayType.unionalipay.getCode())) {
            UMEvent.onEvent(view.getContext(), "PAY_TYPE_clicked_ali");
            getPrepayInfo(view.getContext(), mPayInfos, mPayType);
        }
        //聚合微信
        if (mPayType.equals(PayType.unionweichat.getCode())) {
            //微信支付
            UMEvent.onEvent(view.getContext(), "PAY_TYPE_clicked_wx");
            if (!getWxApi().isWXAppInstalled()) {
                Toast.makeText(view.getContext(), "未安装微信，请使用其他方式支付", Toast.LENGTH_SHORT).show();
                return;
            }

            getPrepayInfo(view.getContext(), mPayInfos, mPayType);
            selectModeDialog.dismiss();
        }

        // Saves the original tag, not the possibly remapped mPayType. For hbfqpay it is saved even
        // before a stage is chosen.
        PreferenceUitl.getInstance(view.getContext()).saveString(PREF_KEY_PHONE_PAY_CHANNEL, payType);
    }

    /**
     * Shows the phone QR dialog with the amount from getAmount, then requests the code with
     * isTV=false so that response handling targets phoneQrDialog.
     */
    private static void startPhoneQrDialog(String payType, Context context, String payChannel, StvPayInfo payInfos) {
        phoneQrDialog.showTVPayDialog(String.valueOf(getAmount(payInfos)), payInfos.getCpName(), payInfos.getBody());
        updateDialogUI(payType, context, payChannel, payInfos,false);
    }

    /**
     * Applies the rebate and coin flags, and reopens the QR dialog only when no pay type is fixed,
     * dismissing any open one first so it starts fresh. It may then replace the channel with ypay
     * before requesting the code through updateDialogUI.
     */
    private static void startTVPayDialog(Context context, String payChannel, StvPayInfo payInfos) {
        qrDialog.setRebate(payInfos.isRebate());
        qrDialog.setyCoinFlag((payInfos.getyCoinFlag()));
        qrDialog.setrCoinFlag(payInfos.getrCoinFlag());
        if (payInfos.getCurrentPayType() == null) {
            //没有扫码显示，代表还没有显示过TV支付二维码
            if (qrDialog.isShowDialog()) {
                qrDialog.dismissDialog();
            }
            qrDialog.showTVPayDialog(String.valueOf(getAmount(payInfos)), payInfos.getCpName(), payInfos.getBody());
        }
        qrDialog.setPhonePayClickLsn(phonePayTyeClickLsn);
        boolean isWallet = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(), "wallet");
        // The Y-pay button appears only when all of these hold: not YouHao, goodsType not 1, the
        // wallet config is open, yCoinFlag is not "N", and the hide-without-login option is off.
        if (!SubjectManager.getInstance().isYouHao() && payInfos.getGoodsType() != 1 && isWallet && !"N".equalsIgnoreCase(payInfos.getyCoinFlag()) && !DatConfigManager.getInstance().ishidePayWithoutLogin()) {
            if (payInfos.getCurrentPayType() != null) {
                LOG.i(TAG, "直接获取二维码的支付方式");
            } else {
                qrDialog.showYPayBtn();
                // The requested channel becomes ypay whatever pay() chose, as long as no pay type
                // is fixed.
                payChannel = PayType.ypay.getCode();
            }

        } else {
            qrDialog.hideYPayBtn();
        }
        LOG.i(TAG, "updateDialogUI3:"+payChannel);
        updateDialogUI("",context, payChannel, payInfos,true);
    }

    public static double getAmount(StvPayInfo payInfo) {
        // An empty mainId together with a zero cash fee selects the total fee. For example, total
        // 30 and cash 0 with no mainId gives 30.0, but with any mainId it gives 0.0.
        boolean isRebate = (TextUtils.isEmpty(payInfo.getMainId()) && payInfo.getCashFee() == 0d);//已经返利显现实付
        if (isRebate) {
            return payInfo.getTotalFee();
        }
        return payInfo.getCashFee();
    }

    /**
     * All amounts are sent as integer-cent strings from formateMoney, and discountPrice is left
     * out entirely when it is zero.
     */
    private static void setPrice(Map<String, String> params, StvPayInfo payInfos) {
        params.put("totalFee", formateMoney(payInfos.getTotalFee()));
        params.put("cashFee", formateMoney(payInfos.getCashFee()));
        params.put("discountFee", formateMoney(payInfos.getDiscountFee()));
        if (payInfos.getDiscountPrice() != 0d) {
            params.put("discountPrice", formateMoney(payInfos.getDiscountPrice()));
        }
    }

    public static String formateMoney(double money){
        // Using Double.toString keeps the short decimal form, so 0.1 becomes exactly 10 cents and
        // not a binary expansion. NaN or infinity would make this constructor throw
        // NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(money));
        // HALF_UP rounds away from zero: 19.995 × 100 = 1999.500 gives 2000, and -0.005 gives -1.
        String price = bigDecimal.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        LOG.i(TAG, "price:" + price);
        return price;
    }



    /**
     * Stores the channel and, when no pay type is fixed, updates the dialog with the channel as
     * given. It then maps alipay or tenpay to the configured QR channel, sends the pre-order, and
     * shows or forwards the returned code URL before starting the poller.
     */
    private static void updateDialogUI(String payType, final Context context, String payChannel, final StvPayInfo payInfos, final boolean isTV) {
        mPayChannel = payChannel;
        if(payInfos.getCurrentPayType() == null){
            if(isTV){
                qrDialog.updateUI(payType, mPayChannel);
            }else{
                phoneQrDialog.updateUI(payType, mPayChannel);
            }

        }

        // The mapping happens after the UI update on purpose, so the dialog keeps the generic
        // channel code while the server gets the configured one.
        if (PayType.alipay.getCode().equalsIgnoreCase(mPayChannel)) {
            mPayChannel = DatConfigManager.getInstance().getAliQRPayChannel();

        } else if (PayType.tenpay.getCode().equalsIgnoreCase(mPayChannel)) {
            mPayChannel = DatConfigManager.getInstance().getTencentQRChannel();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("payChannel", mPayChannel);
        params.put("corpId", payInfos.getCorpId());
        params.put("appId", payInfos.getAppId());
        params.put("outTradeNo", payInfos.getOutTradeNo());
        params.put("appChannel", payInfos.getAppChannel());//渠道号
        params.put("notifyUrl", payInfos.getNotifyUrl());
        params.put("sign", payInfos.getSign());
        // The same transId that getPrepayInfo sends for this payment attempt.
        params.put("transID", transId);
        params.put("attach", payInfos.getAttach());
        setPrice(params, payInfos);//设置价格相关
        // For jd2dcodepay, attach is replaced by the cloud username, overriding the value put just
        // above.
        if (PayType.jd2dcodepay.getCode().equals(mPayChannel)) {
            params.put("preProduct","BAITIAO_ONE");
            params.put("attach", InitInfo.getXyCloudUsername(context));

        }
        // UTF-8 is always supported on Java, so the catch cannot run in practice; body is sent
        // URL-encoded.
        try {
            LOG.CC("cod = "+URLEncoder.encode(payInfos.getBody(), "UTF-8"));
            params.put("body", URLEncoder.encode(payInfos.getBody(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // setExtend gets the mapped channel, so only a channel that is exactly the ypay code gets
        // the Y-pay extend fields.
        setExtend(mPayChannel,context,params,payInfos);//设置扩展参数
        if(payInfos.getGoodsType() == 3) {
            params.put("appIdIndependent", CLOUD_APP_NO);
        }

        LOG.i(TAG, "params:"+params.toString());
        // On error the dialog for the current mode is closed, and the listener gets -1 along with
        // a toast.
        Api.createPreOrder(params, new JsonCallback<String>() {
            @Override
            public void onError(Exception t) {
                LOG.i(TAG, "createPreOrder t = "+t);
                if(isTV){
                    qrDialog.dismissDialog();
                }else{
                    phoneQrDialog.dismissQRDialog();
                }

                payListener.onStvpayProcessor(-1,"创建预支付订单失败");
                Toast.makeText(context, "创建预支付订单失败", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onResponse(String t) {
                LOG.CC("createPreOrder t = "+t);
                // optString gives "" for a missing key; codeUrl stays null only when the response
                // is not valid JSON.
                String codeUrl = null;
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    LOG.e("参数",jsonObject.toString());
                    codeUrl = jsonObject.optString("codeUrl");
                    LOG.e("参数url",codeUrl);
                    xiaoyTradeNo = jsonObject.optString("xiaoyTradeNo");//服务端订单号
                    sign = jsonObject.optString("sign");//二维码轮询签名
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // If the user closed the dialog while the request was in flight, the method
                // returns here, so no QR code is shown and polling does not start.
                if(payInfos.getCurrentPayType() == null){
                    if(isTV){
                        if(!qrDialog.isShowDialog()) return;
                    }else{
                        if(!phoneQrDialog.isShowing()) return;
                    }
                    if(isTV){
                        qrDialog.showQRImage(codeUrl, mPayChannel);
                    }else{
                        phoneQrDialog.showQRImage(codeUrl);
                    }
                }else{
                    if(mOnStvPayQrListener != null){
                        mOnStvPayQrListener.onStvQr(codeUrl);
                    }
                }
                // Restarting the poller resets both the 5-minute window and any pending query,
                // even one started for an earlier code.
                repeatQueryOrderResult();

            }
        });
    }
    /**
     * Removes only queued polls; a request already sent still completes and can still report
     * success.
     */
    public static void stopQuery(){
        if(repeatQuery!= null){
            repeatQuery.removeMessages(MSG_QUERY_RESULT);
        }
    }
    /**
     * Builds a JSON object of user, game, activity and channel fields and puts it URL-encoded as
     * "extend". commodCode is chosen by case: for ypay it is attach when goodsType is 2 and the
     * app id otherwise; for other channels it is goodsId when goodsType is 1 and the app id
     * otherwise. org.json drops keys whose value is null, and on any exception "extend" is left
     * out entirely.
     */
    public static void setExtend(String payType, Context context, Map<String, String> params, StvPayInfo payInfos){
        try {
            JSONObject extendJson = new JSONObject();
            extendJson.put("userTk",InitInfo.getUserTk(context));
            extendJson.put("commodCode",String.valueOf(Launcher.mAppId));
            extendJson.put("mainType",payInfos.getMainType());//活动类型
            extendJson.put("mainId",payInfos.getMainId());//活动ID
            extendJson.put("payType",payInfos.getCouponPayType());//活动支付类型
            extendJson.put("channelName",Launcher.mChannel);//渠道
            extendJson.put("gameCode",String.valueOf(Launcher.mAppId));
            if(payType.equals(PayType.ypay.getCode())) {
                extendJson.put("userTk", InitInfo.getUserTk(context));
                if(payInfos.getGoodsType() == 2 ){
                    extendJson.put("commodCode",payInfos.getAttach());//商品代码
                }else{
                    extendJson.put("commodCode",String.valueOf(Launcher.mAppId));//商品代码
                }
                params.put("extend", URLEncoder.encode(extendJson.toString(), "utf-8"));
            }
            else {
                if (payInfos.getGoodsType() == 1) {
                    extendJson.put("userTk", InitInfo.getUserTk(context));
                    extendJson.put("commodCode", payInfos.getGoodsId());//商品编码
                    params.put("extend", URLEncoder.encode(extendJson.toString(), "utf-8"));
                } else {
                    params.put("extend", URLEncoder.encode(extendJson.toString(), "utf-8"));
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }



    /**
     * The two QR-code dialogs are constructed without keeping a reference; qrDialog is taken from
     * PayViewFactory afterwards. The focus listener must be attached here, because TV channel
     * switching depends on it.
     */
    public static void init(Context context) {
        DisplayHelper.initDisplayParams(context);
        initPayParams(context);
        selectModeDialog = new PaySelectModeDialog(context);
        new QRCodeDialog(context);
        new QRCodePortraitDialog(context);
        qrDialog = PayViewFactory.getInstance().getPayView();
        phoneQrDialog = new PhoneQRDialog(context);
        qrDialog.setPayTypeFocuslsn(payTypeClicklsn);
    }

    /**
     * QQ support is only logged; a failed or unsupported QQ API still leaves openApi set and lets
     * init continue.
     */
    private static void initPayParams(Context context) {
        LOG.CC("pay() initPayParams pkgName = "+context.getPackageName());
        //手机QQ支付
        qqAppId = DatConfigManager.getInstance().getQqAppId();
        openApi = OpenApiFactory.getInstance(context,
                qqAppId);
        //判断是否支持手机QQ支付
        if (openApi != null) {
            if (!openApi.isMobileQQSupportApi("pay")){
                LOG.i(TAG, "不支持手机QQ支付");
            }else {
                LOG.i(TAG, "支持手机QQ支付");
            }
        } else {
            LOG.i(TAG, "手机QQ支付实例化失败");
        }

        // The Y-pay API is created with a null second argument and used later by callYPayApi.
        ixyapi = XYAPIFactory.createXYAPI(context, null);
    }

    /**
     * Returns true when some installed activity resolves the Alipay URI scheme.
     */
    public static boolean isAliPayInstalled(Context context){
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * While Launcher.activity is set, each call creates and registers a new instance with the
     * configured app id. Otherwise it returns the last instance, which is null if none was ever
     * created.
     */
    private static IWXAPI getWxApi() {
        if (Launcher.activity != null) {
            wxAppId = DatConfigManager.getInstance().getWxAppId();
            msgApi = WXAPIFactory.createWXAPI(Launcher.activity, null);
            msgApi.registerApp(wxAppId);
        }
        return msgApi;
    }


    /**
     * The TV path is taken when payMode equals "TV" ignoring case, or when the order has a fixed
     * pay type; every other case opens the phone selection dialog.
     */
    public static void pay(Context context, StvPayInfo payInfos, String payMode, OnStvPayResultListener payListener) {

        StvPay.payListener = payListener;
        StvPay.mPayInfos = payInfos;//充值相关信息
        LOG.CC("print StvPayInfo = "+payInfos.toString());

        transId = UUID.randomUUID().toString();//支付订单号
        //开始支付
        LOG.CC("pay() tvOrPhone = "+payMode);
        if( (!TextUtils.isEmpty(payMode) && payMode.equalsIgnoreCase("TV")) || payInfos.getCurrentPayType() != null){//tv直接弹出窗口

            boolean isWallet = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(),"wallet");
            String payChannel;

            // Default channel: ypay when goodsType is not 1, the wallet config is open,
            // hide-without-login is off and yCoinFlag is "Y"; otherwise tenpay in YouHao mode and
            // huabeiqrpay elsewhere.
            if(payInfos.getGoodsType() != 1 && isWallet && !DatConfigManager.getInstance().ishidePayWithoutLogin()){
                if("Y".equalsIgnoreCase(payInfos.getyCoinFlag())){
                    payChannel = PayType.ypay.getCode();
                }else{
                    payChannel = SubjectManager.getInstance().isYouHao() ? PayType.tenpay.getCode() : PayType.huabeiqrpay.getCode();
                }
            }else {
                payChannel = SubjectManager.getInstance().isYouHao() ? PayType.tenpay.getCode() : PayType.huabeiqrpay.getCode();
            }

            // A saved TV channel overrides the default, so with no saved value, goodsType 2, the
            // wallet on and flag "Y" give ypay, while a saved value wins.
            payChannel = PreferenceUitl.getInstance(context).getString(PREF_KEY_TV_PAY_CHANNEL, payChannel);

            // Goods of type 1 never use ypay, even when it was saved as the preference.
            if(payInfos.getGoodsType() == 1 && PayType.ypay.getCode().equals(payChannel)){
                payChannel = SubjectManager.getInstance().isYouHao() ? PayType.tenpay.getCode() : PayType.huabeiqrpay.getCode();
            }
            // A fixed pay type takes priority over everything above.
            if(payInfos.getCurrentPayType() != null){
                payChannel = payInfos.getCurrentPayType().getCode();
            }
            LOG.CC("TV pay() lastChannel = "+payChannel);
            startTVPayDialog(context, payChannel, payInfos);

        }else{

                // Uses mPayInfos, which was just set to payInfos.
                startPhoneSelectDialog(context, mPayInfos);

        }
    }

    public static void setOnStvPayQrListener(OnStvPayQrListener mOnStvPayQrListener) {
        StvPay.mOnStvPayQrListener = mOnStvPayQrListener;
    }

    /**
     * packageValue is the fixed WeChat value. Each getWxApi() call may return a new instance, and
     * the server's appId is registered before the request is sent.
     */
    private static void callWxPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        //获取到实际调用支付接口所需要的参数
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";//固定值
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        getWxApi().registerApp(appId);//App注册到微信
        getWxApi().sendReq(req);//调用API
    }


    /**
     * PayTask.payV2 blocks until the user finishes, so it runs on a new thread and the result map
     * is posted to mHandler. The context must be an Activity because of the cast below.
     */
    private static void callZfbPay(final Context context, final StvPayInfo payInfos) {
        final String orderInfo = payInfos.getPrePayInfo();//参数由服务器传递
        LOG.CC("callZfbPay() orderInfo decode = "+orderInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LOG.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static void callQQPay(final Context context, final StvPayInfo payInfos) {
        LOG.CC("callQQPay() infos = ");
        PayApi api = new PayApi();
        api.appId = qqAppId;
        // tokenId also serves as the serial number; getPrepayInfo sets both from the server's
        // tokenId.
        api.serialNumber = payInfos.getSerialNumber();
        api.callbackScheme = "qwallet"+qqAppId;
        api.tokenId = payInfos.getTokenId();
        api.pubAcc = payInfos.getPubAcc();
        api.pubAccHint = "更多攻略请关注" + SubjectManager.getInstance().getSubjectName() + "微信公众号:demo-account";
        api.nonce = payInfos.getNonce();
        api.timeStamp = payInfos.getTimeStamp();
        api.bargainorId = payInfos.getBargainorId();
        api.sig = payInfos.getSig();
        api.sigType = "HMAC-SHA1";
        LOG.CC("callQQPay() params api.appId = "+api.appId
                +", api.serialNumber = "+api.serialNumber
                +", api.tokenId = "+api.tokenId
                +", api.pubAcc = "+api.pubAcc
                +", api.pubAccHint = "+api.pubAccHint
                +", api.nonce = "+api.nonce
                +", api.timeStamp = "+api.timeStamp
                +", api.bargainorId = "+api.bargainorId
                +", api.sig = "+api.sig
                +", api.sigType  ="+api.sigType);
        // Invalid parameters are only logged, so the listener gets no callback for that case.
        if(api.checkParams()) {
            LOG.CC("callQQPay() params valid");
            openApi.execApi(api);
        } else{
            LOG.CC("callQQPay() params invalid");
        }
    }

    private static void callYPay(final Context context, final String orderNo, final String exterOrderNo){
        //弹出确认页面
        if(!DensityUtil.isPhone(context)){
            final MyAlertDialog alertDialog = MyAlertDialog.getInstance(context);
            alertDialog.setAlertMes("您确认支付吗？");
            alertDialog.setFocusPosition(1);
            alertDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callYPayApi(context,orderNo,exterOrderNo,alertDialog);
                }
            });
            alertDialog.show();
        }else {
            final PayConfirmDialog confirmDialog = new PayConfirmDialog(context);
            confirmDialog.setPayInfo(String.valueOf(StvPay.getCashFee(mPayInfos)), mPayInfos.getCpName(), mPayInfos.getBody());
            confirmDialog.setConfirmCallback(new PayConfirmDialog.PayConfirmCallback() {
                @Override
                public void ok() {
                    //调用支付接口
                    callYPayApi(context, orderNo, exterOrderNo, confirmDialog);

                }

                @Override
                public void cancle() {
                    if(selectModeDialog != null && selectModeDialog.isShowing()){
                        selectModeDialog.dismiss();
                    }
                }
            });
            confirmDialog.show();

        }
    }

    /**
     * Builds an XYReq with the server and external order numbers. Status 1 reports success and
     * closes the open dialogs, refreshing qrDialog's server info if it is showing; -1 reports
     * failure; any other status is ignored.
     */
    private static void callYPayApi(final Context context, String orderNo, String exterOrderNo,final Dialog dialog){
        XYReq xyReq = new XYReq.Builder()
                .orderNo(orderNo)
                .exterOrderNo(exterOrderNo)
                .callback(new XYReq.PayCallback() {
                    @Override
                    public void payCallback(int payStatus, String tradeNo) {
                        LOG.i(TAG, "ypan->payStatus:"+payStatus+" orderNo:"+tradeNo);
                        if(payStatus == 1){
                            payListener.onStvpayProcessor(0,tradeNo);
                            ToastUtil.show(context,"支付成功");
                            if(dialog != null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                            if (qrDialog.isShowDialog()){
                               qrDialog.getServerInfo();
                            }
                            if(selectModeDialog != null && selectModeDialog.isShowing()){
                                selectModeDialog.dismiss();
                            }
                        }else if(payStatus == -1){
                            payListener.onStvpayProcessor(-1,tradeNo);
                        }
                    }
                }).build();
        ixyapi.sendReq(xyReq);

    }

    /**
     * Shows the selection window with the filtered product name and the amount in 元. Its Y-pay
     * check is looser than the TV one: only goodsType not 1 and the wallet config are required.
     */
    private static void startPhoneSelectDialog(final Context context, final StvPayInfo payInfos) {

            selectModeDialog.setPhonePayClickLsn(phonePayTyeClickLsn);
            selectModeDialog.setOnBackClickLsn(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Besides reporting -2, it sends a CancelOrder JSON message to the SDK
                    // interface.
                    payListener.onStvpayProcessor(-2,"取消支付");
                    selectModeDialog.dismiss();
                    CancelOrder order = new CancelOrder("支付取消", -1);
                    Launcher.getInstance().getSdkInterface().onPluginMessage(GsonUtil.bean2Json(order));

                }
            });



            selectModeDialog.showPaySelectWindow();
            selectModeDialog.setProductName(SubjectManager.getInstance().filterYCoin(payInfos.getDetail()));
            double price = getAmount(payInfos);
            selectModeDialog.setMoney(MoneyFormat.formatMoney(price) + "元");
        boolean isWallet = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(), "wallet");
        if (!(payInfos.getGoodsType() == 1) && isWallet) {
                selectModeDialog.showYPayBtn();
            } else {
                selectModeDialog.hideYPayBtn();
            }

    }

    //获取预支付订单信息
    private static void getPrepayInfo(final Context context, final StvPayInfo payInfos, final String payType) {

        // Picks payChannel by type, then applies overrides in order: the specific package name
        // forces "38", and the union types then override even that. Any other type sends no
        // payChannel. Unlike the QR path, body comes from getDetail().
        LOG.CC("getPrepayInfo payType = "+payType);
        final Map<String, String> params = new HashMap<>();
        if(payType.equals(PayType.tenphpay.getCode())){

            params.put("payChannel", DatConfigManager.getInstance().getWxPayChannel());

        }
        if(payType.equals(PayType.aliphpay.getCode())){

            params.put("payChannel", DatConfigManager.getInstance().getAliPhonePayChannel());

        }
        if(payType.equals(PayType.ypay.getCode())){
            params.put("payChannel", "150");
        }
        if(payType.equals(PayType.qqphpay.getCode())){
            params.put("payChannel", DatConfigManager.getInstance().getQQPayChannel());
        }
        if(payType.equals(PayType.hbfqpay.getCode())){
            params.put("payChannel", DatConfigManager.getInstance().getHBFQPayChannel());
            params.put("stagesNum", String.valueOf(stages));
        }
        if(payType.equals(PayType.huabeipay.getCode())){
            params.put("payChannel", DatConfigManager.getInstance().getHBPayChannel());
        }
        // This check comes after the per-type choice, so for that package every type except the
        // union types ends up with "38".
        String pkgName = context.getPackageName();
        LOG.CC("pay() getPrepayInfo pkgName = "+pkgName);
        if(pkgName.equals("com.lordalia.calabash.ph")) {
            params.put("payChannel", "38");
        }

        if (payType.equals(PayType.unionalipay.getCode())) {
            params.put("payChannel", PayType.unionalipay.getCode());
        }

        if (payType.equals(PayType.unionweichat.getCode())) {
            params.put("payChannel", PayType.unionweichat.getCode());
        }

        params.put("corpId", payInfos.getCorpId());
        params.put("appId", payInfos.getAppId());
        params.put("outTradeNo", payInfos.getOutTradeNo());
        params.put("appChannel", payInfos.getAppChannel());
        params.put("notifyUrl", payInfos.getNotifyUrl());

        params.put("transID", transId);
        params.put("sign", payInfos.getSign());
        params.put("payType", payType);
        setPrice(params, payInfos);//设置价格相关

        try {
            // Encoding detail will throw if getDetail() returns null; only the encoding exception
            // is caught.
            params.put("body", URLEncoder.encode(payInfos.getDetail(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("attach", payInfos.getAttach());
        setExtend(payType,context,params,payInfos);

        if(payInfos.getGoodsType() == 3) {
            params.put("appIdIndependent", CLOUD_APP_NO);
        }
        LOG.i(TAG, "getPrepayInfo param:"+params.toString());
        Api.createPreOrder(params, new JsonCallback<String>() {
            @Override
            public void onError(Exception t) {
                // Only logged; the listener gets no failure here, unlike the QR path.
                LOG.i(TAG, "createPreOrder onError: "+t.getMessage());
            }

            @Override
            public void onResponse(String t) {
                String payChannel;

                // A missing channel becomes "" so that the equals checks below are safe.
                if (params.get("payChannel") == null) {
                    payChannel = "";

                } else {
                    payChannel = params.get("payChannel");

                }
                // An empty response ends the flow silently.
                if(TextUtils.isEmpty(t)) return;
                LOG.i(TAG, "response:"+t);
                // The branches below are separate ifs and not else-ifs, so one response can
                // trigger more than one of them when both conditions match.
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    LOG.i(TAG+"支付订单", jsonObject.toString());
                    // WeChat app payment without a CMB channel: msg is a JSON string whose
                    // callPayParams field is itself a JSON string holding the fields for PayReq.
                    if (payType.equals(PayType.tenphpay.getCode()) && !payChannel.equals(PayType.tenpay_zhaoshang.getCode()) && !payChannel.equals(PayType.kdjx_tenpay_zhaoshang.getCode())) {
                        String msg = jsonObject.optString("msg");
                        JSONObject object = new JSONObject(msg);
                        String prepayid = object.optString("prepayid");
                        String callPayParams = object.optString("callPayParams");
                        JSONObject callParams = new JSONObject(callPayParams);
                        String appId = callParams.optString("appid");
                        String partnerid = callParams.optString("partnerid");
                        String noncestr = callParams.optString("noncestr");//随机字符串
                        String timestamp = callParams.optString("timestamp");
                        String sign = callParams.optString("sign");
                        callWxPay(appId, partnerid, prepayid, noncestr, timestamp, sign);//调起微信支付接口
                    }
                    // && binds tighter than ||, so hbfqpay and huabeipay always use the Alipay
                    // SDK, while aliphpay does so only when its channel is not one of the two CMB
                    // Alipay channels.
                    if (payType.equals(PayType.aliphpay.getCode()) && !payChannel.equals(PayType.alipay_zhaoshang.getCode()) && !payChannel.equals(PayType.kdjx_alipay_zhaoshang.getCode()) || payType.equals(PayType.hbfqpay.getCode()) || payType.equals(PayType.huabeipay.getCode())) {
                        String msg = jsonObject.optString("msg");//支付信息，直接传递给支付宝接口
                        LOG.CC("call alipay before, msg = "+msg);
                        payInfos.setPrePayInfo(msg);
                        callZfbPay(context, payInfos);//调起支付宝支付接口

                    }
                    // Checked by channel and not by type, so any type that ends up on a CMB WeChat
                    // channel opens the mini program.
                    if (payChannel.equals(PayType.tenpay_zhaoshang.getCode())||payChannel.equals(PayType.kdjx_tenpay_zhaoshang.getCode()) ) {
                        String msg = jsonObject.optString("msg");
                        JSONObject object = new JSONObject(msg);
                        String cmbMiniAppId = object.optString("appId");
                        String path = object.optString("appInfo");
                        LOG.CC("call tenpay_zhaoshang before, cmbMiniAppId = "+cmbMiniAppId);
                        LOG.CC("call tenpay_zhaoshang before, path = "+path);
                        zhaohangTenpay(context,cmbMiniAppId,path,payChannel);//唤起招行微信小程序
                    }
                    // The CMB Alipay channels open codeUrl in a web dialog instead of the SDK.
                    if (payChannel.equals(PayType.alipay_zhaoshang.getCode()) || payChannel.equals(PayType.kdjx_alipay_zhaoshang.getCode())){
                        String codeUrl = jsonObject.optString("codeUrl");
                        LOG.CC("call alipay_zhaoshang before, codeUrl = "+codeUrl);
                        zhaoshangAliPay(context,codeUrl);//调起webview支付页面

                    }
                    if (payType.equals(PayType.qqphpay.getCode())) {
                        String msg = jsonObject.optString("msg");
                        String callPayParams = new JSONObject(msg).optString("callPayParams");
                        JSONObject callParams = new JSONObject(callPayParams);
                        String tokenId = callParams.optString("tokenId");//QQ支付订单号
                        String pubAcc = callParams.optString("pubAcc");
                        String nonce = callParams.optString("nonce");
                        String bargainorId = callParams.optString("bargainorId");
                        String sign = callParams.optString("sign");
                        payInfos.setSerialNumber(tokenId);
                        payInfos.setTokenId(tokenId);
                        payInfos.setPubAcc(pubAcc);
                        payInfos.setNonce(nonce);
                        // The timestamp comes from the local clock at this moment and not from the
                        // server response.
                        payInfos.setTimeStamp(System.currentTimeMillis());
                        payInfos.setBargainorId(bargainorId);
                        payInfos.setSig(sign);
                        callQQPay(context, payInfos);//调起QQ支付
                    }

                    // getString throws on a missing key, which the catch below handles. The local
                    // xiaoyTradeNo here shadows the field, so the field stays unchanged and Y-pay
                    // relies on its own callback instead of polling.
                    if(payType.equals(PayType.ypay.getCode())){
                        String thirdTradeNo = jsonObject.getString("thirdTradeNo");
                        String xiaoyTradeNo = jsonObject.getString("xiaoyTradeNo");
                        callYPay(context,thirdTradeNo,xiaoyTradeNo);//调用服务端返回的订单号以及商户自己系统的订单号
                    }
                    // Polling starts only for these types and channels. Alipay SDK, instalment and
                    // Y-pay payments get their results from their own callbacks.
                    if(payType.equals(PayType.tenphpay.getCode()) || payType.equals(PayType.qqphpay.getCode()) || payType.equals(PayType.unionweichat.getCode())|| payType.equals(PayType.unionalipay.getCode())|| payChannel.equals(PayType.alipay_zhaoshang.getCode())|| payChannel.equals(PayType.kdjx_alipay_zhaoshang.getCode())){
                        xiaoyTradeNo = jsonObject.optString("xiaoyTradeNo");//服务端订单号
                        repeatQueryOrderResult();
                    }
                    //拉起聚合微信支付
                    if (payType.equals(PayType.unionweichat.getCode())) {
                        // The channel constant and the server's msg are passed to UnifyPayPlugin
                        // unchanged.
                        unifyPay("01", jsonObject );
                    }
                    //拉起聚合支付宝支付
                    if (payType.equals(PayType.unionalipay.getCode())) {
                        unifyPay("02", jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LOG.CC("getPrepayInfo exception e = "+e.getMessage());
                }
            }
        });
    }

    /**
     * Uses Launcher.activity and not the context argument; the web dialog is shown with alpha 0.
     */
    private static void zhaoshangAliPay(Context context,String codeUrl){
        H5CommonDialog h5CommonDialog = new H5CommonDialog(Launcher.activity);
        h5CommonDialog.setH5Url(codeUrl);
        h5CommonDialog.setAlpha(0);
        h5CommonDialog.show();

    }
    private static void zhaohangTenpay(Context context,String cmbMiniAppId,String path,String payChannel){
        IWXAPI iwxapi= WXAPIFactory.createWXAPI(context, DatConfigManager.getInstance().getWxAppId()); //该appid为微信开放平台申请的APPID
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = cmbMiniAppId; // 招行小程序的userName
        // The mini-program page depends on the channel: the kdjx channel opens pages/newPay/index,
        // and all others open pages/pay/index, with the server's query string appended.
        if (payChannel.equals(PayType.kdjx_tenpay_zhaoshang.getCode())) {
            req.path = "pages/newPay/index?" + path; //拉起的小程序的path
        } else {
            req.path = "pages/pay/index?" + path; //拉起的小程序的path

        }
        LOG.CC("call tenpay_zhaoshang before, req.path = "+req.path);
        // Always targets the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
        iwxapi.sendReq(req);
    }
    private static void unifyPay(String payChannel, JSONObject jsonObject) {
        // Catching Throwable means any failure, including errors thrown by the plugin, is only
        // printed and never reported to the listener.
        try {
            String msg = jsonObject.optString("msg");
            UnifyPayPlugin unifyPayPlugin = UnifyPayPlugin.getInstance(Launcher.activity);
            UnifyPayRequest request = new UnifyPayRequest();
            request.payChannel = payChannel;
            request.payData = msg;
            unifyPayPlugin.sendPayRequest(request);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels pending polls, resets the start time and sends the first query after 5 s, from which
     * repeatQuery's schedule continues.
     */
    private static void repeatQueryOrderResult(){
        if (repeatQuery != null) {
            repeatQuery.removeMessages(MSG_QUERY_RESULT);
            startQueryTime = System.currentTimeMillis();
            repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 5000);
        }
    }

    private static void queryOrderResult(final StvPayInfo payInfos){
        // Does nothing when no order has been set.
        if(payInfos == null) return;
        Map<String, String> params =new HashMap<>();
        params.put("outType","1");//固定为1
        params.put("corpId",payInfos.getCorpId());
        params.put("appId",payInfos.getAppId());
        params.put("xiaoyTradeNo",xiaoyTradeNo);//服务端订单号
        params.put("outTradeNo",payInfos.getOutTradeNo());
        params.put("sign",sign);//二维码轮询签名
        Api.queryOrderResult(params, new JsonCallback<String>() {
            @Override
            public void onError(Exception t) {
                LOG.CC("queryOrderResult = "+t.getMessage());
            }

            @Override
            public void onResponse(String t) {
                LOG.CC("queryOrderResult t = "+t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String status = jsonObject.optString("status");
                    String payStatus = jsonObject.optString("payStatus");
                    // Any other status, a parse failure or a network error leaves polling running
                    // on its schedule until the timeout.
                    if(status.equals("0")&&(payStatus.equals("2")||payStatus.equals("10"))){//轮询没有错误并且账户扣款成功
                        payListener.onStvpayProcessor(0,t);
                        // Closes whichever QR dialog is open, checking the TV one first, then the
                        // selection dialog, and removes queued polls so success is reported only
                        // once per queue.
                        if(qrDialog.isShowDialog()){
                            qrDialog.dismissDialog();
                        }else if(phoneQrDialog.isShowing()){
                            phoneQrDialog.dismissQRDialog();
                        }

                        if(selectModeDialog.isShowing()){
                            selectModeDialog.dismiss();
                        }
                        ToastUtil.show(Launcher.activity,"支付成功");
                        if (mOnStvPayQrListener != null)
                            mOnStvPayQrListener.paySuccess();
                        repeatQuery.removeMessages(MSG_QUERY_RESULT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    public static double getCashFee(StvPayInfo payInfo) {
        return payInfo.getCashFee();

    }

    /**
     * Passes an externally supplied result to the current listener, and does nothing when none is
     * set.
     */
    public static void payCallback(int code, String msg){
        if(payListener != null){
            payListener.onStvpayProcessor(code,msg);
        }
    }

    /**
     * 对外设置监听
     * @param listener
     */
    public static void setPayListener(OnStvPayResultListener listener){
        StvPay.payListener = listener;
    }


}
