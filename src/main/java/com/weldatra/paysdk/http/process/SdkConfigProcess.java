package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Fetches the server's switches for the game (sdk/config) into SdkConfig. Tells no one.
 */
public class SdkConfigProcess {
	public void post() {
		NetUtil.post("sdk/config", new HashMap<String, String>(), null, -1, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) {
				if (reply.optInt("status") == 1) {
					SdkConfig.getInstance().setServerConfig(reply);
				}
			}
		});
	}
}
