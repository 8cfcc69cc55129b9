/*
 * Posts an empty parameter map to message/list through NetUtil's worker-thread post, turns each
 * entry of the reply's list into a map, and sends the finished list to the handler; NetUtil
 * reports an unreachable server or a bad reply as 172.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.utils.NetUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息列表: 171 with a list of messages (keys title, content, time), 172 with a text on failure.
 */
public class MessageListProcess {

	public void post(final Handler handler) {
		NetUtil.post("message/list", new HashMap<String, String>(), handler, 172, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) throws Exception {
				if (reply.optInt("status") != 1) {
					NetUtil.send(handler, 172, reply.optString("msg"));
					return;
				}
				ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();
				JSONArray list = reply.optJSONArray("list");
				// When "list" is missing, the loop runs zero times, so a successful reply without
				// it still yields 171 with an empty list.
				for (int i = 0; list != null && i < list.length(); i++) {
					// An entry that is not a JSON object throws here, and NetUtil turns that into
					// 172 with its network text.
					JSONObject item = list.getJSONObject(i);
					HashMap<String, String> message = new HashMap<String, String>();
					message.put("title", item.optString("title"));
					message.put("content", item.optString("content"));
					// A missing ctime reaches the formatter as "0" rather than empty.
					message.put("time", TimeStampUtil.getFormattedDate(item.optString("ctime", "0")));
					messages.add(message);
				}
				NetUtil.send(handler, 171, messages);
			}
		});
	}
}
