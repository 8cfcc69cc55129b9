/*
 * Displays the product name and the price from the intent, with ¥ before the price, and closes on
 * the close button; it reports nothing back. If the price extra is absent, string concatenation
 * shows ¥null.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weldatra.paysdk.dialog.DialogUtil;

/**
 * Tells that a platform-coin payment went through: the product ("productname") and the price
 * ("price").
 */
public class PTBPayResultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(DialogUtil.getIdByName(getApplication(), "layout", "activity_mch_ptb_pay_result"));
		((TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "qw_ptb_result_product")))
				.setText(getIntent().getStringExtra("productname"));
		((TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "qw_ptb_result_price")))
				.setText("¥" + getIntent().getStringExtra("price"));
		findViewById(DialogUtil.getIdByName(getApplication(), "id", "qw_ptb_result_close")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
