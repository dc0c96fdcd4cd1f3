/*
 * Handles a pay request from the game. run parses the event data into a StvPayInfo and stops early
 * for a stopped offline game, unsupported channels, cloud mode (where the order is forwarded over
 * IPC instead) or fee limits. Otherwise it sets TV or phone, trims the detail text and picks a pay
 * type. Every visitor-bind hint outcome then leads to payToast and on to backupBindAction, which
 * calls checkPayChannel. checkPayChannel stores the channel info and calls discountChoose, which
 * either shows DiscountChooseDialog or fills in the fees and calls Launcher.stvPay.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.pay.model.PayChannelType;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QRPayTipDialog;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.manager.GameCenterManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.VisitorBindHintUitl;
import com.lordalia.stvgamesdk.plugin.windows.DiscountChooseDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayToastDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class StvPayEvent extends ObservableEvent {
    public final static String NAME = "StvPayEvent";
    /**
     * When true, the pay-type choice in run is forced to 0, the same as the Alixiaoy channel or
     * Utils.useXiaoYPay.
     */
    public static boolean debugUserXiaoyPay = false;//测试小云支付
    @Override
    public void run() {
        LOG.i("StvPayEvent:", "run");
        OfflineGame offineGame = OfflineManager.getInstance().getOffineGame();
        // Applies only outside cloud mode: a pay status of "0" refuses the order, reports code -2
        // to the game and shows the game's pay text in an alert that can only be dismissed.
        if(offineGame != null && !CloudUtil.isCloud()){
            String str = offineGame.getPayStatus();
            if(!StringUtil.isEmpty(str) && "0".equals(str)){
                LOG.i("StvPayEvent","游戏已经停服,支付已经禁止了");
                CloudVipManager.getInstance().hideCloudVipViewLoading();
                Launcher.getInstance().payCallBack(0,-2,"游戏已经停服,支付已经禁止了");
                final MyAlertDialog dialog = MyAlertDialog.getInstance(Launcher.activity);
                dialog.hideCancleBtn();
                dialog.setAlertMes(offineGame.getPayTextShow());
                dialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
        }

        if (SubjectManager.getInstance().isYouHao() && ChannelUtils.isMoGuYun()) {//魔古云游戏不支持游戏支付
            CloudVipManager.getInstance().hideCloudVipViewLoading();
            Launcher.getInstance().payCallBack(0,-2, "暂不支持！");
            ToastUtil.show(Launcher.getInstance().getContext(),"暂不支持！");
            return;
        }

        // Unlike the other refusals, this branch sends no payCallBack; it points the user to the
        // phone version and opens the user center menu.
        if (ApiConstant.CHANNEL_SHIBOYUN_XIAOY.equals(Launcher.mChannel) && !DensityUtil.isPhone(Launcher.getInstance().getContext())) {
            // 时波云 - TV平台 不支持支付
            CloudVipManager.getInstance().hideCloudVipViewLoading();
            ToastUtil.show(Launcher.getInstance().getContext(),"请下载手机版完成支付");
            KeyEventInvocationHandler.onMenuClickedUserCenter();
            return;
        }

        final StvPayInfo info = GsonUtil.parseJsonToBean(getData(), StvPayInfo.class);
        // Unparseable event data ends the request after hiding the loading view, with no pay
        // callback to the game.
        if (null == info) {
            CloudVipManager.getInstance().hideCloudVipViewLoading();
            return;
        }
        LOG.i("StvPayEvent", "订单信息"+" " + info.toString());
        // In cloud mode the order goes to the other side as a "pay" ApiEventMsg in JSON, and the
        // local channel and discount steps are skipped. The fee is sent as a string. attach is
        // URL-encoded as UTF-8, sent as an empty string if encoding throws, and left out when
        // empty.
        if (CloudUtil.isCloud()) {
            CloudVipManager.getInstance().hideCloudVipViewLoading();
            ApiEventMsg msg = new ApiEventMsg("pay");
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("orderId", info.getOrderId());
            values.put("goodsId", info.getGoodsId());
            values.put("money", String.valueOf(info.getTotalFee()));
            values.put("payDesc", info.getDetail());
            if (!TextUtils.isEmpty(info.getAttach())) {
                String attachEncode = "";
                try {
                    attachEncode = URLEncoder.encode(info.getAttach(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                values.put("attach", attachEncode);
            }
            msg.setValue(values);
            IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(msg));
            return;
        }

        // The limit is inclusive: a total fee of 200 is refused with -2, while 199 goes on.
        if (ChannelUtils.isMiguPayFenSheng() && info.getTotalFee() >= 200) {
            CloudVipManager.getInstance().hideCloudVipViewLoading();
            Launcher.getInstance().payCallBack(0,-2, "当前版本暂不支持200元以上道具的购买");
            ToastUtil.show(Launcher.getInstance().getContext(),"当前版本暂不支持200元以上道具的购买");
            return;
        }

        /**易视腾增加tv支付*/
        if (Launcher.mAppId == 1021 && ApiConstant.CHANNEL_YISHITENG.equals(Launcher.mChannel)) {
            boolean isPhone = DensityUtil.isPhone(Launcher.getInstance().getContext());
            if (!isPhone) {
                // The flag is true only for a TV pay under this app id and channel; every other
                // path stores false, so it reflects the latest attempt.
                PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveBoolean(KEY_YST_TVPAY, true);
                // The stored counter goes up once per TV attempt and the pay guide is always
                // shown. Starting from 0, the first attempt gives 1 (odd) and stops after the
                // guide; the second gives 2 (even) and goes on to pay.
                int times = PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getInt(KEY_YST_TIMES, 0) + 1;
                PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveInt(KEY_YST_TIMES, times);
                Launcher.getInstance().getAdControl().showPayGuide();
                if (isOdd(times)) {//单次只显示缴费指南,双次继续调起支付
                    CloudVipManager.getInstance().hideCloudVipViewLoading();
                    return;
                }
            } else {
                PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveBoolean(KEY_YST_TVPAY, false);
            }
        } else {
            PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveBoolean(KEY_YST_TVPAY, false);
        }
        // Computed again because the earlier isPhone exists only inside the branch above; every
        // order gets "Phone" or "TV" here.
        boolean isPhone = DensityUtil.isPhone(Launcher.getInstance().getContext());
        info.setTvOrPhone(isPhone ? "Phone" : "TV");
        LOG.e("StvPayEvent", info.getTvOrPhone() + " = =======  ");

        String prefixName = "";//拼接简称
        // The app name plus "-" is put in front of the detail unless the goods type is 3. The
        // result is cut to 25 characters: a 4-character app name, "-" and a 30-character detail
        // make 35 characters, so only the first 25 are kept.
        if (Launcher.getInstance() != null && Launcher.getInstance().getContext() != null && info.getGoodsType() != 3) {
            prefixName = DeviceState.getAppName(Launcher.getInstance().getContext()) + "-";
        }
        String detailConnect = prefixName + info.getDetail();
        if (!TextUtils.isEmpty(detailConnect) && detailConnect.length() > 25) {
            info.setDetail(detailConnect.substring(0, 25));
        } else {
            info.setDetail(detailConnect);
        }

        // "nonsupportPay" is a comma-separated list of channels matched exactly; a match reports
        // code 2/-2 with an empty message and ends the request.
        String nonsupportCPay = OnlineConfigHelper.getInstance().getOnlineConfigParams("nonsupportPay");
        if (!TextUtils.isEmpty(nonsupportCPay)) {
            String[] nonsupportCPayArr = nonsupportCPay.split(",");
            for (String value : nonsupportCPayArr) {
                if (Launcher.mChannel.equals(value)) {
                    LOG.i("StvPayEvent", "不支持支付");
                    Launcher.getInstance().payCallBack(2,-2, "");
                    return;
                }
            }
        }

        boolean nonsupprtCurChannel = false;
        // Channels in "nonsupport_xy_phone_pay" are matched ignoring case; a match only sets the
        // flag that pushes the pay type to 2 below.
        String channels = OnlineConfigHelper.getInstance().getOnlineConfigParams("nonsupport_xy_phone_pay");
        LOG.i("StvPayEvent", "channels->" + channels);
        if (!TextUtils.isEmpty(channels)) {
            String[] splitChannels = channels.split(",");
            for (String channel : splitChannels) {
                if (Launcher.mChannel.toLowerCase().equalsIgnoreCase(channel)) {
                    nonsupprtCurChannel = true;
                    break;
                }
            }
        }

        boolean use_xiaoy = Utils.useXiaoYPay(Launcher.getInstance().getContext());
        LOG.i("StvPayEvent", "nonsupprtCurChannel->" + nonsupprtCurChannel);
        LOG.i("StvPayEvent", "isUseChannelPay->" + XYSDK.getInstance().isUseChannelPay());
        LOG.i("StvPayEvent", "isPhoneChannel->" + XYSDK.getInstance().isPhoneChannel());
        // Pay type 2 is chosen when channel pay is on and the device is not a phone, when the
        // channel is in the list above, or when it is a phone channel; otherwise 0. Later, a
        // non-zero type blocks third-party app ids in backupBindAction and decides nothing else
        // here.
        if (!Launcher.mChannel.equalsIgnoreCase("Alixiaoy") && !use_xiaoy && !debugUserXiaoyPay) {
            info.setPayType((XYSDK.getInstance().isUseChannelPay()&&!DensityUtil.isPhone(null))||nonsupprtCurChannel||XYSDK.getInstance().isPhoneChannel() ? 2 : 0);
        } else {
            // 小云支付
            LOG.i("StvPayEvent", "force_use_xiaoy");
            info.setPayType(0);
        }
        LOG.i("StvPayEvent", "PayType" + info.getPayType());
        VisitorBindHintUitl bindHintUitl = VisitorBindHintUitl.getInstance();
        // All three outcomes of the visitor-bind hint go on to payToast with the same order, so
        // the hint never cancels the pay.
        bindHintUitl.setBindHintOnClickListener(new VisitorBindHintUitl.BindHintOnClickListener() {
            @Override
            public void bindHintOk() {
                payToast(info);
            }

            @Override
            public void bindHintCancle() {
                payToast(info);
            }

            @Override
            public void notVisitor() {
                payToast(info);
            }
        });
        bindHintUitl.hintVisitorBind(RecordStatusUtil.getInstance().isProductPay());
    }

    /**
     * Preference keys for the TV-pay flag and the attempt counter used in run.
     */
    public static final String KEY_YST_TVPAY = "KEY_YST_TVPAY";
    public static final String KEY_YST_TIMES = "KEY_YST_TIMES";
    /**
     * The pay notice is shown only until the user accepts it once. PayToastDialog's shown flag is
     * set before continuing, so later orders go straight to backupBindAction. Closing the notice
     * another way does not continue this order.
     */
    private void payToast(final StvPayInfo info){
        if(PayToastDialog.hasShow()){
           backupBindAction(info);
        }else {
            final PayToastDialog payToastDialog = new PayToastDialog(Launcher.activity);
            payToastDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payToastDialog.dismiss();
                    //再支付这个事件只flush出来一次,用这个flag 用来标识
                    PayToastDialog.setShow();
                    backupBindAction(info);
                }
            });
            payToastDialog.show();
        }
    }

    public boolean isOdd(int number) {
        // Also true for negative odd numbers, since -1 % 2 is -1, which is not 0.
        return number % 2 != 0;
    }

    public void backupBindAction(final StvPayInfo info) {
        final int currentAppid = GameCenterManager.getInstance().getCurrentAppid();
        boolean is3rdnoAppid = false;
        // A current app id different from Launcher.mAppId counts as a third party. Such an order
        // with a non-zero pay type is stopped with a QR tip, and cancelling it reports 2/-2; pay
        // type 0 goes on as normal.
        if (currentAppid != Launcher.mAppId) {
            is3rdnoAppid = true;
        }
        if (is3rdnoAppid && info.getPayType() != 0) {
            final QRPayTipDialog dialog = new QRPayTipDialog(Launcher.activity);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog1) {
                    dialog.stop();
                    LOG.i("StvPayEvent", "三方mAppId不相同不允许支付，提示支付弹窗");
                    Launcher.getInstance().payCallBack(2,-2, "");
                    dialog1.dismiss();
                }
            });
            dialog.show();
            return;
        }

        // popup decides the flow in discountChoose: 0 shows the discount dialog and 1 pays
        // directly. ChangchengK and TV orders use 0, phone orders use 1.
        if (ChannelUtils.isChangchengK()) {
            checkPayChannel(info,0);
        } else {
            if (info.getTvOrPhone().equalsIgnoreCase("TV")) {
                if (Launcher.mChannel.equalsIgnoreCase("shiboyun")) {
                    CloudVipManager.getInstance().hideCloudVipViewLoading();
                    final MyAlertDialog alertDialog = MyAlertDialog.getInstance(Launcher.getInstance().getContext());
                    // The confirmation shows the cost as the total fee times 100 coins; a fee of 6
                    // shows 600. The pay goes ahead only on the positive button.
                    alertDialog.setAlertMes("确认花费" + (info.getTotalFee() * 100) + "云币购买\"" + info.getDetail() + "\"？");
                    alertDialog.setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            checkPayChannel(info,0);
                        }
                    });
                    alertDialog.show();
                } else {
                    checkPayChannel(info,0);
                }
            } else {
                checkPayChannel(info,1);
            }
        }
    }

    /**
     * Both outcomes go on to discountChoose, so a failed channel lookup never stops the pay; it
     * only stores null channel info.
     */
    private void checkPayChannel(final StvPayInfo info,final int popup) {
        Api.findPayChannel(new JsonCallback<PayChannelType>() {
            @Override
            public void onError(Exception e) {
                DatConfigManager.getInstance().setupCMBInfo(null);
                discountChoose(info,popup);
            }

            @Override
            public void onResponse(PayChannelType response) {
                DatConfigManager.getInstance().setupCMBInfo(response);
                discountChoose(info,popup);
            }
        });
    }

    private void discountChoose(final StvPayInfo info, final int popup) {
        // The total fee and goods type come from the order; the app id is passed twice, alongside
        // the channel.
        Api.getDiscountInfo(Launcher.activity, Launcher.mChannel, String.valueOf(Launcher.mAppId), String.valueOf(Launcher.mAppId), String.valueOf(info.getTotalFee()), "1", "1", "10", info.getGoodsType(), new JsonCallback<DiscountInfos>() {
            @Override
            public void onError(Exception e) {
                LOG.i("StvPayEvent", "getDiscountInfo 失败:" + e.getMessage());
                CloudVipManager.getInstance().hideCloudVipViewLoading();
                // If the discount lookup fails, the dialog opens with no discount; in direct mode
                // the order is paid at full price, with cash fee and discount price both set to
                // the total fee.
                if (popup == 0) {
                    DiscountChooseDialog discountChooseDialog = new DiscountChooseDialog(Launcher.getInstance().getContext(), info);
                    discountChooseDialog.setDiscountInfo(null);
                    discountChooseDialog.show();
                } else {
                    info.setCashFee(info.getTotalFee());
                    info.setDiscountPrice(info.getTotalFee());
                    Launcher.getInstance().stvPay(info);
                }

            }

            @Override
            public void onResponse(DiscountInfos response) {
                LOG.e("DiscountChooseDialog", " onResponse response = " + response);
                CloudVipManager.getInstance().hideCloudVipViewLoading();
                if (popup == 0) {
                    DiscountChooseDialog discountChooseDialog = new DiscountChooseDialog(Launcher.getInstance().getContext(), info);
                    discountChooseDialog.setDiscountInfo(response);
                    discountChooseDialog.show();
                } else {
                    // With a default discount, the cash fee becomes that discount's total amount
                    // and the discount price comes from the response; with no response or no
                    // default discount, the full total fee is used for both.
                    if (response != null && response.getDefaultDiscount() != null) {
                        if (response.getDefaultDiscount() != null) {
                            info.setCashFee(response.getDefaultDiscount().getTotalAmount());
                        } else {
                            info.setCashFee(info.getTotalFee());
                        }
                        info.setDiscountPrice(response.getDiscountPrice());
                    } else {
                        info.setCashFee(info.getTotalFee());
                        info.setDiscountPrice(info.getTotalFee());
                    }

                    // stvPay is reached only after both fee fields are set on every branch above.
                    Launcher.getInstance().stvPay(info);
                }
            }
        });
    }
}
