/*
 * Plain holder for two channel-type strings, one for Alipay and one for WeChat Pay, each read and
 * written only through its own getter and setter.
 */
package com.lordalia.paylib.pay.model;

public class PayChannelType {
	private String aliPayChannelType;
	private String weChatPayChannelType;
	public String getAliPayChannelType() {
		return aliPayChannelType;
	}
	public void setAliPayChannelType(String aliPayChannelType) {
		this.aliPayChannelType = aliPayChannelType;
	}
	public String getWeChatPayChannelType() {
		return weChatPayChannelType;
	}
	public void setWeChatPayChannelType(String weChatPayChannelType) {
		this.weChatPayChannelType = weChatPayChannelType;
	}
}
