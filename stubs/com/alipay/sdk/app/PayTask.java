/*
 * STAND-IN: the Alipay app SDK's pay call (an outside payment SDK no registry serves). No payment
 * can be made here: it answers as Alipay does when the user cancels (status 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
