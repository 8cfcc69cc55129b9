package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.entity.PaySwitchInfo;
import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay settings for the user: 69 with the PaySwitchInfo (the session's coin balance follows
 * the server's), 1130 when the user must give a real name before paying, 70 with a text on
 * failure.
 */
public class GameInfoProcess {
	private final Map<String, String> params = new HashMap<String, String>();

	/** The price in yuan; only coupons usable at it come back. */
	public void setPrice(String price) {
		params.put("price", price);
	}

	public void setChannelType(String channelType) {
		params.put("channel_type", channelType);
	}

	public void post(final Handler handler) {
		NetUtil.post("pay/game_info", params, handler, 70, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) throws Exception {
				if (reply.optInt("status") == 1) {
					PaySwitchInfo info = parse(reply);
					UserSession.getInstance().userInfo.setPlatformMoney(reply.optString("balance"));
					NetUtil.send(handler, 69, info);
				} else if (reply.optInt("need_realname") == 1) {
					NetUtil.send(handler, 1130, reply.optString("msg"));
				} else {
					NetUtil.send(handler, 70, reply.optString("msg"));
				}
			}
		});
	}

	private static PaySwitchInfo parse(JSONObject reply) throws Exception {
		PaySwitchInfo info = new PaySwitchInfo();
		info.setReturn_msg(reply.getString("return_msg"));
		info.setUser_rank(reply.optString("user_rank", "0"));
		JSONArray coupons = reply.optJSONArray("coupon_list");
		for (int i = 0; coupons != null && i < coupons.length(); i++) {
			JSONObject coupon = coupons.getJSONObject(i);
			PaySwitchInfo.Data data = new PaySwitchInfo.Data();
			data.setCoupon_id(coupon.getString("coupon_id"));
			data.setName(coupon.optString("coupon_name"));
			data.setUpto(coupon.getString("upto"));
			data.setCute(coupon.getString("cute"));
			info.getCoupon_list().add(data);
		}
		return info;
	}
}
