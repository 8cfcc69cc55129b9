/*
 * Runs the login flow on the host activity. login() picks which credentials to prefill and shows
 * LoginDialog, whose buttons call back into the model to log in, log in as a guest, open
 * registration or close. Every network reply arrives on one main-thread Handler, chosen by
 * msg.what. A login success saves the credentials by kind, starts the polling service and reports
 * to the observer. A registration success dismisses the register dialog and logs in with the new
 * account. The guest flag and loginAccount/loginPassword are set just before each request, so
 * loginSuccess knows what to save.
 */
package com.weldatra.paysdk.bean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.weldatra.paysdk.GPUserResult;
import com.weldatra.paysdk.IGPUserObsv;
import com.weldatra.paysdk.activity.HfiveWebActivity;
import com.weldatra.paysdk.callback.PlatformRegisterCallback;
import com.weldatra.paysdk.callback.RefreshVerifyCode;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.PlatformDoubleRegisterDialog;
import com.weldatra.paysdk.dialog.PlatformNeedIdCardDialog;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.http.process.GuestLoginProcess;
import com.weldatra.paysdk.http.process.LoginProcess;
import com.weldatra.paysdk.http.process.SdkConfigProcess;
import com.weldatra.paysdk.http.process.UserRegisterProcess;
import com.weldatra.paysdk.http.process.VerifyCodeProcess;
import com.weldatra.paysdk.server.MCHLunXunService;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * The login on the game's activity: a dialog with account and password (the saved ones filled
 * in), a guest login and a register link. Right after a registration it logs in with the new
 * account at once. The observer hears code 1 with the user id and token, or a failure when the
 * dialog is closed.
 */
public class LoginModel {
	/**
	 * Cast from the constructor's context, so the model needs an Activity; any other Context
	 * throws ClassCastException.
	 */
	private final Activity activity;
	private final IGPUserObsv obsv;
	private LoginDialog loginDialog;
	private PlatformDoubleRegisterDialog registerDialog;
	/**
	 * Set for each request and read in loginSuccess to choose between saving guest or account
	 * credentials.
	 */
	private boolean guest;
	/**
	 * The account and password of the last non-guest attempt; they are written to preferences only
	 * after the server accepts them.
	 */
	private String loginAccount = "";
	private String loginPassword = "";

	public LoginModel(Context context, IGPUserObsv obsv) {
		this.activity = (Activity) context;
		this.obsv = obsv;
	}

	public void login() {
		// The config request is sent with no handler, and login does not wait for its reply.
		new SdkConfigProcess().post();
		String account = PreSharedManager.getString("ing_account", activity);
		String password = PreSharedManager.getString("ing_password", activity);
		// When both pending values are set, they are cleared at once, so they serve one automatic
		// login only.
		boolean registered = !account.isEmpty() && !password.isEmpty();
		if (registered) {
			PreSharedManager.setString("ing_account", "", activity);
			PreSharedManager.setString("ing_password", "", activity);
		} else if ("1".equals(PreSharedManager.getString("savepwd", activity))) {
			account = PreSharedManager.getString("account", activity);
			password = PreSharedManager.getString("password", activity);
		} else {
			account = "";
			password = "";
		}
		// Assigned before any startLogin, because loginSuccess and close dismiss this dialog.
		loginDialog = new LoginDialog();
		loginDialog.model = this;
		loginDialog.account = account;
		loginDialog.password = password;
		loginDialog.show(activity.getFragmentManager(), "mch_login");
		if (registered) {
			startLogin(account, password);
		}
	}

	private void startLogin(String account, String password) {
		guest = false;
		loginAccount = account;
		loginPassword = password;
		LoginProcess process = new LoginProcess();
		process.setAccount(account);
		process.setPassword(password);
		process.post(handler);
	}

	/** The guest saved last logs in again; without one the server makes a new guest. */
	private void guestLogin() {
		guest = true;
		GuestLoginProcess process = new GuestLoginProcess();
		// A guest's sysid is stored under the "account" key; the pair is reused only when the last
		// login was a guest ("youke") and both values are present, otherwise the request goes out
		// without them.
		String sysid = PreSharedManager.getString("account", activity);
		String syspwd = PreSharedManager.getString("ykpassword", activity);
		if ("youke".equals(PreSharedManager.getString("logincode", activity))
				&& !sysid.isEmpty() && !syspwd.isEmpty()) {
			process.setSysid(sysid);
			process.setSyspwd(syspwd);
		}
		process.post(handler);
	}

	private void loginSuccess() {
		UserSession.UserInfo info = UserSession.getInstance().userInfo;
		if (guest) {
			PreSharedManager.setString("logincode", "youke", activity);
			PreSharedManager.setString("account", info.getSysid(), activity);
			// The password key is emptied, so the next prefill shows the guest's sysid with no
			// password; the guest's own password goes to ykpassword.
			PreSharedManager.setString("password", "", activity);
			PreSharedManager.setString("ykpassword", info.getSyspwd(), activity);
		} else {
			PreSharedManager.setString("logincode", "putong", activity);
			PreSharedManager.setString("account", loginAccount, activity);
			PreSharedManager.setString("password", loginPassword, activity);
		}
		PreSharedManager.setString("savepwd", "1", activity);
		// The service's static context is set before the service starts.
		MCHLunXunService.context = activity;
		MCHLunXunService.startLoopService(activity);
		// dismissAllowingStateLoss closes the dialog even after the activity has saved its state.
		loginDialog.dismissAllowingStateLoss();
		obsv.onFinish(new GPUserResult(GPUserResult.SUCCESS, UserSession.getInstance().getUserId(),
				SdkConfig.getInstance().getToken()));
	}

	private void close() {
		loginDialog.dismissAllowingStateLoss();
		// A failure carries an empty id and an empty token.
		obsv.onFinish(new GPUserResult(GPUserResult.FAIL, "", ""));
	}

	private void showRegister() {
		registerDialog = new PlatformDoubleRegisterDialog.Builder()
				.setBackClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing the reference keeps a later registration success from
						// dismissing a dialog that is already gone.
						registerDialog = null;
					}
				})
				.setMmXieyiClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, HfiveWebActivity.class);
						intent.putExtra("html", SdkConfig.getInstance().getAgreementUrl());
						activity.startActivity(intent);
					}
				})
				.setPhoneZcCallBack(new RegisterCallback(true))
				.setAccountZcCallBack(new RegisterCallback(false))
				.show(activity, activity.getFragmentManager());
	}

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Codes from LoginProcess, VerifyCodeProcess and registration share this switch, so
			// their values must not collide. 3 carries a UserRegister; 4, like the failure codes,
			// carries a message string.
			switch (msg.what) {
			case LoginProcess.SUCCESS:
				loginSuccess();
				break;
			case LoginProcess.FAIL:
			case 4:
			case VerifyCodeProcess.FAIL:
				ToastUtil.showToast(activity, (String) msg.obj);
				break;
			case 3:
				UserRegister register = (UserRegister) msg.obj;
				if (registerDialog != null) {
					registerDialog.dismissAllowingStateLoss();
					registerDialog = null;
				}
				ToastUtil.showToast(activity, "注册成功");
				startLogin(register.getUserName(), register.getPassword());
				break;
			case VerifyCodeProcess.SUCCESS:
				ToastUtil.showToast(activity, (String) msg.obj);
				// The countdown starts only on a successful reply, with 60 as its start value.
				TimeFactory.creator(1).start(60);
				break;
			}
		}
	};

	/**
	 * One mode of the register dialog: phone (phone, password, SMS code) or user name (account,
	 * password, a guest's sysid and syspwd).
	 */
	private class RegisterCallback implements PlatformRegisterCallback {
		private final boolean isPhone;

		RegisterCallback(boolean isPhone) {
			this.isPhone = isPhone;
		}

		@Override
		public void platformRegister(String account, String password, String message, String res,
				String inviter, String name, String idcard) {
			// When the id-card switch is "1", the input first goes to the id card dialog, which
			// gets this callback so it can finish the registration through it.
			if ("1".equals(SdkConfig.getInstance().getIdcardSwitch())) {
				PlatformNeedIdCardDialog idCardDialog = new PlatformNeedIdCardDialog(activity, isPhone);
				idCardDialog.setAccount(account);
				idCardDialog.setPassword(password);
				idCardDialog.setMessage(message);
				idCardDialog.setRes(res);
				idCardDialog.setInviter(inviter);
				idCardDialog.setPlatformRegisterCallback(this);
				idCardDialog.show(activity.getFragmentManager(), "PlatformNeedIdCardDialog");
			} else {
				startRegister(account, password, message, res, inviter, name, idcard);
			}
		}

		@Override
		public void getPhoneValidateMessage(Button getYzm, String phone, RefreshVerifyCode refreshVerifyCode) {
			// The reply goes to the shared Handler, where success shows a toast and starts the
			// countdown.
			VerifyCodeProcess process = new VerifyCodeProcess();
			process.setPhone(phone);
			process.post(handler);
		}

		@Override
		public void startRegister(String account, String password, String message, String res,
				String inviter, String name, String idcard) {
			UserRegisterProcess process = new UserRegisterProcess(activity);
			// In phone mode, message is the SMS code. In name mode, message and res carry the
			// guest's sysid and syspwd.
			if (isPhone) {
				process.setPhone(account);
				process.setCode(message);
			} else {
				process.setUserName(account);
				process.setSysid(message);
				process.setSyspwd(res);
			}
			process.setPassword(password);
			process.setInviter(inviter);
			process.setName(name);
			process.setIdcard(idcard);
			process.post(handler);
		}
	}

	/**
	 * The login dialog (layout dialog_mch_login). Only the close button leaves it without a login.
	 */
	public static class LoginDialog extends DialogFragment {
		private LoginModel model;
		/**
		 * Prefill values, copied into the fields when the view is built.
		 */
		private String account = "";
		private String password = "";

		/** Re-created by the system after a rotation or a restore, it has no model and closes. */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (model == null) {
				dismiss();
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			// model must be set before show(); LoginModel.login sets it.
			final Context context = model.activity;
			View view = inflater.inflate(MCHInflaterUtils.getLayout(context, "dialog_mch_login"), container, false);
			final EditText accountEt = (EditText) view.findViewById(MCHInflaterUtils.getControl(context, "mch_login_account"));
			final EditText passwordEt = (EditText) view.findViewById(MCHInflaterUtils.getControl(context, "mch_login_password"));
			accountEt.setText(account);
			passwordEt.setText(password);
			view.findViewById(MCHInflaterUtils.getControl(context, "mch_login_btn")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Input is trimmed, so a field holding only spaces counts as empty.
					String account = accountEt.getText().toString().trim();
					String password = passwordEt.getText().toString().trim();
					if (account.isEmpty() || password.isEmpty()) {
						ToastUtil.showToast(context, "账号和密码不能为空");
					} else {
						model.startLogin(account, password);
					}
				}
			});
			view.findViewById(MCHInflaterUtils.getControl(context, "mch_login_register")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					model.showRegister();
				}
			});
			view.findViewById(MCHInflaterUtils.getControl(context, "mch_login_youke")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					model.guestLogin();
				}
			});
			view.findViewById(MCHInflaterUtils.getControl(context, "mch_login_close")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					model.close();
				}
			});
			// Not cancelable: back and outside taps leave it open, so it ends only through a login
			// or the close button.
			setCancelable(false);
			return view;
		}
	}
}
