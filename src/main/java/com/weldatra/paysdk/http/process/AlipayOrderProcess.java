package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.ZFBVerificationResult;
import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

/**
 * An order paid in a wallet. Pay type "1" is the Alipay app: 7 with the signed order for PayTask,
 * 8 on failure. Without it the order is paid on the web pay page: 34 with the page's URL, 35
 * with a text on failure.
 */
public class AlipayOrderProcess extends OrderProcess {
	private String payType = "";

	public void setPayType(String payType) {
		this.payType = payType == null ? "" : payType;
		params.put("pay_type", this.payType);
	}

	public void post(final Handler handler) {
		final boolean alipay = "1".equals(payType);
		SdkConfig.getInstance().setWftAlipay(alipay);
		NetUtil.post("pay/alipay_order", params, handler, alipay ? 8 : 35, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) throws Exception {
				if (reply.optInt("status") != 1) {
					NetUtil.send(handler, alipay ? 8 : 35, reply.optString("msg"));
				} else if (alipay) {
					NetUtil.send(handler, 7, new ZFBVerificationResult(reply.getString("order_info"),
							reply.getString("order_number"), reply.getString("sign")));
				} else {
					NetUtil.send(handler, 34, reply.getString("url"));
				}
			}
		});
	}
}
