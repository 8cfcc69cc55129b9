package com.weldatra.paysdk;

/**
 * What the SDK reports about a payment: 1 paid, 0 cancelled or failed, 2 a pay method was chosen
 * and the payment started.
 */
public interface payCallback {
	void callback(int result);
}
