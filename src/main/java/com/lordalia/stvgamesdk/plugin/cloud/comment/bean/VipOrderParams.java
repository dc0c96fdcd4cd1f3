/*
 * Write-only request body for placing a VIP order. Callers fill it through setters, and a
 * serializer reads the private fields, since there are no getters. If a setter is never called,
 * the string fields stay null and orderType, productId and rebuy stay 0.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * Body of the VIP order request, sent as JSON; the field names are the request's keys.
 */
public class VipOrderParams {
    private String appId;
    private String channel;
    private int orderType;
    private int productId;
    /**
     * The field name becomes the JSON key, so the spelling xyAcount must stay as it is or the
     * request changes.
     */
    private String xyAcount;
    private String token;
    private String support17;
    private String supportDouble;
    private int rebuy;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setXyAcount(String xyAcount) {
        this.xyAcount = xyAcount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSupport17(String support17) {
        this.support17 = support17;
    }

    public void setSupportDouble(String supportDouble) {
        this.supportDouble = supportDouble;
    }

    public void setRebuy(int rebuy) {
        this.rebuy = rebuy;
    }
}
