// Stand-in for China UMS unified pay request com.chinaums.pppay.unify.UnifyPayRequest.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
