/*
 * Opens a full-screen web page that starts a payment. The PayInfo2 passed in the intent is
 * URL-encoded field by field, joined into one form body and POSTed to the address carried in the
 * "html" extra. A WebViewClient shows the progress bar while a page loads, swaps in a bundled
 * error page when a load fails, and cancels on certificate errors. Page script can close the
 * activity through the "contact" bridge, and the back key or header back icon close it too.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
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

import com.weldatra.paysdk.bean.PayInfo2;
import com.weldatra.paysdk.dialog.DialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

/**
 * 京东wap接口调用
 */
@SuppressLint("SetJavaScriptEnabled")
public class JdWapActivity extends Activity {

    /**
     * Set up in initView after the form fields are encoded; the page loaded here is the whole
     * content of the activity.
     */
    private WebView mwv;
    //共有字段
    private String version;
    private String merchant;
    private String device;

    //请求字段
    private String tradeNum;
    private String tradeName;
    private String tradeDesc;
    private String tradeTime;
    private String amount;
    private String note;
    private String callbackUrl;
    private String notifyUrl;
    private String specCardNo;
    private String specId;
    private String specName;
    private String expireTime;
    private String industryCategoryCode;

    private String currency;
    private String ip;
    private String userType;
    private String userId;
    private String orderType;

    /**
     * Encoded like the other fields and appended last in the form body.
     */
    private String sign;

    /**
     * Read from the "info" extra in onCreate; initView dereferences it with no null check, so
     * callers must supply it.
     */
    private PayInfo2 info;
    /**
     * Shown by onPageStarted and hidden by onPageFinished, so it tracks each page load, including
     * the error page.
     */
    private ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DialogUtil.getIdByName(getApplication(), "layout", "zfb_web_pay"));
        bar = (ProgressBar) findViewById(DialogUtil.getIdByName(getApplication(), "id", "mch_pb"));
        // The "html" extra is a URL, not markup: it is the target of the POST in initView.
        String html = getIntent().getStringExtra("html");
        info = (PayInfo2) getIntent().getSerializableExtra("info");
        // Must run after setContentView, since initView looks up the header and WebView in the
        // inflated layout.
        initView(html);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView(String html) {
        // Each value is form-encoded so separators inside it survive: a tradeName of "a b&c"
        // becomes "a+b%26c" and cannot split the body at the &. URLEncoder.encode throws
        // NullPointerException on null, which is not caught, so every PayInfo2 getter used here
        // must return non-null.
        try {
            //共有字段
            version = URLEncoder.encode(info.getVersion(), "UTF-8");
            merchant = URLEncoder.encode(info.getMerchant(), "UTF-8");
            device = URLEncoder.encode(info.getDevice(), "UTF-8");
            //请求字段
            tradeNum = URLEncoder.encode(info.getTradeNum(), "UTF-8");
            tradeName = URLEncoder.encode(info.getTradeName(), "UTF-8");
            tradeDesc = URLEncoder.encode(info.getTradeDesc(), "UTF-8");
            tradeTime = URLEncoder.encode(info.getTradeTime(), "UTF-8");
            amount = URLEncoder.encode(info.getAmount(), "UTF-8");
            currency = URLEncoder.encode(info.getCurrency(), "UTF-8");
            note = URLEncoder.encode(info.getNote(), "UTF-8");
            callbackUrl = URLEncoder.encode(info.getCallbackUrl(), "UTF-8");
            notifyUrl = URLEncoder.encode(info.getNotifyUrl(), "UTF-8");
            ip = URLEncoder.encode(info.getIp(), "UTF-8");
            specCardNo = URLEncoder.encode(info.getSpecCardNo(), "UTF-8");
            specId = URLEncoder.encode(info.getSpecId(), "UTF-8");
            specName = URLEncoder.encode(info.getSpecName(), "UTF-8");
            userType = URLEncoder.encode(info.getUserType(), "UTF-8");
            userId = URLEncoder.encode(info.getUserId(), "UTF-8");
            expireTime = URLEncoder.encode(info.getExpireTime(), "UTF-8");
            orderType = URLEncoder.encode(info.getOrderType(), "UTF-8");
            industryCategoryCode = URLEncoder.encode(info.getIndustryCategoryCode(), "UTF-8");
            sign = URLEncoder.encode(info.getSign(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the platform, so this branch is not expected to run; if
            // it did, the fields not yet assigned would be concatenated as "null".
            e.printStackTrace();
        }

        // Views are looked up by resource name at run time; the header views are null-checked, the
        // WebView is not.
        TextView titleTv = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
        if (titleTv != null) {
            titleTv.setText("支付");
        }
        mwv = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "pay_web2"));
        ImageView back_iv = (ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back"));
        if (back_iv != null) {
            back_iv.setVisibility(View.VISIBLE);
            back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // JavaScript must be on for the page to call the bridge registered next.
        mwv.getSettings().setJavaScriptEnabled(true);
        // Exposes ContactPlugin to page script under the name "contact"; only methods marked
        // @JavascriptInterface are callable from the page.
        mwv.addJavascriptInterface(new ContactPlugin(), "contact");
        // The client is set before postUrl, so the very first load already drives the progress bar
        // and error handling.
        mwv.setWebViewClient(new MyWebViewClient());
        // Pairs go in a fixed order ending with sign, which differs from the field declarations:
        // currency follows amount, and ip follows notifyUrl.
        String postData = "version=" + version + "&merchant=" + merchant + "&device=" + device
                + "&tradeNum=" + tradeNum + "&tradeName=" + tradeName + "&tradeDesc=" + tradeDesc
                + "&tradeTime=" + tradeTime + "&amount=" + amount + "&currency=" + currency
                + "&note=" + note + "&callbackUrl=" + callbackUrl + "&notifyUrl=" + notifyUrl
                + "&ip=" + ip + "&specCardNo=" + specCardNo + "&specId=" + specId
                + "&specName=" + specName + "&userType=" + userType + "&userId=" + userId
                + "&expireTime=" + expireTime + "&orderType=" + orderType + "&industryCategoryCode=" + industryCategoryCode
                + "&sign=" + sign;
        // POSTs the body to the "html" address; the response is shown in this WebView.
        mwv.postUrl(html, EncodingUtils.getBytes(postData, "BASE64"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the activity instead of stepping back through WebView history; super
        // still runs afterward.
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
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page with a bundled asset; this load starts a page too, so the
            // progress bar shows again and hides when it finishes.
            view.loadUrl("file:///android_asset/network_error.html");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load each link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            bar.setVisibility(View.GONE);
        }
    }


    /**
     * Bridge object registered as "contact"; page script calls contact.rechargeSuccess(...) to end
     * the payment screen.
     */
    public final class ContactPlugin {
        @JavascriptInterface
        public final void rechargeSuccess(final String s) {
            // The argument is ignored; any call closes the activity, and no result is set for the
            // caller.
            JdWapActivity.this.finish();
        }
    }

}
