package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 客服页面地址: 112 with the URL. A failure is only logged, as no caller handles one.
 */
public class CustomerServiceProcess {

	public void post(final Handler handler) {
		NetUtil.post("center/service_url", new HashMap<String, String>(), handler, -1, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) {
				if (reply.optInt("status") == 1) {
					NetUtil.send(handler, 112, reply.optString("url"));
				} else {
					MCLog.e("CustomerServiceProcess", reply.optString("msg"));
				}
			}
		});
	}
}
