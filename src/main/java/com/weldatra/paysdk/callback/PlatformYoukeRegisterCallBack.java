package com.weldatra.paysdk.callback;

/**
 * A guest asks to become a named account: the new name and password, the guest's sysid and
 * syspwd, and a real name and ID number when given.
 */
public interface PlatformYoukeRegisterCallBack {
	void platformRegister(String userName, String password, String sysid, String syspwd, String name,
			String idcard);
}
