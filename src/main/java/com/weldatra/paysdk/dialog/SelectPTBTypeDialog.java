/*
 * Builder creates one fragment up front, and its setters write the title, balance, amount, rebate
 * and callback into it; show adds the Context and displays it. onCreateView fills four text views,
 * putting a label in front of the amount and the rebate. It wires a pay button and a close button,
 * and only the pay button reaches the callback.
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
import android.widget.TextView;

import com.weldatra.paysdk.callback.SelectPTBTypeCallback;

/**
 * Platform-coin payment: the balance, the amount to pay and the rebate, and a pay button that
 * closes the dialog and hands on to the callback.
 */
public class SelectPTBTypeDialog extends DialogFragment {
	private Context context;
	private String title = "";
	private String ptb = "";
	private String payPtb = "";
	private String fanli = "";
	private SelectPTBTypeCallback callback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			// Re-created by the system (rotation, restore) without its context and listeners.
			dismiss();
			return;
		}
		setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(context, "style", "MCCustomDialog"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Title and balance are shown as given. Amount and rebate get labels: a payPtb of "6.00"
		// shows as "需支付:6.00", and a fanli of "5" shows as "返利:5".
		View view = inflater.inflate(DialogUtil.getIdByName(context, "layout", "dialog_mch_select_ptb"), container, false);
		((TextView) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_ptb_title"))).setText(title);
		((TextView) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_ptb_balance"))).setText(ptb);
		((TextView) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_ptb_pay_amount")))
				.setText("需支付:" + payPtb);
		((TextView) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_ptb_fanli"))).setText("返利:" + fanli);
		view.findViewById(DialogUtil.getIdByName(context, "id", "qw_ptb_pay")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						if (callback != null) {
							// isGameType is always false here, so the callback always sees a
							// platform-coin payment. The dialog is already dismissed when the
							// callback runs, and with no callback the pay button only closes the
							// dialog.
							callback.selectPTBPayType(v, false);
						}
					}
				});
		view.findViewById(DialogUtil.getIdByName(context, "id", "qw_ptb_close")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closing skips the callback, and so does the back key, because this
						// dialog stays cancelable.
						dismiss();
					}
				});
		return view;
	}

	public static class Builder {
		/**
		 * Built eagerly, so show returns the same instance the setters filled.
		 */
		private final SelectPTBTypeDialog dialog = new SelectPTBTypeDialog();

		public Builder setTitle(String title) {
			dialog.title = title;
			return this;
		}

		public Builder setPTB(String ptb) {
			dialog.ptb = ptb;
			return this;
		}

		public Builder setPayPTB(String payPtb) {
			dialog.payPtb = payPtb;
			return this;
		}

		public Builder setFanli(String fanli) {
			dialog.fanli = fanli;
			return this;
		}

		public Builder setmmSelectPTBTypeCallback(SelectPTBTypeCallback callback) {
			dialog.callback = callback;
			return this;
		}

		public SelectPTBTypeDialog show(Context context, FragmentManager manager) {
			dialog.context = context;
			dialog.show(manager, "SelectPTBTypeDialog");
			return dialog;
		}
	}
}
