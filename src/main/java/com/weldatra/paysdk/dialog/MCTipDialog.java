package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * A waiting tip: a spinner and a message. dismiss may be called at any time, also twice or after
 * the activity has begun to finish.
 */
public class MCTipDialog extends DialogFragment {
	private Context context;
	private String message = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			// Re-created by the system (rotation, restore) without its context and listeners.
			dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(DialogUtil.getIdByName(context, "layout", "dialog_mch_tip"), container, false);
		((TextView) view.findViewById(DialogUtil.getIdByName(context, "id", "mch_tip_message"))).setText(message);
		return view;
	}

	@Override
	public void dismiss() {
		if (getFragmentManager() != null) {
			dismissAllowingStateLoss();
		}
	}

	public static class Builder {
		private String message = "";
		private boolean cancelable = true;

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public MCTipDialog show(Context context, FragmentManager manager) {
			MCTipDialog dialog = new MCTipDialog();
			dialog.context = context;
			dialog.message = message;
			dialog.setCancelable(cancelable);
			dialog.show(manager, "MCTipDialog");
			return dialog;
		}
	}
}
