/*
 * Opens the URL passed in the "html" extra in a JavaScript-enabled WebView under the title 实名认证.
 * MyWebViewClient shows the progress bar while a page loads, swaps in a bundled error page when
 * loading fails, and cancels loads that hit SSL errors. Page script can close the activity by
 * calling contact.gohome(), and the header back icon and the back key close it as well.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

public class ShiMingActivity extends Activity {
	
	private WebView mwv;
	private ProgressBar bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MCHInflaterUtils.getLayout(getApplication(), "zs_download_web"));
		String html = getIntent().getStringExtra("html");
		initView(html);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView(String html){
		bar = (ProgressBar) findViewById(DialogUtil.getIdByName(getApplication(), "id", "mch_pb"));
		TextView textView = (TextView) findViewById(DialogUtil.getIdByName(
				getApplication(), "id", "tv_mch_header_title"));
		// The title and back views are looked up by name and may be absent from the layout, so
		// they are null-checked; the WebView is not.
		if (textView != null) {
			textView.setText("实名认证");
		}
		mwv = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "zhushou_web"));
		ImageView back_iv = (ImageView) findViewById(DialogUtil.getIdByName(
				getApplication(), "id", "iv_mch_header_back"));
		if (back_iv != null) {
			back_iv.setVisibility(View.VISIBLE);
			back_iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		mwv.getSettings().setJavaScriptEnabled(true);
		mwv.setWebViewClient(new MyWebViewClient());
		mwv.setWebChromeClient(new WebChromeClient());
		mwv.addJavascriptInterface(new ContactPlugin(), "contact");
		mwv.loadUrl(html);
	}
	
	class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
 			super.onPageStarted(view, url, favicon);
 			bar.setVisibility(View.VISIBLE);
 		}

 		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself, so navigation stays inside
			// this screen.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces the failing page with the bundled asset page in the same WebView.
			view.loadUrl("file:///android_asset/network_error.html");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			bar.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling refuses the page instead of going past the certificate error.
			handler.cancel();
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandKey=false;
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning true stops the default back handling once finish has been called.
			isHandKey=true;
		}else {
			isHandKey=super.onKeyDown(keyCode, event);
		}
		return isHandKey;
	}
	
	public final class ContactPlugin {
		@JavascriptInterface
		public final void gohome() {
			finish();
		}
	}
}
