package com.weldatra.paysdk.http.process;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * The guest login (user/guest_login): with a sysid and syspwd it logs that guest in, without them
 * the server makes a new guest. Replies as LoginProcess does (51 / 52); the session then holds the
 * guest's sysid and syspwd.
 */
public class GuestLoginProcess {
	private String sysid = "";
	private String syspwd = "";

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public void setSyspwd(String syspwd) {
		this.syspwd = syspwd;
	}

	public void post(Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sysid", sysid);
		params.put("syspwd", syspwd);
		LoginProcess.request("user/guest_login", params, "", handler);
	}
}
