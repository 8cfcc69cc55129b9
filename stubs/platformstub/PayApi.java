/*
 * STAND-IN: the pay part of the channel's platform server (its billing service), which cannot be
 * had. Pay settings and usable coupons, an order for every pay method, order checks, platform-coin
 * payments and real-name submissions. Every payment answers unpaid unless PlatformServer.paid is on,
 * and only test code turns it on.
 */
package platformstub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class PayApi {
	/** When on, a user without an accepted ID card must give a real name before paying. Tests set it. */
	public static volatile boolean realNameRequired;
	/** The rank of named accounts; guests have rank 0. Coupons show from rank 3. */
	public static volatile String userRank = "3";
	/** One '0'/'1' per pay method, by the position the SDK reads; all on. */
	static final String PAY_SWITCHES = "11111111111";
	/** Orders by the SDK's trade number. */
	static final Map<String, Order> orders = new HashMap<String, Order>();
	private static final Random random = new Random();

	static final class Order {
		final String tradeNo;
		final PlatformServer.Account user;
		final String productName;
		final String productDesc;
		/** The price to pay in fen, the coupon taken off. */
		final long amount;
		final Map<String, Object> coupon;
		boolean paid;

		Order(String tradeNo, PlatformServer.Account user, String productName, String productDesc, long amount,
				Map<String, Object> coupon) {
			this.tradeNo = tradeNo;
			this.user = user;
			this.productName = productName;
			this.productDesc = productDesc;
			this.amount = amount;
			this.coupon = coupon;
		}
	}

	/** A request the server turns down, with the reason. */
	private static final class Refused extends Exception {
		Refused(String msg) {
			super(msg);
		}
	}

	private PayApi() {
	}

	static void register() {
		route("pay/game_info", PayApi::gameInfo);
		route("pay/alipay_order", p -> {
			Order order = order(p);
			Map<String, Object> reply = PlatformServer.ok();
			if ("1".equals(p.get("pay_type"))) {
				String info = "out_trade_no=\"" + order.tradeNo + "\"&subject=\"" + order.productName + "\"&body=\""
						+ order.productDesc + "\"&total_fee=\"" + yuan(order.amount) + "\"&notify_url=\""
						+ PlatformServer.base() + "pay/notify\"";
				reply.put("order_info", info);
				reply.put("order_number", order.tradeNo);
				reply.put("sign", sign(info));
			} else {
				reply.put("url", page("wft", order));
			}
			return reply;
		});
		route("pay/alipay_wap", p -> withUrl(page("alipay_wap", order(p))));
		route("pay/alipay_web", p -> withUrl(page("alipay_web", order(p))));
		route("pay/union_order", p -> withUrl(page("union", order(p))));
		route("pay/scan_order", p -> {
			String type = p.get("scan_type");
			if (!"020".equals(type) && !"010".equals(type)) {
				throw new Refused("扫码类型错误");
			}
			return withUrl(page("qrcode", order(p)) + "&scan_type=" + type);
		});
		route("pay/wx_order", p -> {
			Order order = order(p);
			Map<String, Object> reply = PlatformServer.ok();
			reply.put("token_id", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
			reply.put("order_number", order.tradeNo);
			return reply;
		});
		route("pay/jd_order", PayApi::jdOrder);
		route("pay/ptb", PayApi::ptbPay);
		route("pay/verify_order", p -> verify(orders.get(p.get("out_trade_no")), PlatformServer.user(p)));
		route("pay/zfb_wap_verify", p -> {
			Order order = orders.get(p.get("out_trade_no"));
			return verify(order, order != null && order.user.userId.equals(p.get("user_id")) ? order.user : null);
		});
		route("pay/realname_url", p -> {
			user(p);
			return withUrl(PlatformServer.base() + "front/renzhen");
		});
		route("pay/idcard", p -> {
			PlatformServer.Account user = user(p);
			String name = trim(p.get("real_name"));
			String idcard = trim(p.get("idcard"));
			if (name.isEmpty() || idcard.isEmpty()) {
				throw new Refused("姓名和身份证号不能为空");
			}
			if (!idcard.matches("\\d{17}[\\dXx]|\\d{15}")) {
				throw new Refused("身份证号格式错误");
			}
			user.realName = name;
			user.idcard = idcard;
			user.idcardStatus = "1";
			Map<String, Object> reply = PlatformServer.ok();
			reply.put("msg", "实名认证成功");
			return reply;
		});
	}

	private static void route(String path, PlatformServer.Route handler) {
		PlatformServer.routes.put(path, params -> {
			try {
				return handler.handle(params);
			} catch (Refused e) {
				return PlatformServer.fail(e.getMessage());
			}
		});
	}

	private static Map<String, Object> gameInfo(Map<String, String> p) throws Refused {
		PlatformServer.Account user = user(p);
		if (realNameRequired && !"1".equals(user.idcardStatus)) {
			Map<String, Object> reply = PlatformServer.fail("根据规定，需实名认证后才可进行消费");
			reply.put("need_realname", 1);
			return reply;
		}
		long price = p.containsKey("price") ? fen(p.get("price")) : 0;
		List<Map<String, Object>> usable = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> coupon : user.coupons) {
			if ("0".equals(coupon.get("dstatus")) && fen((String) coupon.get("upto")) <= price) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("coupon_id", coupon.get("coupon_id"));
				item.put("coupon_name", coupon.get("coupon_name"));
				item.put("upto", coupon.get("upto"));
				item.put("cute", coupon.get("cute"));
				usable.add(item);
			}
		}
		Map<String, Object> reply = PlatformServer.ok();
		reply.put("return_msg", PAY_SWITCHES);
		reply.put("user_rank", user.account.isEmpty() ? "0" : userRank);
		reply.put("coupon_list", usable);
		reply.put("balance", String.format(Locale.US, "%.2f", user.ptb));
		return reply;
	}

	private static Map<String, Object> jdOrder(Map<String, String> p) throws Refused {
		Order order = order(p);
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("version", "V2.0");
		info.put("merchant", "stand-in");
		info.put("device", "android");
		info.put("tradeNum", order.tradeNo);
		info.put("tradeName", order.productName);
		info.put("tradeDesc", order.productDesc);
		info.put("tradeTime", String.valueOf(System.currentTimeMillis() / 1000));
		info.put("amount", String.valueOf(order.amount));
		info.put("currency", "CNY");
		info.put("note", "");
		info.put("callbackUrl", PlatformServer.base() + "front/pay/jd_done");
		info.put("notifyUrl", PlatformServer.base() + "pay/notify");
		info.put("ip", "127.0.0.1");
		info.put("specCardNo", "");
		info.put("specId", "");
		info.put("specName", "");
		info.put("userType", "");
		info.put("userId", order.user.userId);
		info.put("expireTime", "600");
		info.put("orderType", "1");
		info.put("industryCategoryCode", "");
		info.put("sign", sign(info.toString()));
		Map<String, Object> reply = withUrl(PlatformServer.base() + "front/pay/jd");
		reply.put("info", info);
		return reply;
	}

	/** Pays with the user's coins. The server settles it only when payments are on (tests). */
	private static Map<String, Object> ptbPay(Map<String, String> p) throws Refused {
		Order order = order(p);
		if (Math.round(order.user.ptb * 100) < order.amount) {
			throw new Refused("平台币余额不足");
		}
		if (!PlatformServer.paid) {
			throw new Refused("支付未完成");
		}
		order.user.ptb -= order.amount / 100.0;
		settle(order);
		Map<String, Object> reply = PlatformServer.ok();
		reply.put("out_trade_no", order.tradeNo);
		reply.put("amount", yuan(order.amount));
		reply.put("balance", String.format(Locale.US, "%.2f", order.user.ptb));
		return reply;
	}

	private static Map<String, Object> verify(Order order, PlatformServer.Account user) throws Refused {
		if (order == null || order.user != user) {
			throw new Refused("订单不存在");
		}
		if (!order.paid && PlatformServer.paid) {
			settle(order);
		}
		if (!order.paid) {
			throw new Refused("订单未支付");
		}
		return PlatformServer.ok();
	}

	private static void settle(Order order) {
		order.paid = true;
		if (order.coupon != null) {
			order.coupon.put("dstatus", "1");
		}
	}

	/** The order the request describes, stored under its trade number. */
	private static Order order(Map<String, String> p) throws Refused {
		PlatformServer.Account user = user(p);
		String tradeNo = trim(p.get("trade_no"));
		if (tradeNo.isEmpty()) {
			throw new Refused("订单号不能为空");
		}
		long price = fen(p.get("price"));
		if (price <= 0) {
			throw new Refused("金额错误");
		}
		Map<String, Object> coupon = null;
		String couponId = trim(p.get("coupon_id"));
		if (!couponId.isEmpty()) {
			for (Map<String, Object> c : user.coupons) {
				if (couponId.equals(c.get("coupon_id")) && "0".equals(c.get("dstatus"))
						&& fen((String) c.get("upto")) <= price) {
					coupon = c;
				}
			}
			if (coupon == null) {
				throw new Refused("卡券不可用");
			}
		}
		long amount = Math.max(0, price - (coupon == null ? 0 : fen((String) coupon.get("cute"))));
		Order order = new Order(tradeNo, user, trim(p.get("product_name")), trim(p.get("product_desc")), amount, coupon);
		orders.put(tradeNo, order);
		return order;
	}

	private static PlatformServer.Account user(Map<String, String> p) throws Refused {
		PlatformServer.Account user = PlatformServer.user(p);
		if (user == null) {
			throw new Refused("请先登录");
		}
		return user;
	}

	private static Map<String, Object> withUrl(String url) {
		Map<String, Object> reply = PlatformServer.ok();
		reply.put("url", url);
		return reply;
	}

	private static String page(String name, Order order) {
		return PlatformServer.base() + "front/pay/" + name + "?out_trade_no=" + order.tradeNo;
	}

	/** Yuan as text ("6.00", "6,00") in fen; anything else is 0. */
	private static long fen(String yuan) {
		try {
			return Math.round(Double.parseDouble(trim(yuan).replace(',', '.')) * 100);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String yuan(long fen) {
		return String.format(Locale.US, "%d.%02d", fen / 100, fen % 100);
	}

	private static String trim(String value) {
		return value == null ? "" : value.trim();
	}

	private static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(digest);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
