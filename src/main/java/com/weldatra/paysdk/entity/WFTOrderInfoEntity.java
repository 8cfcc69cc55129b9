package com.weldatra.paysdk.entity;

/**
 * A WeChat app order: the token the pay plug-in opens and the order's number.
 */
public class WFTOrderInfoEntity {
	private final String tokenId;
	private final String orderNumber;

	public WFTOrderInfoEntity(String tokenId, String orderNumber) {
		this.tokenId = tokenId;
		this.orderNumber = orderNumber;
	}

	public String getTokenId() {
		return tokenId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}
}
