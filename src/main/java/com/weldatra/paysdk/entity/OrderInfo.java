/*
 * Carries the details of one order: game-side identifiers (server, role, level), the price as a
 * whole int, descriptive text, an extension string, a notice address and a code. It is a mutable
 * holder with one getter and one setter per field and no validation. Unset String fields read as
 * null, and the price reads as 0 until setAmount is called.
 */
package com.weldatra.paysdk.entity;

public class OrderInfo {
	// 渠道订单
	private String ex_no;
	// 服务器
	private String player_server;
	// 角色
	private String player_role;
	
	/**
	 * productPrice is reached only through getAmount and setAmount; no accessor carries the
	 * field's own name.
	 */
	private int productPrice;
	// 商品名称
    private String productName;
    
    private String productDesc;
    //订单拓展参数
    private String extendInfo;
    //异步通知地址
    private String noticeUrl;
    
    private String code;
    
    private String player_level;
    
    public String getPlayer_level() {
		return player_level;
	}
	public void setPlayer_level(String player_level) {
		this.player_level = player_level;
	}
    
	public String getEx_no() {
		return ex_no;
	}
	public void setEx_no(String ex_no) {
		this.ex_no = ex_no;
	}
	public String getPlayer_server() {
		return player_server;
	}
	public void setPlayer_server(String player_server) {
		this.player_server = player_server;
	}
	public String getPlayer_role() {
		return player_role;
	}
	public void setPlayer_role(String player_role) {
		this.player_role = player_role;
	}
	/**
	 * getAmount and setAmount read and write productPrice.
	 * The value is an int, so fractional prices cannot be held.
	 */
	public int getAmount() {
		return productPrice;
	}
	public void setAmount(int productPrice) {
		this.productPrice = productPrice;
	}
	public String getProductName() {
		return productName;
	}
	/**
	 * The parameter name differs from the field, but this sets productName; setProductDesc and
	 * setExtendInfo follow the same pattern.
	 */
	public void setProductName(String name) {
		this.productName = name;
	}
	public String getProductDesc() {
		return productDesc;
	}
	public void setProductDesc(String desc) {
		this.productDesc = desc;
	}
	public String getExtendInfo() {
		return extendInfo;
	}
	public void setExtendInfo(String extend) {
		this.extendInfo = extend;
	}
	public String getNoticeUrl() {
		return noticeUrl;
	}
	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
}
