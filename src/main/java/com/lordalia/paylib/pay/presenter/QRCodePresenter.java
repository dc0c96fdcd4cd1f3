/*
 * Presenter behind a QR-code payment dialog: it maps a pay-type code, and for bank QR payments an
 * optional channel code or the focused button, to a hint sentence, an ordered list of help
 * drawables and a PayType, then hands all three to the view in one initUpdateUI call. It also
 * leaves payment for the wallet screen and reports a cancel to the pay callback, fetches user info
 * from the server and relays the result or error to the view, and enables or disables groups of
 * layouts. Static helpers colour the app name inside a hint sentence. Each instance is tied to the
 * dialog passed to its constructor.
 */
package com.lordalia.paylib.pay.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.pay.PayView;
import com.lordalia.paylib.pay.PayViewFactory;
import com.lordalia.paylib.pay.contract.QRCodeContract;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.colortextview.CustomGradientTextView;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every view call goes through getView(), so the view must be attached before updateUI or a server
 * response arrives.
 */
public class QRCodePresenter extends BasePresenter<QRCodeContract.View> implements QRCodeContract.Presenter {

    /**
     * Taken from the dialog once at construction and used for the token check and the user-info
     * request.
     */
    private final Context mContext;
    /**
     * Kept so showWallet can close this dialog itself.
     */
    private BaseMvpDialog mvpDialog;

    public QRCodePresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
        mContext = mvpDialog.getContext();
        this.mvpDialog = mvpDialog;
    }

    @Override
    public void showQRImage(String qrCode, String channelType) {

    }

    /**
     * Does nothing unless InitInfo reports a token. The steps run in order: mark a product
     * payment, open the wallet, close this dialog and any pay view held by PayViewFactory, then
     * report code -2 with a cancel message that includes the current pay description.
     */
    @Override
    public void showWallet() {
        if (!InitInfo.isHasTk(mContext)) {
            return;
        }
        // The flag is set before the wallet opens, so the wallet screen can tell it was reached
        // from a payment.
        RecordStatusUtil.getInstance().setProductPay(true);
        UserCenterDialog.showWallet();
        mvpDialog.dismiss();
        PayView payView = PayViewFactory.getInstance().getPayView();
        if (payView != null) {
            payView.dismissDialog();
        }
        // Runs after both dialogs are dismissed, so the caller is told of the cancel only once the
        // payment UI has closed.
        StvPay.payCallback(-2, "取消支付，去充值" + SubjectManager.getInstance().getPayDesc());
    }

    /**
     * The same enable flag drives focus and click together, and the alpha is applied unchanged.
     * Passing no layouts does nothing.
     */
    @Override
    public void setForbid(boolean enable, float alpha, PercentRelativeLayout... percentRelativeLayouts) {
        for (PercentRelativeLayout item : percentRelativeLayouts) {
            item.setFocusable(enable);
            item.setClickable(enable);
            item.setAlpha(alpha);
        }
    }

    /**
     * The callback answers through getView(), so the view must still be attached when the request
     * completes.
     */
    @Override
    public void getServerInfo() {
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {

            @Override
            public void onError(Exception e) {
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo ucUserInfo) {
                getView().getServerInfoSuccess(ucUserInfo);
            }
        });
    }

    /**
     * Pay types are tested in a fixed order and the first match wins. In most branches isYouHao
     * picks the jw_ drawable set over the plain one. A code that matches no branch leaves payType
     * null, no hint and no images, and the view is still updated.
     */
    @Override
    public void updateUI(String channelType, String PayTypeStr) {
        String downHelp = "";
        List<Integer> helpList = new ArrayList<>();
        PayType payType = null;
        if (PayTypeStr.equals(PayType.tenpay.getCode())) {
            payType = PayType.tenpay;
            if (SubjectManager.getInstance().isYouHao()) {
                helpList.add(R.drawable.jw_wx_help1_a);
                helpList.add(R.drawable.jw_wx_help2_a);
                helpList.add(R.drawable.jw_wx_help3_a);
            } else {
                helpList.add(R.drawable.wx_help1_a);
                helpList.add(R.drawable.wx_help2_a);
                helpList.add(R.drawable.wx_help3_a);
            }
            downHelp = "使用微信扫描二维码";
        } else if (PayTypeStr.equals(PayType.alipay.getCode())) {
            payType = PayType.alipay;
            if (SubjectManager.getInstance().isYouHao()) {
                helpList.add(R.drawable.jw_zfb_help1_a);
                helpList.add(R.drawable.jw_zfb_help2_a);
            } else {
                helpList.add(R.drawable.zfb_help1_a);
                helpList.add(R.drawable.zfb_help2_a);
            }
            downHelp = "使用支付宝扫描二维码";
        } else if(PayTypeStr.equals(PayType.huabeiqrpay.getCode())){
            payType = PayType.huabeiqrpay;
            if (SubjectManager.getInstance().isYouHao()) {
                helpList.add(R.drawable.jw_zfb_help1_a);
                helpList.add(R.drawable.jw_zfb_help2_a);
            } else {
                helpList.add(R.drawable.zfb_help1_a);
                helpList.add(R.drawable.zfb_help2_a);
            }
            if (SubjectManager.getInstance().isYouHao()) {
                helpList.add(R.drawable.jw_zfbhb_help3_a);
                helpList.add(R.drawable.jw_zfbhb_help4_a);
                helpList.add(R.drawable.jw_zfbhb_help5_a);
            } else {
                helpList.add(R.drawable.zfbhb_help3_a);
                helpList.add(R.drawable.zfbhb_help4_a);
                helpList.add(R.drawable.zfbhb_help5_a);
            }
            downHelp = "使用支付宝扫描二维码";
        } else if(PayTypeStr.equals(PayType.qqpay.getCode())){
            payType = PayType.qqpay;
            if (SubjectManager.getInstance().isYouHao()) {
                helpList.add(R.drawable.jw_qq_guide1_a);
                helpList.add(R.drawable.jw_qq_guide2_a);
                helpList.add(R.drawable.jw_qq_guide3_a);
            } else {
                helpList.add(R.drawable.qq_guide1_a);
                helpList.add(R.drawable.qq_guide2_a);
                helpList.add(R.drawable.qq_guide3_a);
            }
            downHelp = "使用QQ扫描二维码";
        } else if(PayTypeStr.equals(PayType.ypay.getCode())){
            payType = PayType.ypay;
        } else if(PayTypeStr.equals(PayType.jd2dcodepay.getCode())){
            payType = PayType.jd2dcodepay;
            helpList.add(R.drawable.jd_page1_a);
            helpList.add(R.drawable.jd_page2_a);
            downHelp = "使用京东扫描二维码";
        }else if (PayTypeStr.equals(PayType.yinlian.getCode()) || PayTypeStr.equals(PayType.kdjx_qrcode_zhaoshang.getCode())) {
            payType = PayType.yinlian;
            // With no channel code the focused view decides. The zfbBtn and wxBtn ids come from
            // the view's id map, and any other focused view falls back to the bank help, as does
            // having no focus at all, though in that case no images are added.
            if (TextUtils.isEmpty(channelType)) {
                View mView = getView().getCurrentFocusView();
                if (mView == null) {
                    downHelp = "使用招商银行扫描二维码";
                } else {
                    Map<String, Integer> viewIdMap = getView().getViewId();
                    int zfbId = viewIdMap.get("zfbBtn");
                    int wechatId = viewIdMap.get("wxBtn");
                    if (mView.getId() == zfbId) {
                        if (SubjectManager.getInstance().isYouHao()) {
                            helpList.add(R.drawable.jw_zfb_help1_a);
                            helpList.add(R.drawable.jw_zfb_help2_a);
                        } else {
                            helpList.add(R.drawable.zfb_help1_a);
                            helpList.add(R.drawable.zfb_help2_a);
                        }
                        downHelp = "使用支付宝扫描二维码";
                    } else if (mView.getId() == wechatId) {
                        if (SubjectManager.getInstance().isYouHao()) {
                            helpList.add(R.drawable.jw_wx_help1_a);
                            helpList.add(R.drawable.jw_wx_help2_a);
                            helpList.add(R.drawable.jw_wx_help3_a);
                        } else {
                            helpList.add(R.drawable.wx_help1_a);
                            helpList.add(R.drawable.wx_help2_a);
                            helpList.add(R.drawable.wx_help3_a);
                        }
                        downHelp = "使用微信扫描二维码";
                    } else {
                        helpList.add(R.drawable.zhaoshang_help1_a);
                        helpList.add(R.drawable.zhaoshang_help2_a);
                        downHelp = "使用招商银行扫描二维码";
                    }
                }
            } else if (channelType.equals(PayType.tenpay.getCode())) {
                downHelp = "使用微信扫描二维码";
                if (SubjectManager.getInstance().isYouHao()) {
                    helpList.add(R.drawable.jw_wx_help1_a);
                    helpList.add(R.drawable.jw_wx_help2_a);
                    helpList.add(R.drawable.jw_wx_help3_a);
                } else {
                    helpList.add(R.drawable.wx_help1_a);
                    helpList.add(R.drawable.wx_help2_a);
                    helpList.add(R.drawable.wx_help3_a);
                }
            } else if (channelType.equals(PayType.alipay.getCode())) {
                if (SubjectManager.getInstance().isYouHao()) {
                    helpList.add(R.drawable.jw_zfb_help1_a);
                    helpList.add(R.drawable.jw_zfb_help2_a);
                } else {
                    helpList.add(R.drawable.zfb_help1_a);
                    helpList.add(R.drawable.zfb_help2_a);
                }
                downHelp = "使用支付宝扫描二维码";
            } else {
                downHelp = "使用招商银行扫描二维码";
                helpList.add(R.drawable.zhaoshang_help1_a);
                helpList.add(R.drawable.zhaoshang_help2_a);
            }
        }
        LOG.e("sjy", getView() == null ? "view is null" : "view is not null");
        // This single call is how the view receives the hint text, the image list and the pay
        // type.
        getView().initUpdateUI(downHelp, helpList, payType);
    }

    /**
     * The checks run in a fixed order and the first match wins, so a sentence naming the bank is
     * coloured on the bank name. For example "使用微信扫描二维码" contains no bank or Alipay name, so "微信"
     * is chosen.
     */
    public static SpannableStringBuilder setTextColorAndSize(String downHelp) {
        String switchStr = "";
        if (downHelp.contains("招商银行")) {
            switchStr = "招商银行";
        } else if (downHelp.contains("支付宝")) {
            switchStr = "支付宝";
        } else if (downHelp.contains("微信")) {
            switchStr = "微信";
        } else if (downHelp.contains("京东")) {
            switchStr = "京东";
        } else if (downHelp.contains("QQ")) {
            switchStr = "QQ";
        }
        return getSpannableStringBuilder(downHelp, switchStr);
    }


    /**
     * The span covers the first occurrence of channelType only. For "使用微信扫描二维码" with "微信", start
     * is 2 and end is 2 + 2 = 4.
     */
    public static SpannableStringBuilder getSpannableStringBuilder(String helpStr, String channelType) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(helpStr);
        int start = helpStr.indexOf(channelType);
        int end = helpStr.indexOf(channelType) + channelType.length();
        // Start and end colour are both the same orange, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge outside the span.
        spannableString.setSpan(new CustomGradientTextView(1, Color.parseColor("#ff6d0c"), Color.parseColor("#ff6d0c")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
