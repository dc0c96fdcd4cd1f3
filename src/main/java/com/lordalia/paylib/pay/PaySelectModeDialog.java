/*
 * Payment-method dialog that shows a product's price, fetches the user's discounts when it opens,
 * applies the best or a user-picked discount to the shared StvPayInfo, and lists the available pay
 * methods in a focusable grid. On show it reloads the pay info from StvPay and, for goods type
 * other than 1, requests discount data; the response flows through initData, which sets the amount
 * labels, writes the cash and discount fees back via StvPay.setmPayInfos, and enables or disables
 * the grid. A choice in DiscountListDialog returns through onDiscountChoosed and repeats the same
 * steps for the picked item. The grid is rebuilt from getPayType whenever the enabled state or the
 * Y-coin flag changes, and each enabled row's click view carries a PayType code for the listener
 * given to setPhonePayClickLsn. Leaving by back or cancel reports a cancel on dismiss, while the
 * OK button passes the pay info to Launcher and closes without that report.
 */
package com.lordalia.paylib.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.RebateBean;
import com.lordalia.stvgamesdk.plugin.bean.UsableCouponBean;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.TextViewGravity;
import com.lordalia.stvgamesdk.plugin.utils.UISelectedUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.RollTextView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.DiscountListDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PaySelectModeDialog extends BaseDialog implements DiscountListDialog.DiscountItemChoosedListener{
    /**
     * Label for the in-app coin method, read from SubjectManager once when the class loads;
     * getView compares row labels against it to attach the coin pay code.
     */
    public static final String PAY_TYPE_Y_COIN = SubjectManager.getInstance().getPayDesc();

    /**
     * Display labels for the grid rows; getView matches a row's label against these with equals to
     * pick the PayType code, so each label must stay distinct.
     */
    public static final String PAY_TYPE_ALI = "支付宝";
    public static final String PAY_TYPE_ALI_QR = "支付宝二维码";
    public static final String PAY_TYPE_WECHAT = "微信";
    public static final String PAY_TYPE_WECHAT_QR = "微信二维码";
    public static final String PAY_TYPE_HB_FQ = "花呗分期";
    public static final String PAY_TYPE_HB = "花呗";
    public static final String PAY_TYPE_QQ = "QQ";
    public static final String PAY_TYPE_QQ_QR = "QQ二维码";
    public static final String PAY_TYPE_JD_QR = "京东白条支付";
    public static final String PAY_TYPE_ZHAOSHANG = "银联支付";
    /**
     * Page number and page size sent with the discount request in getDiscountInfo.
     */
    private static final int FIRST_PAGE = 1;
    private static final int FIRST_SIZE = 10;

    /**
     * Minimum amount, in yuan, at which the Huabei instalment option is listed; hasHBFQ compares
     * the parsed amount against it.
     */
    public static final double MONEY_CAN_FQ = 1.00;
    /**
     * Set by hasHBFQ from the latest amount; getPayType reads it, so the instalment row changes
     * only on the next grid rebuild.
     */
    private boolean hasHBFQ;
    /**
     * Last Y-coin visibility passed to getPayType, kept so setForbid rebuilds keep the coin row as
     * it was.
     */
    private boolean showYCoinPay;
    private ScrollView scroll_view;
    private static final String TAG = "PaySelectModeWindow";
    private static final int PRODUCT_NAME_ID = 360;
    /**
     * Static, so it is shared by every instance and keeps the last actual amount written by
     * initData or onDiscountChoosed.
     */
    private static String actualMoney;
    private FocusGridView focusGridView;
    private RollTextView productName;
    private TextView tvMoney;
    private Button btn_ok;
    private Button btn_cancel;
    private TextView tvActual, tvDiscount;
    private TextView tvDiscountAmount;          //代金券金额：-2元
    private PercentRelativeLayout prlActual;
    private ScoreTopBarLayout pllBack;
    private PercentLinearLayout prlDiscount;
    private StvPayInfo stvPayInfo;
    private GridViewAdapter adapter;
    /**
     * Alpha and enabled flag from the last setForbid call, reused when showYPayBtn or hideYPayBtn
     * rebuild the grid.
     */
    private float alpha;
    private boolean isForbid;

    /**
     * Set only by onBackPressed; the dismiss listener uses it to tell a user cancel from the
     * dismiss that follows the OK button.
     */
    private boolean activeExit = false;
    private boolean selectWechat = false;
    private Context mContext;
    /**
     * Last discount response; the discount picker and the "no discount" choice in
     * onDiscountChoosed both read from it, so neither works before the response arrives.
     */
    private DiscountInfos discountInfo;

    private PercentLinearLayout rlDiscountLayout;
    private TextView tvDiscountName;
    private TextView tvDiscountPrice;
    private View rlDiscountLayoutline1;
    private View line2;
    private TextView tvDiscountSource;
    private PercentRelativeLayout prlDiscountSourceLayout;
    private Object currentDiscountItem;
    private PercentRelativeLayout pr_fast_pay;
    private TextView tv_fast_pay;
    private TextView tv_service_qq;

    /**
     * Registering the discount click here calls setDiscountSelectLsn, which dereferences
     * prlDiscount, so that view has to be bound by the time the superclass constructor returns.
     */
    public PaySelectModeDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        setDiscountSelectLsn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only once a discount response is stored and its flag is not
                // "N"; a click before the request finishes does nothing.
                if (discountInfo == null) {
                    return;
                }
                if ("N".equalsIgnoreCase(discountInfo.getDiscountFlag())) {
                    return;
                }
                // Hands the rebates, coupons, total count, order total and goods type to the
                // picker; its selection comes back through onDiscountChoosed on this dialog.
                DiscountListDialog pctListMainDialog = new DiscountListDialog(mContext,discountInfo.getRebate(),discountInfo.getUsableCoupon(),discountInfo.getUdTotalNumber(),stvPayInfo.getTotalFee(),stvPayInfo.getGoodsType());
                pctListMainDialog.setDiscountItemChoosedListener(PaySelectModeDialog.this);
                pctListMainDialog.show();
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Each show starts from an enabled grid at full alpha with the discount row
                // hidden, before any response can change them.
                setForbid(true, 1.0f);
                rlDiscountLayout.setVisibility(View.GONE);
                rlDiscountLayoutline1.setVisibility(View.INVISIBLE);

                // Pay info is reloaded from StvPay on every show; later steps change this object
                // and write it back with StvPay.setmPayInfos.
                stvPayInfo = StvPay.getmPayInfos();
                // Goods type 1 skips the discount request and hides both the discount price and
                // the discount rows; every other type requests discounts and shows those rows.
                if (stvPayInfo.getGoodsType() != 1) {
                    getDiscountInfo();
                }else {
                    tvDiscountPrice.setVisibility(View.GONE);
                }
                if (stvPayInfo.getGoodsType() == 1) {
                    hideDiscount();
                } else {
                    showDiscount();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resets the discount text so a later show does not display the old choice; the
                // cancel callback with code -2 and stopQuery run only after a back or cancel exit,
                // and clearing the flag keeps a later OK dismiss from reporting a cancel.
                setDiscount("暂无优惠券", null);
                if(activeExit) {
                    StvPay.payCallback(-2, "取消支付");
                    StvPay.stopQuery();
                    activeExit = false;
                }
            }
        });

    }

    @Override
    public int getLayout() {
        // Chooses the portrait or landscape layout from the current orientation of
        // Launcher.activity.
        if (DeviceState.getOrientation(Launcher.activity) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_pay_type_select_portrait;
        } else {
            return R.layout.layout_pay_type_select;
        }
    }

    @Override
    public void initView(View view) {
        focusGridView = (FocusGridView) view.findViewById(R.id.fgv_pay_type);
        // The grid gets an empty adapter here; rows appear only after setForbid or a Y-coin toggle
        // rebuilds the list, which onShow triggers.
        adapter = new GridViewAdapter(new ArrayList<PayTypeConfig>());
        focusGridView.setAdapter(adapter);
        productName = (RollTextView) view.findViewById(R.id.tv_product_name);
        line2 = view.findViewById(R.id.line2);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);

        rlDiscountLayoutline1 = view.findViewById(R.id.rlDiscountLayoutline1);
        rlDiscountLayout = (PercentLinearLayout) view.findViewById(R.id.rlDiscountLayout);
        tvDiscountName = (TextView) view.findViewById(R.id.tvDiscountName);
        tvDiscountPrice = (TextView) view.findViewById(R.id.tvDiscountPrice);

        tv_service_qq = view.findViewById(R.id.tv_service_qq);

        // Hidden until a discount response with a nonzero discount price makes initData show it.
        rlDiscountLayout.setVisibility(View.GONE);
        rlDiscountLayoutline1.setVisibility(View.INVISIBLE);

        tvActual = (TextView) view.findViewById(R.id.tv_actual);
        //实付金额的数字样式，竖屏时没有定制字体，使用默认字体
        if (DeviceState.getOrientation(Launcher.activity)
                != Configuration.ORIENTATION_PORTRAIT) {
            // Custom font for the landscape amount only; the portrait layout keeps the default
            // typeface.
            Typeface font = getFontByName("ysbth.ttf");
            tvActual.setTypeface(font);
        }
        tvDiscount = (TextView) view.findViewById(R.id.tv_discount);
        tvDiscountAmount = (TextView) view.findViewById(R.id.tvDiscountAmount);
        tvDiscountSource = (TextView) view.findViewById(R.id.tv_discount_source);
        tvDiscountSource.setText(SubjectManager.getInstance().getSubjectName());
        prlActual = view.findViewById(R.id.prl_actual);
        prlDiscount = view.findViewById(R.id.prl_discount);
        pllBack = view.findViewById(R.id.pay_top);
        prlDiscountSourceLayout = view.findViewById(R.id.prl_discount_source_layout);
        pr_fast_pay = view.findViewById(R.id.pr_fast_pay);
        // The zero-amount confirmation panel starts hidden and replaces the scroll view only when
        // the actual amount compares equal to zero.
        pr_fast_pay.setVisibility(View.GONE);
        scroll_view = view.findViewById(R.id.scroll_view);
        tv_fast_pay = view.findViewById(R.id.tv_fast_pay);

        btn_ok = view.findViewById(R.id.btn_ok);
        btn_cancel = view.findViewById(R.id.btn_cancel);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current pay info to Launcher and closes; activeExit stays false here,
                // so the dismiss listener reports no cancel.
                Launcher.getInstance().stvPay(stvPayInfo);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the cancel button is reported to StvPay the same
                // way as the back key.
                onBackPressed();
            }
        });

        tv_service_qq.setText("支付遇到问题 请联系客服QQ/电话："+ DatConfigManager.getInstance().getGameCustomerQQ());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window regains focus, reapplying the gravity helper and selected
        // state to the product name.
        if(hasFocus){
            TextViewGravity.setTextViewGravity(productName);
            UISelectedUtil.setSelected(productName,true);
        }
    }

    /**
     * Installs a key listener on the dialog itself, so it sees every key event the dialog
     * receives.
     */
    public void setSelectModeDialogOnKeyLsn(DialogInterface.OnKeyListener onKeyListener) {
        this.setOnKeyListener(onKeyListener);
    }

    /**
     * 支付窗口显示
     */
    public void showPaySelectWindow() {
        show();
    }


    @Override
    public void onBackPressed() {
        activeExit = true;
        dismiss();
    }

    /**
     * Sends the app id in two parameters, the order total, the literal "1" and the first-page
     * paging values; a failure is only logged, so the grid stays enabled at full alpha and the
     * discount rows stay hidden as onShow left them.
     */
    public void getDiscountInfo(){
        Api.getDiscountInfo(mContext, Launcher.mChannel,String.valueOf(Launcher.mAppId),String.valueOf(Launcher.mAppId),String.valueOf(stvPayInfo.getTotalFee()),"1",String.valueOf(FIRST_PAGE),String.valueOf(FIRST_SIZE),stvPayInfo.getGoodsType(), new JsonCallback<DiscountInfos>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "getDiscountInfo 失败:" + e.getMessage());
            }

            @Override
            public void onResponse(DiscountInfos discountInfos) {
                // The response is stored before initData runs, so the picker and onDiscountChoosed
                // see the same data initData used.
                PaySelectModeDialog.this.discountInfo = discountInfos;
                initData(discountInfo);
            }
        });
    }

    /**
     * Applies a discount response: fills the money labels, writes cash and discount fees into the
     * pay info, then enables or disables the grid and sets the Y-coin row from the chosen
     * discount's flags.
     */
    private void initData(DiscountInfos discountInfo) {
        // With no response, only the normal method list is made visible and the grid keeps its
        // onShow state.
        if (discountInfo == null) {
            hideFastPay();
            return;
        }
        StvPay.getmPayInfos().setDiscountInfos(discountInfo);
        // A nonzero discount price adds the percent-off row with its deduction, e.g. deduction 2
        // shows "-2元" next to the discount value followed by "折".
        if (discountInfo.getDiscountPrice()!=0.0){
            stvPayInfo.setDiscountPrice(discountInfo.getDiscountPrice());

            tvMoney.setText(Util.formatMoney(stvPayInfo.getTotalFee())+"元");
            tvDiscountPrice.setText("-"+ Util.formatMoney(discountInfo.getDiscountDeductionAmt())+"元");
            tvDiscountName.setText(discountInfo.getDiscount() +"折");
            rlDiscountLayout.setVisibility(View.VISIBLE);
            rlDiscountLayoutline1.setVisibility(View.VISIBLE);
        }else {
            rlDiscountLayout.setVisibility(View.GONE);
            rlDiscountLayoutline1.setVisibility(View.INVISIBLE);
        }

        tvMoney.setTextColor(mContext.getResources().getColor(R.color.color_white));
        // Flag "N" means nothing applies: the full default total becomes the cash fee, fields tied
        // to a discount are cleared and the method returns before the grid or Y-coin row is
        // touched.
        if (discountInfo.getDiscountFlag().equalsIgnoreCase("N")) {
            // 没有优惠信息，按原价支付
            actualMoney = Util.formatIntMoney(discountInfo.getDefaultDiscount().getTotalAmount());
            setActual(actualMoney);
            setDiscount("无可用优惠", null);
            stvPayInfo.setMainType("");
            stvPayInfo.setMainId("");
            stvPayInfo.setCashFee(discountInfo.getDefaultDiscount().getTotalAmount());
            stvPayInfo.setDiscountFee(0.00);
            stvPayInfo.setCouponPayType("C");
            StvPay.setmPayInfos(stvPayInfo);
            hideFastPay();
            return;
        } else {
            // The optimum entry is either a coupon ("C") or a rebate ("Y"); both default flags
            // start at "Y", so a rebate never sets rCoinFlag and leaves it "Y".
            String discountType = discountInfo.getOptimum().getDiscountType();
            String yCoinFlag = "Y";
            String rCoinFlag = "Y";
            if (discountType.equalsIgnoreCase("C")) {
                UsableCouponBean optimum = discountInfo.getOptimum().getUsableCoupon();
                actualMoney = Util.formatIntMoney(discountInfo.getOptimum().getUsableCoupon().getActualAmount());
                setActual(actualMoney);
                String amount = Util.formatIntMoney(discountInfo.getOptimum().getUsableCoupon().getCouponAmount());
                setDiscount(amount + "元代金券", amount);
                // BigDecimal.compareTo ignores scale, so an amount formatted as "0" or "0.00" both
                // count as zero and prepare the confirmation text.
                if (new BigDecimal(actualMoney).compareTo(new BigDecimal("0.00"))==0){
                    setFastPayContent(Util.formatIntMoney(discountInfo.getOptimum().getUsableCoupon().getCouponAmount())+"元代金券",0);
                }
                rCoinFlag = optimum.getrCoinFlag();
                yCoinFlag = optimum.getyCoinFlag();
                // Records the coupon's mark and code as the main type and id, and splits the order
                // into actual cash and coupon amount before publishing it to StvPay.
                stvPayInfo.setMainType(optimum.getMark());
                stvPayInfo.setMainId(optimum.getCouponCode());
                stvPayInfo.setCashFee(optimum.getActualAmount());
                stvPayInfo.setDiscountFee(optimum.getCouponAmount());
                stvPayInfo.setCouponPayType("C");
                StvPay.setmPayInfos(stvPayInfo);
            } else if (discountType.equalsIgnoreCase("Y")) {
                RebateBean optimum = discountInfo.getOptimum().getRebate();
                actualMoney = Util.formatIntMoney(discountInfo.getOptimum().getRebate().getActualAmount());
                setActual(actualMoney);
                // The rate is multiplied by ten and joined as a double, so a rate of 0.5 is shown
                // as "5.0折".
                String amount = optimum.getDiscountRate() * 10 + "折";
                setDiscount(amount, null);
                yCoinFlag = optimum.getyCoinFlag();
                stvPayInfo.setMainType(optimum.getMark());
                stvPayInfo.setMainId(optimum.getDiscountId());
                stvPayInfo.setCashFee(optimum.getActualAmount());
                stvPayInfo.setDiscountFee(optimum.getDiscountAmount());
                stvPayInfo.setCouponPayType("C");
                StvPay.setmPayInfos(stvPayInfo);
            }
            // A zero amount, a rebate or a coupon with rCoinFlag "N" turns the grid to the disabled
            // state at alpha 0.2. Only a zero amount swaps the list for the fast pay confirmation.
            int flag = new BigDecimal(actualMoney).compareTo(new BigDecimal("0.00"));
            if(flag ==0 || "Y".equalsIgnoreCase(discountType) || "N".equalsIgnoreCase(rCoinFlag) ) {
                setForbid(false, 0.2f);
                if (flag==0){
                    showFastPay();
                }else {
                    hideFastPay();
                }
            }else {
                hideFastPay();
                setForbid(true, 1.0f);
            }
            // The coin row follows yCoinFlag, which stays "Y" unless the optimum discount supplies
            // another value.
            if ("Y".equalsIgnoreCase(yCoinFlag)) {
                showYPayBtn();
            } else {
                hideYPayBtn();
            }
        }

    }

    /**
     * The two helpers swap between the method list and the zero-amount confirmation panel; only
     * one is visible at a time.
     */
    private void showFastPay() {
        scroll_view.setVisibility(View.GONE);
        pr_fast_pay.setVisibility(View.VISIBLE);
    }
    private void hideFastPay() {
        scroll_view.setVisibility(View.VISIBLE);
        pr_fast_pay.setVisibility(View.GONE);
    }

    /**
     * Writes the confirmation text only when the amount is zero; both callers pass a literal 0
     * after their own zero check.
     */
    private void setFastPayContent(String couponString , double actualMoney) {
        if (actualMoney == 0) {
            String fastPayString = "您已选择【"+couponString+"】，优惠后订单金额为0元，无需支付，请确认是否购买？";
            tv_fast_pay.setText(fastPayString);
        }
    }

    @Override
    public void onDiscountChoosed(Object item) {
        String yCoinFlag = "Y";
        String rCoinFlag = "Y";
        // Set only for a rebate, which then disables the grid the way a rebate optimum does in
        // initData.
        boolean hasDiscountInfo = false;
        if (item==null){
            currentDiscountItem = null;
            // Reads discountInfo, which is set whenever the picker can open, since the picker is
            // shown only after a response is stored.
            actualMoney = Util.formatIntMoney(discountInfo.getDefaultDiscount().getTotalAmount());
            setActual(actualMoney);
            setDiscount( "不使用优惠", null);
            stvPayInfo.setMainType("");
            stvPayInfo.setMainId("");
            stvPayInfo.setCashFee(discountInfo.getDefaultDiscount().getTotalAmount());
            stvPayInfo.setDiscountFee(0.00);
            stvPayInfo.setCouponPayType("C");
            StvPay.setmPayInfos(stvPayInfo);
        }else {
            if (item instanceof RebateBean) {
                hasDiscountInfo = true;
                RebateBean optimum = (RebateBean)item;
                actualMoney = Util.formatIntMoney(optimum.getActualAmount());
                yCoinFlag = optimum.getyCoinFlag();
                rCoinFlag = optimum.getrCoinFlag();
                setActual(actualMoney);
                String amount = optimum.getDiscountRate() * 10 + "折";
                setDiscount(amount, null);
                stvPayInfo.setMainType(optimum.getMark());
                stvPayInfo.setMainId(optimum.getDiscountId());
                stvPayInfo.setCashFee(optimum.getActualAmount());
                stvPayInfo.setDiscountFee(optimum.getDiscountAmount());
                stvPayInfo.setCouponPayType("C");
                StvPay.setmPayInfos(stvPayInfo);
            } else if (item instanceof UsableCouponBean) {
                UsableCouponBean optimum =(UsableCouponBean) item;
                actualMoney = Util.formatIntMoney(optimum.getActualAmount());
                setActual(actualMoney);
                String amount = Util.formatIntMoney(optimum.getCouponAmount());
                setDiscount(amount + "元代金券", amount);
                // A coupon that covers the whole order, e.g. total 10 with a 10 yuan coupon,
                // leaves an actual amount comparing equal to zero and fills the confirmation text.
                if (new BigDecimal(actualMoney).compareTo(new BigDecimal("0.00"))==0){
                    setFastPayContent(amount+"元代金券",0);
                }
                rCoinFlag = optimum.getrCoinFlag();
                yCoinFlag = optimum.getyCoinFlag();
                stvPayInfo.setMainType(optimum.getMark());
                stvPayInfo.setMainId(optimum.getCouponCode());
                stvPayInfo.setCashFee(optimum.getActualAmount());
                stvPayInfo.setDiscountFee(optimum.getCouponAmount());
                stvPayInfo.setCouponPayType("C");
                StvPay.setmPayInfos(stvPayInfo);
            }
        }

        // Same decision as in initData with the panel swap written inline: zero amount, a rebate
        // or rCoinFlag "N" disables the grid at alpha 0.2, and only zero shows the confirmation
        // panel.
        int flag = new BigDecimal(actualMoney).compareTo(new BigDecimal("0.00"));
        if(flag ==0 || hasDiscountInfo || "N".equalsIgnoreCase(rCoinFlag) ){
            setForbid(false, 0.2f);
            if (flag==0){
                scroll_view.setVisibility(View.GONE);
                pr_fast_pay.setVisibility(View.VISIBLE);
            }else {
                scroll_view.setVisibility(View.VISIBLE);
                pr_fast_pay.setVisibility(View.GONE);
            }
        }else {
            scroll_view.setVisibility(View.VISIBLE);
            pr_fast_pay.setVisibility(View.GONE);
            setForbid(true, 1.0f);
        }



        // After the "no discount" choice both flags are still "Y", so the coin row is shown.
        if ("Y".equalsIgnoreCase(yCoinFlag)) {
            showYPayBtn();
        } else {
            hideYPayBtn();
        }

    }

    /**
     * Attaches the handler to the discount row container; the constructor passes the handler that
     * opens the picker.
     */
    public void setDiscountSelectLsn(View.OnClickListener onClickListener) {
        prlDiscount.setOnClickListener(onClickListener);
    }

    public void setProductName(String productName) {
        // Concatenating with an empty string shows a null name as "null" instead of failing.
        this.productName.setText("" + productName);
    }

    /**
     * Sets both the original and the actual amount and updates the instalment flag; the grid shows
     * the new flag only after its next rebuild.
     */
    public void setMoney(String money) {
        tvMoney.setText("" + money);
        setActual(money);
        hasHBFQ(money);
    }

    /**
     * Stores the state so later Y-coin toggles reuse it, then rebuilds the whole method list with
     * it.
     */
    public void setForbid(boolean forbid, float alpha) {
        this.isForbid = forbid;
        this.alpha = alpha;
        if(adapter == null) {
            adapter = new GridViewAdapter(getPayType(showYCoinPay, forbid, alpha));
            focusGridView.setAdapter(adapter);
        }else {
            adapter.setPayTypes(getPayType(showYCoinPay, forbid, alpha));
        }
    }

    /**
     * True once the grid holds at least one row, i.e. after a rebuild has produced methods.
     */
    public boolean isPaySelectModeLoaded() {
        return adapter.getCount() > 0;
    }

    public void setPhonePayClickLsn(View.OnClickListener onClickListener) {
        // One listener serves every enabled row; it can tell the method from the PayType code in
        // the clicked view's tag.
        adapter.setPhonePayClickLsn(onClickListener);
    }

    public void setOnBackClickLsn(View.OnClickListener onClickListener) {
        pllBack.setTitleAndAction("", true, onClickListener);
    }

    /**
     * An empty or null amount leaves the label unchanged; a trailing "元" is removed, so "12.50元"
     * is shown as "12.50".
     */
    public void setActual(String actualMoney) {
        if (TextUtils.isEmpty(actualMoney)) {
            return;
        }
        if (actualMoney.contains("元")){
            actualMoney = actualMoney.replace("元","");
        }
        SpannableString ss = new SpannableString(actualMoney);
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.White)), actualMoney.length() - 1, actualMoney.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);// 设置字体颜色

        ss.setSpan(new RelativeSizeSpan(0.68f), actualMoney.length() - 1, actualMoney.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE); //设置相对字体大小
        tvActual.setText(actualMoney);
        // Also updates the instalment flag, so every amount change affects whether the next
        // rebuild lists Huabei instalments.
        hasHBFQ(actualMoney);
    }

    /**
     * For example "0.99" clears the flag and "1.00" or "12.50元" sets it; text that does not parse
     * leaves the previous value.
     */
    private void hasHBFQ(String actualMoney) {
        try {
            if(Double.parseDouble(actualMoney.replace("元","")) < MONEY_CAN_FQ) {
                hasHBFQ = false;
            }else {
                hasHBFQ = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty amount is shown as a deduction, e.g. "2" becomes "-2元"; null or empty clears the
     * deduction label.
     */
    public void setDiscount(String discount, String discountAmount) {
        tvDiscount.setText(discount);
        if (TextUtils.isEmpty(discountAmount)) {
            tvDiscountAmount.setText("");
        }else {
            tvDiscountAmount.setText("-"+discountAmount+"元");
        }

    }

    public void addPayTypeView(String payType, View.OnClickListener onClickListener) {

    }

    /**
     * Both toggles store the coin flag and rebuild with the stored enabled state and alpha;
     * adapter is created in initView, so the null branch only matters before that.
     */
    public void hideYPayBtn() {
        showYCoinPay = false;
        if(adapter == null) {
            adapter = new GridViewAdapter(getPayType(showYCoinPay, isForbid, alpha));
            focusGridView.setAdapter(adapter);
        }else {
            adapter.setPayTypes(getPayType(showYCoinPay, isForbid, alpha));
        }
    }

    public void showYPayBtn() {
        showYCoinPay = true;
        if(adapter == null) {
            adapter = new GridViewAdapter(getPayType(showYCoinPay, isForbid, alpha));
            focusGridView.setAdapter(adapter);
        }else {
            adapter.setPayTypes(getPayType(showYCoinPay, isForbid, alpha));
        }
    }

    /**
     * Used for goods type 1: white price text, no discount row, and the discount source row shown
     * instead.
     */
    public void hideDiscount() {
        tvMoney.setTextColor(Color.WHITE);
        prlDiscount.setVisibility(View.GONE);
        prlDiscountSourceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used for discounted goods: highlighted price, discount and actual-amount rows shown, source
     * row hidden.
     */
    public void showDiscount() {
        tvMoney.setTextColor(mContext.getResources().getColor(R.color.text_color_ffe600));
        prlDiscount.setVisibility(View.VISIBLE);
        prlActual.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        prlDiscountSourceLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps its own copy of the row configs; setPayTypes replaces all of it and notifies the grid
     * to redraw.
     */
    private class GridViewAdapter extends BaseAdapter {
        private View.OnClickListener onClickListener;
        private List<PayTypeConfig> payTypes = new ArrayList<>();

        public GridViewAdapter(List<PayTypeConfig> payTypes) {
            this.payTypes.addAll(payTypes);
        }

        public void setPhonePayClickLsn(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public void setPayTypes(List<PayTypeConfig> payTypes) {
            this.payTypes.clear();
            this.payTypes.addAll(payTypes);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The list is created with the adapter and never reassigned, so the null check only
            // guards the count.
            return payTypes == null ? 0 : payTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return payTypes.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled through a tag holder, so every bind rewrites the label, icon,
            // alpha and click handler.
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pay_type, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.pllClick = (PercentLinearLayout) convertView.findViewById(R.id.pll_click);
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tvPayName = (TextView) convertView.findViewById(R.id.tv_pay_name);
                viewHolder.ivRecommend =  convertView.findViewById(R.id.iv_recommend);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            PayTypeConfig payTypeConfig = payTypes.get(position);
            viewHolder.tvPayName.setText(payTypeConfig.payType);
            viewHolder.ivIcon.setBackgroundResource(payTypeConfig.icon);
            convertView.setAlpha(payTypeConfig.alpha);
            // isForbid true marks an enabled row: it forwards clicks to the shared listener and
            // gets a PayType code as its tag; otherwise its click handler does nothing.
            if(payTypeConfig.isForbid) {
                viewHolder.pllClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                    }
                });

                // Alipay uses the unified code only when unified pay is on and the Alipay app
                // package is installed; otherwise it uses the direct Alipay code.
                if(payTypeConfig.payType.equals(PAY_TYPE_ALI)){
                    if(Utils.useUnifyPay() && CloudUtil.isInstallApp(mContext,"com.eg.android.AlipayGphone")){
                        viewHolder.pllClick.setTag(PayType.unionalipay.getCode());
                    }else {
                        viewHolder.pllClick.setTag(PayType.aliphpay.getCode());
                    }
                }else if(payTypeConfig.payType.equals(PAY_TYPE_ALI_QR)){
                    // QR rows store their code twice, as the default tag and under the
                    // R.id.pay_type key.
                    viewHolder.pllClick.setTag(PayType.alipay.getCode());
                    viewHolder.pllClick.setTag(R.id.pay_type,PayType.alipay.getCode());
                }else if(payTypeConfig.payType.equals(PAY_TYPE_QQ)) {
                    viewHolder.pllClick.setTag(PayType.qqphpay.getCode());
                }else if(payTypeConfig.payType.equals(PAY_TYPE_QQ_QR)) {
                    viewHolder.pllClick.setTag(PayType.qqpay.getCode());
                }else if(payTypeConfig.payType.equals(PAY_TYPE_WECHAT)){
                    if(Utils.useUnifyPay()){
                        viewHolder.pllClick.setTag(PayType.unionweichat.getCode());
                        // Set while binding the WeChat row under unified pay; nothing here clears
                        // it again.
                        selectWechat = true;
                    }else {
                        viewHolder.pllClick.setTag(PayType.tenphpay.getCode());
                    }
                }else if(payTypeConfig.payType.equals(PAY_TYPE_WECHAT_QR)){
                    viewHolder.pllClick.setTag(PayType.tenpay.getCode());
                    viewHolder.pllClick.setTag(R.id.pay_type,PayType.tenpay.getCode());
                }else if(payTypeConfig.payType.equals(PAY_TYPE_HB_FQ)){
                    viewHolder.pllClick.setTag(PayType.hbfqpay.getCode());
                }else if(payTypeConfig.payType.equals(PAY_TYPE_HB)){
                    viewHolder.pllClick.setTag(PayType.huabeipay.getCode());
                }else if(payTypeConfig.payType.equals(PAY_TYPE_JD_QR)){
                    viewHolder.pllClick.setTag(PayType.jd2dcodepay.getCode());
                }else if(payTypeConfig.payType.equals(PAY_TYPE_ZHAOSHANG)){
                    viewHolder.pllClick.setTag(PayType.yinlian.getCode());
                }
            } else {
                viewHolder.pllClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            // The coin row is wired whatever its enabled flag says; the second assignment below
            // replaces this wrapper with the shared listener itself.
            if(payTypeConfig.payType.equals(PAY_TYPE_Y_COIN)) {
                viewHolder.pllClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                    }
                });
                viewHolder.pllClick.setTag(PayType.ypay.getCode());
            }
            if(payTypeConfig.payType.equals(PAY_TYPE_Y_COIN)) {
                viewHolder.pllClick.setOnClickListener(onClickListener);
            }
            return convertView;
        }

        private class ViewHolder {
            public PercentLinearLayout pllClick;
            public ImageView ivIcon;
            public TextView tvPayName;
            public ImageView ivRecommend;
        }
    }

    /**
     * Builds the rows in display order: coin, Huabei, Huabei instalments, Alipay, Alipay QR,
     * WeChat, WeChat QR, QQ, QQ QR and JD, each filtered by config and channel; the coin row
     * always stays enabled at full alpha while the rest take the given state. With isYouHao true
     * the list holds just Alipay, Alipay QR, WeChat if allowed, and WeChat QR.
     */
    private List<PayTypeConfig> getPayType(boolean showYCoinPay, boolean forbid, float alpha) {
        List<PayTypeConfig> list = new ArrayList<>();
        // The coin row needs the coin flag on, pay without login not hidden, and isYouHao false.
        if(showYCoinPay && !DatConfigManager.getInstance().ishidePayWithoutLogin() && !SubjectManager.getInstance().isYouHao()) {
            PayTypeConfig payTypeConfig = new PayTypeConfig();
            payTypeConfig.isForbid = true;
            payTypeConfig.alpha = 1.0f;
            payTypeConfig.payType = PAY_TYPE_Y_COIN;
            if(SubjectManager.getInstance().isYouHao()){
                payTypeConfig.icon = R.drawable.icon_ph_pay_jw_coin;
            }else {
                payTypeConfig.icon = R.drawable.icon_ph_pay_y_coin;
            }
            list.add(payTypeConfig);
        }

        PayTypeConfig huabeipay = new PayTypeConfig();
        huabeipay.isForbid = forbid;
        huabeipay.alpha = alpha;
        huabeipay.payType = PAY_TYPE_HB;
        huabeipay.icon = R.drawable.icon_pay_hb_tj;
        if (!SubjectManager.getInstance().isYouHao())
            list.add(huabeipay);
        // Listed only when the last amount seen by hasHBFQ was at least MONEY_CAN_FQ.
        if(hasHBFQ) {
            PayTypeConfig payTypeConfig1 = new PayTypeConfig();
            payTypeConfig1.isForbid = forbid;
            payTypeConfig1.alpha = alpha;
            payTypeConfig1.payType = PAY_TYPE_HB_FQ;
            payTypeConfig1.icon = R.drawable.icon_pay_hb;
            if (!SubjectManager.getInstance().isYouHao())
                list.add(payTypeConfig1);
        }

        PayTypeConfig payTypeConfig2 = new PayTypeConfig();
        payTypeConfig2.isForbid = forbid;
        payTypeConfig2.alpha = alpha;
        payTypeConfig2.payType = PAY_TYPE_ALI;
        payTypeConfig2.icon = R.drawable.icon_ph_pay_ali;
        list.add(payTypeConfig2);

        PayTypeConfig payTypeConfig3 = new PayTypeConfig();
        payTypeConfig3.isForbid = forbid;
        payTypeConfig3.alpha = alpha;
        payTypeConfig3.payType = PAY_TYPE_ALI_QR;
        payTypeConfig3.icon = R.drawable.icon_ph_pay_ali;
        list.add(payTypeConfig3);

        PayTypeConfig payTypeConfig4 = new PayTypeConfig();
        payTypeConfig4.isForbid = forbid;
        payTypeConfig4.alpha = alpha;
        payTypeConfig4.payType = PAY_TYPE_WECHAT;
        payTypeConfig4.icon = R.drawable.icon_ph_pay_wechat;
        // guanghuan、咪咕手游渠道或未配置微信 appId 时不显示微信支付
        if (!Launcher.mChannel.equalsIgnoreCase("guanghuan") && !ChannelUtils.isMiguShouYou(Launcher.mChannel)) {
                if (!TextUtils.isEmpty(DatConfigManager.getInstance().getWxAppId()))
                    list.add(payTypeConfig4);
        }
        //微信二维码支付
        PayTypeConfig payTypeConfig7 = new PayTypeConfig();
        payTypeConfig7.isForbid = forbid;
        payTypeConfig7.alpha = alpha;
        payTypeConfig7.payType = PAY_TYPE_WECHAT_QR;
        payTypeConfig7.icon = R.drawable.icon_ph_pay_wechat;
        list.add(payTypeConfig7);

        PayTypeConfig payTypeConfig5 = new PayTypeConfig();
        payTypeConfig5.isForbid = forbid;
        payTypeConfig5.alpha = alpha;
        payTypeConfig5.payType = PAY_TYPE_QQ;
        payTypeConfig5.icon = R.drawable.icon_ph_pay_qq;
        // In-app QQ needs a QQ app id, a non-YouHao subject and a non-Migu channel.
        if (!TextUtils.isEmpty(DatConfigManager.getInstance().getQqAppId()) && !SubjectManager.getInstance().isYouHao() && !ChannelUtils.isMiguShouYou(Launcher.mChannel)) {
            list.add(payTypeConfig5);

        }
        PayTypeConfig payTypeConfig6 = new PayTypeConfig();
        payTypeConfig6.isForbid = forbid;
        payTypeConfig6.alpha = alpha;
        payTypeConfig6.payType = PAY_TYPE_QQ_QR;
        payTypeConfig6.icon = R.drawable.icon_ph_pay_qq;
        if (!SubjectManager.getInstance().isYouHao())
        list.add(payTypeConfig6);

        // The JD row depends on the same hide-pay-without-login setting that filters the coin row.
        if (!DatConfigManager.getInstance().ishidePayWithoutLogin()){
            PayTypeConfig payTypeConfig8 = new PayTypeConfig();
            payTypeConfig8.isForbid = forbid;
            payTypeConfig8.alpha = alpha;
            payTypeConfig8.payType = PAY_TYPE_JD_QR;
            payTypeConfig8.icon = R.drawable.icon_ph_jingdong_ch;
            if (!SubjectManager.getInstance().isYouHao())
                list.add(payTypeConfig8);
        }

        PayTypeConfig payTypeConfig9 = new PayTypeConfig();
        payTypeConfig9.isForbid = forbid;
        payTypeConfig9.alpha = alpha;
        payTypeConfig9.payType = PAY_TYPE_ZHAOSHANG;
        payTypeConfig9.icon = R.drawable.icon_yinlian;

        return list;
    }

    /**
     * Per-row display settings; a new instance defaults to enabled at full alpha until getPayType
     * overwrites them.
     */
    private class PayTypeConfig {
        public String payType;
        public int icon;
        public boolean isForbid = true;
        public float alpha = 1.0f;
    }
}
