/*
 * Entry point for login and holder of the shared login state. setUserListener stores the game's
 * listener in a static field that LoginObserver and ReloginListener read, and accountNo keeps the
 * last logged-in account for GameInfo posts. login hands off to mcApi.startlogin with a
 * LoginObserver, while logout calls the SDK and then notifies the listener itself. The on* methods
 * forward to the stored listener only when one is set.
 */
package com.belsanex.cn.ganga.qiangwan.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineApplication;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class UserManagerImpl implements IUserManager, SFOnlineLoginListener {
    static SFOnlineLoginListener listener;
    /**
     * Empty until the first successful login, so posts made before then carry "".
     */
    public  static String accountNo="";
    public static SFOnlineLoginListener getListener() {
        return listener;
    }

	@Override
	public final void login(Activity activity, Object obj) {
		SFOnlineApplication.mcApi.startlogin(activity, new LoginObserver(this, activity, obj));
	}

	@Override
	public final void logout(Activity activity, Object obj) {
		SFOnlineApplication.mcApi.logout(activity);
		// The listener is told right after the SDK logout call returns, not through an SDK
		// callback.
		onLogout("onlogout");
	}

	@Override
	public final void setUserListener(Activity activity, SFOnlineLoginListener listener) {

		UserManagerImpl.listener = listener;
	}

	@Override
	public final void onLogout(Object object) {
		if (listener != null) {
			listener.onLogout(object);
		}
	}

	@Override
	public final void onLoginSuccess(SFOnlineUser user, Object object) {
		if (listener != null) {
			listener.onLoginSuccess(user, object);
		}
	}

	@Override
	public final void onLoginFailed(String reason, Object object) {
		if (listener != null) {
			listener.onLoginFailed(reason, object);
		}
	}

}
