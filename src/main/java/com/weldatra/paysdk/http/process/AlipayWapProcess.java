package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

/**
 * An order paid on Alipay's wap page: 71 with the page's URL, 72 on failure.
 */
public class AlipayWapProcess extends OrderProcess {

	public void post(final Handler handler) {
		NetUtil.post("pay/alipay_wap", params, handler, 72, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) throws Exception {
				if (reply.optInt("status") == 1) {
					NetUtil.send(handler, 71, reply.getString("url"));
				} else {
					NetUtil.send(handler, 72, reply.optString("msg"));
				}
			}
		});
	}
}
