/*
 * Holds the fields of one order for the payment gateway, read once from the server's JSONObject
 * and exposed through one getter each. All fields are final strings, so an instance cannot change
 * after it is built. Every value, numbers included, keeps the text the JSON gave, and the
 * signature is read along with the rest. Serializable lets an instance travel inside an Intent
 * extra.
 */
package com.weldatra.paysdk.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The fields of a JD order that JdWapActivity posts to the JD gateway, as the server gave them.
 * Every getter returns a value, "" when the server left it out.
 */
public class PayInfo2 implements Serializable {
	/**
	 * A fixed value, so a serialized instance reads back as the same class version.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Field names match the JSON keys one for one, so renaming a server key means changing the
	 * matching optString call too.
	 */
	private final String version, merchant, device, tradeNum, tradeName, tradeDesc, tradeTime, amount,
			currency, note, callbackUrl, notifyUrl, ip, specCardNo, specId, specName, userType, userId,
			expireTime, orderType, industryCategoryCode, sign;

	/**
	 * optString also turns a number or a boolean into its text, so an amount of 100 arrives as
	 * "100".
	 */
	public PayInfo2(JSONObject info) {
		version = info.optString("version");
		merchant = info.optString("merchant");
		device = info.optString("device");
		tradeNum = info.optString("tradeNum");
		tradeName = info.optString("tradeName");
		tradeDesc = info.optString("tradeDesc");
		tradeTime = info.optString("tradeTime");
		amount = info.optString("amount");
		currency = info.optString("currency");
		note = info.optString("note");
		callbackUrl = info.optString("callbackUrl");
		notifyUrl = info.optString("notifyUrl");
		ip = info.optString("ip");
		specCardNo = info.optString("specCardNo");
		specId = info.optString("specId");
		specName = info.optString("specName");
		userType = info.optString("userType");
		userId = info.optString("userId");
		expireTime = info.optString("expireTime");
		orderType = info.optString("orderType");
		industryCategoryCode = info.optString("industryCategoryCode");
		// sign is kept exactly as received; this class does not check it against the other fields.
		sign = info.optString("sign");
	}

	public String getVersion() {
		return version;
	}

	public String getMerchant() {
		return merchant;
	}

	public String getDevice() {
		return device;
	}

	public String getTradeNum() {
		return tradeNum;
	}

	public String getTradeName() {
		return tradeName;
	}

	public String getTradeDesc() {
		return tradeDesc;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public String getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getNote() {
		return note;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getIp() {
		return ip;
	}

	public String getSpecCardNo() {
		return specCardNo;
	}

	public String getSpecId() {
		return specId;
	}

	public String getSpecName() {
		return specName;
	}

	public String getUserType() {
		return userType;
	}

	public String getUserId() {
		return userId;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getIndustryCategoryCode() {
		return industryCategoryCode;
	}

	public String getSign() {
		return sign;
	}
}
