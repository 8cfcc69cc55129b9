/*
 * Shows one web page, whose URL comes from the "html" intent extra, and picks the header title and
 * buttons from substrings of that URL. The page talks to native code through a ContactPlugin
 * exposed to JavaScript as "contact". Page actions such as real-name verification and phone
 * binding start other activities for a result, and onActivityResult reloads the page when they
 * return. Network requests post their results to mHandler, which dismisses the id-card dialog and
 * then opens the verification page or reloads. Back navigation steps through the WebView history
 * until the current URL equals the starting one, then closes the activity.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.callback.PlatformIdcardCallBack;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformHuoDongGetTiShi;
import com.weldatra.paysdk.dialog.PlatformIdcardDialog;
import com.weldatra.paysdk.http.process.IdcardProcess;
import com.weldatra.paysdk.http.process.RealNameAuthProcess;
import com.weldatra.paysdk.utils.ToastUtil;

@SuppressLint("NewApi")
public class HfiveWebActivity extends FragmentActivity {
    private WebView mwv;
    private Context context;
    private TextView textView;
    private String html;
    private AudioManager mAudioManager;
    /**
     * True until onResume and again after onPause; the audio focus listener only reacts while this
     * is true.
     */
    private boolean isPause = true;
    private ProgressBar bar;
    /**
     * Request codes matched in onActivityResult: 11 reloads the page always, 10 only after a phone
     * number was bound.
     */
    private final int SMRZ_CODE = 11;
    private final int requestBindPhone = 10;
    private MCTipDialog infoTip;
    /**
     * 实名验证
     */
    private PlatformIdcardDialog idcardDialog;
    /**
     * Built with the default constructor in the activity, so messages run on the main thread.
     * Every message first dismisses idcardDialog if it exists, then 103 opens ShiMingActivity with
     * the URL in obj, 133 toasts the text in obj and reloads, and 132 only reloads. Other codes
     * only dismiss the dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (idcardDialog != null) {
                idcardDialog.dismiss();
            }
            switch (msg.what) {
                case 103:
                    // 打开实名认证页面
                    Intent smIntent = new Intent(context, ShiMingActivity.class);
                    String smurl = (String) msg.obj;
                    smIntent.putExtra("html", smurl);
                    startActivityForResult(smIntent, SMRZ_CODE);
                    break;
                case 133:
                    // 提示消息后刷新页面
                    ToastUtil.showToast(context, (String) msg.obj);
                    mwv.reload();
                    break;
                case 132:
                    mwv.reload();
                    break;
            }
        }
    };
    private ImageView back_iv;
    /**
     * 实名验证中错误之后按“重试”
     */
    View.OnClickListener tryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (idcardDialog != null) {
                idcardDialog.dismiss();
            }
        }
    };
    /**
     * platformIdcard sends name and id number through IdcardProcess, whose result arrives in
     * mHandler; the two register callbacks do nothing here.
     */
    PlatformIdcardCallBack idcardCallback = new PlatformIdcardCallBack() {
        @Override
        public void platformIdcard(String idcard_name, String idcard_code) {
            IdcardProcess idcardProcess = new IdcardProcess();
            idcardProcess.setName(idcard_name);
            idcardProcess.setIdcard(idcard_code);
            idcardProcess.post(mHandler);
        }

        @Override
        public void startUserRegister(String username, String password, String phone, String vcode, String invitation) {

        }

        @Override
        public void startPhoneRegister(String phone, String sid, String password, String invitation, String vcode, String scene, String md5s) {

        }
    };
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // While paused, a permanent loss of audio focus makes the activity request transient
            // focus again; transient losses are ignored.
            if (isPause == true) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    requestAudioFocus();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since the platform throws if a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The layout and views are looked up by name at runtime through DialogUtil.getIdByName, so
        // these resource names must exist in the packaged app.
        setContentView(DialogUtil.getIdByName(context, "layout", "zs_download_web"));
        // The extra is required, because initView, the back handlers and onKeyDown all call
        // methods on html.
        html = getIntent().getStringExtra("html");
        initView(html);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mwv != null) {
            mwv.onResume();
        }

        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mwv != null) {
            mwv.onPause();
        }

        isPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mwv.destroy();
        // Releases the listener registered by requestAudioFocus, so the focus callbacks stop after
        // destroy.
        mAudioManager.abandonAudioFocus(audioFocusChangeListener);// 不再获取音频焦点，否则会影响其他应用
    }

    private void requestAudioFocus() {
        mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    @SuppressLint("SetJavaScriptEnabled") // 忽略webview加载防范安全方面的一些提示
    private void initView(String html) {
        bar = (ProgressBar) findViewById(DialogUtil.getIdByName(
                getApplication(), "id", "mch_pb"));
        textView = (TextView) findViewById(DialogUtil.getIdByName(
                getApplication(), "id", "tv_mch_header_title"));
        mwv = (WebView) findViewById(DialogUtil.getIdByName(
                getApplication(), "id", "zhushou_web"));
        ImageView off = (ImageView) findViewById(DialogUtil.getIdByName(
                getApplication(), "id", "iv_mch_header_close"));
        back_iv = (ImageView) findViewById(DialogUtil.getIdByName(
                getApplication(), "id", "iv_mch_header_back"));
        // The first matching substring wins, so a URL containing both "front/service" and
        // "front/orders" gets the customer service title. Only "sdk_login" locks portrait, and
        // only "front/activity" shows a loading dialog, which onPageFinished dismisses.
        if (textView != null && html.contains("front/service")) {
            textView.setText("客服中心");
        } else if (textView != null && html.contains("front/orders")) {
            textView.setText("消费记录");
        } else if (textView != null && html.contains("front/renzhen")) {
            textView.setText("实名认证");
        } else if (textView != null && html.contains("front/info")) {
            textView.setText("游戏攻略");
        } else if (textView != null && html.contains("sdk_login")) {
            textView.setText("H5游戏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            off.setVisibility(View.VISIBLE);
            back_iv.setVisibility(View.GONE);
        } else if (textView != null && html.contains("reg_protocol")) {
            textView.setText("注册服务协议");
        } else if (textView != null && html.contains("front/login_record")) {
            textView.setText("登录记录");
        } else if (textView != null && html.contains("front/activity")) {
            textView.setText("活动");
            off.setVisibility(View.VISIBLE);
            infoTip = new MCTipDialog.Builder().setMessage("活动加载中...").
                    setCancelable(false).show(this, getFragmentManager());
        }
        // Runs after the title chain, so the back icon ends up visible for every URL, "sdk_login"
        // included.
        back_iv.setVisibility(View.VISIBLE);
        if (back_iv != null) {
            back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For the H5 game and activity titles, back steps through the WebView history
                    // until the current URL equals html; any other title closes the activity at
                    // once.
                    if (textView.getText().equals("H5游戏")) {
                        if (!html.equals(mwv.getUrl())) {
                            mwv.goBack();
                            return;
                        }
                    } else if (textView.getText().equals("活动")) {
                        if (!html.equals(mwv.getUrl())) {
                            mwv.goBack();
                            return;
                        }
                    }
                    finish();
                }
            });
        }

        if (off != null) {
            off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        WebSettings webSettings = mwv.getSettings();
        // JavaScript must be on for the page to call the contact bridge; on API 21 and up, mixed
        // HTTP and HTTPS content loads in compatibility mode.
        webSettings.setJavaScriptEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mwv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mwv.setWebViewClient(new MyWebViewClient());
        // Registered before loadUrl so the first page can already call window.contact.
        mwv.addJavascriptInterface(new ContactPlugin(), "contact");
        mwv.loadUrl(html);

    }

    /*************************************************
     * 功能描述: 加入QQ群
     *
     * @param key: 要加入QQ群的key值，后台会提供
     * @return 返回为true表示呼起手Q成功，返回fals表示呼起失败
     ******************************************************/
    public boolean joinQQGroup(String key) {
        // The group key is appended to a fixed deep link; if no app handles it, startActivity
        // throws, and the method toasts and returns false.
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(this, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored and the page stays as it is.
        switch (requestCode) {
            case SMRZ_CODE:
                mwv.reload();
                break;
            case requestBindPhone:
                if (!TextUtils.isEmpty(UserSession.getInstance().getPhone())) {
                    mwv.reload();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed: it closes the activity only when the WebView is on
            // the starting URL, otherwise it goes one page back.
            if (html.equals(mwv.getUrl())) {// 比较两个字串是否相等
                finish();
            } else {
                mwv.goBack();// 返回上一页
            }
            return true;// 已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown when each page starts loading and hidden again in onPageFinished.
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Swaps in the bundled error page; its URL differs from html, so a later back key goes
            // back in history instead of closing.
            view.loadUrl("file:///android_asset/network_error.html");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError e) {
            handler.cancel(); // 证书校验失败时拒绝加载
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // URLs with these markers are handed to other apps through ACTION_VIEW, and all others
            // load in this WebView; returning true in both cases keeps the WebView from following
            // links by itself.
            if (url.contains("mqqwpa://") || url.contains("mobileqq")
                    || url.contains("weixin://wap/pay?")
                    || url.contains("platformapi/startapp")
                    || url.contains("tp=download")) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);// 启动别的activity
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(HfiveWebActivity.this, "未安装对应的应用", Toast.LENGTH_SHORT).show();
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Dismisses the loading dialog that initView creates for "front/activity" pages; other
            // pages have no dialog.
            if (infoTip != null) {
                infoTip.dismiss();
            }
            bar.setVisibility(View.GONE);
        }

    }

    /**
     * The WebView calls these methods from page JavaScript on its own background thread, not the
     * main thread.
     */
    public final class ContactPlugin {
        // 点击加群
        @JavascriptInterface
        public final void qqgroup() {
            joinQQGroup(SdkConfig.getInstance().getQqGroupKey());
        }

        // 复制文本
        @JavascriptInterface
        public final void copytext(String text) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // A null text does nothing, with no toast.
            if (text != null) {
                // 将文本内容放到系统剪贴板里
                cm.setText(text);
                ToastUtil.showToast(HfiveWebActivity.this, "复制成功");
            }
        }

        // 支付完成，关闭页面
        @JavascriptInterface
        public final void paydone() {
            finish();
        }

        // 实名认证
        @JavascriptInterface
        public final void identify() {
            // The result arrives in mHandler, where message 103 opens ShiMingActivity with the
            // returned URL.
            new RealNameAuthProcess().request(mHandler);
        }

        // 绑定手机
        @JavascriptInterface
        public final void bindPhone() {
            Intent bindphone = new Intent(context, MCBindPhoneActivity.class);
            // The result comes back in onActivityResult under requestBindPhone, which reloads only
            // if UserSession now holds a phone number.
            startActivityForResult(bindphone, requestBindPhone);
        }

        // 领取福利弹框
        @JavascriptInterface
        public final void get_reward(String msg) {
            PlatformHuoDongGetTiShi platformHuoDongGetTiShi = new PlatformHuoDongGetTiShi(context);
            platformHuoDongGetTiShi.setContentString(msg);
            platformHuoDongGetTiShi.show(getFragmentManager(), "huodong");
        }

        // 拨打电话
        @JavascriptInterface
        public final void callPhone(String phoneNumber) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call starts
            // without the user.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有拨号应用（如平板），不拨打
            }
        }
    }
}
