/*
 * Asks user/check_account about the account name under the given type and passes the server's msg
 * to the caller's handler: 150 when status is 1, 149 otherwise. The setters fill fields before
 * post(), and the fields stay readable afterwards through the getters for the registration step.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号是否已注册: 150 with the server's answer ("用户不存在" when the name is free), 149 with a text
 * when the check failed. Keeps what it was given for the registration that follows.
 */
public class AccountCheckProcess {

	/**
	 * Only type and userName go into this request; the other fields are held for later reads. Each
	 * starts as "", so an unset field reads as an empty string.
	 */
	private String type = "";
	private String userName = "";
	private String password = "";
	private String sysid = "";
	private String syspwd = "";
	private String inviter = "";
	private String name = "";
	private String idcard = "";

	public void post(final Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("account", userName);
		// 149 is also the failure code handed to NetUtil.post, the same code a refusal gets below.
		NetUtil.post("user/check_account", params, handler, 149, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) {
				// optInt gives 0 when status is absent, so a reply without it counts as a refusal
				// (149).
				NetUtil.send(handler, reply.optInt("status") == 1 ? 150 : 149, reply.optString("msg"));
			}
		});
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSysid() {
		return sysid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public String getSyspwd() {
		return syspwd;
	}

	public void setSyspwd(String syspwd) {
		this.syspwd = syspwd;
	}

	public String getInviter() {
		return inviter;
	}

	public void setInviter(String inviter) {
		this.inviter = inviter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
}
