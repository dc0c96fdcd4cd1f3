/*
 * Mutable bean for one payment order. Every field has a plain accessor pair except sign, and
 * setters store values as given with no null, range or consistency checks. Gson maps JSON keys
 * straight onto the field names and bypasses the accessors. Keys missing from the JSON leave Java
 * defaults: null for objects, 0 for numbers and false for rebate. toString prints only a subset of
 * the fields.
 */
package com.lordalia.paylib;

import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;

/**
 * The order the game passes to Launcher.stvPay, filled in along the way by the SDK (pay app ids,
 * discounts) and by the pay channels (pre-pay info, QQ pay fields). Parsed from and written to
 * JSON with Gson.
 */
public class StvPayInfo {
    /**
     * Field names double as the JSON keys Gson reads and writes, so renaming a field changes the
     * expected JSON unless an annotation keeps the old key.
     */
    private String orderId;//游戏订单号
    private String goodsId;//商品id
    private int goodsType;//商品类型
    /**
     * An int code unrelated to the PayType enum; no value is checked here.
     */
    private int payType;//0 小y支付, 2 渠道支付
    /**
     * All four amounts are doubles with no rounding, and nothing here keeps totalFee, cashFee,
     * discountFee and discountPrice consistent with one another.
     */
    private double totalFee;//总价(元)
    private double cashFee;//应付金额(元)
    private double discountFee;//优惠金额(元)
    private double discountPrice;//折扣价(元)
    private String notifyUrl;
    private String body;
    private String detail;
    private String attach;
    private String cpName;
    /**
     * Stored as given; text other than the two values in the comment is kept unchanged.
     */
    private String tvOrPhone;//"TV" 或 "Phone"
    private String mainId;//活动ID
    private String mainType;//活动类型
    private String couponPayType;//活动支付类型
    private String corpId;
    private String appId;
    private String appChannel;
    private String outTradeNo;//商户订单号
    /**
     * Has a getter but no setter, so in this class it gains a value only when Gson fills the field
     * from JSON.
     */
    private String sign;//下单签名
    private String prePayInfo;//预支付信息(服务端下发)
    private String serialNumber;
    private String tokenId;
    private String pubAcc;
    private String nonce;
    /**
     * Primitive long, so a missing JSON value leaves 0 rather than null.
     */
    private long timeStamp;
    private String bargainorId;
    private String sig;
    /**
     * Defaults to false when the JSON omits it.
     */
    private boolean rebate;//已返利
    /**
     * Both flags are strings, not booleans. Their accessors keep the lowercase letter after get
     * and set, matching the field names.
     */
    private String yCoinFlag;//可否购买Y币
    private String rCoinFlag;//可否购买金豆
    /**
     * Gson writes an enum as its constant name, such as alipay. A name with no matching constant
     * reads back as null.
     */
    private PayType currentPayType;//指定的扫码支付方式, null 时由收银台选择
    /**
     * Nested object; stays null when the JSON carries no discountInfos.
     */
    private DiscountInfos discountInfos;//优惠信息

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public double getCashFee() {
        return cashFee;
    }

    public void setCashFee(double cashFee) {
        this.cashFee = cashFee;
    }

    public double getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getTvOrPhone() {
        return tvOrPhone;
    }

    public void setTvOrPhone(String tvOrPhone) {
        this.tvOrPhone = tvOrPhone;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getCouponPayType() {
        return couponPayType;
    }

    public void setCouponPayType(String couponPayType) {
        this.couponPayType = couponPayType;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getSign() {
        return sign;
    }

    public String getPrePayInfo() {
        return prePayInfo;
    }

    public void setPrePayInfo(String prePayInfo) {
        this.prePayInfo = prePayInfo;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getPubAcc() {
        return pubAcc;
    }

    public void setPubAcc(String pubAcc) {
        this.pubAcc = pubAcc;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getBargainorId() {
        return bargainorId;
    }

    public void setBargainorId(String bargainorId) {
        this.bargainorId = bargainorId;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public boolean isRebate() {
        return rebate;
    }

    public void setRebate(boolean rebate) {
        this.rebate = rebate;
    }

    public String getyCoinFlag() {
        return yCoinFlag;
    }

    public void setyCoinFlag(String yCoinFlag) {
        this.yCoinFlag = yCoinFlag;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public void setrCoinFlag(String rCoinFlag) {
        this.rCoinFlag = rCoinFlag;
    }

    public PayType getCurrentPayType() {
        return currentPayType;
    }

    public void setCurrentPayType(PayType currentPayType) {
        this.currentPayType = currentPayType;
    }

    public DiscountInfos getDiscountInfos() {
        return discountInfos;
    }

    public void setDiscountInfos(DiscountInfos discountInfos) {
        this.discountInfos = discountInfos;
    }

    @Override
    public String toString() {
        // Prints only order, amount, detail, attach, device and trade fields. body, notifyUrl,
        // sign, prePayInfo, nonce, sig and the other channel fields are left out.
        return "StvPayInfo{orderId=" + orderId + ", goodsId=" + goodsId + ", goodsType=" + goodsType
                + ", payType=" + payType + ", totalFee=" + totalFee + ", cashFee=" + cashFee
                + ", discountFee=" + discountFee + ", discountPrice=" + discountPrice + ", detail=" + detail
                + ", attach=" + attach + ", tvOrPhone=" + tvOrPhone + ", outTradeNo=" + outTradeNo
                + ", currentPayType=" + currentPayType + "}";
    }
}
