/*
 * Shows the account box list. onCreate inflates the layout, binds the views and listeners, then
 * shows a wait dialog and starts a BoxProcess request that reports back through boxHandler. The
 * handler closes the dialog and either fills the list or closes the screen on failure. The back
 * icon returns to the gifts screen, and the close icon finishes with a result asking the caller to
 * close too.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.adapter.BoxAdapter;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.entity.MyBoxInfo;
import com.weldatra.paysdk.http.process.BoxProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

/**
 * 存号箱界面
 */
public class MCBoxCenterActivity extends Activity {

	private Context context;
	private ImageView back;
	private ImageView close;
	private ListView listview;
	private MCTipDialog infoTip;
	/**
	 * Value 1, unlike the platform's Activity.RESULT_OK of -1; MCGiftsCenterActivity declares the
	 * same 1, so its onActivityResult matches the result set by closeOnClick.
	 */
	private final int RESULT_OK = 1;
	private TextView error;
	@SuppressLint("HandlerLeak")
	private Handler boxHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (infoTip != null) {
				infoTip.dismiss();
			}

			switch (msg.what) {
				case 99: // 获取存号箱成功
					MyBoxInfo info = (MyBoxInfo) msg.obj;
					// An empty list only sets the message; the list view keeps the visibility it
					// has in the layout.
					if (info.getList().size() == 0) {
						error.setText("当前存号箱为空!");
					} else {
						BoxAdapter madapter = new BoxAdapter(context, info.getList());
						listview.setAdapter(madapter);
						listview.setVisibility(View.VISIBLE);
						error.setVisibility(View.GONE);
					}
					break;

				case 100: // 获取存号箱失败
					String errorMsg = (String) msg.obj;
					Toast.makeText(context, "" + errorMsg, Toast.LENGTH_SHORT).show();
					error.setText("请求存号箱失败!");
					// A failed request closes the screen right after the toast, so the error text
					// set above is barely seen.
					MCBoxCenterActivity.this.finish();
					break;

				default:
					break;
			}
		}

	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = MCBoxCenterActivity.this;
		setContentView(MCHInflaterUtils.getLayout(context, "dialog_mch_box"));

		// initView runs before initData because the handler writes to the views it binds.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化
	 */
	private void initData() {

		// infoTip is assigned before the request starts, so the handler can dismiss it.
		infoTip = new MCTipDialog.Builder().setMessage("获取存号箱中...").show(
				MCBoxCenterActivity.this, this.getFragmentManager());

		BoxProcess boxProcess = new BoxProcess();
		boxProcess.post(boxHandler);

	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		back = (ImageView) findViewById(MCHInflaterUtils.getControl(context,
				"qw_chx_back"));
		close = (ImageView) findViewById(MCHInflaterUtils.getControl(context,
				"qw_chx_close"));
		listview = (ListView) findViewById(MCHInflaterUtils.getControl(context,
				"qw_chx_listview"));
		error = (TextView) findViewById(MCHInflaterUtils.getControl(context,
				"qw_box_error"));

		// initListener must come first: setListener attaches the listener fields, which stay null
		// until initListener creates them.
		initListener();
		setListener();
	}

	/**
	 * 给回退按钮、关闭按钮加载监听
	 */
	private void setListener() {
		back.setOnClickListener(backOnClick);
		close.setOnClickListener(closeOnClick);

	}

	private View.OnClickListener backOnClick;
	/**
	 * 设置返回按钮的事件监听
	 */
	private void initListener() {

		backOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back opens a new gifts screen rather than returning to an existing one, then
				// closes this one.
				Intent intent = new Intent(context,
						MCGiftsCenterActivity.class);
				startActivity(intent);
				MCBoxCenterActivity.this.finish();
			}
		};

		closeOnClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The "isClose" value "1" tells MCGiftsCenterActivity to finish as well.
				intent.putExtra("isClose", "1");
				setResult(RESULT_OK, intent);
				MCBoxCenterActivity.this.finish();
			}
		};

	}

	private View.OnClickListener closeOnClick;

}
