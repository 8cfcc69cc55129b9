package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers an account: by user name and password (user/register; with a guest's sysid and syspwd
 * that guest becomes the account), or, once a phone is set, by phone, SMS code and password
 * (user/register_phone). Sends 3 with a UserRegister when the server accepted it, else 4 with
 * the server's text.
 */
public class UserRegisterProcess {
	private String account = "";
	private String password = "";
	private String sysid = "";
	private String syspwd = "";
	private String inviter = "";
	private String name = "";
	private String idcard = "";
	private String extraInfo = "";
	private String phone = "";
	private String code = "";

	/** The context is the caller's screen; the request itself needs none. */
	public UserRegisterProcess(Context context) {
	}

	public void setUserName(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public void setSyspwd(String syspwd) {
		this.syspwd = syspwd;
	}

	public void setInviter(String inviter) {
		this.inviter = inviter;
	}

	/** The real name, "" when none was asked for. */
	public void setName(String name) {
		this.name = name;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/** The SMS code sent to the phone. */
	public void setCode(String code) {
		this.code = code;
	}

	public void post(final Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		String path;
		final String userName;
		if (!phone.isEmpty()) {
			path = "user/register_phone";
			userName = phone;
			params.put("phone", phone);
			params.put("code", code);
		} else {
			path = "user/register";
			userName = account;
			params.put("account", account);
			params.put("sysid", sysid);
			params.put("syspwd", syspwd);
			params.put("extra_info", extraInfo);
		}
		params.put("password", password);
		params.put("inviter", inviter);
		params.put("name", name);
		params.put("idcard", idcard);
		NetUtil.post(path, params, handler, 4, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) {
				if (reply.optInt("status") == 1) {
					NetUtil.send(handler, 3, new UserRegister("1", userName, password, reply.optString("msg")));
				} else {
					NetUtil.send(handler, 4, reply.optString("msg", "注册失败"));
				}
			}
		});
	}
}
