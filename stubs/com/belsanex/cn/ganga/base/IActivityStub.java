/*
 * STAND-IN: part of the host framework that loads this channel plug-in (not this project's code).
 * Only what the plug-in calls; plain behaviour so the plug-in can run.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/** The game activity's lifecycle, forwarded by the host. */
public interface IActivityStub {
	void applicationInit(Activity activity);

	void applicationDestroy(Activity activity);

	void onCreate(Activity activity);

	void onRestart(Activity activity);

	void onStop(Activity activity);

	void onNewIntent(Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onDestroy(Activity activity);

	void onConfigurationChanged(Activity activity, Configuration config);

	void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
