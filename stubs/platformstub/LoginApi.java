/*
 * STAND-IN: the sign-in part of the channel's platform server, which cannot be had: the game's
 * switches (sdk/config), login, guest login, registration by user name or by phone with an SMS code,
 * and sending SMS codes (printed, not sent).
 */
package platformstub;

import java.util.Map;
import java.util.Random;

public final class LoginApi {
	/** "1": a real name is asked for at registration. Tests may set it. */
	public static volatile String idcardSwitch = "0";

	private static final Random random = new Random();

	private LoginApi() {
	}

	static void register() {
		PlatformServer.routes.put("sdk/config", params -> {
			Map<String, Object> reply = PlatformServer.ok();
			reply.put("xieyi_switch", "1");
			reply.put("xieyi_html", PlatformServer.base() + "front/reg_protocol");
			reply.put("idcard_switch", idcardSwitch);
			reply.put("youke_pay_type", "0");
			reply.put("qq_number", "800012345");
			reply.put("qq_group", "123456789");
			reply.put("qq_group_key", "qgk0123456789");
			reply.put("wx_app_id", "wx0123456789abcdef");
			return reply;
		});
		// account + password; without an account, the user of the newest token (token kept)
		PlatformServer.routes.put("user/login", params -> {
			if (empty(params.get("account"))) {
				PlatformServer.Account user = PlatformServer.user(params);
				return user == null ? PlatformServer.fail("登录已失效,请重新登录") : userReply(user);
			}
			PlatformServer.Account user = PlatformServer.byAccountName(params.get("account"));
			if (user == null || user.password.isEmpty() || !user.password.equals(params.get("password"))) {
				return PlatformServer.fail("账号或密码错误");
			}
			PlatformServer.issueToken(user);
			return userReply(user);
		});
		// sysid + syspwd log that guest in; without a sysid a new guest is made
		PlatformServer.routes.put("user/guest_login", params -> {
			PlatformServer.Account user;
			if (empty(params.get("sysid"))) {
				user = PlatformServer.newAccount();
				user.sysid = "yk" + user.userId;
				user.syspwd = String.format("%08d", random.nextInt(100000000));
				user.nickname = user.sysid;
			} else {
				user = PlatformServer.byAccountName(params.get("sysid"));
				if (user == null || !user.account.isEmpty() || !user.syspwd.equals(params.get("syspwd"))) {
					return PlatformServer.fail("游客账号不存在或密码错误");
				}
			}
			PlatformServer.issueToken(user);
			return userReply(user);
		});
		// account + password (+ a guest's sysid/syspwd to upgrade it), inviter, name, idcard
		PlatformServer.routes.put("user/register", params -> {
			String account = params.get("account");
			String password = params.get("password");
			if (empty(account) || empty(password)) {
				return PlatformServer.fail("用户名和密码不能为空");
			}
			if (PlatformServer.byAccountName(account) != null) {
				return PlatformServer.fail("账号已被注册");
			}
			PlatformServer.Account user;
			if (empty(params.get("sysid"))) {
				user = PlatformServer.newAccount();
			} else {
				user = PlatformServer.byAccountName(params.get("sysid"));
				if (user == null || !user.account.isEmpty() || !user.syspwd.equals(params.get("syspwd"))) {
					return PlatformServer.fail("游客账号验证失败");
				}
			}
			user.account = account;
			user.password = password;
			user.nickname = account;
			return registered(user, params);
		});
		// phone + SMS code + password, inviter, name, idcard; the phone is the login name
		PlatformServer.routes.put("user/register_phone", params -> {
			String phone = params.get("phone");
			if (empty(phone) || empty(params.get("password"))) {
				return PlatformServer.fail("手机号和密码不能为空");
			}
			if (PlatformServer.byAccountName(phone) != null) {
				return PlatformServer.fail("该手机号已被注册");
			}
			if (!PlatformServer.checkSmsCode(phone, params.get("code"))) {
				return PlatformServer.fail("验证码错误");
			}
			PlatformServer.Account user = PlatformServer.newAccount();
			user.account = phone;
			user.phone = phone;
			user.password = params.get("password");
			user.nickname = phone;
			return registered(user, params);
		});
		PlatformServer.routes.put("user/sms_code", params -> {
			String phone = params.get("phone");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return PlatformServer.fail("请输入正确的手机号");
			}
			PlatformServer.sendSmsCode(phone);
			Map<String, Object> reply = PlatformServer.ok();
			reply.put("msg", "验证码已发送");
			return reply;
		});
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	/** What a login hands the SDK; a guest (no account name yet) also gets its sysid and syspwd. */
	private static Map<String, Object> userReply(PlatformServer.Account user) {
		boolean guest = user.account.isEmpty();
		Map<String, Object> reply = PlatformServer.ok();
		reply.put("user_id", user.userId);
		reply.put("account", user.account);
		reply.put("token", user.token);
		reply.put("nickname", user.nickname);
		reply.put("phone", user.phone);
		reply.put("fanli", user.fanli);
		reply.put("sysid", guest ? user.sysid : "");
		reply.put("syspwd", guest ? user.syspwd : "");
		return reply;
	}

	private static Map<String, Object> registered(PlatformServer.Account user, Map<String, String> params) {
		if (!empty(params.get("name")) && !empty(params.get("idcard"))) {
			user.realName = params.get("name");
			user.idcard = params.get("idcard").trim();
			user.idcardStatus = "1";
		}
		Map<String, Object> reply = PlatformServer.ok();
		reply.put("msg", "注册成功");
		reply.put("user_id", user.userId);
		reply.put("account", user.account);
		return reply;
	}
}
