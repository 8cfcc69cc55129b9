package com.weldatra.paysdk.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldatra.paysdk.http.process.LoginProcess;

/**
 * Logs in again without asking, with the credentials the last login saved (a guest's sysid and
 * password, or account and password), and tells the result on the main thread.
 */
public class ReLoginHelper {
	private final Context context;

	public interface ReLoginCallback {
		void reLoginResult(boolean isSuccess);
	}

	public ReLoginHelper(Context context) {
		this.context = context;
	}

	public void reLogin(final ReLoginCallback callback) {
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				callback.reLoginResult(msg.what == LoginProcess.SUCCESS);
			}
		};
		if (!LoginProcess.postSaved(context, handler)) {
			callback.reLoginResult(false);
		}
	}
}
