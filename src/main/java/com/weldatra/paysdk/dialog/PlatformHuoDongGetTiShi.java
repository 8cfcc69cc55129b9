package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * 领取福利提示: the reward text of an event page, with a button that closes it.
 */
@SuppressLint("ValidFragment")
public class PlatformHuoDongGetTiShi extends DialogFragment {

	private Context context;
	private String contentString = "";

	public PlatformHuoDongGetTiShi(Context context) {
		this.context = context;
	}

	/** Used by the system to re-create the dialog, which then closes in onCreate. */
	public PlatformHuoDongGetTiShi() {
	}

	public void setContentString(String contentString) {
		this.contentString = contentString;
	}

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
		View v = inflater.inflate(DialogUtil.getIdByName(context, "layout", "dialog_mch_huodong_tishi"), container, false);
		((TextView) v.findViewById(DialogUtil.getIdByName(context, "id", "qw_huodong_content"))).setText(contentString);
		v.findViewById(DialogUtil.getIdByName(context, "id", "qw_huodong_qd")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dismiss();
					}
				});
		return v;
	}
}
