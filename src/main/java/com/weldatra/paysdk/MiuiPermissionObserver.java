/*
 * Opens the permission page through XiaomiUtil when used as a PermissionPageObserver. Its static
 * helpers read or set package-level state on the MCApiFactory singleton: the exit observer, the
 * latest PayModel and the pay callback.
 */
package com.weldatra.paysdk;

import android.content.Context;

import com.weldatra.paysdk.bean.PayModel;
import com.weldatra.paysdk.callback.WXPayCallback;
import com.weldatra.paysdk.miui.XiaomiUtil;

public class MiuiPermissionObserver implements PermissionPageObserver {
	MCApiFactory factory;

	MiuiPermissionObserver(MCApiFactory factory) {

	}

	public MiuiPermissionObserver() {
	}

	public static ExitObserver getExitObserver() {
		return MCApiFactory.getMCApi().getExitObsv();
	}

	/**
	 * 获取支付管理类对象
	 * 
	 * @return
	 */
	public static PayModel getMyPay2() {
		return MCApiFactory.getMCApi().getMyPay();
	}

	/**
	 * Stored on the singleton so that MCApiFactory.wxResult can report to it.
	 */
	public static void setWxPayCallback(WXPayCallback wxPayCallback) {
		MCApiFactory.getMCApi().setWXCallback(wxPayCallback);
	}
	
	@Override
	public void showPermissionPage(Context context) {
		XiaomiUtil.openMiuiPermissionActivity(context);

	}

}
