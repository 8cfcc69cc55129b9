/*
 * STAND-IN: the WeChat-pay gateway SDK's app pay (an outside payment SDK no registry serves). No
 * WeChat app is here: the request is kept and the user never completes, so nothing is paid.
 */
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public final class PayPlugin {
	/** The last request handed over. */
	public static RequestMsg lastRequest;

	private PayPlugin() {
	}

	public static void unifiedAppPay(Activity activity, RequestMsg msg) {
		lastRequest = msg;
	}
}
