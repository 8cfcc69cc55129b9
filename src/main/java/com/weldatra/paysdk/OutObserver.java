package com.weldatra.paysdk;

import android.content.Context;

/**
 * Told when the player confirms leaving the game.
 */
public interface OutObserver {
	void logout(Context context);
}
