package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机: binds the phone, proven by its SMS code, to the current user. With a password it also
 * upgrades a guest to an account that logs in with the phone and that password. 175 with the
 * server's text on success, 176 with a text on failure.
 */
public class BindPhoneProcess {

	private String phone = "";
	private String code = "";
	private String password = "";

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void post(final Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("code", code);
		params.put("password", password);
		NetUtil.post("user/bind_phone", params, handler, 176, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) {
				NetUtil.send(handler, reply.optInt("status") == 1 ? 175 : 176, reply.optString("msg"));
			}
		});
	}
}
