package com.weldatra.paysdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DialogUtil {

	/** The id of the resource of the given type ("layout", "id", "drawable", "style") by name. */
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * A two-button alert on the activity, not yet shown. Neither button dismisses it by itself:
	 * the listeners decide.
	 */
	public static Dialog mch_alert_renzheng(Activity activity, String title, String message,
			Context context, String okText, String cancelText, View.OnClickListener okClick,
			View.OnClickListener cancelClick) {
		Dialog dialog = new Dialog(activity, getIdByName(context, "style", "MCCustomDialog"));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(getIdByName(context, "layout", "dialog_mch_alert"));
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(getIdByName(context, "id", "mch_alert_title"))).setText(title);
		((TextView) dialog.findViewById(getIdByName(context, "id", "mch_alert_message"))).setText(message);
		Button ok = (Button) dialog.findViewById(getIdByName(context, "id", "mch_alert_ok"));
		ok.setText(okText);
		ok.setOnClickListener(okClick);
		Button cancel = (Button) dialog.findViewById(getIdByName(context, "id", "mch_alert_cancel"));
		cancel.setText(cancelText);
		cancel.setOnClickListener(cancelClick);
		return dialog;
	}
}
