/*
 * Forwards game-role details to one shared GameRoleProcess. getInstance creates the singleton and
 * that process together on first use, and post copies its six arguments into the process before
 * calling the process's own post.
 */
package com.weldatra.paysdk.gamerole;

import com.weldatra.paysdk.http.process.GameRoleProcess;

public class GameInfo {
	private static GameInfo instance;
	private static GameRoleProcess gameRoleProcess;

	public static GameInfo getInstance() {
		if (instance == null) {
			instance = new GameInfo();
			gameRoleProcess = new GameRoleProcess();
		}
		return instance;
	}

	public void post(String type, String uid, String server_name,
			String player_name, String player_level, String ctime) {
		// If the process is missing, this call only recreates it, and the data passed in is not
		// sent.
		if (gameRoleProcess != null) {
			gameRoleProcess.setType(type);
			gameRoleProcess.setUid(uid);
			gameRoleProcess.setServerName(server_name);
			gameRoleProcess.setPlayerName(player_name);
			gameRoleProcess.setPlayerLevel(player_level);
			gameRoleProcess.setCtime(ctime);
			gameRoleProcess.post();
		} else {
			gameRoleProcess = new GameRoleProcess();
		}
	}
}
