/*
 * Shows a payment page from the "html" extra in a JavaScript-enabled WebView and hands wallet
 * links to other apps. MyWebViewClient catches URLs that match the three wallet patterns and opens
 * them with ACTION_VIEW for a result; all other URLs load normally. When the wallet returns,
 * onActivityResult sets result code 999, with the SDK's out trade number under "num". For
 * WFTWEBPAY it finishes at once; for ZFBWEBPAY it sets zfbPayLaunched so that dispatchTouchEvent
 * finishes on the next touch. Page script can also close the screen through contact.paydone().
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.DialogUtil;

public class WFTWebActivity extends Activity {

    private WebView mwv;

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
     * kind of wallet launch has returned.
     */
    private final static int WFTWEBPAY = 88;
    private final static int ZFBWEBPAY = 8888;
    private String html;
    /**
     * Used as a flag: 0 until a ZFBWEBPAY launch returns, then 1 for the rest of the activity's
     * life.
     */
    private int zfbPayLaunched = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is resolved by name at runtime through DialogUtil.getIdByName, not through a
        // generated resource constant.
        setContentView(DialogUtil.getIdByName(getApplication(), "layout", "wft_web_pay"));
        html = getIntent().getStringExtra("html");
        initView(html);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(String html) {
        TextView textView = (TextView) findViewById(DialogUtil.getIdByName(
                getApplication(), "id", "tv_mch_header_title"));
        if (textView != null) {
            textView.setText("支付");
        }
        mwv = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "pay_web"));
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

        mwv.addJavascriptInterface(new ContactPlugin(), "contact");
        mwv.setWebViewClient(new MyWebViewClient());
        mwv.getSettings().setUseWideViewPort(true);
        mwv.getSettings().setLoadWithOverviewMode(true);
        mwv.getSettings().setDefaultTextEncodingName("UTF-8");
        mwv.loadUrl(html);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == WFTWEBPAY)
        {
            Intent result=new Intent();
            result.putExtra("num", SdkConfig.getInstance().getOutTradeNo());
            // 999 is the result code the caller receives for a returned payment; the order number
            // comes from SdkConfig, not from the page.
            setResult(999, result);
            finish();
        }
        // This is a separate if, not an else, but the two request codes differ, so at most one
        // branch runs.
        if(requestCode == ZFBWEBPAY){
            Intent result=new Intent();
            zfbPayLaunched = 1;
            result.putExtra("num", SdkConfig.getInstance().getOutTradeNo());
            // There is no finish here; the activity stays open until the next touch-up reaches
            // dispatchTouchEvent.
            setResult(999, result);
        }
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("weixin://wap/pay?") || url.contains("WeixinQRCodePay")||url.contains("platformapi/startApp?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Started in this task, so the result arrives when the wallet returns. isWftAlipay
                // decides whether the page then closes at once or on the next touch.
                try {
                    if (SdkConfig.getInstance().isWftAlipay())
                    {
                        startActivityForResult(intent, ZFBWEBPAY);
                    }
                    else {
                        startActivityForResult(intent, WFTWEBPAY);
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(WFTWebActivity.this, "未安装对应的应用", Toast.LENGTH_SHORT).show();
                }

                // True tells the WebView not to load the wallet URL itself, and that also holds
                // when no app could take it.
                return true;

            } else {
                // The base class returns false here, so the WebView loads ordinary links in place.
                return super.shouldOverrideUrlLoading(view, url);

            }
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

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops the load instead of going past the certificate error.
            handler.cancel();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 支付宝支付拉起并返回后，下一次触摸即关闭页面
        if(ev.getAction() == MotionEvent.ACTION_UP && zfbPayLaunched == 1)
        {
            finish();
        }
        // The touch is still dispatched after finish has been requested.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // finish is called for back, and the key is still passed on to the base class.
        return super.onKeyDown(keyCode, event);
    }

    class ContactPlugin {
        /**
         * The private constructor means only this activity creates the plugin that initView
         * registers as window.contact.
         */
        private ContactPlugin() {}

        @JavascriptInterface
        public void paydone() {
            //支付完成时调用
            finish();
        }

        @JavascriptInterface
        public void get_ordernum(String orderNum) {
            //服务端的 订单号
        }
    }
}
