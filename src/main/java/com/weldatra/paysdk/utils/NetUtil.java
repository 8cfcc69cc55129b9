package com.weldatra.paysdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.config.SdkConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The network: whether there is one, and requests to the platform server. A request body is
 * URL-encoded text; the reply is a JSON object whose "status" is 1 on success, with "msg" telling
 * why otherwise.
 */
public class NetUtil {
	private static final String TAG = "NetUtil";
	public static final String NET_ERROR = "网络异常,请稍后再试";

	/** What a request does with the server's reply, on the request's thread. */
	public interface Reply {
		void onReply(JSONObject reply) throws Exception;
	}

	/** True when a network is connected; otherwise tells the user and gives false. */
	public static boolean showNetMsg(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		ToastUtil.showToast(context, "网络连接失败,请检查网络");
		return false;
	}

	/** Posts the body to the URL and returns the JSON reply. */
	public static JSONObject post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("http " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int count; (count = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, count);
			}
			in.close();
			return new JSONObject(bytes.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * On a worker thread, posts the base parameters plus params to the server path and hands the
	 * reply to reply. When the server cannot be reached or answers nonsense, failWhat goes to the
	 * handler with a text (none when failWhat is negative).
	 */
	public static void post(final String path, Map<String, String> params, final Handler handler,
			final int failWhat, final Reply reply) {
		final Map<String, String> all = RequestParamUtil.baseParams();
		all.putAll(params);
		new Thread() {
			@Override
			public void run() {
				try {
					reply.onReply(post(SdkConfig.getInstance().getServerUrl() + path,
							RequestParamUtil.getRequestParamString(all)));
				} catch (Exception e) {
					MCLog.e(TAG, path + " failed: " + e);
					if (failWhat >= 0) {
						send(handler, failWhat, NET_ERROR);
					}
				}
			}
		}.start();
	}

	/** Sends what and obj to the handler, if there is one. */
	public static void send(Handler handler, int what, Object obj) {
		if (handler != null) {
			Message.obtain(handler, what, obj).sendToTarget();
		}
	}
}
