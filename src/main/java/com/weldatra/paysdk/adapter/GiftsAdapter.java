/*
 * Lists gift packs with their name, the stock left and a description, and opens a detail screen
 * for the tapped one. The row and its button share one listener. That listener stores the gift id
 * in GiftClaimRequest's static field, puts the gift's other fields into extras, and starts the
 * detail activity for a result with the caller's request code. Because the id travels in a static
 * field, it holds whichever gift was tapped last.
 */
package com.weldatra.paysdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.paysdk.activity.McGiftsDetailActivity;
import com.weldatra.paysdk.entity.GiftsInfo;
import com.weldatra.paysdk.http.process.GiftClaimRequest;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

import java.util.List;

/**
 * 礼包列表: a tap on a row or its button opens the gift's detail screen for a result of the
 * activity, which then refreshes or closes.
 */
public class GiftsAdapter extends BaseAdapter {

	private Context context;
	private List<GiftsInfo.Data> list;
	private Activity activity;
	/**
	 * Returned to the caller's onActivityResult, so it can match the detail screen's result.
	 */
	private int requestCode;

	public GiftsAdapter(Context context, List<GiftsInfo.Data> list, Activity activity, int requestCode) {
		this.context = context;
		this.list = list;
		this.activity = activity;
		this.requestCode = requestCode;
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
					MCHInflaterUtils.getLayout(context, "item_mch_gifts"), parent, false);
		}
		final GiftsInfo.Data gift = list.get(position);
		((TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_gifts_item_name")))
				.setText(gift.giftbag_name);
		((TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_gifts_item_left")))
				.setText("剩余" + gift.giftsleft + "个");
		((TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_gifts_item_content")))
				.setText(gift.desribe);
		Button action = (Button) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_gifts_item_lq"));
		// The button reads 领取 (claim) when novice is "-1" and 查看 (view) for any other value.
		action.setText("-1".equals(gift.novice) ? "领取" : "查看");
		View.OnClickListener open = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the activity starts; no extra carries the id, so this static field is
				// its only route.
				GiftClaimRequest.giftId = gift.id;
				Intent intent = new Intent(activity, McGiftsDetailActivity.class);
				intent.putExtra("giftbag_name", gift.giftbag_name);
				intent.putExtra("giftsleft", gift.giftsleft);
				intent.putExtra("novice", gift.novice);
				intent.putExtra("start", gift.start);
				intent.putExtra("end", gift.end);
				intent.putExtra("digest", gift.digest);
				intent.putExtra("desribe", gift.desribe);
				activity.startActivityForResult(intent, requestCode);
			}
		};
		action.setOnClickListener(open);
		// The whole row reacts like the button.
		convertView.setOnClickListener(open);
		return convertView;
	}
}
