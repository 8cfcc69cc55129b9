/*
 * Shows the account, or the session's sysid when the account name is empty, along with the bound
 * phone, and offers phone binding and logout. A guest, as stored under logincode, gets a dialog
 * that upgrades to a phone account through youKeCallback; others go to MCBindPhoneActivity. The
 * upgrade posts BindPhoneProcess with a password. On 175 mHandler saves the new phone and password
 * as the stored login and leaves through logout. onResume redraws the phone and button each time,
 * so a bind done on the other screen shows on return.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.PlatformYouKePhoneRegisterDialog;
import com.weldatra.paysdk.http.process.BindPhoneProcess;
import com.weldatra.paysdk.http.process.VerifyCodeProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * 账号设置: the account, binding a phone (a guest upgrades by phone instead) and logout. Logout and
 * a finished upgrade return 0x10 with isLogout, so the center logs in again.
 */
public class MCPersonalInfoActivity extends Activity {

	public interface YouKePhoneRegisterCallback {
		void getPhoneYzm(String phone);

		void startRegister(String phone, String yzm, String password);
	}

	/**
	 * A result code, 16, returned with isLogout true; BIND_PHONE is a request code for the bind
	 * screen.
	 */
	private static final int LOGOUT = 0x10;
	private static final int BIND_PHONE = 10;

	private Context context;
	private TextView phoneTv;
	private Button bindBtn;
	private PlatformYouKePhoneRegisterDialog youKeDialog;
	private String upgradePhone, upgradePassword;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VerifyCodeProcess.SUCCESS: // 验证码已发送
				TimeFactory.creator(1).start(60);
				ToastUtil.showToast(context, (String) msg.obj);
				break;
			case 175: // 升级成功: 用新账号重新登录
				if (youKeDialog != null) {
					youKeDialog.dismiss();
				}
				// Stores a normal account whose name and saved credentials are the new phone and
				// password, so the next login uses them instead of the guest identity.
				PreSharedManager.setString("logincode", "putong", context);
				PreSharedManager.setString("account", upgradePhone, context);
				PreSharedManager.setString("ing_account", upgradePhone, context);
				PreSharedManager.setString("ing_password", upgradePassword, context);
				ToastUtil.showToast(context, "升级成功，请重新登录");
				logout();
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

	YouKePhoneRegisterCallback youKeCallback = new YouKePhoneRegisterCallback() {
		@Override
		public void getPhoneYzm(String phone) {
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(context, "手机号不能为空！");
				return;
			}
			VerifyCodeProcess process = new VerifyCodeProcess();
			process.setPhone(phone);
			process.post(mHandler);
		}

		@Override
		public void startRegister(String phone, String yzm, String password) {
			// Kept so mHandler can save them once the server accepts the upgrade.
			upgradePhone = phone;
			upgradePassword = password;
			BindPhoneProcess process = new BindPhoneProcess();
			process.setPhone(phone);
			process.setCode(yzm);
			process.setPassword(password);
			process.post(mHandler);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(MCHInflaterUtils.getLayout(context, "activity_mch_personal_info"));
		phoneTv = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_info_phone"));
		bindBtn = (Button) findViewById(MCHInflaterUtils.getControl(context, "qw_info_bind"));
		String account = UserSession.getInstance().getAccount();
		((TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_info_account")))
				.setText(TextUtils.isEmpty(account) ? UserSession.getInstance().userInfo.getSysid() : account);
		findViewById(MCHInflaterUtils.getControl(context, "qw_info_back")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(MCHInflaterUtils.getControl(context, "qw_info_logout")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						logout();
					}
				});
		bindBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guests upgrade in place through the dialog; everyone else binds on a separate
				// screen.
				if (isYouKe()) {
					youKeDialog = new PlatformYouKePhoneRegisterDialog(context);
					youKeDialog.setYouKePhoneRegisterCallback(youKeCallback);
					youKeDialog.setXieYiCallback(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent toXieyi = new Intent(context, HfiveWebActivity.class);
							toXieyi.putExtra("html", SdkConfig.getInstance().getAgreementUrl());
							startActivity(toXieyi);
						}
					});
					youKeDialog.show(getFragmentManager(), "youke_phone_register");
				} else {
					// Whatever the bind screen changes is read back from the session in onResume.
					startActivityForResult(new Intent(context, MCBindPhoneActivity.class), BIND_PHONE);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		String phone = UserSession.getInstance().getPhone();
		phoneTv.setText(TextUtils.isEmpty(phone) ? "未绑定" : phone);
		bindBtn.setText(isYouKe() ? "手机升级" : "绑定手机");
		// Hidden only for a non-guest who already has a phone, e.g. a guest with a phone still
		// sees 手机升级.
		bindBtn.setVisibility(isYouKe() || TextUtils.isEmpty(phone) ? View.VISIBLE : View.GONE);
	}

	private boolean isYouKe() {
		// Only the exact value youke marks a guest.
		return PreSharedManager.getString("logincode", context).equals("youke");
	}

	/**
	 * Shared by the logout button and a finished upgrade.
	 */
	private void logout() {
		Intent data = new Intent();
		data.putExtra("isLogout", true);
		setResult(LOGOUT, data);
		finish();
	}
}
