package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a role event to the server: type "1" role data, "2" level up, "3" role created,
 * "4" before pay, "5" exit. post() takes the values as they are then and sends them on a worker
 * thread; nobody waits for the answer.
 */
public class GameRoleProcess {
	private static final String TAG = "GameRoleProcess";
	private String type;
	private String uid;
	private String serverName;
	private String playerName;
	private String playerLevel;
	private String ctime;

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public void setPlayerLevel(String playerLevel) {
		this.playerLevel = playerLevel;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void post() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("uid", uid);
		params.put("server_name", serverName);
		params.put("player_name", playerName);
		params.put("player_level", playerLevel);
		params.put("ctime", ctime);
		NetUtil.post("game/role", params, null, -1, new NetUtil.Reply() {
			@Override
			public void onReply(JSONObject reply) {
				if (reply.optInt("status") != 1) {
					MCLog.e(TAG, "role event refused: " + reply.optString("msg"));
				}
			}
		});
	}
}
