package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to send an SMS code to the phone (user/sms_code): 201 with a text when sent,
 * 202 with the reason otherwise.
 */
public class VerifyCodeProcess {
	public static final int SUCCESS = 201;
	public static final int FAIL = 202;

	private String phone = "";

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void post(final Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		NetUtil.post("user/sms_code", params, handler, FAIL, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) {
				if (reply.optInt("status") == 1) {
					NetUtil.send(handler, SUCCESS, reply.optString("msg", "验证码已发送"));
				} else {
					NetUtil.send(handler, FAIL, reply.optString("msg", "验证码发送失败"));
				}
			}
		});
	}
}
