/*
 * Runs on its own thread and posts the caller's params entity, read as UTF-8 text, to the given
 * URL. On status 1 it sends the order info and then the gateway URL as two separate messages.
 * Failure at any step sends 35.
 */
package com.weldatra.paysdk.http.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.PayInfo2;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetUtil;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Places a JD order: 86 with the order's fields (Bundle "info", a PayInfo2), then 84 with the JD
 * gateway's URL; 35 with a text on failure.
 */
public class PayOrderRequest {
	private final Handler handler;

	public PayOrderRequest(Handler handler) {
		this.handler = handler;
	}

	public void post(final String url, final RequestParams params) {
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject reply = NetUtil.post(url, EntityUtils.toString(params.getEntity(), "UTF-8"));
					if (reply.optInt("status") != 1) {
						NetUtil.send(handler, 35, reply.optString("msg"));
						return;
					}
					// Both fields are read before anything is sent, so a reply missing either one
					// goes to the catch and yields only 35, never a lone 86.
					PayInfo2 info = new PayInfo2(reply.getJSONObject("info"));
					String gateway = reply.getString("url");
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", info);
					Message message = Message.obtain(handler, 86);
					message.setData(bundle);
					message.sendToTarget();
					NetUtil.send(handler, 84, gateway);
				} catch (Exception e) {
					MCLog.e("PayOrderRequest", "post failed: " + e);
					NetUtil.send(handler, 35, NetUtil.NET_ERROR);
				}
			}
		}.start();
	}
}
