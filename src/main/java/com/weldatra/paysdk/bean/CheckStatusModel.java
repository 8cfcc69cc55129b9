package com.weldatra.paysdk.bean;

import android.content.Context;

import com.weldatra.paysdk.callback.CheckCurrentStatusCallback;
import com.weldatra.paysdk.config.SdkConfig;

/**
 * Tells the caller whether a user is logged in: a user id and a login token are held.
 */
public class CheckStatusModel {
	private CheckCurrentStatusCallback callback;

	public CheckStatusModel(Context context, CheckCurrentStatusCallback callback) {
		this.callback = callback;
	}

	public void check() {
		boolean isLogin = !UserSession.getInstance().getUserId().equals("")
				&& !SdkConfig.getInstance().getToken().equals("");
		callback.onStatus(isLogin);
	}
}
