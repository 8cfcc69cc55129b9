package com.weldatra.paysdk.http.process;

import android.os.Handler;

/**
 * Refreshes the logged-in user's data through the login request on the current token, which stays
 * valid. The caller's handler is told nothing: the session is simply updated.
 */
public class AutoLoginProcess {
	public void post(Handler handler) {
		new LoginProcess().post(null);
	}
}
