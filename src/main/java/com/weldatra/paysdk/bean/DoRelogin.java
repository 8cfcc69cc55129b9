package com.weldatra.paysdk.bean;

import com.weldatra.paysdk.callback.ReloginCallback;

/**
 * The game's relogin handler, kept for the SDK screens that log the user out.
 */
public class DoRelogin {
	private ReloginCallback callback;

	public void callCP(ReloginCallback callback) {
		this.callback = callback;
	}

	/** Asks the game to log in again; the caller has already cleared the session. */
	public void doClick() {
		callback.relogin();
	}
}
