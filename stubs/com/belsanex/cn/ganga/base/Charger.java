/*
 * STAND-IN: part of the host framework that loads this channel plug-in (not this project's code).
 * Only what the plug-in calls; plain behaviour so the plug-in can run.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import java.util.concurrent.atomic.AtomicLong;

/** Base of a channel's charger: the host makes the order before the channel is asked to pay. */
public abstract class Charger implements ICharger {
	private static final AtomicLong sequence = new AtomicLong();

	/** Makes a fresh host order id and reports it; extra is not used by this stand-in. */
	protected void createOrder(Context context, PayInfo payInfo, DoAfter doAfter, Object extra) {
		if (payInfo == null || payInfo.unitPrice <= 0 || payInfo.defaultCount <= 0) {
			doAfter.afterFailed("invalid pay info", new IllegalArgumentException("price and count must be positive"));
			return;
		}
		doAfter.afterSuccess(new SFOrder(System.currentTimeMillis() + "" + sequence.incrementAndGet()));
	}
}
