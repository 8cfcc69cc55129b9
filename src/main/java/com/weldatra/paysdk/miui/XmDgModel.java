/*
 * Shows a two-button dialog. The positive button dismisses it and passes the context to the
 * observer, which decides what page to open. The negative button only closes it.
 */
package com.weldatra.paysdk.miui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weldatra.paysdk.PermissionPageObserver;

/**
 * Asks the player, on first start, to allow floating windows; 去开启 opens the system's page.
 */
public class XmDgModel {
	private Context context;
	private PermissionPageObserver observer;

	public XmDgModel(Context context, PermissionPageObserver observer) {
		this.context = context;
		this.observer = observer;
	}

	/**
	 * The context must be able to host a dialog, for example an Activity.
	 */
	public void showxiaomidg() {
		new AlertDialog.Builder(context)
				.setTitle("开启悬浮窗权限")
				.setMessage("为了正常显示悬浮按钮，请在设置中允许本应用显示悬浮窗")
				.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						observer.showPermissionPage(context);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
