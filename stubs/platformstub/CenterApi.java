/*
 * STAND-IN: the personal-center part of the channel's platform server, which cannot be had: user
 * info with the center's switches, account-name check, gifts (claiming hands out a fresh code into
 * the user's box), coupons, messages, the event and customer-service page addresses, binding a
 * phone (which also upgrades a guest) and the platform-coin top-up order (unpaid unless paid is set).
 */
package platformstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CenterApi {
	/** The center's entries and whether each is shown ("1"). Tests may change them. */
	public static final Map<String, String> switches = new LinkedHashMap<String, String>();

	static {
		for (String name : new String[] { "gift", "message", "activity", "coupon", "service", "coin",
				"chatroom", "h5game", "setting" }) {
			switches.put(name, "1");
		}
	}

	private CenterApi() {
	}

	static void register() {
		PlatformServer.routes.put("user/info", params -> {
			PlatformServer.Account user = PlatformServer.user(params);
			if (user == null) {
				Map<String, Object> reply = PlatformServer.fail("请重新登录");
				reply.put("status", -1);
				return reply;
			}
			Map<String, Object> reply = PlatformServer.ok();
			reply.putAll(switches);
			reply.put("id", user.userId);
			reply.put("account", user.account);
			reply.put("nickname", user.nickname);
			reply.put("phone", user.phone);
			reply.put("sysid", user.account.isEmpty() ? user.sysid : "");
			reply.put("icon", "");
			reply.put("level_icon", "");
			reply.put("balance", String.format("%.2f", user.ptb));
			reply.put("idcard_status", user.idcardStatus);
			reply.put("new_msg", "0");
			for (Map<String, Object> message : user.messages) {
				if (!message.containsKey("read")) {
					reply.put("new_msg", "1");
				}
			}
			reply.put("new_coupon", "0");
			for (Map<String, Object> coupon : user.coupons) {
				if ("0".equals(coupon.get("dstatus"))) {
					reply.put("new_coupon", "1");
				}
			}
			return reply;
		});
		PlatformServer.routes.put("user/check_account", params -> {
			Map<String, Object> reply = PlatformServer.ok();
			reply.put("msg", PlatformServer.byAccountName(params.get("account")) == null ? "用户不存在" : "用户名已存在");
			return reply;
		});
		PlatformServer.routes.put("gift/list", params -> {
			PlatformServer.Account user = PlatformServer.user(params);
			if (user == null) {
				return PlatformServer.fail("请重新登录");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> gift : PlatformServer.gifts) {
				Map<String, Object> item = new LinkedHashMap<String, Object>(gift);
				Map<String, Object> claimed = claimed(user, gift.get("id"));
				item.put("novice", claimed == null ? "-1" : claimed.get("novice"));
				list.add(item);
			}
			Map<String, Object> reply = PlatformServer.ok();
			reply.put("list", list);
			return reply;
		});
		PlatformServer.routes.put("gift/claim", params -> {
			PlatformServer.Account user = PlatformServer.user(params);
			if (user == null) {
				return PlatformServer.fail("请重新登录");
			}
			Map<String, Object> gift = null;
			for (Map<String, Object> item : PlatformServer.gifts) {
				if (item.get("id").equals(params.get("gift_id"))) {
					gift = item;
				}
			}
			if (gift == null) {
				return PlatformServer.fail("礼包不存在");
			}
			if (claimed(user, gift.get("id")) != null) {
				return PlatformServer.fail("您已领取过该礼包");
			}
			int left = (Integer) gift.get("giftsleft");
			if (left <= 0) {
				return PlatformServer.fail("礼包已领完");
			}
			gift.put("giftsleft", left - 1);
			String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
			Map<String, Object> boxed = new LinkedHashMap<String, Object>();
			boxed.put("gift_id", gift.get("id"));
			boxed.put("giftbag_name", gift.get("giftbag_name"));
			boxed.put("novice", code);
			boxed.put("start", gift.get("start"));
			boxed.put("end", gift.get("end"));
			boxed.put("digest", gift.get("digest"));
			user.box.add(boxed);
			Map<String, Object> reply = PlatformServer.ok();
			reply.put("msg", "领取成功");
			reply.put("novice", code);
			return reply;
		});
		PlatformServer.routes.put("gift/box", params -> {
			PlatformServer.Account user = PlatformServer.user(params);
			if (user == null) {
				return PlatformServer.fail("请重新登录");
			}
			Map<String, Object> reply = PlatformServer.ok();
			reply.put("list", user.box);
			return reply;
		});
		// The coupon screen's body names the user by user_id and carries no token.
		PlatformServer.routes.put("coupon/list", params -> {
			PlatformServer.Account user = params.get("user_id") == null ? null
					: PlatformServer.accountsById.get(params.get("user_id"));
			if (user == null) {
				return PlatformServer.fail("请重新登录");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> coupon : user.coupons) {
				Map<String, Object> item = new LinkedHashMap<String, Object>(coupon);
				item.put("name", coupon.get("coupon_name"));
				item.put("game_id", params.get("game_id"));
				item.put("game_name", params.get("game_name"));
				list.add(item);
			}
			Map<String, Object> reply = PlatformServer.ok();
			reply.put("nums", String.valueOf(list.size()));
			reply.put("limit", String.valueOf(list.size()));
			reply.put("page", "1");
			reply.put("list", list);
			return reply;
		});
		PlatformServer.routes.put("message/list", params -> {
			PlatformServer.Account user = PlatformServer.user(params);
			if (user == null) {
				return PlatformServer.fail("请重新登录");
			}
			for (Map<String, Object> message : user.messages) {
				message.put("read", "1");
			}
			Map<String, Object> reply = PlatformServer.ok();
			reply.put("list", user.messages);
			return reply;
		});
		PlatformServer.routes.put("message/clear", params -> {
			PlatformServer.Account user = PlatformServer.user(params);
			if (user == null) {
				return PlatformServer.fail("请重新登录");
			}
			user.messages.clear();
			return PlatformServer.ok();
		});
		PlatformServer.routes.put("center/activity_url", params -> page(params, "front/activity"));
		PlatformServer.routes.put("center/service_url", params -> page(params, "front/service"));
		// phone + SMS code; with a password a guest becomes an account that logs in with the phone
		PlatformServer.routes.put("user/bind_phone", params -> {
			PlatformServer.Account user = PlatformServer.user(params);
			if (user == null) {
				return PlatformServer.fail("请重新登录");
			}
			String phone = params.get("phone");
			String password = params.get("password");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return PlatformServer.fail("请输入正确的手机号");
			}
			PlatformServer.Account owner = PlatformServer.byAccountName(phone);
			if (owner != null && owner != user) {
				return PlatformServer.fail("该手机号已被绑定");
			}
			boolean upgrade = password != null && !password.isEmpty();
			if (upgrade && !user.account.isEmpty()) {
				return PlatformServer.fail("该账号不是游客账号");
			}
			if (!PlatformServer.checkSmsCode(phone, params.get("code"))) {
				return PlatformServer.fail("验证码错误");
			}
			user.phone = phone;
			if (upgrade) {
				user.account = phone;
				user.password = password;
				user.nickname = phone;
			}
			Map<String, Object> reply = PlatformServer.ok();
			reply.put("msg", upgrade ? "升级成功" : "绑定成功");
			return reply;
		});
		// amount in yuan, pay_type; settles only while the paid switch is on
		PlatformServer.routes.put("ptb/order", params -> {
			PlatformServer.Account user = PlatformServer.user(params);
			if (user == null) {
				return PlatformServer.fail("请重新登录");
			}
			int amount;
			try {
				amount = Integer.parseInt(params.get("amount"));
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (amount <= 0) {
				return PlatformServer.fail("充值金额不正确");
			}
			Map<String, Object> reply = PlatformServer.ok();
			reply.put("order_no", "PTB" + System.currentTimeMillis());
			reply.put("amount", String.valueOf(amount));
			if (PlatformServer.paid) {
				user.ptb += amount;
				reply.put("paid", "1");
				reply.put("msg", "充值成功");
			} else {
				reply.put("paid", "0");
				reply.put("msg", "订单未支付");
			}
			reply.put("balance", String.format("%.2f", user.ptb));
			return reply;
		});
	}

	private static Map<String, Object> claimed(PlatformServer.Account user, Object giftId) {
		for (Map<String, Object> boxed : user.box) {
			if (boxed.get("gift_id").equals(giftId)) {
				return boxed;
			}
		}
		return null;
	}

	private static Map<String, Object> page(Map<String, String> params, String path) {
		Map<String, Object> reply = PlatformServer.ok();
		reply.put("url", PlatformServer.base() + path + "?user_id=" + params.getOrDefault("user_id", ""));
		return reply;
	}
}
