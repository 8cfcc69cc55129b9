package com.weldatra.paysdk.utils;

import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.config.SdkConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParamUtil {

	/**
	 * The request body: key=value pairs joined by '&', each URL-encoded from UTF-8, so the text is
	 * plain ASCII and survives StringEntity's ISO-8859-1. A null value is sent empty; an empty map
	 * gives "".
	 */
	public static String getRequestParamString(Map<String, String> params) {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			return "";
		}
		return body.toString();
	}

	/**
	 * What every request to the platform server carries: the game, the channel and the user.
	 */
	public static Map<String, String> baseParams() {
		SdkConfig config = SdkConfig.getInstance();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("game_id", config.getGameId());
		params.put("game_name", config.getGameName());
		params.put("promote_id", config.getPromoteId());
		params.put("promote_account", config.getPromoteAccount());
		params.put("user_id", UserSession.getInstance().getUserId());
		params.put("token", config.getToken());
		params.put("version", config.getVersion());
		return params;
	}
}
