package com.weldatra.paysdk.callback;

import android.widget.Button;

/**
 * What the register dialogs hand on. Phone mode gives (phone, password, SMS code, "", ...); user
 * name mode gives (account, password, sysid, syspwd, ...) where sysid/syspwd name a guest to
 * upgrade.
 */
public interface PlatformRegisterCallback {
	/** The register button: may ask for a real name before startRegister. */
	void platformRegister(String account, String password, String message, String res,
			String inviter, String name, String idcard);

	/** Sends the SMS code to the phone. */
	void getPhoneValidateMessage(Button getYzm, String phone, RefreshVerifyCode refreshVerifyCode);

	/** Sends the registration. */
	void startRegister(String account, String password, String message, String res,
			String inviter, String name, String idcard);
}
