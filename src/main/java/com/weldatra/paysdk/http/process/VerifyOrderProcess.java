package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server whether the current order (SdkConfig's trade number) is paid: 65 when it is,
 * 66 with the server's text when not.
 */
public class VerifyOrderProcess {

	public static void request(final Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("out_trade_no", SdkConfig.getInstance().getOutTradeNo());
		NetUtil.post("pay/verify_order", params, handler, 66, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) {
				if (reply.optInt("status") == 1) {
					NetUtil.send(handler, 65, null);
				} else {
					NetUtil.send(handler, 66, reply.optString("msg"));
				}
			}
		});
	}
}
