package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

/**
 * An order paid on UnionPay's page: 129 with the page's URL, 35 with a text on failure.
 */
public class UnionPayProcess extends OrderProcess {

	public void request(final Handler handler) {
		NetUtil.post("pay/union_order", params, handler, 35, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) throws Exception {
				if (reply.optInt("status") == 1) {
					NetUtil.send(handler, 129, reply.getString("url"));
				} else {
					NetUtil.send(handler, 35, reply.optString("msg"));
				}
			}
		});
	}
}
