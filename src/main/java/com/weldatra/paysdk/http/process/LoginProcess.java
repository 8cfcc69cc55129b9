package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.NetUtil;
import com.weldatra.paysdk.utils.PreSharedManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The login request (user/login): account and password. On success it fills the session and the
 * token, then sends 51 with the account; otherwise 52 with the server's text. Without an account
 * it logs in again on the current token, which stays the same.
 */
public class LoginProcess {
	public static final int SUCCESS = 51;
	public static final int FAIL = 52;

	private String account = "";
	private String password = "";

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void post(Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("password", password);
		request("user/login", params, password, handler);
	}

	/**
	 * Logs in again with what the last login saved: a guest's sysid ("account") and "ykpassword",
	 * else "account" and "password". Gives false and sends nothing when they are not saved.
	 */
	public static boolean postSaved(Context context, Handler handler) {
		String account = PreSharedManager.getString("account", context);
		if ("youke".equals(PreSharedManager.getString("logincode", context))) {
			String syspwd = PreSharedManager.getString("ykpassword", context);
			if (account.isEmpty() || syspwd.isEmpty()) {
				return false;
			}
			GuestLoginProcess guestLogin = new GuestLoginProcess();
			guestLogin.setSysid(account);
			guestLogin.setSyspwd(syspwd);
			guestLogin.post(handler);
			return true;
		}
		String password = PreSharedManager.getString("password", context);
		if (account.isEmpty() || password.isEmpty()) {
			return false;
		}
		LoginProcess login = new LoginProcess();
		login.setAccount(account);
		login.setPassword(password);
		login.post(handler);
		return true;
	}

	/** Sends a login-like request whose reply carries the user; password "" leaves it as it is. */
	static void request(String path, Map<String, String> params, final String password, final Handler handler) {
		NetUtil.post(path, params, handler, FAIL, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) {
				if (reply.optInt("status") != 1) {
					NetUtil.send(handler, FAIL, reply.optString("msg", "登录失败"));
					return;
				}
				UserSession.UserInfo info = UserSession.getInstance().userInfo;
				info.setAccount(reply.optString("account"));
				info.setUserId(reply.optString("user_id"));
				info.setNikeName(reply.optString("nickname"));
				info.setPhoneNumber(reply.optString("phone"));
				info.setFanli((float) reply.optDouble("fanli", 0));
				info.setSysid(reply.optString("sysid"));
				info.setSyspwd(reply.optString("syspwd"));
				if (!password.isEmpty()) {
					info.setPassword(password);
				}
				SdkConfig.getInstance().setToken(reply.optString("token"));
				String account = reply.optString("account");
				NetUtil.send(handler, SUCCESS, account.isEmpty() ? reply.optString("sysid") : account);
			}
		});
	}
}
