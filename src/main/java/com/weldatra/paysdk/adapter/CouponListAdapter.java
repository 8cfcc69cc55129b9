/*
 * Feeds a coupon picker: one row per coupon showing its threshold and discount, then one extra row
 * for paying without a coupon. The position equal to the list size is that extra row.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.entity.PaySwitchInfo;

import java.util.List;

/**
 * The coupons usable for a payment, one row each, and a last row "不使用卡券" (use none).
 */
public class CouponListAdapter extends BaseAdapter {
	private final Context context;
	private final List<PaySwitchInfo.Data> coupons;

	public CouponListAdapter(Context context, List<PaySwitchInfo.Data> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		// One more than the coupons, e.g. 3 coupons give 4 rows, the last at position 3.
		return coupons.size() + 1;
	}

	/** The coupon, or null for the last row. */
	@Override
	public Object getItem(int position) {
		// The null for the last row lets a click handler tell "no coupon" apart from a real one.
		return position < coupons.size() ? coupons.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					DialogUtil.getIdByName(context, "layout", "item_mch_coupon"), parent, false);
		}
		TextView text = (TextView) convertView.findViewById(DialogUtil.getIdByName(context, "id", "qw_coupon_item"));
		if (position < coupons.size()) {
			PaySwitchInfo.Data data = coupons.get(position);
			// With upto 100 and cute 10 the row reads 满100减10.
			text.setText("满" + data.getUpto() + "减" + data.getCute());
		} else {
			text.setText("不使用卡券");
		}
		return convertView;
	}
}
