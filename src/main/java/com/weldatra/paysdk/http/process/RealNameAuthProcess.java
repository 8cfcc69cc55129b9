package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The address of the real-name page for the user: 103 with the URL, 133 with a text on failure.
 */
public class RealNameAuthProcess {

	public void request(final Handler handler) {
		NetUtil.post("pay/realname_url", new HashMap<String, String>(), handler, 133, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) throws Exception {
				if (reply.optInt("status") == 1) {
					NetUtil.send(handler, 103, reply.getString("url"));
				} else {
					NetUtil.send(handler, 133, reply.optString("msg"));
				}
			}
		});
	}
}
