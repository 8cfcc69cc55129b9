package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.entity.WFTOrderInfoEntity;
import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

/**
 * An order paid in the WeChat app: 36 with the token and order number the pay plug-in needs, 35
 * with a text on failure.
 */
public class WxPayProcess extends OrderProcess {

	public void post(final Handler handler) {
		NetUtil.post("pay/wx_order", params, handler, 35, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) throws Exception {
				if (reply.optInt("status") == 1) {
					NetUtil.send(handler, 36,
							new WFTOrderInfoEntity(reply.getString("token_id"), reply.getString("order_number")));
				} else {
					NetUtil.send(handler, 35, reply.optString("msg"));
				}
			}
		});
	}
}
