/*
 * STAND-IN: part of the host framework that loads this channel plug-in (not this project's code).
 * Only what the plug-in calls; plain behaviour so the plug-in can run.
 */
package com.belsanex.cn.ganga.base;

/** What the game asks to pay: a price in fen per item, a count, the item. */
public class PayInfo {
	public boolean isCharge;
	public int unitPrice;
	public int defaultCount = 1;
	public String itemName;
	public PayCallback payCallback;

	/** The game's listener for the outcome. */
	public interface PayCallback {
		void onSuccess(String msg);

		void onFailed(String msg);
	}
}
