package com.weldatra.paysdk.http.process;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What every pay method's order carries to the server. The price is the order's own; the server
 * takes the coupon off it.
 */
public class OrderProcess {
	protected final Map<String, String> params = new LinkedHashMap<String, String>();

	public void setProductName(String productName) {
		params.put("product_name", productName);
	}

	public void setProductDesc(String productDesc) {
		params.put("product_desc", productDesc);
	}

	public void setPrice(String price) {
		params.put("price", price);
	}

	public void setCouponId(String couponId) {
		params.put("coupon_id", couponId);
	}

	public void setRoleId(String roleId) {
		params.put("role_id", roleId);
	}

	public void setServerName(String serverName) {
		params.put("server_name", serverName);
	}

	public void setRoleName(String roleName) {
		params.put("role_name", roleName);
	}

	public void setTradeNo(String tradeNo) {
		params.put("trade_no", tradeNo);
	}

	public void setExtendInfo(String extendInfo) {
		params.put("extend", extendInfo);
	}

	public void setClient(String client) {
		params.put("client", client);
	}
}
