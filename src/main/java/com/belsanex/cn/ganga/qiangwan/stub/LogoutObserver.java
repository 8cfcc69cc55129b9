/*
 * Runs when the SDK finishes a logout started from ExiterImpl: it stops the floating view on the
 * activity captured at exit time and, if the game gave a listener, reports onSDKExit(true).
 */
package com.belsanex.cn.ganga.qiangwan.stub;

import android.app.Activity;
import android.content.Context;

import com.weldatra.paysdk.OutObserver;
import com.belsanex.cn.ganga.helper.SFOnlineApplication;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

final class LogoutObserver implements OutObserver {
	private final Activity activity;
	private final SFOnlineExitListener listener;

	LogoutObserver(ExiterImpl exiterImpl, Activity activity,
			SFOnlineExitListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
	public final void logout(Context context) {
		SFOnlineApplication.mcApi.stopFloating(activity);
		if (listener != null) {
			listener.onSDKExit(true);
		}
	}
}
