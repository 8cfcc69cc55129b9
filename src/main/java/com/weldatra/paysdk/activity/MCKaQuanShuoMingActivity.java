/*
 * Shows the coupon rules page with two exits: back starts MCKaQuanCenterActivity and then finishes
 * this screen, while close only finishes.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldatra.paysdk.utils.MCHInflaterUtils;

/**
 * 卡券说明: the coupon rules. Back reopens the coupon center, which closed when this opened.
 */
public class MCKaQuanShuoMingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MCHInflaterUtils.getLayout(this, "activity_mch_kaquan_shuoming"));
		findViewById(MCHInflaterUtils.getControl(this, "qw_kaquan_sm_back")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The center is started before finish so it is on top when this screen
						// goes.
						startActivity(new Intent(MCKaQuanShuoMingActivity.this, MCKaQuanCenterActivity.class));
						finish();
					}
				});
		findViewById(MCHInflaterUtils.getControl(this, "qw_kaquan_sm_close")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
