package com.weldatra.paysdk.callback;

/**
 * The game's side of a relogin: the SDK logged the user out and wants a new login.
 */
public interface ReloginCallback {
	void relogin();
}
