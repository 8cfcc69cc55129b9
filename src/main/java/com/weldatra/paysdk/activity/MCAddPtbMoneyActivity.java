/*
 * Lets the user pick a top-up amount, choose one of two payment apps and submit a top-up order.
 * Preset buttons and the custom-amount dialog both end in setAmount, which keeps amount and its
 * label in step. pay checks that the chosen app is installed and offers a market link if it is
 * not. Otherwise it shows a progress tip and posts a PtbOrderProcess whose reply reaches mHandler.
 * mHandler closes the tip, then on 177 stores the new balance in the session and redraws it, and
 * on 178 shows the failure text.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformPTBEditDialog;
import com.weldatra.paysdk.dialog.PlatformWbzfAppDownloadDialog;
import com.weldatra.paysdk.http.process.PtbOrderProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;

/**
 * 玩贝充值: a fixed or custom amount, paid by Alipay or WeChat through a top-up order.
 */
public class MCAddPtbMoneyActivity extends FragmentActivity {

	/**
	 * Handed to the custom-amount dialog, which calls czZdy with the amount the user typed.
	 */
	public interface CZInfoCallBack {
		void czZdy(int amount);
	}

	private static final String ZFB_PACKAGE = "com.eg.android.AlipayGphone";
	private static final String WX_PACKAGE = "com.tencent.mm";
	/**
	 * Each preset has a button whose id is qw_wbcz_ plus the number, e.g. qw_wbcz_30; the first,
	 * 10, is the starting amount.
	 */
	private static final int[] AMOUNTS = { 10, 30, 50, 100 };

	private Context context;
	private TextView amountTv, balanceTv;
	private RadioButton wxRb;
	private int amount = AMOUNTS[0];
	private PlatformPTBEditDialog editDialog;
	/**
	 * Created in pay and dismissed by mHandler when the reply arrives; null until the first
	 * submit.
	 */
	private MCTipDialog payTip;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message arriving before any submit finds no tip and skips the dismiss.
			if (payTip != null) {
				payTip.dismiss();
			}
			switch (msg.what) {
			case 177: // 已支付
				// msg.obj carries the new balance as a string; it is stored before the label is
				// redrawn from the session.
				UserSession.getInstance().userInfo.setPlatformMoney((String) msg.obj);
				balanceTv.setText("余额：" + UserSession.getInstance().getPtbBalance());
				ToastUtil.showToast(context, "充值成功");
				break;
			case 178: // 未支付或失败
				ToastUtil.showToast(context, "充值未完成：" + msg.obj);
				break;
			default:
				break;
			}
		}
	};

	CZInfoCallBack czInfo = new CZInfoCallBack() {
		@Override
		public void czZdy(int n) {
			setAmount(n);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(MCHInflaterUtils.getLayout(context, "activity_mch_add_ptb"));
		((TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_wbcz_account")))
				.setText(getIntent().getStringExtra("account"));
		balanceTv = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_wbcz_balance"));
		balanceTv.setText("余额：" + UserSession.getInstance().getPtbBalance());
		amountTv = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_wbcz_amount"));
		wxRb = (RadioButton) findViewById(MCHInflaterUtils.getControl(context, "qw_wbcz_wx"));
		// Each listener captures its own final n, so each button sets its own preset.
		for (final int n : AMOUNTS) {
			findViewById(MCHInflaterUtils.getControl(context, "qw_wbcz_" + n)).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setAmount(n);
						}
					});
		}
		findViewById(MCHInflaterUtils.getControl(context, "qw_wbcz_zdy")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editDialog = new PlatformPTBEditDialog(context);
						editDialog.setcInfo(czInfo);
						editDialog.setCancelonClick(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								editDialog.dismiss();
							}
						});
						editDialog.show(getSupportFragmentManager(), "wbcz_edit");
					}
				});
		findViewById(MCHInflaterUtils.getControl(context, "qw_wbcz_back"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(MCHInflaterUtils.getControl(context, "qw_wbcz_pay"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pay();
					}
				});
		// Draws the starting label, 充值金额：10元, before any click.
		setAmount(amount);
	}

	private void setAmount(int n) {
		amount = n;
		amountTv.setText("充值金额：" + n + "元");
	}

	private void pay() {
		boolean wx = wxRb.isChecked();
		// The radio state at submit time decides both the install check and the payType sent.
		final String appPackage = wx ? WX_PACKAGE : ZFB_PACKAGE;
		try {
			// Throws NameNotFoundException when the app is absent; that path shows the download
			// dialog and returns without an order.
			getPackageManager().getPackageInfo(appPackage, 0);
		} catch (PackageManager.NameNotFoundException e) {
			PlatformWbzfAppDownloadDialog download = new PlatformWbzfAppDownloadDialog(context);
			download.setContent(wx ? "未安装微信，是否下载？" : "未安装支付宝，是否下载？");
			download.setQueDinOnClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// A device with no market handler throws here, and the toast is shown
						// instead.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
					} catch (Exception noMarket) {
						ToastUtil.showToast(context, "未找到应用市场");
					}
				}
			});
			download.show(getFragmentManager(), "wbzf_download");
			return;
		}
		payTip = new MCTipDialog.Builder().setMessage("订单提交中...").show(context, getFragmentManager());
		PtbOrderProcess process = new PtbOrderProcess();
		process.setAmount(amount);
		// wx or zfb, matching the package just checked.
		process.setPayType(wx ? "wx" : "zfb");
		process.post(mHandler);
	}
}
