package com.weldatra.paysdk.utils;

import android.content.Context;

import com.weldatra.paysdk.dialog.DialogUtil;

/**
 * Resource ids by name, so the SDK needs no R class of its own.
 */
public class MCHInflaterUtils {
	public static int getLayout(Context context, String name) {
		return DialogUtil.getIdByName(context, "layout", name);
	}

	public static int getControl(Context context, String name) {
		return DialogUtil.getIdByName(context, "id", name);
	}

	public static int getDrawable(Context context, String name) {
		return DialogUtil.getIdByName(context, "drawable", name);
	}

	public static int getStyleId(Context context, String name) {
		return DialogUtil.getIdByName(context, "style", name);
	}
}
