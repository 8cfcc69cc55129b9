package com.weldatra.paysdk.callback;

/**
 * What PlatformIdcardDialog hands on: a real name and ID number alone, or with the account that
 * is to be registered.
 */
public interface PlatformIdcardCallBack {
	void platformIdcard(String name, String idcard);

	void startUserRegister(String account, String password, String inviter, String name, String idcard);

	void startPhoneRegister(String phone, String password, String message, String res, String inviter,
			String name, String idcard);
}
