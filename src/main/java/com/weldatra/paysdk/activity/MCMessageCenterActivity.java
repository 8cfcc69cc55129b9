/*
 * Loads the user's messages into a list and lets the user clear them. onCreate shows a loading tip
 * and posts MessageListProcess. mHandler dismisses the tip on any reply, replaces the messages on
 * 171, empties them on 173 and shows msg.obj on 172 or 174. The SimpleAdapter is bound to the
 * messages list itself, so every change is made in place. Each change is followed by showMessages,
 * which notifies the adapter and swaps the list for the empty label when nothing is left.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformMessageCenterClearDialog;
import com.weldatra.paysdk.http.process.MessageClearProcess;
import com.weldatra.paysdk.http.process.MessageListProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息中心: the user's messages and clearing them.
 */
public class MCMessageCenterActivity extends Activity {

	/**
	 * The clear dialog calls cancel or clear from its buttons.
	 */
	public interface MessageClearCallBack {
		void cancel();

		void clear();
	}

	private Context context;
	private ListView listview;
	private TextView emptyTv;
	private MCTipDialog infoTip;
	private PlatformMessageCenterClearDialog clearDialog;
	/**
	 * Shared with the adapter, so it is changed in place and never reassigned, or the list view
	 * would keep the old list.
	 */
	private ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (infoTip != null) {
				infoTip.dismiss();
			}
			switch (msg.what) {
			case 171: // 消息列表
				messages.clear();
				// msg.obj is a list of maps keyed title, content and time, the keys the adapter
				// reads.
				messages.addAll((ArrayList<HashMap<String, String>>) msg.obj);
				showMessages();
				break;
			case 173: // 已清空
				messages.clear();
				showMessages();
				ToastUtil.showToast(context, "消息已清空");
				break;
			case 172:
			case 174:
				ToastUtil.showToast(context, (String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	MessageClearCallBack clearCallBack = new MessageClearCallBack() {
		@Override
		public void cancel() {
			clearDialog.dismiss();
		}

		@Override
		public void clear() {
			// The list is emptied locally right away. A 173 reply empties it again and toasts; a
			// 174 reply only toasts, leaving the screen empty.
			new MessageClearProcess().post(mHandler);
			clearDialog.dismiss();
			messages.clear();
			showMessages();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(MCHInflaterUtils.getLayout(context, "activity_mch_message_center"));
		listview = (ListView) findViewById(MCHInflaterUtils.getControl(context, "qw_message_listview"));
		emptyTv = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_message_empty"));
		listview.setAdapter(new SimpleAdapter(context, messages,
				MCHInflaterUtils.getLayout(context, "item_mch_message"),
				new String[] { "title", "content", "time" },
				new int[] { MCHInflaterUtils.getControl(context, "qw_message_item_title"),
						MCHInflaterUtils.getControl(context, "qw_message_item_content"),
						MCHInflaterUtils.getControl(context, "qw_message_item_time") }));
		findViewById(MCHInflaterUtils.getControl(context, "qw_message_back"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(MCHInflaterUtils.getControl(context, "qw_message_clear"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearDialog = new PlatformMessageCenterClearDialog(context);
						clearDialog.setMessageClearCallBack(clearCallBack);
						clearDialog.show(getFragmentManager(), "message_clear");
					}
				});
		// Shown before the request so mHandler has a tip to dismiss.
		infoTip = new MCTipDialog.Builder().setMessage("获取消息中...").show(context, getFragmentManager());
		new MessageListProcess().post(mHandler);
	}

	/**
	 * With no messages the list is hidden and the empty label shown; otherwise the reverse.
	 */
	private void showMessages() {
		((SimpleAdapter) listview.getAdapter()).notifyDataSetChanged();
		listview.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
		emptyTv.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
