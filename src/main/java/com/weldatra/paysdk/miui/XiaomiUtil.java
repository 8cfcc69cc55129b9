package com.weldatra.paysdk.miui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.lang.reflect.Method;

public class XiaomiUtil {
	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

	/** True on MIUI, whose version name is a system property. */
	public static boolean isMIUI() {
		try {
			Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
			String version = (String) get.invoke(null, KEY_MIUI_VERSION_NAME);
			return version != null && !version.equals("");
		} catch (Exception e) {
			return false;
		}
	}

	/** Opens MIUI's permission editor for this app, or the app's settings page where there is none. */
	public static void openMiuiPermissionActivity(Context context) {
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		intent.setClassName("com.miui.securitycenter",
				"com.miui.permcenter.permissions.PermissionsEditorActivity");
		intent.putExtra("extra_pkgname", context.getPackageName());
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + context.getPackageName()));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
