package com.weldatra.paysdk.entity;

/**
 * A settled platform-coin payment: the order, what it cost in coins and the balance left.
 */
public class PTBPayResult {
	private final String orderNumber;
	private final String amount;
	private final String balance;

	public PTBPayResult(String orderNumber, String amount, String balance) {
		this.orderNumber = orderNumber;
		this.amount = amount;
		this.balance = balance;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getAmount() {
		return amount;
	}

	public String getBalance() {
		return balance;
	}
}
