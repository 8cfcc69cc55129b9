/*
 * Sets up, when the process starts, the login and payment SDK object shared through the static
 * mcApi, the tracking SDK and TeaAgent analytics, all from values in ChannelConfig. The stub
 * classes call mcApi through this static field without a null check, so onCreate has to run before
 * any of them does. A lifecycle callback then hands each resumed activity to TeaAgent.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.weldatra.paysdk.MCApiFactory;
import com.reyun.tracking.sdk.Tracking;
import com.belsanex.cn.ganga.qiangwan.config.ChannelConfig;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

public class SFOnlineApplication extends Application {
	private static SFOnlineApplication app;
	/**
	 * Set once in onCreate and read directly by the stub classes in the qiangwan package.
	 */
	public static MCApiFactory mcApi;

	/**
	 * The running application, which onCreate stores; a plain instance only before that.
	 */
	public static SFOnlineApplication getInstance() {
		if (app == null) {
			app = new SFOnlineApplication();
		}
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		// The channel values passed next come from ChannelConfig, whose first getInstance call
		// reads and parses the bundled config resource.
		mcApi = MCApiFactory.getMCApi(); // 初始化sdk
		mcApi.setChannelInfo(ChannelConfig.getInstance().channelKey,
                ChannelConfig.getInstance().appSecret,
                ChannelConfig.getInstance().serverKey,
                ChannelConfig.getInstance().appName,
                ChannelConfig.getInstance().partnerId,
                ChannelConfig.getInstance().gameId,
				 "0", this);
		// 初始化热云
		Tracking.initWithKeyAndChannelId(getApplicationContext(),
				ChannelConfig.getInstance().trackingKey, mcApi.getPromote_account());
		// The aid string goes through Integer.parseInt, so a null or non-numeric aid throws
		// NumberFormatException out of onCreate.
		TeaAgent.init(TeaConfigBuilder.create(this)
						   .setAppName(ChannelConfig.getInstance().appName)
						   .setChannel("dianzhi")
						  .setAid(Integer.parseInt(ChannelConfig.getInstance().aid))
				.createTeaConfig());

		// Registered after the SDKs are set up, so TeaAgent is initialised before any resumed
		// activity reaches it.
		registerActivityLifecycleCallbacks(new LifecycleCallbacks());
	}

	/**
	 * Only onActivityResumed does any work; the other callbacks are empty.
	 */
	private final class LifecycleCallbacks implements ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}
	
		@Override
		public void onActivityStarted(Activity activity) {
		}
	
		@Override
		public void onActivityResumed(Activity activity) {
              // 捕获奔溃日志
              TeaAgent.setActivityLifeObserver(activity);
              TeaAgent.setDebug(true);
		}
	
		@Override
		public void onActivityPaused(Activity activity) {	
		}
	
		@Override
		public void onActivityStopped(Activity activity) {
		}
	
		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	
		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
