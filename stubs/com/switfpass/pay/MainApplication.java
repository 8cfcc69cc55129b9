/*
 * STAND-IN: the WeChat-pay gateway SDK's constants (an outside payment SDK no registry serves).
 */
package com.switfpass.pay;

public final class MainApplication {
	public static final String PAY_WX_WAP = "pay.weixin.wappay";

	private MainApplication() {
	}
}
