/*
 * A dialog that shows a payment QR code for scanning with a phone, along with guide images, the
 * pay-source name, the goods name and the price. updateUI resets the code area to a spinning
 * loading image and picks the title, tip text and guide pages from the pay type codes. showQRImage
 * then replaces the spinner with a generated code bitmap. showTVPayDialog shows the dialog and
 * fills the price fields from its arguments and the shared StvPay pay info, adding a
 * struck-through original price when a discount applies. The back key and the top-bar close action
 * both dismiss it, and only the back key also reports a cancel through StvPay.payCallback.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.paylib.pay.presenter.QRCodePresenter;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class PhoneQRDialog extends BaseDialog {
    private static final String TAG = "PhoneQRDialog";
    private ImageView ivPayModeCode, ivPayModeCodeProgress;
    private TextView tvPayModeTips;//支付说明
    private TextView tvPayValue;//价格
    private TextView tvPayGoodValue;//商品名称
    private TextView tvPayValueName;//支付来源
    private TextView tvMoney;
    private PageIndicator pageIndicator;
    private ScoreTopBarLayout scanTopBarLayout;
    private PercentRelativeLayout rlHelpViewLayout;
    private String amount;
    /**
     * Set by updateUI from the matched pay type and handed on by showTVPayDialog; it stays null
     * until some type code matches.
     */
    private PayType mPayType = null;
    private PayConfirmDialog.PayConfirmCallback confirmCallback;
    // 原价
    private TextView tvOriginalPrice;

    public PhoneQRDialog(@NonNull Context context) {
        super(context);
        System.out.println(TAG);
    }

    @Override
    public int getLayout() {
        // Portrait gets its own layout; every other orientation value from DeviceState uses the
        // other layout.
        if(DeviceState.getOrientation(mContext)== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            return R.layout.layout_qr_code_phone_portrait;
        }
        return R.layout.layout_qr_code_phone;
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }

    @Override
    public void initView(View view) {
        PercentRelativeLayout qr_code_title_layout = (PercentRelativeLayout) view.findViewById(R.id.rl_qr_code_title_layout);
        PercentRelativeLayout payModeCodeLayout = (PercentRelativeLayout) view.findViewById(R.id.iv_pay_mode_code_layout);
        setLayoutShape(payModeCodeLayout, 6, "#ffffff");
        setLayoutShape(qr_code_title_layout, 12, "#2E2F40");
        tvPayGoodValue = (TextView) view.findViewById(R.id.tv_pay_goods_value);
        tvPayValue = (TextView) view.findViewById(R.id.tv_pay_value);
        // The font loaded by name is applied to the price only outside portrait.
        if(DeviceState.getOrientation(mContext)!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            Typeface plusTypeFace = getFontByName("ysbth.ttf");
            tvPayValue.setTypeface(plusTypeFace);
        }
        tvPayModeTips = (TextView) view.findViewById(R.id.tv_pay_mode_tips);
        tvPayValueName = (TextView) view.findViewById(R.id.tv_pay_source);
        tvMoney= (TextView) view.findViewById(R.id.tv_money);

        // This original-price view is struck through and kept hidden until updatePayType finds a
        // discount. It is null-checked at each use in case the inflated layout lacks it.
        tvOriginalPrice = (TextView) view.findViewById(R.id.tvDiscountPrice);
        if (tvOriginalPrice != null) {
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.setVisibility(View.GONE);
        }


        pageIndicator = (PageIndicator) view.findViewById(R.id.page_indicate);
        ivPayModeCode = (ImageView) view.findViewById(R.id.iv_pay_mode_code);
        ivPayModeCodeProgress = (ImageView) view.findViewById(R.id.iv_pay_mode_code_progress);
        // The loading animation starts here. It stays visible until showQRImage swaps in the code,
        // and updateUI shows it again on each call.
        AnimationDrawable animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.dra_anim_loading);
        ivPayModeCodeProgress.setImageDrawable(animationDrawable);
        animationDrawable.start();
        setLayoutShape(ivPayModeCodeProgress, 6, "#ffffff");
        scanTopBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.tl_scan_bar_layout);
        // The top-bar action only dismisses, without the cancel callback that the back key sends.
        scanTopBarLayout.setTitleAndAction("", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneQRDialog.this.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back press the cancel is reported with code -2 before dismissing, and the event
        // still goes to super afterwards; other keys pass straight through.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                StvPay.payCallback(-2, "取消手机扫码支付");
                PhoneQRDialog.this.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void updateUI(String childPayType, String responsePayType) {
        // Each call first returns the code area to its loading state and clears the old bitmap, so
        // the previous code stays hidden until showQRImage sets a new one.
        ivPayModeCodeProgress.setVisibility(View.VISIBLE);
        ivPayModeCode.setVisibility(View.GONE);
        List<Integer> resources = new ArrayList<Integer>();
        ivPayModeCode.setImageBitmap(null);
        // responsePayType must be non-null, since equals is called on it. If it matches none of
        // the five codes, only the reset above takes effect, and the title, tips, guide pages and
        // mPayType keep their previous values.
        if (responsePayType.equals(PayType.tenpay.getCode())) {
            scanTopBarLayout.setTitle("微信扫码");
            mPayType = PayType.tenpay;
            {
                // SubjectManager's isYouHao flag selects the jw_ guide image set, otherwise the
                // plain set; the tenpay guide has three pages.
                if(SubjectManager.getInstance().isYouHao()){
                    resources.add(R.drawable.jw_wx_help1_a);
                    resources.add(R.drawable.jw_wx_help2_a);
                    resources.add(R.drawable.jw_wx_help3_a);
                }else{
                    resources.add(R.drawable.wx_help1_a);
                    resources.add(R.drawable.wx_help2_a);
                    resources.add(R.drawable.wx_help3_a);
                }
            }
            pageIndicator.setGuideImage(resources);
            tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用微信扫描二维码", "微信"));
        } else if (responsePayType.equals(PayType.alipay.getCode())) {
            scanTopBarLayout.setTitle("支付宝扫码");
            mPayType = PayType.alipay;
            {
                if(SubjectManager.getInstance().isYouHao()) {
                    resources.add(R.drawable.jw_zfb_help1_a);
                    resources.add(R.drawable.jw_zfb_help2_a);
                } else{
                    resources.add(R.drawable.zfb_help1_a);
                    resources.add(R.drawable.zfb_help2_a);
                }
            }
            pageIndicator.setGuideImage(resources);
            tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用支付宝扫描二维码", "支付宝"));
        }
        else if (responsePayType.equals(PayType.qqpay.getCode())) {
            scanTopBarLayout.setTitle("QQ扫码");
            mPayType = PayType.qqpay;
            {
                if(SubjectManager.getInstance().isYouHao()) {
                    resources.add(R.drawable.jw_qq_guide1_a);
                    resources.add(R.drawable.jw_qq_guide2_a);
                    resources.add(R.drawable.jw_qq_guide3_a);
                } else{
                    resources.add(R.drawable.qq_guide1_a);
                    resources.add(R.drawable.qq_guide2_a);
                    resources.add(R.drawable.qq_guide3_a);
                }
            }
            pageIndicator.setGuideImage(resources);
            tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用QQ扫描二维码", "QQ"));
        }
        else if (responsePayType.equals(PayType.jd2dcodepay.getCode())) {
            scanTopBarLayout.setTitle("白条支付");
            mPayType = PayType.jd2dcodepay;
            {
                // The jd2dcodepay branch reuses the alipay guide images but has its own title and
                // tips.
                if(SubjectManager.getInstance().isYouHao()) {
                    resources.add(R.drawable.jw_zfb_help1_a);
                    resources.add(R.drawable.jw_zfb_help2_a);
                } else{
                    resources.add(R.drawable.zfb_help1_a);
                    resources.add(R.drawable.zfb_help2_a);
                }
            }
            pageIndicator.setGuideImage(resources);
            tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用京东扫描二维码", "京东"));
        }

        else if (responsePayType.equals(PayType.yinlian.getCode())) {
            // For yinlian, the guide, title and tips follow childPayType. alipay or tenpay get the
            // same content as those top-level branches, while any other child type, or an empty or
            // null one, gets the zhaoshang guide and the 银联支付 title. mPayType stays yinlian in
            // every case.
            mPayType = PayType.yinlian;
            if(!TextUtils.isEmpty(childPayType)){
                if (childPayType.equals(PayType.alipay.getCode())) {
                    if(SubjectManager.getInstance().isYouHao()) {
                        resources.add(R.drawable.jw_zfb_help1_a);
                        resources.add(R.drawable.jw_zfb_help2_a);
                    } else{
                        resources.add(R.drawable.zfb_help1_a);
                        resources.add(R.drawable.zfb_help2_a);
                    }
                    scanTopBarLayout.setTitle("支付宝扫码");
                    tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用支付宝扫描二维码", "支付宝"));
                } else if (childPayType.equals(PayType.tenpay.getCode())) {
                    if(SubjectManager.getInstance().isYouHao()){
                        resources.add(R.drawable.jw_wx_help1_a);
                        resources.add(R.drawable.jw_wx_help2_a);
                        resources.add(R.drawable.jw_wx_help3_a);
                    }else{
                        resources.add(R.drawable.wx_help1_a);
                        resources.add(R.drawable.wx_help2_a);
                        resources.add(R.drawable.wx_help3_a);
                    }
                    scanTopBarLayout.setTitle("微信扫码");
                    tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用微信扫描二维码", "微信"));
                }
                else {
                    // Unlike the other guides, the zhaoshang pages have no isYouHao variant.
                    resources.add(R.drawable.zhaoshang_help1_a);
                    resources.add(R.drawable.zhaoshang_help2_a);
                    scanTopBarLayout.setTitle("银联支付");
                    tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用招商银行扫描二维码", "招商银行"));
                }
            }else{
                resources.add(R.drawable.zhaoshang_help1_a);
                resources.add(R.drawable.zhaoshang_help2_a);
                scanTopBarLayout.setTitle("银联支付");
                tvPayModeTips.setText(QRCodePresenter.getSpannableStringBuilder("使用招商银行扫描二维码", "招商银行"));
            }
            // A single setGuideImage call covers every yinlian sub-branch.
            pageIndicator.setGuideImage(resources);
        }
    }


    /**
     * 展示二维码图片
     */
    public void showQRImage(String qrImgUrl) {
        try {
            // An empty or null link shows a toast and leaves the spinner showing.
            if (TextUtils.isEmpty(qrImgUrl)) {
                Toast.makeText(mContext, "二维码链接为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The image named by SubjectManager is decoded and passed to QRCodeUtil as the center
            // image of the generated code.
            Bitmap centerBitmap = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
            Bitmap qrcodeBitmap = QRCodeUtil.generateQrCodeBitmap(mContext, qrImgUrl, centerBitmap);
            // Visibility is swapped only after generation succeeds; if anything throws, the catch
            // logs it and the spinner stays.
            ivPayModeCode.setVisibility(View.VISIBLE);
            ivPayModeCodeProgress.setVisibility(View.GONE);
            ivPayModeCode.setImageBitmap(qrcodeBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.CC("initContentView e = " + e.getMessage());
        }
    }

    public void showTVPayDialog(String amount, String subject, String goodsName) {
        // A call while the dialog is already showing is ignored, so the price fields are filled
        // once per showing.
        if (isShowing()) {
            return;
        }
        show();
        String subjectName = SubjectManager.getInstance().getSubjectName(subject);
        // mPayType comes from the last updateUI call, and SubjectManager turns the subject code
        // into a display name.
        updatePayType(mPayType, amount, subjectName,goodsName);
    }

    private void updatePayType(PayType payType, String amount, String subjectName,String goodsName) {
        LOG.CC("amount = " + amount+goodsName);
        // tvPayValue shows the amount argument through QRCodeDialog.getDisplayAmount, while
        // tvMoney below is fed from the shared pay info, not from amount.
        String Amount = QRCodeDialog.getDisplayAmount(amount).toString();
        tvPayValue.setText(Amount);
        // The goods name passes through SubjectManager.filterYCoin before display.
        tvPayGoodValue.setText(SubjectManager.getInstance().filterYCoin(goodsName));
        tvPayValueName.setText(subjectName);
        // StvPay.getmPayInfos() must return non-null, since it is dereferenced at once.
        StvPayInfo payInfo = StvPay.getmPayInfos();
        DiscountInfos discountInfos = payInfo.getDiscountInfos();
        // A discount counts only when discountInfos exists and its price is nonzero. It is then
        // written back to the shared pay info and shown in tvMoney, with the total fee struck
        // through beside it. For example, discount price d and total fee t show formatMoney(d)+"元"
        // and formatMoney(t)+"元".
        if (discountInfos != null && discountInfos.getDiscountPrice() != 0){
            payInfo.setDiscountPrice(discountInfos.getDiscountPrice());
            tvMoney.setText(com.lordalia.stvgamesdk.plugin.utils.Util.formatMoney(discountInfos.getDiscountPrice()) + "元");
            if (tvOriginalPrice != null) {
                tvOriginalPrice.setText(com.lordalia.stvgamesdk.plugin.utils.Util.formatMoney(payInfo.getTotalFee()) + "元");
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }
        }else{
            // Without a discount, tvMoney is set to white and shows the total fee; the discount
            // branch leaves its color as it was.
            tvMoney.setTextColor(Color.WHITE);
            tvMoney.setText(com.lordalia.stvgamesdk.plugin.utils.Util.formatMoney(payInfo.getTotalFee()) + "元");
            if (tvOriginalPrice != null) {
                tvOriginalPrice.setVisibility(View.GONE);
            }
        }

    }


    public void dismissQRDialog() {
        // A wrapper around dismiss(); unlike the back key, it sends no cancel callback.
        dismiss();
    }
}
