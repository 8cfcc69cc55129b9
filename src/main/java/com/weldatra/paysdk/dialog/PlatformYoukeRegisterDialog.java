/*
 * Builder collects the back, agreement and register listeners, and show copies them into a new
 * fragment together with the Context. onCreateView binds the two input fields and the three
 * controls. The register button reads the guest's credentials from UserSession at the moment of
 * the click, not when the dialog opens. It then forwards them with the trimmed new name and
 * password.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.PreSharedManager;

/**
 * A guest becomes a named account: the new name and password go to the callback with the guest's
 * sysid and syspwd. The caller checks the input and dismisses the dialog.
 */
public class PlatformYoukeRegisterDialog extends DialogFragment {
	private Context context;
	private View.OnClickListener backClick;
	private View.OnClickListener xieyiClick;
	private PlatformYoukeRegisterCallBack callback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			// Re-created by the system (rotation, restore) without its context and listeners.
			dismiss();
			return;
		}
		setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(context, "style", "MCCustomDialog"));
		// Not cancelable, so the back key does nothing and the back button is the only way out.
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(DialogUtil.getIdByName(context, "layout", "dialog_mch_youke_register"), container, false);
		final EditText account = (EditText) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_youke_account"));
		final EditText password = (EditText) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_youke_password"));
		view.findViewById(DialogUtil.getIdByName(context, "id", "qw_youke_back")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a backClick, the back button only closes the dialog.
						if (backClick != null) {
							backClick.onClick(v);
						} else {
							dismiss();
						}
					}
				});
		TextView xieyi = (TextView) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_youke_xieyi"));
		// The link shows only for the exact text "1"; the default "0", or any other value, hides
		// it.
		xieyi.setVisibility(SdkConfig.getInstance().getAgreementSwitch().equals("1") ? View.VISIBLE : View.GONE);
		// A null xieyiClick leaves the link tappable but with no action.
		xieyi.setOnClickListener(xieyiClick);
		view.findViewById(DialogUtil.getIdByName(context, "id", "qw_youke_register")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String sysid = UserSession.getInstance().userInfo.getSysid();
						String syspwd = UserSession.getInstance().userInfo.getSyspwd();
						// An empty in-memory syspwd falls back to the password stored under
						// "ykpassword" in PreSharedManager.
						if (syspwd.isEmpty()) {
							syspwd = PreSharedManager.getString("ykpassword", context);
						}
						// Name and ID number go as "" because this dialog has no fields for them.
						// The callback is called without a null check, so it must be set through
						// setQuickRegisterCallback.
						callback.platformRegister(account.getText().toString().trim(),
								password.getText().toString().trim(), sysid, syspwd, "", "");
					}
				});
		return view;
	}

	public static class Builder {
		private View.OnClickListener backClick;
		private View.OnClickListener xieyiClick;
		private PlatformYoukeRegisterCallBack callback;

		public Builder setBackClick(View.OnClickListener backClick) {
			this.backClick = backClick;
			return this;
		}

		public Builder setMmXieyiClick(View.OnClickListener xieyiClick) {
			this.xieyiClick = xieyiClick;
			return this;
		}

		public Builder setQuickRegisterCallback(PlatformYoukeRegisterCallBack callback) {
			this.callback = callback;
			return this;
		}

		public PlatformYoukeRegisterDialog show(Context context, FragmentManager manager) {
			// Each show builds a new fragment, so one Builder can show several independent
			// dialogs.
			PlatformYoukeRegisterDialog dialog = new PlatformYoukeRegisterDialog();
			dialog.context = context;
			dialog.backClick = backClick;
			dialog.xieyiClick = xieyiClick;
			dialog.callback = callback;
			dialog.show(manager, "PlatformYoukeRegisterDialog");
			return dialog;
		}
	}
}
