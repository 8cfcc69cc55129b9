package com.weldatra.paysdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay screen's settings from the server: which pay methods are on, the user's rank and the
 * coupons usable at the price.
 */
public class PaySwitchInfo {
	/** One '0'/'1' flag per pay method, by position; at least 11 of them. */
	private String return_msg = "";
	private String user_rank = "0";
	private List<Data> coupon_list = new ArrayList<Data>();

	public String getReturn_msg() {
		return return_msg;
	}

	public void setReturn_msg(String return_msg) {
		this.return_msg = return_msg;
	}

	public String getUser_rank() {
		return user_rank;
	}

	public void setUser_rank(String user_rank) {
		this.user_rank = user_rank;
	}

	public List<Data> getCoupon_list() {
		return coupon_list;
	}

	/** A coupon usable for this payment. */
	public static class Data extends KaQuanInfo.Data {
	}
}
