/*
 * Carries the yes-or-no answer to whether a user is logged in.
 */
package com.weldatra.paysdk.callback;

/**
 * Answer of MCApiFactory.CheckTheCurrentStatus.
 */
public interface CheckCurrentStatusCallback {
	void onStatus(boolean isLogin);
}
