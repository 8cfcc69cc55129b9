package com.weldatra.paysdk.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldatra.paysdk.activity.ChoosePayActivity;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.payCallback;

import java.util.Locale;
import java.util.Random;

/**
 * One payment: the game's order, the SDK's trade number and where the result goes. The pay
 * screen reads the order through the getters; prices are in yuan, the order's amount in fen.
 */
public class PayModel {
	private static final Random random = new Random();
	private Context context;
	private OrderInfo orderInfo = new OrderInfo();
	private payCallback payCallback;
	private String tradeNo = "";

	public PayModel(Context context) {
		this.context = context;
	}

	/** Keeps the order and the callback, makes the trade number and opens the pay screen. */
	public void startPay(OrderInfo orderInfo, payCallback pck) {
		this.orderInfo = orderInfo;
		this.payCallback = pck;
		tradeNo = "SP" + System.currentTimeMillis() + String.format(Locale.US, "%04d", random.nextInt(10000));
		SdkConfig.getInstance().setOutTradeNo(tradeNo);
		Intent intent = new Intent(context, ChoosePayActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	/** The price in yuan with two decimals, e.g. "12.00" for 1200 fen. */
	public String getPrice() {
		return String.format(Locale.US, "%.2f", orderInfo.getAmount() / 100.0);
	}

	public float getPriceValue() {
		return orderInfo.getAmount() / 100f;
	}

	public String getProductName() {
		return nonNull(orderInfo.getProductName());
	}

	public String getProductDesc() {
		return nonNull(orderInfo.getProductDesc());
	}

	public String getServerName() {
		return nonNull(orderInfo.getPlayer_server());
	}

	public String getRoleName() {
		return nonNull(orderInfo.getPlayer_role());
	}

	/** The order carries no role id. */
	public String getRoleId() {
		return "";
	}

	public String getExtendInfo() {
		return nonNull(orderInfo.getExtendInfo());
	}

	public String getExtraData() {
		return nonNull(orderInfo.getEx_no());
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public payCallback getPayCallback() {
		return payCallback;
	}
}
