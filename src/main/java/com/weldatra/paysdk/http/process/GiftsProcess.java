/*
 * Loads the game's gift list from gift/list and copies each entry into a GiftsInfo.Data, filling
 * in defaults for absent fields. The caller's handler receives 97 or 98, and the object sent with
 * 97 may be a String or a GiftsInfo.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.entity.GiftsInfo;
import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 游戏礼包列表: 97 with a GiftsInfo, or with the literal "0" when the game has no gifts; 98 with a
 * text on failure.
 */
public class GiftsProcess {

	public void post(final Handler handler) {
		NetUtil.post("gift/list", new HashMap<String, String>(), handler, 98, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) throws Exception {
				if (reply.optInt("status") != 1) {
					NetUtil.send(handler, 98, reply.optString("msg"));
					return;
				}
				JSONArray list = reply.optJSONArray("list");
				// A missing or empty list is sent as the string "0", not as an empty GiftsInfo, so
				// a handler of 97 must check the object's type.
				if (list == null || list.length() == 0) {
					NetUtil.send(handler, 97, "0");
					return;
				}
				GiftsInfo info = new GiftsInfo();
				for (int i = 0; i < list.length(); i++) {
					// A non-object entry makes getJSONObject throw, and nothing is sent from this
					// method.
					JSONObject item = list.getJSONObject(i);
					GiftsInfo.Data gift = new GiftsInfo.Data();
					gift.id = item.optString("id");
					gift.giftbag_name = item.optString("giftbag_name");
					gift.giftsleft = item.optInt("giftsleft");
					// A gift without novice gets "-1", the unclaimed mark.
					gift.novice = item.optString("novice", "-1");
					gift.start = item.optString("start", "0");
					gift.end = item.optString("end", "0");
					gift.digest = item.optString("digest");
					gift.desribe = item.optString("desribe");
					info.getData().add(gift);
				}
				NetUtil.send(handler, 97, info);
			}
		});
	}
}
