package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

/**
 * An order paid on Alipay's web page: 87 with the page's URL, 88 with a text on failure.
 */
public class AlipayWapWebProcess extends OrderProcess {

	public void post(final Handler handler) {
		NetUtil.post("pay/alipay_web", params, handler, 88, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) throws Exception {
				if (reply.optInt("status") == 1) {
					NetUtil.send(handler, 87, reply.getString("url"));
				} else {
					NetUtil.send(handler, 88, reply.optString("msg"));
				}
			}
		});
	}
}
