package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.entity.PTBPayResult;
import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

/**
 * Pays the order with platform coins: 22 with the result once the server has debited them (the
 * session's balance follows), 23 with a text otherwise.
 */
public class PtbPayProcess extends OrderProcess {

	public void setExtraData(String extraData) {
		params.put("extra_data", extraData);
	}

	public void request(final Handler handler) {
		NetUtil.post("pay/ptb", params, handler, 23, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) throws Exception {
				if (reply.optInt("status") == 1) {
					PTBPayResult result = new PTBPayResult(reply.getString("balance"));
					UserSession.getInstance().userInfo.setPlatformMoney(result.getBalance());
					NetUtil.send(handler, 22, result);
				} else {
					NetUtil.send(handler, 23, reply.optString("msg"));
				}
			}
		});
	}
}
