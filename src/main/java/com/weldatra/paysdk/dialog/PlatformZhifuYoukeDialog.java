/*
 * Builder holds the two button listeners, and show creates the fragment with the Context and the
 * text to display. onCreateView puts that text into the content view and attaches goClick to the
 * first button as is. It wraps registerClick so that the notice is dismissed before the listener
 * runs.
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

/**
 * The notice a guest sees before paying. "暂不注册" is the caller's to handle, dismissing
 * included; "立即注册" closes the notice and starts the caller's registration.
 */
public class PlatformZhifuYoukeDialog extends DialogFragment {
	private Context context;
	private String contents = "";
	private View.OnClickListener goClick;
	private View.OnClickListener registerClick;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			// Re-created by the system (rotation, restore) without its context and listeners.
			dismiss();
			return;
		}
		setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(context, "style", "MCCustomDialog"));
		// Not cancelable, so the back key and outside taps are ignored and the user must press one
		// of the two buttons.
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(DialogUtil.getIdByName(context, "layout", "dialog_mch_zhifu_youke"), container, false);
		((TextView) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_zhifu_youke_content"))).setText(contents);
		// Attached as given, so a null goClick makes this button do nothing and the notice stays
		// open.
		view.findViewById(DialogUtil.getIdByName(context, "id", "qw_zhifu_youke_go")).setOnClickListener(goClick);
		view.findViewById(DialogUtil.getIdByName(context, "id", "qw_zhifu_youke_register")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The notice closes first and only then does registerClick run; with no
						// registerClick the button just closes the notice.
						dismiss();
						if (registerClick != null) {
							registerClick.onClick(v);
						}
					}
				});
		return view;
	}

	public static class Builder {
		private View.OnClickListener goClick;
		private View.OnClickListener registerClick;

		public Builder setMmGoClick(View.OnClickListener goClick) {
			this.goClick = goClick;
			return this;
		}

		public Builder setMmRegisterClick(View.OnClickListener registerClick) {
			this.registerClick = registerClick;
			return this;
		}

		public PlatformZhifuYoukeDialog show(Context context, String contents, FragmentManager manager) {
			// Each call creates a fresh fragment, tagged "PlatformZhifuYoukeDialog".
			PlatformZhifuYoukeDialog dialog = new PlatformZhifuYoukeDialog();
			dialog.context = context;
			dialog.contents = contents;
			dialog.goClick = goClick;
			dialog.registerClick = registerClick;
			dialog.show(manager, "PlatformZhifuYoukeDialog");
			return dialog;
		}
	}
}
