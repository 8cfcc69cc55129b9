package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.LunXunInfo;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetUtil;
import com.weldatra.paysdk.utils.RequestParamUtil;

import org.json.JSONObject;

/**
 * One online poll, run on the caller's worker thread. Sends 153 with a LunXunInfo; on a server
 * error that names the next poll's time 160 with a LunXunInfo, on any other failure 160 with a
 * text.
 */
public class LunXunProcess {
	private static final String TAG = "LunXunProcess";
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	public void post(Handler handler) {
		try {
			JSONObject reply = NetUtil.post(SdkConfig.getInstance().getServerUrl() + "game/lunxun",
					RequestParamUtil.getRequestParamString(RequestParamUtil.baseParams()));
			if (reply.optInt("status") == 1) {
				NetUtil.send(handler, 153, new LunXunInfo(reply.optString("code"),
						reply.optInt("time"), reply.optString("msg")));
			} else if (reply.has("time")) {
				NetUtil.send(handler, 160, new LunXunInfo(reply.optString("code"),
						reply.optInt("time"), reply.optString("msg")));
			} else {
				NetUtil.send(handler, 160, reply.optString("msg"));
			}
		} catch (Exception e) {
			MCLog.e(TAG, "lunxun failed: " + e);
			NetUtil.send(handler, 160, NetUtil.NET_ERROR);
		}
	}
}
