/*
 * STAND-IN: the app-log analytics SDK's config builder (an outside SDK no registry serves).
 */
package com.ss.android.common.applog;

import android.content.Context;

public final class TeaConfigBuilder {
	private final TeaConfig config = new TeaConfig();

	public static TeaConfigBuilder create(Context context) {
		return new TeaConfigBuilder();
	}

	public TeaConfigBuilder setAppName(String appName) {
		config.appName = appName;
		return this;
	}

	public TeaConfigBuilder setChannel(String channel) {
		config.channel = channel;
		return this;
	}

	public TeaConfigBuilder setAid(int aid) {
		config.aid = aid;
		return this;
	}

	public TeaConfig createTeaConfig() {
		return config;
	}

	/** The analytics settings: app name, channel and app id. */
	public static final class TeaConfig {
		public String appName;
		public String channel;
		public int aid;
	}
}
