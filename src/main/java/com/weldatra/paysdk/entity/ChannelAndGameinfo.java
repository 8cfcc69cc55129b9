/*
 * Holds the personal-center data as plain text fields: nine entry switches, then the user's
 * profile, counters, balance and real-name status. Each field has a getter and setter that read or
 * write it directly, with no conversion or checks. Callers therefore parse numeric text such as
 * the balance themselves. Until a setter runs, switches and counters read "0", profile text reads
 * "", and the real-name status reads "-1".
 */
package com.weldatra.paysdk.entity;

/**
 * 个人中心数据: the user's profile and the switches of the center's entries ("1" = shown). Every
 * getter gives "" or "0", never null.
 */
public class ChannelAndGameinfo {

	// 功能开关
	private String gift = "0";
	private String message = "0";
	private String activity = "0";
	private String coupon = "0";
	private String service = "0";
	private String coin = "0";
	private String chatroom = "0";
	private String h5game = "0";
	private String setting = "0";

	// 用户信息
	private String nikeName = "";
	private String phoneNumber = "";
	private String account = "";
	private String id = "";
	private String sysid = "";
	private String icon = "";
	private String dengJiIconUrl = "";
	/**
	 * newMsg and newKaQuan start at "0", like the switches, until the server's data is set.
	 */
	private String newMsg = "0";
	private String newKaQuan = "0";
	/**
	 * Starts at "0", the same default as UserSession.UserInfo's balance, so a read before any data
	 * still gets numeric text.
	 */
	private String platformMoney = "0";
	/**
	 * Starts at "-1" rather than "", so an unset status falls into the first state listed at
	 * getIdcards_dstatus.
	 */
	private String idcards_dstatus = "-1";

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getChatroom() {
		return chatroom;
	}

	public void setChatroom(String chatroom) {
		this.chatroom = chatroom;
	}

	public String getH5game() {
		return h5game;
	}

	public void setH5game(String h5game) {
		this.h5game = h5game;
	}

	public String getSetting() {
		return setting;
	}

	public void setSetting(String setting) {
		this.setting = setting;
	}

	public String getNikeName() {
		return nikeName;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSysid() {
		return sysid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDengJiIconUrl() {
		return dengJiIconUrl;
	}

	public void setDengJiIconUrl(String dengJiIconUrl) {
		this.dengJiIconUrl = dengJiIconUrl;
	}

	public String getNewMsg() {
		return newMsg;
	}

	public void setNewMsg(String newMsg) {
		this.newMsg = newMsg;
	}

	public String getNewKaQuan() {
		return newKaQuan;
	}

	public void setNewKaQuan(String newKaQuan) {
		this.newKaQuan = newKaQuan;
	}

	/** 玩贝余额, a decimal number as text. */
	public String getPlatformMoney() {
		return platformMoney;
	}

	/**
	 * Unlike UserSession.UserInfo.setPlatformMoney, this setter stores an empty value as is
	 * instead of turning it into "0".
	 */
	public void setPlatformMoney(String platformMoney) {
		this.platformMoney = platformMoney;
	}

	/** 实名状态: "-1" 待认证, "0" 待审核, "1" 审核通过, "2" 审核拒绝. */
	public String getIdcards_dstatus() {
		return idcards_dstatus;
	}

	public void setIdcards_dstatus(String idcards_dstatus) {
		this.idcards_dstatus = idcards_dstatus;
	}
}
