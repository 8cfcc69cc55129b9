/*
 * Shows one gift bag's details from the launching Intent and lets the user claim a code or copy
 * one. The novice extra picks the mode: "-1" means there is no code yet, so the button posts a
 * GiftClaimRequest with this activity's handler. Any other value is the code itself, and the
 * button copies it. The handler turns a claim success (what 101, String obj) into a shown code, a
 * lower remaining count and a button that copies that code; what 102 only toasts its String.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.http.process.GiftClaimRequest;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.TimeStampUtil;

/**
 * 礼包详情
 */
public class McGiftsDetailActivity extends Activity {

	private ImageView back,close;
	private TextView giftsName,giftsNum,giftsContent,giftsJhm,startTime,endTime,syff;
	private Button copy;
	private Context context;
	/**
	 * Shadows Activity.RESULT_OK, which is -1, so both the back and close paths hand the caller
	 * result code 1.
	 */
	private final int RESULT_OK=1;

	private OnClickListener backOnclick;
	private OnClickListener closeOnclick;
	private OnClickListener copyOnclick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(MCHInflaterUtils.getLayout(context, "dialog_mch_gifts_lq"));
		// initView must run first, since initData writes into the views that initView looks up.
		initView();
		initData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 数据初始化
	 */
	private void initData(){
		Intent intent = getIntent();
		String gName =intent.getStringExtra("giftbag_name");
		// When the extra is missing, the count shows -1.
		int  number = intent.getIntExtra("giftsleft", -1);
		String novice = intent.getStringExtra("novice");
		String start = intent.getStringExtra("start");
		String end = intent.getStringExtra("end");
		String method = intent.getStringExtra("digest");
		String content =intent.getStringExtra("desribe");
		giftsName.setText(gName);
		giftsNum.setText(number+"");
		giftsContent.setText(content);
		startTime.setText(TimeStampUtil.getFormattedDate(start));
		endTime.setText(TimeStampUtil.getFormattedDate(end));
		syff.setText(method);
		//novice为-1表示没有礼包码,显示领取按钮，否则显示复制按钮
		if (novice.equals("-1")) {
			copy.setText("领取");
		}else {
			copy.setText("复制");
			giftsJhm.setText(novice);
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
	 * the main thread, so handleMessage may update views directly.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler=new Handler(){
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
				String libao = (String) msg.obj ;
				giftsJhm.setText(libao.trim());
				copy.setText("复制");
				// The new count comes from the Intent, not from the view: with giftsleft 5 it
				// shows 4, and a missing extra gives 1 - 1 = 0.
				giftsNum.setText((getIntent().getIntExtra("giftsleft",1)-1)+"");
				// Replaces copyOnclick, so later taps copy the claimed code instead of posting
				// another claim.
				copy.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(libao.trim());
						Toast.makeText(context, "礼包码已复制到剪切板!",Toast.LENGTH_SHORT).show();

					}
				});
				Toast.makeText(context, "礼包领取成功！已保存至存号箱", Toast.LENGTH_SHORT).show();

				break;
			case 102:
				String fail = (String) msg.obj;
				// Appending "" turns a null obj into the text "null" instead of passing null to
				// makeText.
				Toast.makeText(context, fail+"", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * 控件初始化
	 */
	private void initView(){
		back=(ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_gifts_lq_back"));
		close=  (ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_gifts_lq_close"));
		giftsName=  (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_gifts_lq_name"));
		giftsNum=  (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_gifts_lq_num"));
		giftsContent=  (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_gifts_lq_content"));
		giftsJhm=  (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_gifts_lq_jhm"));
		startTime=  (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_gifs_lq_start_time"));
		endTime=  (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_gifs_lq_end_time"));
		syff=  (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_gifts_lq_syff"));
		copy= (Button) findViewById(MCHInflaterUtils.getControl(context, "qw_gifts_lq_copy"));
		// initListener has to run before setListener, which only hands on the listener fields;
		// those stay null until initListener fills them.
		initListener();
		setListener();
	}

	private void setListener(){
		back.setOnClickListener(backOnclick);
		close.setOnClickListener(closeOnclick);
		copy.setOnClickListener(copyOnclick);
	}
	private void initListener(){
		backOnclick =new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK,null);
				finish();
			}
		};
		closeOnclick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The isClose extra of "1" lets the caller tell the close button from the back
				// button, which returns no data.
				Intent data=new Intent();
				data.putExtra("isClose","1");
				setResult(RESULT_OK, data);
				finish();
			}
		};
		copyOnclick= new OnClickListener() {

			@Override
			public void onClick(View v) {
				String novice = getIntent().getStringExtra("novice");
				if(novice.equals("-1")){
					GiftClaimRequest claim = new GiftClaimRequest();
					claim.post(handler);
				}else{
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(getIntent().getStringExtra("novice"));
					Toast.makeText(context, "礼包码已复制到剪切板!",Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
}
