/*
 * Loads the "html" URL in a JavaScript-enabled WebView as either a service page or a game-helper
 * page, choosing the title by whether the URL contains "front/service". MyWebViewClient keeps
 * ordinary links in this WebView and hands links containing ".gamehelper" to another app. It also
 * shows the progress bar during loads and swaps in a bundled error page on failure. Page script
 * can call contact.qqgroup(), which reads the group key from SdkConfig and passes it to
 * joinQQGroup. The back key is swallowed, so only the header back icon closes the screen.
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
import android.view.View.OnClickListener;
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

public class ZhushouWebActivity extends Activity {

    private WebView mwv;
    private ProgressBar bar;
    private String html;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DialogUtil.getIdByName(getApplication(), "layout", "zs_download_web"));
        html = getIntent().getStringExtra("html");
        initView(html);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(String html) {
        bar = (ProgressBar) findViewById(DialogUtil.getIdByName(getApplication(), "id", "mch_pb"));
        TextView textView = (TextView) findViewById(DialogUtil.getIdByName(
                getApplication(), "id", "tv_mch_header_title"));
        // html.contains runs only when the title view exists; a URL such as one ending in
        // front/service/index gets 客服中心, and any other URL gets 游戏助手.
        if (textView != null && html.contains("front/service")) {
            textView.setText("客服中心");
        } else if (textView != null) {
            textView.setText("游戏助手");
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
            if (url.contains(".gamehelper")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ZhushouWebActivity.this, "未安装对应的应用", Toast.LENGTH_SHORT).show();
                }
            } else {
               // Loading the URL here and returning true keeps every non-helper link inside this
               // WebView.
               view.loadUrl(url);
            }
            // The method returns true in both branches, so the WebView never loads an intercepted
            // URL on its own.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes back without finishing, so the key does nothing on this
            // screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final class ContactPlugin {
        @JavascriptInterface
        public final void qqgroup() {
            // The boolean from joinQQGroup is dropped, so a failure shows only the toast.
            joinQQGroup(SdkConfig.getInstance().getQqGroupKey());
        }
    }

    /**
     * Appends the key unchanged after the already percent-encoded k= parameter, then starts
     * whatever app handles the mqqopensdkapi scheme; returns true if startActivity succeeded and
     * false if it threw.
     */
    public boolean joinQQGroup(String key) {
        boolean bReturn = false;
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        try {
            startActivity(intent);
            bReturn = true;
        } catch (Exception e) {
            Toast.makeText(this, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT)
                    .show();
        }
        return bReturn;
    }

}
