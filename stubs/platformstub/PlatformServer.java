/*
 * STAND-IN: the channel's platform server (its sign-in and billing service), which cannot be had.
 * A small server on the JDK's com.sun.net.httpserver that holds its state in memory and answers
 * every request the SDK makes. Requests are POSTs of URL-encoded k=v bodies to a path; replies are
 * JSON objects with "status" 1 on success and "msg" otherwise; the pages it hands out are plain
 * HTML, the scan-pay QR code a placeholder PNG. Every payment answers unpaid unless the paid
 * switch is on, and only test code turns it on.
 * Start by hand: java -cp target/classes platformstub.PlatformServer [port]
 */
package platformstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class PlatformServer {

	/** Answers one request path: the request's parameters in, the reply object out. */
	public interface Route {
		Map<String, Object> handle(Map<String, String> params) throws Exception;
	}

	/** One player account; a guest has a sysid and syspwd and no name until upgraded. */
	public static final class Account {
		public final String userId;
		public String account = "";
		public String password = "";
		public String phone = "";
		public String nickname = "";
		public String sysid = "";
		public String syspwd = "";
		/** The newest token; older ones stay known so a poll carrying one can be told apart. */
		public String token = "";
		/** 平台币 balance in yuan, and the rebate rate granted on coin payments. */
		public double ptb;
		public double fanli;
		public String realName = "";
		public String idcard = "";
		/** -1 none, 0 waiting, 1 accepted, 2 refused. */
		public String idcardStatus = "-1";
		public final List<Map<String, Object>> box = new ArrayList<Map<String, Object>>();
		public final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
		public final List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();

		Account(String userId) {
			this.userId = userId;
		}
	}

	/** When true, payments the server would settle answer paid. Only tests set it. */
	public static volatile boolean paid;

	public static final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	public static final Map<String, Account> accountsById = new ConcurrentHashMap<String, Account>();
	private static final Map<String, Account> accountsByToken = new ConcurrentHashMap<String, Account>();
	/** SMS codes sent, by phone number. */
	public static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** The game's gifts: id, giftbag_name, giftsleft, digest, desribe, start, end. */
	public static final List<Map<String, Object>> gifts = new ArrayList<Map<String, Object>>();
	/** Role events as the SDK reported them. */
	public static final List<Map<String, String>> roleEvents = new ArrayList<Map<String, String>>();

	private static final AtomicInteger nextUserId = new AtomicInteger(10001);
	private static final AtomicInteger nextCouponId = new AtomicInteger(1);
	private static final Random random = new Random();
	private static HttpServer server;

	private PlatformServer() {
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
		System.out.println("platform server stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** The port of the address that the SDK's paysdk.properties names. */
	public static int configuredPort() throws IOException {
		Properties properties = new Properties();
		InputStream in = PlatformServer.class.getResourceAsStream("/paysdk.properties");
		properties.load(in);
		in.close();
		return java.net.URI.create(properties.getProperty("server")).getPort();
	}

	/** Starts listening on 127.0.0.1:port, once; later calls do nothing. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		seed();
		LoginApi.register();
		PayApi.register();
		CenterApi.register();
		GameApi.register();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", PlatformServer::serve);
		// One thread answers, in order, so the handlers share the state without locks.
		server.setExecutor(Executors.newSingleThreadExecutor(r -> {
			Thread thread = new Thread(r, "platform-server");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
	}

	private static void seed() {
		long now = System.currentTimeMillis() / 1000;
		String[][] seeded = { { "新手礼包", "100", "金币x1000,体力x50", "在游戏内邮箱领取" },
				{ "每日礼包", "50", "钻石x20", "在游戏内兑换码处输入" },
				{ "限量礼包", "1", "坐骑x1", "在游戏内兑换码处输入" } };
		for (int i = 0; i < seeded.length; i++) {
			Map<String, Object> gift = new LinkedHashMap<String, Object>();
			gift.put("id", String.valueOf(i + 1));
			gift.put("giftbag_name", seeded[i][0]);
			gift.put("giftsleft", Integer.parseInt(seeded[i][1]));
			gift.put("desribe", seeded[i][2]);
			gift.put("digest", seeded[i][3]);
			gift.put("start", String.valueOf(now - 86400));
			gift.put("end", String.valueOf(now + 30 * 86400));
			gifts.add(gift);
		}
	}

	/** Makes an account with the seeded coupons and welcome message. */
	public static Account newAccount() {
		Account user = new Account(String.valueOf(nextUserId.getAndIncrement()));
		long now = System.currentTimeMillis() / 1000;
		String[][] coupons = { { "满6减1", "6", "1", "0" }, { "满100减10", "100", "10", "0" },
				{ "满30减5", "30", "5", "1" }, { "满10减2", "10", "2", "2" } };
		for (String[] c : coupons) {
			Map<String, Object> coupon = new LinkedHashMap<String, Object>();
			coupon.put("coupon_id", String.valueOf(nextCouponId.getAndIncrement()));
			coupon.put("coupon_name", c[0]);
			coupon.put("upto", c[1]);
			coupon.put("cute", c[2]);
			coupon.put("dstatus", c[3]);
			coupon.put("ctime", String.valueOf(now));
			coupon.put("expiration", String.valueOf(now + ("2".equals(c[3]) ? -86400 : 30 * 86400)));
			user.coupons.add(coupon);
		}
		Map<String, Object> message = new LinkedHashMap<String, Object>();
		message.put("title", "欢迎");
		message.put("content", "欢迎来到游戏平台");
		message.put("ctime", String.valueOf(now));
		user.messages.add(message);
		accountsById.put(user.userId, user);
		return user;
	}

	public static Account byAccountName(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		for (Account user : accountsById.values()) {
			if (name.equals(user.account) || name.equals(user.phone) || name.equals(user.sysid)) {
				return user;
			}
		}
		return null;
	}

	/** Issues a fresh token to the user; the older ones stay known, superseded. */
	public static String issueToken(Account user) {
		user.token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
		accountsByToken.put(user.token, user);
		return user.token;
	}

	/** The user a token was issued to, newest or not; null for a token never issued. */
	public static Account byToken(String token) {
		return token == null ? null : accountsByToken.get(token);
	}

	/** The user whose newest token the request carries, or null. */
	public static Account user(Map<String, String> params) {
		Account user = byToken(params.get("token"));
		return user != null && user.token.equals(params.get("token")) ? user : null;
	}

	/** A fresh 6-digit code for the phone, printed (not sent). */
	public static String sendSmsCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("[platform server] SMS code for " + phone + ": " + code);
		return code;
	}

	/** Checks and uses up the code sent to the phone. */
	public static boolean checkSmsCode(String phone, String code) {
		return code != null && !code.isEmpty() && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
	}

	public static Map<String, Object> ok() {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", 1);
		reply.put("msg", "成功");
		return reply;
	}

	public static Map<String, Object> fail(String msg) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", 0);
		reply.put("msg", msg);
		return reply;
	}

	/** The server's own address, for the page URLs it hands out. */
	public static String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
			Route route = routes.get(path);
			if (route != null) {
				body = toJson(route.handle(params)).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("front/pay/qrcode")) {
				type = "image/png";
				body = qrPlaceholder();
			} else if (path.startsWith("front/")) {
				type = "text/html; charset=utf-8";
				body = ("<html><body><h3>" + path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
			} else {
				body = toJson(fail("unknown request " + path)).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			body = toJson(fail("server error: " + e)).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The scan-pay QR address answers with a placeholder: one solid dark square, as a PNG. */
	private static byte[] qrPlaceholder() throws IOException {
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				image.setRGB(x, y, 0x2B3A55);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int count; (count = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, count);
		}
		return bytes.toByteArray();
	}

	private static Map<String, String> parse(String text) {
		Map<String, String> params = new HashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return params;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	/** Maps, collections, strings, numbers, booleans and null as JSON text. */
	public static String toJson(Object value) {
		if (value == null) {
			return "null";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		StringBuilder out = new StringBuilder();
		if (value instanceof Map) {
			out.append('{');
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (out.length() > 1) {
					out.append(',');
				}
				out.append(toJson(String.valueOf(entry.getKey()))).append(':').append(toJson(entry.getValue()));
			}
			return out.append('}').toString();
		}
		if (value instanceof Collection) {
			out.append('[');
			for (Object item : (Collection<?>) value) {
				if (out.length() > 1) {
					out.append(',');
				}
				out.append(toJson(item));
			}
			return out.append(']').toString();
		}
		out.append('"');
		for (char c : value.toString().toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}
}
