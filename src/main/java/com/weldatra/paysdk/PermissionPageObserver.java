package com.weldatra.paysdk;

import android.content.Context;

/**
 * Opens the system page where the player allows floating windows.
 */
public interface PermissionPageObserver {
	void showPermissionPage(Context context);
}
