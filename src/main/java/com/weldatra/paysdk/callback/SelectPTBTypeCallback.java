package com.weldatra.paysdk.callback;

import android.view.View;

/**
 * The pay button of SelectPTBTypeDialog was pressed; isGameType tells a game coin from the
 * platform coin.
 */
public interface SelectPTBTypeCallback {
	void selectPTBPayType(View payButton, boolean isGameType);
}
