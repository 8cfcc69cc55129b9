/*
 * STAND-IN: the platform server's game routes (role events and the online poll), part of the
 * stand-in in PlatformServer.
 * game/role   type, uid, server_name, player_name, player_level, ctime (+ base params) -> ok; the
 *             event is kept in PlatformServer.roleEvents.
 * game/lunxun token (+ base params) -> status 1 with code "300" (the user has logged in again
 *             since: this token is superseded) or "302", msg and time (seconds to the next poll);
 *             a token never issued -> status 0, msg and time.
 */
package platformstub;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GameApi {
	/** Seconds the SDK waits between polls; tests may lower it. */
	public static int pollSeconds = 15;

	private GameApi() {
	}

	static void register() {
		PlatformServer.routes.put("game/role", params -> {
			Map<String, String> event = new LinkedHashMap<String, String>();
			for (String key : new String[] { "type", "uid", "server_name", "player_name", "player_level", "ctime",
					"game_id" }) {
				event.put(key, params.get(key));
			}
			PlatformServer.roleEvents.add(event);
			return PlatformServer.ok();
		});
		PlatformServer.routes.put("game/lunxun", params -> {
			PlatformServer.Account user = PlatformServer.byToken(params.get("token"));
			Map<String, Object> reply;
			if (user == null) {
				reply = PlatformServer.fail("登录已失效，请重新登录");
			} else if (!user.token.equals(params.get("token"))) {
				reply = PlatformServer.ok();
				reply.put("code", "300");
				reply.put("msg", "您的账号已在其他设备登录，请重新登录");
			} else {
				reply = PlatformServer.ok();
				reply.put("code", "302");
			}
			reply.put("time", pollSeconds);
			return reply;
		});
	}
}
