package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the user's real name and ID number to the server: 132 with its text when taken, 133 with
 * a text when not.
 */
public class IdcardProcess {
	private final Map<String, String> params = new HashMap<String, String>();

	public void setName(String name) {
		params.put("real_name", name);
	}

	public void setIdcard(String idcard) {
		params.put("idcard", idcard);
	}

	public void post(final Handler handler) {
		NetUtil.post("pay/idcard", params, handler, 133, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) {
				NetUtil.send(handler, reply.optInt("status") == 1 ? 132 : 133, reply.optString("msg"));
			}
		});
	}
}
