package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 玩贝充值订单: orders a top-up of the amount (yuan) by the pay type ("zfb" or "wx"). 177 with the
 * new balance when the server reports the order paid; 178 with a text when it is unpaid or failed.
 */
public class PtbOrderProcess {

	private int amount;
	private String payType = "";

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void post(final Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("amount", String.valueOf(amount));
		params.put("pay_type", payType);
		NetUtil.post("ptb/order", params, handler, 178, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) {
				if (reply.optInt("status") == 1 && "1".equals(reply.optString("paid"))) {
					NetUtil.send(handler, 177, reply.optString("balance"));
				} else {
					NetUtil.send(handler, 178, reply.optString("msg"));
				}
			}
		});
	}
}
