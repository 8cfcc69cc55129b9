package com.weldatra.paysdk.entity;

/**
 * An Alipay app order as the server made it: the order text, its number and the server's sign.
 */
public class ZFBVerificationResult {
	private final String orderInfo;
	private final String orderNumber;
	private final String sign;

	public ZFBVerificationResult(String orderInfo, String orderNumber, String sign) {
		this.orderInfo = orderInfo;
		this.orderNumber = orderNumber;
		this.sign = sign;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getSign() {
		return sign;
	}
}
