package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

/**
 * An order paid by scanning a QR code, "020" Alipay's or "010" WeChat's: 87 with the code
 * image's URL, 88 with a text on failure.
 */
public class ScanPayProcess extends OrderProcess {

	public void setScanType(String scanType) {
		params.put("scan_type", scanType);
	}

	public void request(final Handler handler) {
		NetUtil.post("pay/scan_order", params, handler, 88, new NetUtil.Reply() {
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
