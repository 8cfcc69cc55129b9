/*
 * Keeps one shared set of process-wide SDK settings, built on the first getInstance call, when the
 * server address is read from the classpath. The game supplies its channel values and Context
 * through setChannelInfo, and the server's config reply fills the switches through
 * setServerConfig. Setters store the token, float status, order number and pay-page kind as a
 * login or payment moves on. Endpoint getters append a fixed path to the server address. Device
 * getters read Build, Settings.Secure and ConnectivityManager on each call; the last two need the
 * Context from setChannelInfo.
 */
package com.weldatra.paysdk.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings for the process: the channel values the game sets at start, the platform
 * server's address (read from paysdk.properties), the switches the server hands out, the login
 * token and the current order number. String getters never return null.
 */
public class SdkConfig {
	private static SdkConfig instance;

	private String gameVer = "";
	private String gameAppId = "";
	private String gameId = "";
	private String gameName = "";
	private String promoteId = "";
	private String promoteAccount = "";
	/**
	 * Stays "0" until setChannelInfo supplies the game's value.
	 */
	private String isTest = "0";
	private Context context;

	private String serverUrl = "";
	private String token = "";
	/**
	 * Reads "0" until setFloatStatus is called.
	 */
	private String floatStatus = "0";
	private String outTradeNo = "";
	/**
	 * False until setWftAlipay runs, so the pay page counts as WeChat's by default.
	 */
	private boolean wftAlipay;

	// 服务器下发的开关
	private String agreementSwitch = "0";
	private String agreementUrl = "";
	private String idcardSwitch = "0";
	private String youkePayType = "0";
	private String qqNumber = "";
	private String qqGroup = "";
	private String qqGroupKey = "";
	private String wxAppId = "";

	/**
	 * Created lazily and never replaced, so every reader sees what the last setter wrote.
	 */
	public static SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	private SdkConfig() {
		// getResourceAsStream gives null when the file is absent, and load then throws. The catch
		// leaves serverUrl "", so every endpoint getter returns only its bare path, for example
		// "coupon/list".
		InputStream in = SdkConfig.class.getResourceAsStream("/paysdk.properties");
		try {
			Properties properties = new Properties();
			properties.load(in);
			in.close();
			// A properties file without the "server" key also gives "".
			serverUrl = properties.getProperty("server", "");
		} catch (Exception e) {
			serverUrl = "";
		}
	}

	/**
	 * Nulls become "". The context is kept for getAndroidId, getImei and getNetwork, and all three
	 * return "" until this method has run.
	 */
	public void setChannelInfo(String game_ver, String gameAPPID, String game_id, String game_name,
			String promote_id, String promote_account, String is_test, Context context) {
		this.gameVer = nonNull(game_ver);
		this.gameAppId = nonNull(gameAPPID);
		this.gameId = nonNull(game_id);
		this.gameName = nonNull(game_name);
		this.promoteId = nonNull(promote_id);
		this.promoteAccount = nonNull(promote_account);
		this.isTest = nonNull(is_test);
		this.context = context;
	}

	/**
	 * Takes the switches of the server's sdk/config reply; absent keys keep their value.
	 */
	public void setServerConfig(JSONObject config) {
		// optString keeps the current value when a key is missing and turns a non-string value
		// into text. A number 1 therefore becomes "1" and still passes the "1" checks. config
		// itself must not be null.
		agreementSwitch = config.optString("xieyi_switch", agreementSwitch);
		agreementUrl = config.optString("xieyi_html", agreementUrl);
		idcardSwitch = config.optString("idcard_switch", idcardSwitch);
		youkePayType = config.optString("youke_pay_type", youkePayType);
		qqNumber = config.optString("qq_number", qqNumber);
		qqGroup = config.optString("qq_group", qqGroup);
		qqGroupKey = config.optString("qq_group_key", qqGroupKey);
		wxAppId = config.optString("wx_app_id", wxAppId);
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	/** The platform server's address, ending in '/'. */
	public String getServerUrl() {
		return serverUrl;
	}

	public String getGameVersion() {
		return gameVer;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getPromoteId() {
		return promoteId;
	}

	public String getPromoteAccount() {
		return promoteAccount;
	}

	public String getIsTest() {
		return isTest;
	}

	public String getVersion() {
		return "1.0.3";
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = nonNull(token);
	}

	public String getFloatStatus() {
		return floatStatus;
	}

	public void setFloatStatus(String floatStatus) {
		this.floatStatus = nonNull(floatStatus);
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = nonNull(outTradeNo);
	}

	/** Whether the web pay page of the current order is Alipay's (else WeChat's). */
	public boolean isWftAlipay() {
		return wftAlipay;
	}

	public void setWftAlipay(boolean wftAlipay) {
		this.wftAlipay = wftAlipay;
	}

	public String getAgreementSwitch() {
		return agreementSwitch;
	}

	public String getAgreementUrl() {
		return agreementUrl;
	}

	/** "1": a real name is asked for at registration. */
	public String getIdcardSwitch() {
		return idcardSwitch;
	}

	/** "1": guests may not pay. */
	public String getYoukePayType() {
		return youkePayType;
	}

	public String getQqNumber() {
		return qqNumber;
	}

	public String getQqGroup() {
		return qqGroup;
	}

	public String getQqGroupKey() {
		return qqGroupKey;
	}

	public String getWxAppId() {
		return wxAppId;
	}

	public String getJdOrderUrl() {
		return serverUrl + "pay/jd_order";
	}

	public String getZfbWapVerifyUrl() {
		return serverUrl + "pay/zfb_wap_verify";
	}

	public String getKaQuanUrl() {
		return serverUrl + "coupon/list";
	}

	/**
	 * Upper-cased, so a lowercase manufacturer name comes back in capitals; a null one gives "".
	 */
	public String getSystemName() {
		return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
	}

	public String getAndroidId() {
		if (context == null) {
			return "";
		}
		// Settings.Secure may answer null, which is mapped to "".
		return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/** No telephony permission is asked for, so the device is known by its Android id. */
	public String getImei() {
		return getAndroidId();
	}

	public String getAdvertisingId() {
		return "";
	}

	public String getDeviceType() {
		return nonNull(Build.MODEL);
	}

	public String getOsVersion() {
		return nonNull(Build.VERSION.RELEASE);
	}

	public String getOsDesc() {
		// SDK_INT is the API level, so API 30 gives "android30".
		return "android" + Build.VERSION.SDK_INT;
	}

	public String getOpflag() {
		return "1";
	}

	public String getNetwork() {
		if (context == null) {
			return "";
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager or no active network, as when offline, yields "".
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// Type names are lower-cased: "WIFI" becomes "wifi".
		return info == null ? "" : nonNull(info.getTypeName()).toLowerCase();
	}
}
