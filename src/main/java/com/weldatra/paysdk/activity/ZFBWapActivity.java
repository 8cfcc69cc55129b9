/*
 * Shows a payment page in a WebView and turns the page's own completion call into an activity
 * result. onCreate inflates the layout by name and passes the "html" extra to initView, which sets
 * up the header, the progress bar and a JavaScript object called contact, then loads the extra as
 * a URL. MyWebViewClient shows the bar during each load, hands app-scheme links to the system,
 * swaps failed loads for a bundled error page and cancels loads on certificate errors.
 * ContactPlugin.paydone is the only place that sets result 998, and it takes the trade number from
 * SdkConfig.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.DialogUtil;

/**
 * Alipay's pay page from the "html" extra. When the page reports the payment done
 * (contact.paydone()), the result is 998 with the order number in "num"; leaving otherwise gives
 * RESULT_CANCELED.
 */
public class ZFBWapActivity extends Activity {
	private WebView mwv;
	/**
	 * Assigned in initView before loadUrl, so the page callbacks below always find it set.
	 */
	private ProgressBar bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(DialogUtil.getIdByName(getApplication(), "layout", "zfb_web_pay"));
		// The extra goes straight to loadUrl, so it must hold a URL, not page markup.
		initView(getIntent().getStringExtra("html"));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(String html) {
		bar = (ProgressBar) findViewById(DialogUtil.getIdByName(getApplication(), "id", "mch_pb"));
		TextView title = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
		title.setText("支付宝支付");
		ImageView back = (ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mwv = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "pay_web2"));
		// JavaScript must be on, or the page could not call contact.paydone().
		mwv.getSettings().setJavaScriptEnabled(true);
		mwv.getSettings().setDefaultTextEncodingName("UTF-8");
		// Registered before loadUrl so the first page can already reach the contact object.
		mwv.addJavascriptInterface(new ContactPlugin(), "contact");
		mwv.setWebViewClient(new MyWebViewClient());
		mwv.loadUrl(html);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without setting a result, and the key is still passed on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			bar.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The Alipay app's links open the app; the rest stays in the page.
			if (url.startsWith("alipays:") || url.contains("platformapi/startApp")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// NEW_TASK starts the other app in its own task, outside this activity's stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ZFBWapActivity.this, "未安装对应的应用", Toast.LENGTH_SHORT).show();
				}
				// Returning true stops the WebView from loading the scheme URL itself, whether or
				// not an app took it.
				return true;
			}
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The failed page is replaced by the bundled asset, so the user sees that page instead
			// of the WebView's own error text.
			view.loadUrl("file:///android_asset/network_error.html");
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops the load whose certificate failed; the user gets no message from
			// this method.
			handler.cancel();
		}
	}

	class ContactPlugin {

		@JavascriptInterface
		public void paydone() {
			// JavaScript bridge methods run on a WebView background thread, not the main thread;
			// setResult and finish are called from there.
			Intent result = new Intent();
			// The number comes from SdkConfig, where the payment start stored it, not from the
			// page.
			result.putExtra("num", SdkConfig.getInstance().getOutTradeNo());
			setResult(998, result);
			finish();
		}
	}
}
