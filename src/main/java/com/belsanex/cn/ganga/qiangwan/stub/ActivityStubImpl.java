/*
 * Passes activity lifecycle events on to the SDK in SFOnlineApplication.mcApi and to TeaAgent.
 * onCreate registers the activity and a relogin hook, and onDestroy unregisters it. onResume
 * starts the floating view, while onPause, onStop and onDestroy stop it. The empty methods need no
 * SDK action.
 */
package com.belsanex.cn.ganga.qiangwan.stub;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.weldatra.paysdk.bean.DoRelogin;
import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.helper.SFOnlineApplication;
import com.ss.android.common.applog.TeaAgent;

import java.util.List;

public final class ActivityStubImpl implements IActivityStub {

	@Override
	public final void applicationInit(Activity activity) {

	}

	@Override
	public final void applicationDestroy(Activity activity) {

	}

	@Override
	public final void onCreate(Activity activity) {
		// The DoRelogin carries a ReloginListener, so a relogin request from the SDK reaches the
		// game's login listener as onLogout.
		DoRelogin reLogin = new DoRelogin();
		reLogin.callCP(new ReloginListener(this));
		SFOnlineApplication.mcApi.outToLogin(reLogin);
		// Paired with removeActivity in onDestroy.
		SFOnlineApplication.mcApi.addActivity(activity);
	}

	@Override
	public final void onRestart(Activity activity) {

	}

	@Override
	public final void onStop(Activity activity) {
		// The loop below only breaks; stopFloating runs afterwards whether or not this app's
		// process is in the foreground.
		ActivityManager am = (ActivityManager) activity
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		String packageName = activity.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> taskList = am.getRunningAppProcesses();
		// getRunningAppProcesses may return null, so the loop is guarded.
		if (taskList != null) {
			for (ActivityManager.RunningAppProcessInfo task : taskList) {
				if (task.processName.equals(packageName))
					if (task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
						break;
			}
		}
		SFOnlineApplication.mcApi.stopFloating(activity);
	}

	@Override
	public final void onNewIntent(Intent intent) {

	}

	@Override
	public final void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	@Override
	public final void onResume(Activity activity) {
		// TeaAgent.onResume runs before the floating view starts; onPause uses the reverse order
		// and stops the view first.
		TeaAgent.onResume(activity);
		SFOnlineApplication.mcApi.startFloating(activity);
	}

	@Override
	public final void onPause(Activity activity) {
		SFOnlineApplication.mcApi.stopFloating(activity);
		TeaAgent.onPause(activity);
	}

	@Override
	public final void onDestroy(Activity activity) {
		SFOnlineApplication.mcApi.stopFloating(activity);
		SFOnlineApplication.mcApi.removeActivity(activity);
	}
    
    @Override
    public final void onConfigurationChanged(Activity activity, Configuration config) {
		
	}

	@Override
    public final void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
	}
}
