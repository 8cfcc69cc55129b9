/*
 * Holds one page of a list result: the entries on that page plus the paging figures, with the
 * nested Data type describing each entry. Every value is kept as a String, counts included, and is
 * reached only through plain getters and setters. Nothing here parses, checks or converts a value,
 * so any arithmetic on counts, pages or times is left to the code that reads it.
 */
package com.weldatra.paysdk.entity;

import java.util.List;

public class KaQuanInfo {

	/**
	 * Entries of the current page. The field is null until setList is called, and the setter
	 * stores the reference it is given, so later changes to that list show through getList.
	 */
	private List<Data> list;

	// 每页几条
	private String limit;

	// 总条数
	private String nums;

	// 当前页
	private String page;

	public List<Data> getList() {
		return list;
	}

	public void setList(List<Data> list) {
		this.list = list;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	/**
	 * One entry of the list. It holds identifiers, display text, timestamps and quota figures, all
	 * as Strings with no defaults, so any field the caller never sets reads back as null.
	 */
	public static class Data {

		// 发布时间
		private String ctime;

		// 过期时间
		private String expiration;

		// 代金券id
		private String coupon_id;

		// 活动id
		private String activity_id;

		// 游戏id
		private String game_id;

		// 游戏图标
		private String icon;

		// 代金券名称
		private String name;

		// 满多少
		private String upto;

		// 扣多少
		private String cute;

		// 截至时间
		private String overtime;

		// 限量
		private String total_nums;

		// 已发放
		private String used_nums;

		// 游戏名称
		private String game_name;

		// 更新时间
		private String utime;

		// 代金券状态
		private String dstatus;



		/**
		 * The status is returned exactly as it was set; no code here maps it to named states.
		 */
		public String getDstatus() {
			return dstatus;
		}

		public void setDstatus(String dstatus) {
			this.dstatus = dstatus;
		}

		public String getUtime() {
			return utime;
		}

		public void setUtime(String utime) {
			this.utime = utime;
		}

		public String getGame_name() {
			return game_name;
		}

		public void setGame_name(String game_name) {
			this.game_name = game_name;
		}

		public String getCtime() {
			return ctime;
		}

		public void setCtime(String ctime) {
			this.ctime = ctime;
		}

		public String getExpiration() {
			return expiration;
		}

		public void setExpiration(String expiration) {
			this.expiration = expiration;
		}

		public String getCoupon_id() {
			return coupon_id;
		}

		public void setCoupon_id(String coupon_id) {
			this.coupon_id = coupon_id;
		}

		public String getActivity_id() {
			return activity_id;
		}

		public void setActivity_id(String activity_id) {
			this.activity_id = activity_id;
		}

		public String getGame_id() {
			return game_id;
		}

		public void setGame_id(String game_id) {
			this.game_id = game_id;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * upto and cute are independent Strings, and nothing here checks that they form a
		 * consistent pair.
		 */
		public String getUpto() {
			return upto;
		}

		public void setUpto(String upto) {
			this.upto = upto;
		}

		public String getCute() {
			return cute;
		}

		public void setCute(String cute) {
			this.cute = cute;
		}

		public String getOvertime() {
			return overtime;
		}

		public void setOvertime(String overtime) {
			this.overtime = overtime;
		}

		/**
		 * Nothing here ties total_nums to used_nums, so a used count above the limit is held as
		 * given.
		 */
		public String getTotal_nums() {
			return total_nums;
		}

		public void setTotal_nums(String total_nums) {
			this.total_nums = total_nums;
		}

		public String getUsed_nums() {
			return used_nums;
		}

		public void setUsed_nums(String used_nums) {
			this.used_nums = used_nums;
		}
	}

}
