/*
 * Shows a user's coupons with name, rule, game and expiry date, and splits the list at one index
 * into usable and spent parts. The list must already be in that order. setSelectedPosition marks
 * the first spent entry: every row from there on is dimmed, and only the row at that index shows
 * the 已失效 heading. With the default -1, no row is dimmed and no heading appears.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldatra.paysdk.entity.KaQuanInfo;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.List;

/**
 * 卡券列表: usable coupons first; from the selected position on, the used or expired ones, greyed,
 * under a 已失效 heading.
 */
public class KaQuanAdapter extends BaseAdapter {

	private Context context;
	private List<KaQuanInfo.Data> list;
	/**
	 * -1 means there are no spent coupons; then every row is drawn at full opacity.
	 */
	private int selectedPosition = -1;

	public KaQuanAdapter(Context context, List<KaQuanInfo.Data> list) {
		this.context = context;
		this.list = list;
	}

	/** The first used or expired coupon. */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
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
					MCHInflaterUtils.getLayout(context, "item_mch_kaquan"), parent, false);
		}
		KaQuanInfo.Data data = list.get(position);
		// For example, selectedPosition 3 in a list of 5 dims rows 3 and 4, and only row 3 shows
		// the heading.
		boolean invalid = selectedPosition >= 0 && position >= selectedPosition;
		// Set on every bind, because a recycled view may still show the heading from another row.
		convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_item_invalid"))
				.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_item_name")))
				.setText(data.getName());
		((TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_item_rule")))
				.setText("满" + data.getUpto() + "减" + data.getCute());
		((TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_item_game")))
				.setText(data.getGame_name());
		((TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_item_time")))
				.setText("有效期至" + TimeStampUtil.getFormattedDate(data.getOvertime()));
		// Alpha is also set in both directions, so a reused row does not keep an earlier dimming.
		convertView.findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_item_body"))
				.setAlpha(invalid ? 0.4f : 1f);
		return convertView;
	}
}
