package com.weldatra.paysdk.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weldatra.paysdk.OutObserver;

/**
 * The exit confirmation on the game's activity. Only 退出 tells the observer; 取消 just closes it.
 */
public class LogoutModel {
	private Context context;
	private OutObserver observer;

	public LogoutModel(Context context, OutObserver observer) {
		this.context = context;
		this.observer = observer;
	}

	public void logout() {
		new AlertDialog.Builder(context)
				.setTitle("退出游戏")
				.setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						observer.logout(context);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
