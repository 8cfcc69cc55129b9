/*
 * STAND-IN: the app-log analytics SDK's agent (an outside SDK no registry serves). It keeps what it
 * is given in memory and never throws.
 */
package com.ss.android.common.applog;

import android.app.Activity;

public final class TeaAgent {
	public static TeaConfigBuilder.TeaConfig config;
	public static String userUniqueId;
	public static boolean debug;
	/** The activity last resumed, or null after it paused. */
	public static Activity resumed;

	private TeaAgent() {
	}

	public static void init(TeaConfigBuilder.TeaConfig teaConfig) {
		config = teaConfig;
	}

	public static void setActivityLifeObserver(Activity activity) {
		resumed = activity;
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void onResume(Activity activity) {
		resumed = activity;
	}

	public static void onPause(Activity activity) {
		if (resumed == activity) {
			resumed = null;
		}
	}

	public static void setUserUniqueID(String id) {
		userUniqueId = id;
	}
}
