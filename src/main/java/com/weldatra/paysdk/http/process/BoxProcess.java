/*
 * Fetches the user's claimed gift codes from gift/box, copies each list entry into a
 * MyBoxInfo.Data and sends the filled MyBoxInfo in 99, or msg in 100 when status is not 1.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.entity.MyBoxInfo;
import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 存号箱: 99 with a MyBoxInfo, 100 with a text on failure.
 */
public class BoxProcess {

	public void post(final Handler handler) {
		NetUtil.post("gift/box", new HashMap<String, String>(), handler, 100, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) throws Exception {
				if (reply.optInt("status") != 1) {
					NetUtil.send(handler, 100, reply.optString("msg"));
					return;
				}
				MyBoxInfo info = new MyBoxInfo();
				JSONArray list = reply.optJSONArray("list");
				// A missing list is not an error: the loop ends at once and an empty MyBoxInfo is
				// sent.
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject item = list.getJSONObject(i);
					MyBoxInfo.Data code = new MyBoxInfo.Data();
					code.giftbag_name = item.optString("giftbag_name");
					code.novice = item.optString("novice");
					// start and end fall back to "0", as in the entity; other absent strings
					// become "".
					code.start = item.optString("start", "0");
					code.end = item.optString("end", "0");
					code.digest = item.optString("digest");
					info.getList().add(code);
				}
				NetUtil.send(handler, 99, info);
			}
		});
	}
}
