package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the wallet apps a pay method needs are installed.
 */
public class PaykeyUtil {

	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
