/*
 * Lists the game's gift packs. onCreate binds the views and listeners, shows a wait dialog and
 * posts a GiftsProcess request whose answer arrives in gifsHandler. A what of 97 fills the list or
 * shows an empty message, and 98 shows the error. The box button opens MCBoxCenterActivity for a
 * result and closes this screen, and onActivityResult reacts to the "isClose" flag that screen can
 * return.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.adapter.GiftsAdapter;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.entity.GiftsInfo;
import com.weldatra.paysdk.http.process.GiftsProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

/**
 * 游戏礼包中心
 */
public class MCGiftsCenterActivity extends Activity {

	/**
	 * Set to 1 to match MCBoxCenterActivity's result code, not the platform value of -1.
	 */
	private final int RESULT_OK = 1;
	private Button chx;
	private ListView listview;
	/**
	 * Holds the last successful response and is replaced on each 97 message.
	 */
	private GiftsInfo info;
	private TextView errorTv;
	private MCTipDialog infoTip;
	private Context context;
	private ImageView back;

	@SuppressLint("HandlerLeak")
	private Handler gifsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Every reply closes the wait dialog before its case runs, whether the request
			// succeeded or not.
			if (infoTip != null) {
				infoTip.dismiss();
			}

			switch (msg.what) {
				case 97: // 获取礼包成功

					// == compares references, so this branch runs only when the sender posts the
					// same interned "0" literal as its no-gifts marker; any other object is cast
					// to GiftsInfo.
					if (msg.obj == "0") {
						listview.setVisibility(View.GONE);
						errorTv.setText("当前无礼包!");
						errorTv.setVisibility(View.VISIBLE);
					} else {

						info = (GiftsInfo) msg.obj;
						if (info.getData().size() == 0) {
							errorTv.setText("当前无礼包!");
						} else {
							GiftsAdapter mgAdapter = new GiftsAdapter(context,
									info.getData(), MCGiftsCenterActivity.this,
									1);
							listview.setVisibility(View.VISIBLE);
							listview.setAdapter(mgAdapter);
							errorTv.setVisibility(View.GONE);

						}
					}
					break;

				case 98: // 获取礼包失败
					String errorMsg = (String) msg.obj;
					Toast.makeText(context, "" + errorMsg, Toast.LENGTH_SHORT).show();
					// Unlike the box screen, a failure leaves this activity open and the list
					// unchanged.
					errorTv.setText("礼包获取失败");
					break;

				default:
					break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = MCGiftsCenterActivity.this;
		setContentView(MCHInflaterUtils.getLayout(context, "dialog_mch_gifs"));

		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化请求数据
	 */
	private void initData() {
		// The dialog is shown before the request so the handler can dismiss it when the reply
		// arrives.
		infoTip = new MCTipDialog.Builder().setMessage("获取礼包中...").show(
				MCGiftsCenterActivity.this, this.getFragmentManager());
		GiftsProcess gProcess = new GiftsProcess();
		gProcess.post(gifsHandler);
	}

	/**
	 * 设置返回按钮的事件监听
	 */
	private View.OnClickListener backOnclick;
	private View.OnClickListener chxOnClick;

	private void initListener() {
		backOnclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MCGiftsCenterActivity.this.finish();
			}
		};

		chxOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MCBoxCenterActivity.class);
				// With the new-task flag set and this screen finishing, the box screen outlives
				// this one; its back icon creates a fresh gifts screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivityForResult(intent, 1);
				MCGiftsCenterActivity.this.finish();
			}
		};
	}

	/**
	 * 给关闭按钮和存号箱按钮加载监听器
	 */
	private void setListener() {
		back.setOnClickListener(backOnclick);
		chx.setOnClickListener(chxOnClick);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
			case RESULT_OK:

				// Any result with code 1 must carry "isClose", since a missing extra makes equals
				// throw. finish() does not return from this method, so the list is requested again
				// in both cases.
				if (data != null
						&& data.getStringExtra("isClose").equals("1")) {
					MCGiftsCenterActivity.this.finish();
				}

				GiftsProcess gProcess = new GiftsProcess();
				gProcess.post(gifsHandler);

				break;

			default:
				break;
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		back = (ImageView) findViewById(MCHInflaterUtils.getControl(context,
				"qw_gifs_close"));
		chx = (Button) findViewById(MCHInflaterUtils.getControl(context,
				"qw_gifs_chx"));
		listview = (ListView) findViewById(MCHInflaterUtils.getControl(context,
				"qw_gifs_listview"));
		errorTv = (TextView) findViewById(MCHInflaterUtils.getControl(context,
				"qw_error"));

		// initListener must run before setListener, which attaches the listener fields that
		// initListener creates.
		initListener();
		setListener();
	}
}
