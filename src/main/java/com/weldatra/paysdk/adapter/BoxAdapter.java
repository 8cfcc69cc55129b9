/*
 * Feeds a list view with claimed gift entries, showing each gift's name and code and letting the
 * code be copied. The list is kept by reference, so changes made by the caller show after
 * notifyDataSetChanged. Row views are inflated once and reused; each getView rebinds both texts
 * and sets a fresh copy listener.
 */
package com.weldatra.paysdk.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.entity.MyBoxInfo;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

import java.util.List;

/**
 * 存号箱列表: each claimed gift with its code and a copy button.
 */
public class BoxAdapter extends BaseAdapter {

	private Context context;
	private List<MyBoxInfo.Data> list;

	public BoxAdapter(Context context, List<MyBoxInfo.Data> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					MCHInflaterUtils.getLayout(context, "item_mch_box"), parent, false);
		}
		// Final so the click listener below captures this row's gift.
		final MyBoxInfo.Data gift = list.get(position);
		((TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_box_item_name")))
				.setText(gift.giftbag_name);
		((TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_box_item_code")))
				.setText(gift.novice);
		Button copy = (Button) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_box_item_copy"));
		// A new listener on every bind means a reused row never copies a code from the gift it
		// showed before.
		copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is put on the clipboard as plain text through the android.content
				// ClipboardManager.
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(gift.novice);
				Toast.makeText(context, "礼包码已复制到剪切板!", Toast.LENGTH_SHORT).show();
			}
		});
		return convertView;
	}
}
