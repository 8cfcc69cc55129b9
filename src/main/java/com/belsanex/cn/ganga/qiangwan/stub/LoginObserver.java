/*
 * Receives the SDK login result. On success it stores the account number in
 * UserManagerImpl.accountNo and builds a token by appending "_V1.0.3" to the SDK token and
 * Base64-URL-safe encoding its bytes. It then reports an SFOnlineUser to the game listener;
 * otherwise it reports "fail". The extra object from login is passed back unchanged.
 */
package com.belsanex.cn.ganga.qiangwan.stub;

import android.app.Activity;
import android.util.Log;

import com.weldatra.paysdk.GPUserResult;
import com.weldatra.paysdk.IGPUserObsv;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base64.Base64;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

final class LoginObserver implements IGPUserObsv {
	private final Object extra;
	private final Activity activity;
     LoginObserver(UserManagerImpl userManagerImpl,
			 Activity activity, Object extra){
		 this.activity = activity;
		 this.extra = extra;
	 }
	 public final void onFinish(GPUserResult user) {
		if (GPUserResult.SUCCESS == user.getmErrCode()) {
			// Stored before the listener runs, so GameInfo posts made from the listener carry this
			// account.
			UserManagerImpl.accountNo = user.getAccountNo();
			String tokenId = Base64.encodeBase64URLSafeString((user
					.getToken() + "_V1.0.3").getBytes());
			SFOnlineUser puser = ISFOnlineUserHoloder.createUser(activity,
					UserManagerImpl.accountNo, UserManagerImpl.accountNo, tokenId);
			// The static listener is used without a null check, so setUserListener must be called
			// before a login finishes.
			UserManagerImpl.listener.onLoginSuccess(puser, extra);
			Log.e("qiangwan", "LoginSuccess");
		} else {
			UserManagerImpl.listener.onLoginFailed("fail", extra);
			Log.e("qiangwan", "Loginfail");
		}

	}

}
