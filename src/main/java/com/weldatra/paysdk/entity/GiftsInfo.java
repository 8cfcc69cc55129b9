package com.weldatra.paysdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏礼包列表
 */
public class GiftsInfo {

	private List<Data> data = new ArrayList<Data>();

	public List<Data> getData() {
		return data;
	}

	/**
	 * One gift. novice is the code the user already holds, "-1" while unclaimed; start and end are
	 * Unix seconds as digits.
	 */
	public static class Data {
		public String id = "";
		public String giftbag_name = "";
		public int giftsleft;
		public String novice = "-1";
		public String start = "0";
		public String end = "0";
		// 使用方法
		public String digest = "";
		// 礼包内容
		public String desribe = "";
	}
}
