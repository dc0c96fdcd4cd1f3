/*
 * Lists each pay channel as a constant whose code string is identical to its constant name.
 */
package com.lordalia.paylib;

/**
 * Pay channels the cashier knows. The code is what the pay buttons carry as their tag and what
 * is compared with the pay channels from the config.
 */
public enum PayType {
    ypay("ypay"),//Y币支付
    tenpay("tenpay"),//微信扫码
    tenphpay("tenphpay"),//微信手机支付
    tenpay_youhao("tenpay_youhao"),//微信扫码(游好)
    tenpay_zhaoshang("tenpay_zhaoshang"),//招行微信小程序
    kdjx_tenpay_zhaoshang("kdjx_tenpay_zhaoshang"),
    alipay("alipay"),//支付宝扫码
    aliphpay("aliphpay"),//支付宝手机支付
    alipay_youhao("alipay_youhao"),//支付宝扫码(游好)
    alipay_zhaoshang("alipay_zhaoshang"),//招行支付宝
    kdjx_alipay_zhaoshang("kdjx_alipay_zhaoshang"),
    kdjx_qrcode_zhaoshang("kdjx_qrcode_zhaoshang"),//招行聚合扫码
    huabeiqrpay("huabeiqrpay"),//花呗扫码
    huabeipay("huabeipay"),//花呗手机支付
    hbfqpay("hbfqpay"),//花呗分期
    qqpay("qqpay"),//QQ扫码
    qqphpay("qqphpay"),//QQ手机支付
    jd2dcodepay("jd2dcodepay"),//京东扫码
    yinlian("yinlian"),//银联扫码
    unionalipay("unionalipay"),//聚合支付宝
    unionweichat("unionweichat");//聚合微信

    private final String code;

    PayType(String code) {
        this.code = code;
    }

    /**
     * For every constant this equals name(); alipay, for example, gives "alipay", the text matched
     * against button tags and config channels.
     */
    public String getCode() {
        return code;
    }
}
