package com.weldatra.paysdk.bean;

import com.weldatra.paysdk.config.SdkConfig;

/**
 * The logged-in user. userInfo holds the values; the session's getters read the same fields, and
 * the token is SdkConfig's. Getters return "" rather than null.
 */
public class UserSession {
	private static UserSession instance;

	public final UserInfo userInfo = new UserInfo();

	public static UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}

	public String getAccount() {
		return userInfo.account;
	}

	public String getUserId() {
		return userInfo.userId;
	}

	public String getPhone() {
		return userInfo.phoneNumber;
	}

	/** 平台币余额, a decimal number as text. */
	public String getPtbBalance() {
		return userInfo.platformMoney;
	}

	public String getToken() {
		return SdkConfig.getInstance().getToken();
	}

	public static class UserInfo {
		private String account = "";
		private String userId = "";
		private String nikeName = "";
		private String phoneNumber = "";
		private String password = "";
		private String sysid = "";
		private String syspwd = "";
		private String platformMoney = "0";
		private String idcards_dstatus = "";
		private float fanli;

		private static String nonNull(String value) {
			return value == null ? "" : value;
		}

		public void setAccount(String account) {
			this.account = nonNull(account);
		}

		public void setUserId(String userId) {
			this.userId = nonNull(userId);
		}

		public void setNikeName(String nikeName) {
			this.nikeName = nonNull(nikeName);
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = nonNull(phoneNumber);
		}

		public void setPassword(String password) {
			this.password = nonNull(password);
		}

		/** The guest account's id, "" for a named account. */
		public String getSysid() {
			return sysid;
		}

		public void setSysid(String sysid) {
			this.sysid = nonNull(sysid);
		}

		public String getSyspwd() {
			return syspwd;
		}

		public void setSyspwd(String syspwd) {
			this.syspwd = nonNull(syspwd);
		}

		public void setPlatformMoney(String platformMoney) {
			this.platformMoney = platformMoney == null || platformMoney.isEmpty() ? "0" : platformMoney;
		}

		public void setIdcards_dstatus(String idcards_dstatus) {
			this.idcards_dstatus = nonNull(idcards_dstatus);
		}

		/** 返利, the rebate rate the platform grants on coin payments. */
		public float getFanli() {
			return fanli;
		}

		public void setFanli(float fanli) {
			this.fanli = fanli;
		}
	}
}
