/*
 * Builds the user/info request from the type and, when one is set, the user id, then maps a
 * successful reply onto a ChannelAndGameinfo for the handler. The reply's status picks one of
 * three outcomes: -1, any value other than 1, or 1. Each switch and counter field defaults to "0"
 * when the reply omits it. Reading the reply never throws here, so only an unreachable server or
 * an unparsable reply reaches 38 through NetUtil.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心数据: the current user's profile and the center's switches. 37 with a ChannelAndGameinfo,
 * or with null when the login is no longer valid (status -1); 38 with a text on failure.
 */
public class UserInfoProcess {

	/**
	 * Sent exactly as set; it stays "" unless setType was called.
	 */
	private String type = "";
	private String userId = "";

	public void setType(String type) {
		this.type = type;
	}

	/** "" asks for the user of the current login. */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void post(final Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		// A null or empty id leaves user_id out of the body instead of sending an empty value.
		if (userId != null && userId.length() > 0) {
			params.put("user_id", userId);
		}
		NetUtil.post("user/info", params, handler, 38, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) {
				int status = reply.optInt("status");
				// This is checked first, because -1 would otherwise fall into the general failure
				// branch and arrive as 38.
				if (status == -1) {
					NetUtil.send(handler, 37, null);
				} else if (status != 1) {
					NetUtil.send(handler, 38, reply.optString("msg"));
				} else {
					ChannelAndGameinfo info = new ChannelAndGameinfo();
					info.setGift(reply.optString("gift", "0"));
					info.setMessage(reply.optString("message", "0"));
					info.setActivity(reply.optString("activity", "0"));
					info.setCoupon(reply.optString("coupon", "0"));
					info.setService(reply.optString("service", "0"));
					info.setCoin(reply.optString("coin", "0"));
					info.setChatroom(reply.optString("chatroom", "0"));
					info.setH5game(reply.optString("h5game", "0"));
					info.setSetting(reply.optString("setting", "0"));
					info.setNikeName(reply.optString("nickname"));
					info.setPhoneNumber(reply.optString("phone"));
					info.setAccount(reply.optString("account"));
					info.setId(reply.optString("id"));
					info.setSysid(reply.optString("sysid"));
					info.setIcon(reply.optString("icon"));
					info.setDengJiIconUrl(reply.optString("level_icon"));
					info.setNewMsg(reply.optString("new_msg", "0"));
					info.setNewKaQuan(reply.optString("new_coupon", "0"));
					info.setPlatformMoney(reply.optString("balance", "0"));
					// A missing idcard_status becomes "-1", unlike the "0" defaults above.
					info.setIdcards_dstatus(reply.optString("idcard_status", "-1"));
					NetUtil.send(handler, 37, info);
				}
			}
		});
	}
}
