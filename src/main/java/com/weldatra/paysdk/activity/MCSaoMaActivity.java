/*
 * Shows the price and loads the QR image from maUrl, then waits for the user to press done. Done
 * asks the server through VerifyOrderProcess whether the order is paid. The reply reaches handler:
 * 65 reports 1 through the pay callback from MiuiPermissionObserver.getMyPay2() and closes, while
 * 66 re-enables done and shows the reason or 订单未支付. Leaving by back or the header arrow goes
 * through onBackPressed, which reports 0 first.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weldatra.paysdk.MiuiPermissionObserver;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.http.process.VerifyOrderProcess;
import com.weldatra.paysdk.utils.ToastUtil;

/**
 * The QR code of a scan payment ("maUrl", an image URL) and the price ("resultPrice"). The pay
 * screen has closed by now, so this one reports the result: 1 once the server has the order paid,
 * 0 when the user leaves.
 */
public class MCSaoMaActivity extends Activity {
	private Button done;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 65:
				MiuiPermissionObserver.getMyPay2().getPayCallback().callback(1);
				finish();
				break;
			case 66:
				done.setEnabled(true);
				String text = (String) msg.obj;
				ToastUtil.showToast(MCSaoMaActivity.this, TextUtils.isEmpty(text) ? "订单未支付" : text);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(DialogUtil.getIdByName(getApplication(), "layout", "activity_mch_saoma"));
		((TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"))).setText("扫码支付");
		((TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "qw_saoma_price")))
				.setText("¥" + getIntent().getStringExtra("resultPrice"));
		// The image loader is a process-wide singleton, initialised with defaults only if nothing
		// has set it up.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("maUrl"),
				(ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "qw_saoma_image")));
		findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Routed through onBackPressed so the arrow also reports 0.
						onBackPressed();
					}
				});
		done = (Button) findViewById(DialogUtil.getIdByName(getApplication(), "id", "qw_saoma_done"));
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled until a reply so only one verify request is in flight; 66 re-enables it
				// and 65 closes the screen.
				done.setEnabled(false);
				VerifyOrderProcess.request(handler);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The result is reported before the activity finishes.
		MiuiPermissionObserver.getMyPay2().getPayCallback().callback(0);
		super.onBackPressed();
	}
}
