/*
 * Renders one VIP product card from a GoodsVip. The constructor inflates the full or the small
 * item layout, depending on model. initView caches the child views, and setGoodsVip fills them
 * with the name, the description, a struck-through original price, the amount saved, a per-day
 * price and a first-buy tag. Gaining or losing focus swaps the card background. showDiscounts,
 * showGift, hidePerPrice and setRootPadding change the cached views after the data is set.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.ResImageLoad;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;

public class VipItemLayout extends PercentRelativeLayout {




    /**
     * Layout selector passed to the constructor: 0 inflates layout_vip_item, and any other value
     * inflates layout_vip_item_small.
     */
    private int model;
    private View root;
    private PercentRelativeLayout root_View;
    private TextView tv_sell_price;
    private TextView tv_vip_name;
    private TextView tv_vip_desc;
    private TextView tv_real_price;
    private TextView tv_average_price;
    private PercentLinearLayout ll_real_price;
    /**
     * 打折图标
     */
    private ImageView iv_discounts;

    private TextView tv_gift_dec;
    private PercentLinearLayout item_root;

    private ImageView iv_discount_tag;
    private TextView tv_vip_save_money;
    private View ll_vip_save_money;

    public VipItemLayout(Context context, int model) {
        this(context, null, model);
    }

    public VipItemLayout(Context context, AttributeSet attrs, int model) {
        super(context, attrs);
        this.model = model;
        // Inflating with attachToRoot false and then calling addView keeps the inflated root as a
        // single child of this layout.
        root = LayoutInflater.from(context).inflate(model == 0 ? R.layout.layout_vip_item : R.layout.layout_vip_item_small, this, false);
        addView(root);
        initView(root);

        // The card must be focusable, including in touch mode, for onFocusChanged to fire and
        // switch the background.
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
    }


    private void initView(View root) {
        tv_vip_name = (TextView) root.findViewById(R.id.tv_vip_name);
        tv_vip_desc = (TextView) root.findViewById(R.id.tv_vip_desc);
        tv_sell_price = (TextView) root.findViewById(R.id.tv_sell_price);
        // The minimum width of 50 is scaled by DisplayHelper from the screen's minimum width, so
        // the sell price keeps room for short values.
        tv_sell_price.setMinWidth(DisplayHelper.getInstance(getContext())
                .getSizeByMinWidth(50));
        ll_real_price = (PercentLinearLayout) root.findViewById(R.id.ll_real_price);
        tv_real_price = (TextView) root.findViewById(R.id.tv_real_price);
        tv_average_price = (TextView) root.findViewById(R.id.tv_average_price);
        tv_gift_dec = (TextView) root.findViewById(R.id.tv_gift_dec);
        iv_discount_tag = (ImageView) root.findViewById(R.id.iv_discount_tag);
        tv_vip_save_money = (TextView) root.findViewById(R.id.tv_vip_save_money);
        ll_vip_save_money = root.findViewById(R.id.ll_vip_save_money);
        // The corner radius of 12 is scaled the same way before SelectorUtil builds the background
        // for the gift label.
        float radius = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(12);
        GradientDrawable gradientDrawable =
                SelectorUtil.getDrawable(0, 0, radius, radius,
                Color.parseColor("#F7CF7D"), 0, 0);

        tv_gift_dec.setBackgroundDrawable(gradientDrawable);
        iv_discounts = (ImageView) root.findViewById(R.id.iv_discounts);
        // The discount icon starts hidden and appears only after showDiscounts(true).
        iv_discounts.setVisibility(INVISIBLE);
        item_root = (PercentLinearLayout) root.findViewById(R.id.item_root);
        root_View = (PercentRelativeLayout) root.findViewById(R.id.root_View);
    }


    /**
     * 获取焦点的时候切换背景
     *
     * @param gainFocus
     * @param direction
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Focus sets the focused background on item_root, not on this outer layout, and losing
        // focus restores the normal one.
        if (gainFocus) {
            item_root.setBackgroundResource(R.drawable.icon_vip_bg_focus);
        } else {
            item_root.setBackgroundResource(R.drawable.icon_vip_bg);
        }
    }

    /**
     * 显示数据
     *
     * @param goodsVip
     */
    public void setGoodsVip(GoodsVip goodsVip) {
        tv_vip_name.setText(goodsVip.getProductName());
        tv_vip_desc.setText(goodsVip.getProductDesc());
        // With no final price, the original-price row is hidden but keeps its space, because it is
        // set INVISIBLE rather than GONE.
        if (StringUtil.isEmpty(goodsVip.getFinalPrice())) {
            tv_real_price.setText("");
            ll_real_price.setVisibility(INVISIBLE);
        } else {
            tv_real_price.setText("￥ " + goodsVip.getFinalPrice());
            //原价 - 折扣后 = 节省
            double cha = (Double.parseDouble(goodsVip.getFinalPrice()) - Double.parseDouble(goodsVip.getFinalPayPrice()));

            // The saving row is shown only when the original price is above the pay price. A zero
            // or negative difference hides it completely.
            ll_vip_save_money.setVisibility(cha > 0 ? VISIBLE : GONE);
            String s = MoneyFormat.formatMoney(cha, "0.00");
            if (s.contains(".")) {
                // pNum is read from the digits after the point, without the last character. For
                // "12.50" it reads "5", so the text becomes "12.5". For "12.00" it reads "0", so
                // the text becomes "12".
                int pNum = Integer.parseInt(s.substring(s.indexOf(".") + 1, s.length() - 1));
                if (pNum > 0) {
                    tv_vip_save_money.setText(s.substring(0, s.length() - 1));
                } else {
                    tv_vip_save_money.setText(s.substring(0, s.indexOf(".")));
                }
            } else {
                tv_vip_save_money.setText(s);
            }


            ll_real_price.setVisibility(VISIBLE);
        }
        // Nothing in this method makes the per-day price visible again, so a card hidden for sub
        // type 1 stays hidden if it is later given other data.
        if (goodsVip.getProductSubType() == 1) {
            hidePerPrice();
        }
        if (StringUtil.isEmpty(goodsVip.getDayPrice())) {
            tv_average_price.setText("");
        } else {

            // Only the yuan sign is resized, to 13 scaled units. The rest of the "低至 ￥x/天" text
            // keeps the TextView's own size.
            SpannableStringBuilder textColorAndSize = setTextColorAndSize("低至 ￥"
                    + goodsVip.getDayPrice() + "/天", "￥", DisplayHelper.getInstance(getContext())
                    .getSizeByMinWidth(13));
            tv_average_price.setText(textColorAndSize);
        }

        // setFlags replaces all of the paint's flags, so the original price ends up with only
        // strike-through and anti-aliasing.
        tv_real_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_sell_price.setText(goodsVip.getFinalPayPrice());

        // The first-buy tag is visible only when isFirstBuy is true. Every other case hides it.
        if (goodsVip.isFirstBuy()) {
            iv_discount_tag.setVisibility(VISIBLE);
        } else if (goodsVip.noFirstBuy()) {
            iv_discount_tag.setVisibility(GONE);
        } else {
            iv_discount_tag.setVisibility(GONE);
        }
    }

    /**
     * Despite its name, this applies a size in dip (the second argument of AbsoluteSizeSpan is
     * true) and a sans-serif typeface to the first occurrence of color within text. That substring
     * must appear in text, or start becomes -1.
     */
    public static SpannableStringBuilder setTextColorAndSize(String text, String color, int size) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        int start = text.indexOf(color);
        int end = text.indexOf(color) + color.length();
        style.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TypefaceSpan("sans-serif"), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Loads the resource's bytes through ResImageLoad and decodes them with Glide as a bitmap. Any
     * Throwable is logged and falls back to ResImageLoad.displayImage for the same resource.
     */
    private void loadImg(ImageView imageView, int resId) {
        try {
            byte[] bitmapByteArray = ResImageLoad.getInstance().getBitmapByteArray(getContext(), resId);
            Glide.with(getContext()).load(bitmapByteArray).asBitmap().into(imageView);
        } catch (Throwable e) {
            e.printStackTrace();
            LOG.e("PageIndicator", "guide::: " + e.getMessage());
            ResImageLoad.getInstance().displayImage(imageView, resId);
        }
    }

    /**
     * 隐藏日均价格
     */
    public void hidePerPrice() {
        this.tv_average_price.setVisibility(INVISIBLE);
    }

    /**
     * 显示打折的图标
     */
    public void showDiscounts(boolean isfocus) {
        // isfocus controls the visibility of the discount icon. false uses INVISIBLE, so the
        // layout space stays reserved.
        this.iv_discounts.setVisibility(isfocus ? VISIBLE : INVISIBLE);
    }

    /**
     * 显示赠送 or 成长值
     */
    public void showGift(String content, boolean showGift) {
        this.tv_gift_dec.setText(content);
        // Unlike the discount icon, a hidden gift label uses GONE, so it takes no space.
        this.tv_gift_dec.setVisibility(showGift ? VISIBLE : GONE);
    }

    /**
     * 设置根布局的padding
     *
     * @param paddingLeft
     * @param paddingTop
     * @param paddingRight
     * @param paddingBottom
     */
    public void setRootPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // root_View is null when the inflated layout has no root_View id, and in that case the
        // padding call is skipped without any error.
        if (root_View != null) {
            root_View.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }
}
