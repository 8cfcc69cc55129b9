/*
 * Adds a view to the window manager from onStartCommand when SdkConfig's float status is "0" and
 * no view is up yet, and removes it on hide or destroy. The floatView field is the shared state:
 * it is set while the view is attached and cleared on removal, which keeps repeated starts from
 * adding a second copy. Showing unregisters this service from MCApi and hiding registers it again.
 */
package com.weldatra.paysdk.server;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.activity.MCPersonalCenterActivity;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;

/**
 * The floating button over the game, shown while the float status is "0". A tap opens the
 * personal center; its close mark hides it (status "1") and arms the shake sensor, whose shake
 * starts this service again.
 */
public class MCHFloatService extends Service {
	private WindowManager windowManager;
	private View floatView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while the view is shown does nothing, because floatView is already set.
		if (SdkConfig.getInstance().getFloatStatus().equals("0") && floatView == null) {
			showFloat();
		}
		// With START_NOT_STICKY, the system does not recreate the service after killing it, so the
		// view comes back only on a new start.
		return START_NOT_STICKY;
	}

	private void showFloat() {
		floatView = LayoutInflater.from(this).inflate(MCHInflaterUtils.getLayout(this, "mch_float_view"), null);
		floatView.findViewById(MCHInflaterUtils.getControl(this, "mch_float_icon")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent center = new Intent(MCHFloatService.this, MCPersonalCenterActivity.class);
						center.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(center);
					}
				});
		floatView.findViewById(MCHInflaterUtils.getControl(this, "mch_float_close")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideFloat();
					}
				});
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// From Android O on, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
		// TYPE_PHONE.
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		// FLAG_NOT_FOCUSABLE leaves key input with the game underneath.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.y = 200;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManager.addView(floatView, params);
		MCApiFactory.getMCApi().unregister(this);
	}

	private void hideFloat() {
		SdkConfig.getInstance().setFloatStatus("1");
		windowManager.removeView(floatView);
		// Clearing the field lets the null check in onStartCommand pass on a later start.
		floatView = null;
		MCApiFactory.getMCApi().setFloatingIsShow(false);
		MCApiFactory.getMCApi().register(this);
		ToastUtil.showToast(this, "悬浮按钮已隐藏，摇一摇手机可重新显示");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skips removal when hideFloat already removed the view, since removing it twice would
		// throw.
		if (floatView != null) {
			windowManager.removeView(floatView);
			floatView = null;
		}
		MCApiFactory.getMCApi().unregister(this);
	}
}
