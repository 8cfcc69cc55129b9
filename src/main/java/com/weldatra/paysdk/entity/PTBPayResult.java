package com.weldatra.paysdk.entity;

/**
 * A settled platform-coin payment: the coin balance left after it.
 */
public class PTBPayResult {
	private final String balance;

	public PTBPayResult(String balance) {
		this.balance = balance;
	}

	public String getBalance() {
		return balance;
	}
}
