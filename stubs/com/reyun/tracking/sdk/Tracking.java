/*
 * STAND-IN: the analytics SDK's tracking entry (an outside SDK no registry serves). It keeps what it
 * is given in memory and never throws.
 */
package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Tracking {
	public static String appKey;
	public static String channelId;
	/** Each payment start as "tradeNo payType currency amount". */
	public static final List<String> payments = new ArrayList<String>();

	private Tracking() {
	}

	public static void initWithKeyAndChannelId(Context context, String key, String channel) {
		appKey = key;
		channelId = channel;
	}

	public static void setPaymentStart(String tradeNo, String payType, String currency, float amount) {
		payments.add(tradeNo + " " + payType + " " + currency + " " + amount);
	}

	public static void exitSdk() {
		channelId = null;
	}
}
