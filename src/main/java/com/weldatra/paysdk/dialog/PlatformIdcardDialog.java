/*
 * Builder writes each setting straight into one fragment it creates up front, and show adds the
 * Context and attaches the fragment under the tag "PlatformIdcardDialog". onCreate applies the
 * style and the cancel rule that follows from showBack. onCreateView binds the two fields, the
 * skip button and the submit button. Submit checks the trimmed name first, then the trimmed ID
 * number, and calls exactly one PlatformIdcardCallBack method, chosen by account and isPhone.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.weldatra.paysdk.callback.PlatformIdcardCallBack;

/**
 * Asks for a real name and ID number. Submitting hands them on and leaves the dialog open (the
 * caller dismisses it once the server took them): with an account set, as part of registering
 * that account (by phone when isPhone is 1), else alone. The skip button runs backClick; with
 * showBack false it is hidden and the back key closes the dialog.
 */
public class PlatformIdcardDialog extends DialogFragment {
	private Context context;
	private View.OnClickListener backClick;
	private PlatformIdcardCallBack callback;
	private boolean showBack = true;
	private int isPhone;
	private String account = "";
	private String password = "";
	private String message = "";
	private String res = "";
	private String inviter = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			// Re-created by the system (rotation, restore) without its context and listeners.
			dismiss();
			// Returning here keeps getIdByName from running with a null context.
			return;
		}
		setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(context, "style", "MCCustomDialog"));
		// While the skip button is shown, the back key and outside taps do nothing, so the only
		// way out is through backClick.
		setCancelable(!showBack);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(DialogUtil.getIdByName(context, "layout", "dialog_mch_platform_idcard"), container, false);
		final EditText name = (EditText) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_idcard_name"));
		final EditText idNum = (EditText) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_idcard_num"));
		Button skip = (Button) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_idcard_shiwan"));
		skip.setVisibility(showBack ? View.VISIBLE : View.GONE);
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a backClick, skip just closes the dialog and never reaches the callback.
				if (backClick != null) {
					backClick.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		view.findViewById(DialogUtil.getIdByName(context, "id", "qw_idcard_tijiao")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both values are trimmed, so input of only spaces counts as empty and
						// gets the toast.
						String realName = name.getText().toString().trim();
						String idcard = idNum.getText().toString().trim();
						if (realName.isEmpty()) {
							Toast.makeText(context, "姓名不能为空！", Toast.LENGTH_SHORT).show();
						} else if (idcard.isEmpty()) {
							Toast.makeText(context, "身份证号码不能为空！", Toast.LENGTH_SHORT).show();
						} else if (TextUtils.isEmpty(account)) {
							// callback must have been set through setIdcardCallback before a valid
							// submit.
							callback.platformIdcard(realName, idcard);
						} else if (isPhone == 1) {
							callback.startPhoneRegister(account, password, message, res, inviter, realName, idcard);
						} else {
							callback.startUserRegister(account, password, inviter, realName, idcard);
						}
					}
				});
		return view;
	}

	public static class Builder {
		/**
		 * The fragment exists as soon as the Builder does, so setters may run in any order before
		 * show, and show returns that same instance.
		 */
		private final PlatformIdcardDialog dialog = new PlatformIdcardDialog();

		public Builder setBackClick(View.OnClickListener backClick) {
			dialog.backClick = backClick;
			return this;
		}

		public Builder setIdcardCallback(PlatformIdcardCallBack callback) {
			dialog.callback = callback;
			return this;
		}

		public Builder setShowBack(boolean showBack) {
			dialog.showBack = showBack;
			return this;
		}

		public Builder setIsPhone(int isPhone) {
			dialog.isPhone = isPhone;
			return this;
		}

		public Builder setAccount(String account) {
			dialog.account = account;
			return this;
		}

		public Builder setPassword(String password) {
			dialog.password = password;
			return this;
		}

		public Builder setMessage(String message) {
			dialog.message = message;
			return this;
		}

		public Builder setRes(String res) {
			dialog.res = res;
			return this;
		}

		public Builder setInviter(String inviter) {
			dialog.inviter = inviter;
			return this;
		}

		public PlatformIdcardDialog show(Context context, FragmentManager manager) {
			dialog.context = context;
			dialog.show(manager, "PlatformIdcardDialog");
			return dialog;
		}
	}
}
