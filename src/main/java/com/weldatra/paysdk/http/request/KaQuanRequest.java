/*
 * Starts its own thread, reads the caller's RequestParams entity as text and posts it to the given
 * URL with NetUtil's blocking post. It then builds a KaQuanInfo from the reply's list. Neither
 * NetUtil's base parameters nor the server URL are added, so the caller supplies the full URL and
 * body. Any exception, such as an entry that is not a JSON object, ends in 137 with NetUtil's
 * network text.
 */
package com.weldatra.paysdk.http.request;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.entity.KaQuanInfo;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetUtil;

import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡券列表: posts the body the caller set in the params. 136 with a KaQuanInfo; 137 with "0" when
 * the user has no coupons, or with a text on failure.
 */
public class KaQuanRequest {

	private Handler handler;

	public KaQuanRequest(Handler handler) {
		this.handler = handler;
	}

	public void post(final String url, final RequestParams params) {
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject reply = NetUtil.post(url, EntityUtils.toString(params.getEntity()));
					if (reply.optInt("status") != 1) {
						NetUtil.send(handler, 137, reply.optString("msg"));
						return;
					}
					JSONArray array = reply.optJSONArray("list");
					// A missing or empty list arrives as 137 with "0", so callers must tell that
					// "0" apart from a server message on the same code.
					if (array == null || array.length() == 0) {
						NetUtil.send(handler, 137, "0");
						return;
					}
					List<KaQuanInfo.Data> list = new ArrayList<KaQuanInfo.Data>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						KaQuanInfo.Data data = new KaQuanInfo.Data();
						data.setCoupon_id(item.optString("coupon_id"));
						data.setName(item.optString("name"));
						data.setUpto(item.optString("upto"));
						data.setCute(item.optString("cute"));
						data.setGame_id(item.optString("game_id"));
						data.setGame_name(item.optString("game_name"));
						data.setIcon(item.optString("icon"));
						data.setCtime(item.optString("ctime", "0"));
						data.setExpiration(item.optString("expiration", "0"));
						data.setOvertime(item.optString("expiration", "0"));
						data.setDstatus(item.optString("dstatus", "0"));
						list.add(data);
					}
					KaQuanInfo info = new KaQuanInfo();
					info.setList(list);
					// nums is the count of parsed entries, and limit falls back to that count and
					// page to "1" when the reply omits them; for example, 3 entries with no limit
					// give nums "3", limit "3" and page "1".
					info.setNums(String.valueOf(list.size()));
					info.setLimit(reply.optString("limit", String.valueOf(list.size())));
					info.setPage(reply.optString("page", "1"));
					NetUtil.send(handler, 136, info);
				} catch (Exception e) {
					MCLog.e("KaQuanRequest", url + " failed: " + e);
					NetUtil.send(handler, 137, NetUtil.NET_ERROR);
				}
			}
		}.start();
	}
}
