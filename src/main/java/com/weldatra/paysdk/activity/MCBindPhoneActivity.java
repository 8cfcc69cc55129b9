/*
 * Binds a phone number to the logged-in account in two steps: request an SMS code, then submit the
 * number and code. Both steps post a process whose reply reaches mHandler. A sent code starts the
 * shared timer 1 for 60 s. Its ticks reach updateSeconds, since this activity is registered as the
 * timer's observer in onCreate, and come back as message 0 to update the button. On 175 the number
 * goes into the session, RESULT_OK is returned and the screen closes; failures show msg.obj.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.http.process.BindPhoneProcess;
import com.weldatra.paysdk.http.process.VerifyCodeProcess;
import com.weldatra.paysdk.observer.SecondsObserver;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * 绑定手机: a phone number and the SMS code sent to it. On success the phone is the session's.
 */
public class MCBindPhoneActivity extends Activity implements SecondsObserver {

	private Context context;
	private EditText phoneEt, yzmEt;
	private Button getYzm;
	/**
	 * The number captured at submit; mHandler saves this value, so edits made after submitting are
	 * not saved.
	 */
	private String phone;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 倒计时
				String seconds = (String) msg.obj;
				// While counting, the button is disabled and shows the seconds, e.g. "42"; at "0"
				// it re-enables with 获取验证码.
				getYzm.setEnabled("0".equals(seconds));
				getYzm.setText("0".equals(seconds) ? "获取验证码" : seconds);
				break;
			case VerifyCodeProcess.SUCCESS: // 验证码已发送
				// The countdown starts only once the server confirms the code was sent, not on the
				// click.
				TimeFactory.creator(1).start(60);
				ToastUtil.showToast(context, (String) msg.obj);
				break;
			case 175: // 绑定成功
				UserSession.getInstance().userInfo.setPhoneNumber(phone);
				ToastUtil.showToast(context, "绑定成功");
				setResult(RESULT_OK);
				finish();
				break;
			case VerifyCodeProcess.FAIL:
			case 176:
				ToastUtil.showToast(context, (String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(MCHInflaterUtils.getLayout(context, "activity_mch_bind_phone"));
		phoneEt = (EditText) findViewById(MCHInflaterUtils.getControl(context, "qw_bind_phone_et"));
		yzmEt = (EditText) findViewById(MCHInflaterUtils.getControl(context, "qw_bind_yzm_et"));
		getYzm = (Button) findViewById(MCHInflaterUtils.getControl(context, "qw_bind_get_yzm"));
		TimeFactory.creator(1).getTimeChange().addObserver(this);
		findViewById(MCHInflaterUtils.getControl(context, "qw_bind_back")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// An empty number is refused before any request, so no countdown starts.
		getYzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = phoneEt.getText().toString().trim();
				if (TextUtils.isEmpty(number)) {
					ToastUtil.showToast(context, "手机号不能为空！");
					return;
				}
				VerifyCodeProcess process = new VerifyCodeProcess();
				process.setPhone(number);
				process.post(mHandler);
			}
		});
		findViewById(MCHInflaterUtils.getControl(context, "qw_bind_btn")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						phone = phoneEt.getText().toString().trim();
						String yzm = yzmEt.getText().toString().trim();
						if (TextUtils.isEmpty(phone)) {
							ToastUtil.showToast(context, "手机号不能为空！");
						} else if (TextUtils.isEmpty(yzm)) {
							ToastUtil.showToast(context, "验证码不能为空！");
						} else {
							BindPhoneProcess process = new BindPhoneProcess();
							process.setPhone(phone);
							process.setCode(yzm);
							process.post(mHandler);
						}
					}
				});
	}

	@Override
	public void updateSeconds(String seconds) {
		// Routed through mHandler so the button is changed only in handleMessage.
		Message.obtain(mHandler, 0, seconds).sendToTarget();
	}
}
