package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 领取礼包: 101 with the gift code, 102 with a text. The gift is the one whose row was tapped last:
 * GiftsAdapter puts its id in giftId before it opens the detail screen.
 */
public class GiftClaimRequest {

	public static String giftId = "";

	public void post(final Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gift_id", giftId);
		NetUtil.post("gift/claim", params, handler, 102, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) {
				if (reply.optInt("status") == 1) {
					NetUtil.send(handler, 101, reply.optString("novice"));
				} else {
					NetUtil.send(handler, 102, reply.optString("msg"));
				}
			}
		});
	}
}
