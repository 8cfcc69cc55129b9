package com.weldatra.paysdk.http.request;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetUtil;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Asks whether an Alipay wap order is paid: 16 when it is, 17 when not or when the server cannot
 * be asked.
 */
public class VerifyPayRequest {
	private final Handler handler;

	public VerifyPayRequest(Handler handler) {
		this.handler = handler;
	}

	public void post(final String url, final RequestParams params) {
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject reply = NetUtil.post(url, EntityUtils.toString(params.getEntity(), "UTF-8"));
					NetUtil.send(handler, reply.optInt("status") == 1 ? 16 : 17, reply.optString("msg"));
				} catch (Exception e) {
					MCLog.e("VerifyPayRequest", "post failed: " + e);
					NetUtil.send(handler, 17, NetUtil.NET_ERROR);
				}
			}
		}.start();
	}
}
