package com.weldatra.paysdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存号箱: the gift codes the user has claimed.
 */
public class MyBoxInfo {

	private List<Data> list = new ArrayList<Data>();

	public List<Data> getList() {
		return list;
	}

	public static class Data {
		public String giftbag_name = "";
		// 礼包码
		public String novice = "";
		public String start = "0";
		public String end = "0";
		public String digest = "";
	}
}
