/*
 * STAND-IN: part of the host framework that loads this channel plug-in (not this project's code).
 * Only what the plug-in calls; plain behaviour so the plug-in can run.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public interface IExiter {
	void exit(Activity activity, SFOnlineExitListener listener);
}
