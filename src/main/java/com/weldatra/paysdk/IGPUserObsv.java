package com.weldatra.paysdk;

/**
 * Told how a login ended.
 */
public interface IGPUserObsv {
	void onFinish(GPUserResult result);
}
