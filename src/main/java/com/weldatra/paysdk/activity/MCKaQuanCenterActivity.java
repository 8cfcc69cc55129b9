/*
 * Shows the player's coupons. onCreate binds the views and listeners, then getKaQuanList builds a
 * signed request from SDK config and the session user and sends it through KaQuanRequest, which
 * answers on mHandler. A success reorders the coupons so status "0" entries come first, preselects
 * the first entry with status "1" or "2" and shows the list. A failure either shows an empty
 * message or closes the screen. The rule icon opens MCKaQuanShuoMingActivity and closes this one.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.adapter.KaQuanAdapter;
import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.entity.KaQuanInfo;
import com.weldatra.paysdk.http.request.KaQuanRequest;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MCKaQuanCenterActivity extends FragmentActivity {

	private LinearLayout qw_kaquan_ll;
	private ListView listview;
	private ImageView back;
	private ImageView wenHao;
	private TextView kaQuanTiShi;
	private Context context;
	private MCTipDialog infoTip;

	/**
	 * Stable partition by status: entries whose trimmed status is "0" come first and the rest
	 * after, each group in its original order. Statuses [1, 0, 2, 0] give [0, 0, 1, 2], with the
	 * two "0" entries in their first order. A null status throws, so every entry needs one.
	 */
	private List<KaQuanInfo.Data> tiaoZhengKaQuan(List<KaQuanInfo.Data> list) {
		List<KaQuanInfo.Data> newList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getDstatus().trim().equals("0")) {
				newList.add(list.get(i));
			}
		}
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).getDstatus().trim().equals("0")) {
				newList.add(list.get(i));
			}
		}
		return newList;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (infoTip != null) {
				infoTip.dismiss();
			}

			switch (msg.what) {
				case 136: // 获取卡券列表成功
					KaQuanInfo kaQuanInfo = (KaQuanInfo) msg.obj;
					// A count of "0", ignoring spaces, only shows a toast; the list view is left
					// as it was.
					if (kaQuanInfo.getNums().trim().equals("0")) {
						Toast.makeText(context, "无礼包", Toast.LENGTH_SHORT).show();
					}else {
						// The list is reordered before the adapter is built, so adapter positions
						// match the sorted list.
						kaQuanInfo.setList(tiaoZhengKaQuan(kaQuanInfo.getList()));
						KaQuanAdapter mcKaQuanAdapter = new KaQuanAdapter(context, kaQuanInfo.getList());
						// Selects the first entry whose untrimmed status is exactly "1" or "2".
						// After the reorder that entry sits after all "0" entries, so for [0, 0,
						// 1, 2] position 2 is selected. If none match, no selection is set.
						for (int i = 0; i < kaQuanInfo.getList().size(); i++) {
							KaQuanInfo.Data data = kaQuanInfo.getList().get(i);
							if (data.getDstatus().equals("1") || data.getDstatus().equals("2")) {
								mcKaQuanAdapter.setSelectedPosition(i);
								break;
							}
						}
						listview.setAdapter(mcKaQuanAdapter);
						if (kaQuanInfo.getNums().equals("0")) {
							listview.setVisibility(View.GONE);
							kaQuanTiShi.setText("当前无任何卡券！");
							kaQuanTiShi.setVisibility(View.VISIBLE);
						}else {
							listview.setVisibility(View.VISIBLE);
							kaQuanTiShi.setVisibility(View.GONE);
						}
					}
					break;
				case 137: // 获取卡券列表失败
					String errorMsg = (String) msg.obj;
					// The request reports an empty list as the string "0", which keeps the screen
					// open with a message; any other text is an error and closes the screen. A
					// null message would throw here.
					if (errorMsg.equals("0")) {
						listview.setVisibility(View.GONE);
						kaQuanTiShi.setText("当前无任何卡券！");
						kaQuanTiShi.setVisibility(View.VISIBLE);
					}else {
						Toast.makeText(context, "" + errorMsg, Toast.LENGTH_SHORT).show();
						MCKaQuanCenterActivity.this.finish();
					}
					break;

				default:
					break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = MCKaQuanCenterActivity.this;
		setContentView(MCHInflaterUtils.getLayout(context, "activity_mch_kaquan"));
		initView();

		// Needs initView first, since the handler fills listview and kaQuanTiShi.
		getKaQuanList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化
	 */
	private void getKaQuanList() {
		// The dialog is shown before the request is built, so the handler can dismiss it when the
		// reply arrives.
		infoTip = new MCTipDialog.Builder().setMessage("获取卡券中...").show(
				MCKaQuanCenterActivity.this, this.getFragmentManager());

		if (mHandler == null) {
			MCLog.e("KaQuanListProcess", "fun#post handler is null");
			return;
		}

		// The request always asks for page "1".
		Map<String, String> map = new HashMap<String, String>();

		// Device, game, channel and session values come from the SdkConfig and UserSession
		// singletons; "client" is fixed at "1".
		map.put("imei", SdkConfig.getInstance().getImei());
		map.put("game_id", SdkConfig.getInstance().getGameId());
		map.put("game_name", SdkConfig.getInstance().getGameName());
		map.put("promote_id", SdkConfig.getInstance().getPromoteId());
		map.put("promote_account", SdkConfig.getInstance().getPromoteAccount());
		map.put("is_test", SdkConfig.getInstance().getIsTest());
		map.put("version", SdkConfig.getInstance().getVersion());
		map.put("game_ver", SdkConfig.getInstance().getGameVersion());
		map.put("page", "1");
		map.put("user_id", UserSession.getInstance().getUserId());
		map.put("gps_adid", SdkConfig.getInstance().getAdvertisingId());
		map.put("device_type", SdkConfig.getInstance().getDeviceType());
		map.put("os_version", SdkConfig.getInstance().getOsVersion());
		map.put("network", SdkConfig.getInstance().getNetwork());
		map.put("opflag", SdkConfig.getInstance().getOpflag());
		map.put("osdesc", SdkConfig.getInstance().getOsDesc());
		map.put("client", "1");
		map.put("android_id", SdkConfig.getInstance().getAndroidId());

		// Turns the map into the body string; an empty result stops here, before any request is
		// made.
		String postSign = RequestParamUtil.getRequestParamString(map);

		// 参数是否为空
		if (TextUtils.isEmpty(postSign)) {
			MCLog.e("KaQuanListProcess", "fun#post param is null");
			return;
		}

		RequestParams params = new RequestParams();
		MCLog.e("KaQuanListProcess", "fun#post postSign:" + map.toString());

		try {
			// Sends the body as a plain string entity; if the entity cannot be built, params
			// becomes null and the request is skipped.
			params.setBodyEntity(new StringEntity(postSign));
		} catch (UnsupportedEncodingException e) {
			MCLog.e("KaQuanListProcess", "fun#post UnsupportedEncodingException:" + e);
			params = null;
		}

		if (null != params) {
			// The result comes back to mHandler as what 136 or 137.
			KaQuanRequest kaquanRequest = new KaQuanRequest(mHandler);
			kaquanRequest.post(SdkConfig.getInstance().getKaQuanUrl(), params);
		} else {
			MCLog.e("KaQuanListProcess", "fun#post RequestParams is null");
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		qw_kaquan_ll = (LinearLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_ll"));
		back = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_close"));
		wenHao = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_rule"));
		listview = (ListView) findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_listview"));
		kaQuanTiShi = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_tishi"));
		// initListener must run before setListener, which attaches the listener fields that
		// initListener creates.
		initListener();
		setListener();
	}


	/**
	 * 给关闭按钮和规则按钮加载监听器
	 */
	private void setListener() {
		back.setOnClickListener(backOnClick);
		wenHao.setOnClickListener(wenHaoOnClick);
	}


	private View.OnClickListener backOnClick;
	private View.OnClickListener wenHaoOnClick;
	/**
	 * 点击事件监听初始化
	 */
	private void initListener() {
		backOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MCKaQuanCenterActivity.this.finish();
			}
		};

		wenHaoOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the rules screen and closes this list, so leaving the rules does not
				// return here.
				Intent intent = new Intent(context,
						MCKaQuanShuoMingActivity.class);
				startActivity(intent);
				MCKaQuanCenterActivity.this.finish();
			}
		};
	}
}
