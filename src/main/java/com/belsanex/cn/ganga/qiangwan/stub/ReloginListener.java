/*
 * On a relogin request from the SDK, logs it and passes onLogout("onLogout") to the game listener
 * held in UserManagerImpl, which must already be set.
 */
package com.belsanex.cn.ganga.qiangwan.stub;

import android.util.Log;

import com.weldatra.paysdk.callback.ReloginCallback;

final class ReloginListener implements ReloginCallback {
	ReloginListener(ActivityStubImpl activityStubImpl) {
	}

	public final void relogin() {
		Log.e("qiangwan", "onLogout");
		UserManagerImpl.getListener().onLogout("onLogout");

	}

}
