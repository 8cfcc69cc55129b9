/*
 * Serves as the single entry point of a game SDK: the lazily created object from getMCApi hands
 * login, status checks, payment and logout to model objects, and keeps the state they share with
 * it, such as the latest PayModel, the relogin handler, the pay callback and the exit observer.
 * startFloating and stopFloating start and stop a floating-window service, guarded by
 * floatingIsShow. On the first start after install, startFloating may first show a dialog that
 * leads to a system permission page. register and unregister attach and detach one accelerometer
 * listener, and logout clears tracking ids and session fields.
 */
package com.weldatra.paysdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.weldatra.paysdk.activity.ActivityManager;
import com.weldatra.paysdk.activity.MCBindPhoneActivity;
import com.weldatra.paysdk.bean.CheckStatusModel;
import com.weldatra.paysdk.bean.DoRelogin;
import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.bean.LogoutModel;
import com.weldatra.paysdk.bean.PayModel;
import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.callback.CheckCurrentStatusCallback;
import com.weldatra.paysdk.callback.WXPayCallback;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.miui.XiaomiUtil;
import com.weldatra.paysdk.miui.XmDgModel;
import com.weldatra.paysdk.server.MCHFloatService;
import com.weldatra.paysdk.server.MCHLunXunService;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.MySensorEventListener;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.TimeStampUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.lang.reflect.Method;

public class MCApiFactory {

	/**
	 * Created on the first register and reused afterwards, so unregister removes the same listener
	 * instance that was registered.
	 */
	private MySensorEventListener listener;
	/**
	 * Set by getMCApi and kept for the life of the process; the static helpers in
	 * MiuiPermissionObserver reach state through this one object.
	 */
	private static MCApiFactory instance;
	private ExitObserver exitObsv;
	/**
	 * Replaced on every pay call; getMyPay returns the most recent one, or null before any
	 * payment.
	 */
	private PayModel myPay;
	private DoRelogin relogin;
	/**
	 * Read once when the singleton is built; getPromote_account asks SdkConfig again instead, so
	 * values set later through setChannelInfo show up there and not here.
	 */
	private String promote_account = SdkConfig.getInstance().getPromoteAccount();// 渠道编号
	public boolean floatingIsClose = false;
	/**
	 * Set to true only when startFloating passes its checks and float status is "0"; stopFloating
	 * stops the service only while this is true.
	 */
	private boolean floatingIsShow = false;
	private WXPayCallback wxPayCallback;

	private static final String KEY_EMUI_VERSION = "ro.build.version.emui";// 华为
	private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";// 华为
	private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";// 华为

	private SensorManager manager;

	private static final String TAG = "MCApiFactory";

	/**
	 * Loaded from the "isFirst" preference in startFloating; once any vendor branch writes 1, no
	 * permission dialog is shown on later launches.
	 */
	private int isFirst = 0;// 记录用户是否是第一次启动游戏 0第一次 1第二次以上
	private PermissionPageObserver mUserObsv = new MiuiPermissionObserver(this);

	/**
	 * Opens a fixed system-manager activity by explicit component, with NEW_TASK because the
	 * context passed in may not be an Activity, then asks the user by toast to grant the overlay
	 * permission.
	 */
	private PermissionPageObserver mHuaWeiUserObsv = new PermissionPageObserver() {
		private MCApiFactory factory;

		@Override
		public void showPermissionPage(Context context) {
			Intent intent = new Intent("com.example.activity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName("com.huawei.systemmanager",
					"com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");// 华为权限管理
			intent.setComponent(comp);
			context.startActivity(intent);
			ToastUtil.showToast(context, "请至权限设置页面添加悬浮窗权限!");
		}
	};

	/**
	 * Opens the system security page for this app through an action string plus the package name
	 * extra.
	 */
	private PermissionPageObserver mzUserObsv = new PermissionPageObserver() {
		private MCApiFactory factory;

		@Override
		public void showPermissionPage(Context context) {
			Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("packageName", context.getPackageName());
			context.startActivity(intent);
		}
	};

	public static MCApiFactory getMCApi() {
		if (instance == null) {
			instance = new MCApiFactory();
			return instance;
		} else {
			return instance;
		}
	}

	public void setFloatingIsShow(boolean floatingIsShow) {
		this.floatingIsShow = floatingIsShow;
	}

	public DoRelogin getRelogin() {
		return relogin;
	}

	public String getPromote_account() {
		return SdkConfig.getInstance().getPromoteAccount();
	}

	/**
	 * A null context is only logged, and the caller's observer is never called back.
	 */
	public void startlogin(Context context, IGPUserObsv mUserObsv) {
		if (null == context) {
			MCLog.e(TAG, "fun#startlogin" + " context is null");
			return;
		}
		new LoginModel(context, mUserObsv).login();

	}

	public void outToLogin(DoRelogin relogin) {
		this.relogin = relogin;
	}

	/**
	 * Either null argument is logged under the "startlogin" text and the call returns without any
	 * callback.
	 */
	public void CheckTheCurrentStatus(Context context,
			CheckCurrentStatusCallback statusCallback) {

		if (null == context) {
			MCLog.e(TAG, "fun#startlogin" + " context is null");
			return;
		}
		if (statusCallback == null) {
			MCLog.e(TAG, "fun#startlogin" + " statusCallback is null");
			return;
		}

		new CheckStatusModel(context, statusCallback).check();
	}

	public void pay(Context context, FragmentManager manager,
			OrderInfo orderInfo, payCallback pck) {

		// A new PayModel is kept in myPay so MiuiPermissionObserver.getMyPay2 can reach the
		// payment in progress.
		myPay = new PayModel(context);
		myPay.startPay(orderInfo, pck);

	}

	/**
	 * 
	 * <p>
	 * 微信支付回调
	 * 
	 * @param resp
	 */
	public void wxResult(BaseResp resp) {

		// The callback is set through MiuiPermissionObserver.setWxPayCallback; when none is set,
		// this call does nothing.
		if (wxPayCallback != null) {

			wxPayCallback.wxPaySuccess();
		}

	}

	public void startFloating(Context context) {
		// Nothing, not even the service start, happens unless MCHLunXunService.isFloat is set.
		if (MCHLunXunService.isFloat) {

			if (!floatingIsShow) {
				if (SdkConfig.getInstance().getFloatStatus().equals("0")) {
					floatingIsShow = true;
					MCLog.e(TAG, "fun#startFloating");
					// Example: on a fresh install this reads 0, so the matching vendor branch
					// writes 1 and shows the dialog; on the next launch it reads 1 and all three
					// branches are skipped.
					isFirst = PreSharedManager.getInt("isFirst", context, 0);
					// Each vendor check runs on its own; the preference is written before the API
					// level check, so on a device below that level the dialog is skipped and the
					// flag is still set to 1.
					if (Build.BRAND.equals("Meizu")) {
						if (isFirst != 1) {
							PreSharedManager.setInt("isFirst", 1, context);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								new XmDgModel(context, mzUserObsv)
										.showxiaomidg();
							}
						}
					}

					if (XiaomiUtil.isMIUI()) {
						if (isFirst != 1) {
							PreSharedManager.setInt("isFirst", 1, context);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								new XmDgModel(context, mUserObsv)
										.showxiaomidg();
							}
						}

					}

					// This check uses the system name stored in SdkConfig instead of Build, and
					// needs API 24 before the dialog is shown.
					if (isFirst != 1) {
						String systemName = SdkConfig.getInstance().getSystemName();
						if (systemName.equals("HUAWEI")) {
							PreSharedManager.setInt("isFirst", 1, context);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								new XmDgModel(context, mHuaWeiUserObsv)
										.showxiaomidg();
							}
						}
					}
				}
			}

			// Runs on every call while isFloat holds, even when floatingIsShow was already true;
			// startService on a running service does not create a second instance.
			Intent serviceStart = new Intent(context, MCHFloatService.class);
			context.startService(serviceStart);
		}
	}

	/**
	 * 
	 * <P>
	 * 开启屏幕监听
	 * 
	 * @param context
	 */
	public void register(Context context) {
		// The manager and listener are cached in fields, so repeated register calls reuse them.
		if (manager == null) {
			manager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE); // 获取传感器管理服务

		}
		if (listener == null) {
			listener = new MySensorEventListener(context);

		}

		if (manager != null && listener != null) {
			manager.registerListener(listener,
					manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_FASTEST); // 注册listener，第三个参数是检测的频率
		}
	}

	/**
	 * 
	 * <p>
	 * 关闭屏幕监听
	 * 
	 * @param context
	 */
	public void unregister(Context context) {
		// The "timedown" timestamp is saved even when no listener was ever registered.
		PreSharedManager.setString("timedown", TimeStampUtil.getTimeStamp(),
				context);
		if (manager != null && listener != null) {
			manager.unregisterListener(listener); // 解除监听器注册

		}
	}

	public static boolean isFlyme() {
		try {
			// getMethod throws NoSuchMethodException when Build has no public hasSmartBar, so the
			// result depends only on whether that method exists.
			Method smartBarMethod = Build.class.getMethod("hasSmartBar");
			return (smartBarMethod != null);
		} catch (Exception e) {
			return false;
		}
	}

	public void stopFloating(Context context) {
		if (floatingIsShow) {
			floatingIsShow = false;
			MCLog.e(TAG, "fun#stopFloating");
			Intent serviceStart = new Intent(context, MCHFloatService.class);
			context.stopService(serviceStart);
		}
	}

	public void logoutGame(Context context, OutObserver observer) {
		new LogoutModel(context, observer).logout();
	}

	/**
	 * Package-private so MiuiPermissionObserver.getMyPay2 can return it.
	 */
	PayModel getMyPay() {
		return myPay;
	}

	public void setChannelInfo(String game_ver, String gameAPPID,
			String game_id, String game_name, String promote_id,
			String promote_account, String is_test, Context context) {
		SdkConfig.getInstance().setChannelInfo(game_ver, gameAPPID, game_id, game_name, promote_id,
				promote_account, is_test, context);
	}

	protected void setWXCallback(WXPayCallback wxPayCallback) {
		this.wxPayCallback = wxPayCallback;
	}

	protected ExitObserver getExitObsv() {
		return exitObsv;
	}

	/**
	 * 玩家登出
	 */
	public void logout(Context context) {
		// Clears the tracking user id, closes the tracking SDK, then blanks each session field,
		// setting the rebate value to 0.
		TeaAgent.setUserUniqueID(null);
		Tracking.exitSdk();
		UserSession.getInstance().userInfo.setAccount("");
		UserSession.getInstance().userInfo.setUserId("");
		UserSession.getInstance().userInfo.setNikeName("");
		UserSession.getInstance().userInfo.setFanli(0);
		UserSession.getInstance().userInfo.setPhoneNumber("");
		UserSession.getInstance().userInfo.setPassword("");
		UserSession.getInstance().userInfo.setSysid("");
	}

	/**
	 * 绑定手机号
	 * 
	 */

	public void bindPhone(Context context) {
		Intent bindphone = new Intent(context, MCBindPhoneActivity.class);
		context.startActivity(bindphone);
	}

	/**
	 * 存储Activity
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		ActivityManager.getInstance().addActivity(activity);
	}

	/**
	 * 移除已关闭的Activity
	 */

	public void removeActivity(Activity activity) {
		ActivityManager.getInstance().removeActivity(activity);
	}
}
