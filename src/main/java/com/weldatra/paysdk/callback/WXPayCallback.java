package com.weldatra.paysdk.callback;

/**
 * The WeChat app has returned from a payment; the order is to be checked with the server.
 */
public interface WXPayCallback {
	void wxPaySuccess();
}
