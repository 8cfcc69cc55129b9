package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 清空消息: 173 when the server has emptied the user's messages, 174 with a text otherwise.
 */
public class MessageClearProcess {

	public void post(final Handler handler) {
		NetUtil.post("message/clear", new HashMap<String, String>(), handler, 174, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) {
				NetUtil.send(handler, reply.optInt("status") == 1 ? 173 : 174, reply.optString("msg"));
			}
		});
	}
}
