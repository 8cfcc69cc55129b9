/*
 * Lets the player choose how to pay for the order held by MiuiPermissionObserver.getMyPay2(), then
 * runs the chosen payment and reports the outcome to that order's pay callback. onCreate posts a
 * GameInfoProcess request to cpHandler, and the success reply builds the screen, applies a coupon
 * and shows or hides each payment option. The pay buttons go through paySelect to one of the
 * *Process methods. Each of those posts its reply back to cpHandler as a numbered message, and the
 * handler then opens a web page, an SDK screen or an order check. Results from the screens this
 * activity starts come back through onActivityResult, which verifies the order and re-posts
 * GameInfoProcess. The shared fields resultPrice, isUseKaQuan, kaQuanId, cute and mcTradeNo carry
 * the price, coupon and order number between these steps.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.MiuiPermissionObserver;
import com.weldatra.paysdk.adapter.CouponListAdapter;
import com.weldatra.paysdk.bean.ReLoginHelper;
import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.callback.PlatformIdcardCallBack;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.callback.SelectPTBTypeCallback;
import com.weldatra.paysdk.callback.WXPayCallback;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformIdcardDialog;
import com.weldatra.paysdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.paysdk.dialog.PlatformZhifuYoukeDialog;
import com.weldatra.paysdk.dialog.SelectPTBTypeDialog;
import com.weldatra.paysdk.entity.PTBPayResult;
import com.weldatra.paysdk.entity.PayResult;
import com.weldatra.paysdk.entity.PaySwitchInfo;
import com.weldatra.paysdk.entity.UserPTBInfo;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.entity.WFTOrderInfoEntity;
import com.weldatra.paysdk.entity.ZFBVerificationResult;
import com.weldatra.paysdk.http.process.AlipayOrderProcess;
import com.weldatra.paysdk.http.process.AlipayWapProcess;
import com.weldatra.paysdk.http.process.AlipayWapWebProcess;
import com.weldatra.paysdk.http.process.GameInfoProcess;
import com.weldatra.paysdk.http.process.IdcardProcess;
import com.weldatra.paysdk.http.process.JdPayProcess;
import com.weldatra.paysdk.http.process.PtbPayProcess;
import com.weldatra.paysdk.http.process.RealNameAuthProcess;
import com.weldatra.paysdk.http.process.ScanPayProcess;
import com.weldatra.paysdk.http.process.UnionPayProcess;
import com.weldatra.paysdk.http.process.UserRegisterProcess;
import com.weldatra.paysdk.http.process.VerifyOrderProcess;
import com.weldatra.paysdk.http.process.WxPayProcess;
import com.weldatra.paysdk.http.request.PayOrderRequest;
import com.weldatra.paysdk.http.request.VerifyPayRequest;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.MCMoneyUtils;
import com.weldatra.paysdk.utils.NetUtil;
import com.weldatra.paysdk.utils.PaykeyUtil;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.reyun.tracking.sdk.Tracking;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * <p>@Description: 支付方式选择页面</p>
 */
@SuppressLint("NewApi")
public class ChoosePayActivity extends Activity {
	private static final String TAG = "ChoosePayActivity";
	/**
	 * Preference key whose value "youke" marks a guest login; registerSuccess overwrites it with
	 * "putong".
	 */
	private static final String LOGIN_CODE = "logincode";
	/**
	 * Filled from order replies or from result intents; haveTradeNo blocks order verification
	 * while it is empty.
	 */
	private String mcTradeNo = ""; // 订单号
	/**
	 * Request codes for startActivityForResult: FORORDERNUM for WFTWebActivity (message 34),
	 * ZFBFORORDERNUM for ZFBWapActivity (messages 71 and 87), and YLFORORDERNUM for JdWapActivity
	 * (84) and the union-pay WFTWebActivity (129).
	 */
	protected static final int FORORDERNUM = 111;
	protected static final int ZFBFORORDERNUM = 222;
	protected static final int YLFORORDERNUM = 333;
	/**
	 * paySelect sets this to "2" for radioZFBSM and radioWXSM and to "1" for radioZFBWebSM, before
	 * the request goes out. Message 87 reads it to choose between MCSaoMaActivity and
	 * ZFBWapActivity.
	 */
	private String isWeb="1"; //判断是否扫码支付
	/**
	 * Set to 1 by zfbSmPayProcess and 2 by wxSmPayProcess; in message 87 it only chooses the
	 * channel label passed to Tracking.
	 */
	private int paytype=0;//判断支付宝还是微信支付
	// 余额
	private String userPtbMoney = "";
	/**
	 * Rebate amount as a two-decimal string written by handlerPtbInfo and parsed back in
	 * selectPtbTypeCallback.
	 */
	private String fanli = "";
	Button btnPtbPay; // 玩贝支付确定按钮

	private Context context;
	/**
	 * Filled from msg.getData() by message 86 and attached to the JdWapActivity intent by message
	 * 84, so 86 has to be handled before 84.
	 */
	Bundle mBundle;//京东支付参数
	private ListView kaQuanListView;// 展示卡券列表
	private LinearLayout kaQuanlayout; // popup所在布局
	// 开启和关闭popup
	private boolean mShowing;
	private String upTo = "";
	/**
	 * Discount amount of the coupon in use; selectPtbTypeCallback subtracts it from the price when
	 * isUseKaQuan is true.
	 */
	private String cute = "";
	private ImageView choosekaQuan; // 选择卡券
	private TextView yuanJia;
	private RelativeLayout yuanJiaRl;
	private RelativeLayout kaQuanRl;
	private PopupWindow mPopup;
	private TextView jiaGe; // 价格
	/**
	 * Price the player actually pays. It starts as the order price when the activity is
	 * constructed, and coupon handling replaces it with the discounted amount. It feeds Tracking,
	 * the PTB dialog and the zero-price rule in payTypeChangeListener. A discounted result of
	 * "0.00" is stored as "0", and any non-positive result is clamped to zero.
	 */
	private String resultPrice = MiuiPermissionObserver.getMyPay2().getPrice(); // 实付金额
	private TextView kaQuanContent; // 卡券信息
	/**
	 * When true, every order request adds kaQuanId as its coupon id, and the PTB balance check
	 * subtracts cute.
	 */
	private boolean isUseKaQuan;
	/**
	 * Coupons from the latest GameInfoProcess reply; it is replaced with an empty list for users
	 * below rank 3, which disables coupon selection.
	 */
	private List<PaySwitchInfo.Data> kaQuanList;
	Button buttonPay;// 微信支付和支付宝支付
	/**
	 * Coupon id of the selected coupon; it is only sent when isUseKaQuan is true.
	 */
	private String kaQuanId = ""; // 卡券id
	String payCode;
	/**
	 * Set to true by message 1130; showRenZheng does nothing until then.
	 */
	private Boolean rz = false;
	/**
	 * Read from SdkConfig in showPayTip; "1" makes mmNeedGoClick close the activity, and any other
	 * value leads on to the real-name prompt.
	 */
	private String mpayType; // 游客支付类型
	MCTipDialog ptbTipDialog; // 玩贝充值Dialog
	MCTipDialog ptbInfoDialog; // 获取玩贝界面Dialog
	/**
	 * Shared progress dialog for the WeChat, JD, scan and union-pay orders; messages 34, 35, 36,
	 * 66, 84, 87, 88 and 129 dismiss it.
	 */
	MCTipDialog wxTipDialog; // 微信下单Dialog
    /**
     * Shown by zfbPayProcess and dismissed by message 7 or 8.
     */
    MCTipDialog zfbTipDialog; // 支付宝下单Dialog
    /**
     * Shown by zfbWapPayProcess and zfbWapWebPayProcess and dismissed by message 71 or 72.
     */
    MCTipDialog zfbWTipDialog; // 支付宝下单Dialog

	PlatformIdcardDialog idcardDialog; // 实名认证
	
	PlatformZhifuYoukeDialog zhifuYoukeDialog;
	/**
	 * Created by showRenZheng; message 103 cancels it, so 103 is only expected after that dialog
	 * was shown.
	 */
	private Dialog renzhengDialog;


	// 支付方式
	RadioButton radioWX, // 微信
			radioWXAPP , // 微信app
			radioZFB, // 支付宝
			radioPTB, // 玩贝支付
	  		radioZFBWAP, // 支付宝wap
			radioYL, // 银联
			radioJD, // 京东支付
			radioZFBSM, //支付宝扫码
			radioZFBWebSM,//支付宝网页扫码
			radioWXSM;//微信扫码
	/**
	 * Copied from the GameInfoProcess reply; values below 3 turn off coupons for this screen.
	 */
	private int userRank=-1;//用户等级
	@SuppressLint("HandlerLeak")
	public Handler cpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Failure of the loading request: closes the progress dialog, shows the text from
			// msg.obj and closes the activity.
			case 70:// 请求失败
				String res = (String) msg.obj;
				progressDialog.cancel();
				ToastUtil.showToast(ChoosePayActivity.this, res);
				finish();
				break;
			// Successful GameInfoProcess reply. The layout is set before initView because initView
			// looks up views in it, and both happen before the coupon code uses those views. The
			// case can run more than once, because onActivityResult re-posts the request.
			case 69:// 请求成功
				progressDialog.cancel();
				if (msg.obj != null) {
					setContentView(DialogUtil.getIdByName(getApplication(),
							"layout", "activity_mch_choose_pay"));
					initView();

					payCode = "1";
					PaySwitchInfo paySwitchInfo = (PaySwitchInfo) msg.obj;
					kaQuanList = paySwitchInfo.getCoupon_list();
					// parseInt throws NumberFormatException if user_rank is not an integer string.
					userRank=Integer.parseInt(paySwitchInfo.getUser_rank());
					// For ranks below 3, the coupon row is hidden and the list is emptied, so the
					// branch below takes the no-coupon path.
					if(userRank<3){
						kaQuanRl.setVisibility(View.GONE);
						kaQuanList=new ArrayList<>();
					}else{
						kaQuanRl.setVisibility(View.VISIBLE);
						kaQuanList = paySwitchInfo.getCoupon_list();//卡券集合
					}
					// The first coupon in the list is applied automatically; the player can change
					// it later through the popup in initPopup.
					if (kaQuanList != null && kaQuanList.size() != 0) {
						PaySwitchInfo.Data data = paySwitchInfo.getCoupon_list().get(0);// 拿到卡券集合中的实体
						kaQuanContent.setText("已减去" + data.getCute() + "("
								+ "满" + data.getUpto() + "减" + data.getCute()
								+ ")");
						kaQuanId = data.getCoupon_id();
						yuanJiaRl.setVisibility(View.VISIBLE);
						yuanJia.setText(MiuiPermissionObserver.getMyPay2()
								.getPrice());
						// 卡券计算
						float jiage = Float.parseFloat(MiuiPermissionObserver
								.getMyPay2().getPrice())
								- Float.parseFloat(data.getCute());
						String price = new DecimalFormat("0.00")
								.format(jiage);
						isUseKaQuan = true;
						upTo = data.getUpto();
						cute = data.getCute();
						resultPrice = Float.parseFloat(price) > 0 ? price
								: "0.00";
						jiaGe.setText("¥" + resultPrice);
						// The "0.00" produced by the clamp becomes "0". The check after this
						// parses both forms as zero, and forces the PTB option, because
						// payTypeChangeListener refuses every other method at zero price.
						if (resultPrice.equals("0.00")) {
							resultPrice = "0";
						}
						if (Float.parseFloat(resultPrice) == 0) {
							radioPTB.setChecked(true);
						}
					} else {
						kaQuanContent.setText("无可用卡券");
						yuanJiaRl.setVisibility(View.GONE);
						isUseKaQuan = false;
						upTo = "";
						cute = "";
						// Resetting to the full price matters when this message arrives again
						// after a coupon was applied earlier.
						resultPrice = MiuiPermissionObserver.getMyPay2().getPrice();
					}
					//游客取消显示卡券信息
					if(PreSharedManager.getString(LOGIN_CODE, context).equals("youke")){
						kaQuanRl.setVisibility(View.GONE);
					}
					// Payment options are switched by the reply's return_msg string before any
					// guest tip is shown.
					initPaySwitch(paySwitchInfo.getReturn_msg());
					showPayTip();
				} else {
					ToastUtil.showToast(ChoosePayActivity.this, "请求错误");
				}
				break;
			// Guest registration reply: it is kept in registerSuccess. When the ID-card switch is
			// "1", ID entry comes first, and registration is completed later by message 132 or by
			// tryClick.
			case 3:
				registerSuccess = (UserRegister) msg.obj;
				if (youkeRegisterDialog != null) {
					youkeRegisterDialog.dismiss();
				}
				String reRenzheng = SdkConfig.getInstance().getIdcardSwitch();
				if (!TextUtils.isEmpty(reRenzheng) && reRenzheng.equals("1")) {
					showIdcardDialog();
				} else {
					registerSuccess(registerSuccess);
				}
				break;
			case 4:
				String regErrorMsg = (String) msg.obj;
				if (TextUtils.isEmpty(regErrorMsg)) {
					regErrorMsg = "注册失败";
				}
				ToastUtil.showToast(ChoosePayActivity.this, regErrorMsg);
				break;
			// ID-card submission succeeded, so the pending registration result is processed now.
			case 132:
				String idcardMsg = (String) msg.obj;
				if (idcardDialog != null) {
					idcardDialog.dismiss();
				}
				if (registerSuccess != null) {
					registerSuccess(registerSuccess);
				}
				ToastUtil.showToast(ChoosePayActivity.this, idcardMsg);
				break;
			case 133:
				String errorMsg = (String) msg.obj;
				ToastUtil.showToast(ChoosePayActivity.this, errorMsg);
				break;
			// Alipay order created: records the payment start with the discounted price, then
			// hands the order to the Alipay SDK.
			case 7:
				if (zfbTipDialog != null) {
					zfbTipDialog.dismiss();
				}
				Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(), "zfbpay",
						"CNY", Float.parseFloat(resultPrice));
				ZFBVerificationResult zfbPayResult = (ZFBVerificationResult) msg.obj;
				handlerZfbPayResult(zfbPayResult);
				break;
			// Raw result string posted by the worker thread in handlerZfbPayResult.
			case 9:
				PayResult payResult = new PayResult((String) msg.obj);
				handlerZfbSDKResult(payResult);
				break;
			case 8:
				if (zfbTipDialog != null) {
					zfbTipDialog.dismiss();
				}
				Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 17:
				Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 16: // 支付宝支付成功
				handlerVerificationResult();
				break;
			// The order reply carries HTML for WFTWebActivity. The tracking label depends on
			// SdkConfig.isWftAlipay, and the activity's result comes back under FORORDERNUM.
			case 34:
				if (wxTipDialog != null) {
					wxTipDialog.dismiss();
				}
				String pay;
				if(SdkConfig.getInstance().isWftAlipay()){
					pay="zfbpay";
				}else{
					pay="weixinpay";
				}
				Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(),
						pay, "CNY", Float.parseFloat(resultPrice));
				Intent intent = new Intent(ChoosePayActivity.this,
						WFTWebActivity.class);
				intent.putExtra("html", (String) msg.obj);
				startActivityForResult(intent, FORORDERNUM);
				break;
			case 35:
				String info = (String) msg.obj;
				if (wxTipDialog != null) {
					wxTipDialog.dismiss();
				}
				Toast.makeText(ChoosePayActivity.this, info, Toast.LENGTH_SHORT).show();
				break;
			// 秒贝币获取界面成功
			case 24:
				if (ptbInfoDialog != null) {
					ptbInfoDialog.dismiss();
				}
				UserPTBInfo userPtb = (UserPTBInfo) msg.obj;
				handlerPtbInfo(userPtb);
				break;
			// 秒贝币获取界面失败
			case 25:
				if (ptbInfoDialog != null) {
					ptbInfoDialog.dismiss();
				}
				Toast.makeText(ChoosePayActivity.this, "获取平台币,网络异常", Toast.LENGTH_SHORT)
				.show();
				break;
			// Treated as a confirmed payment: the pay button is disabled, the callback gets 1 and
			// the activity closes; message 121 does the same.
			case 65:
				buttonPay.setEnabled(false);
				handlerVerificationResult();
				break;
			// 秒贝充值成功
			case 22:
				PTBPayResult ptbPayResult = (PTBPayResult) msg.obj;
				handlerPTBPayResult(ptbPayResult);
				break;
			// 秒贝充值失败
			case 23:
				if (ptbTipDialog != null) {
					ptbTipDialog.dismiss();
				}
				String tip = (String) msg.obj;
				Toast.makeText(ChoosePayActivity.this, tip, Toast.LENGTH_SHORT)
						.show();
				break;
			case 18:
				MCLog.e(TAG, "PASSTHROUGH_SUCCESS");
				break;
			case 19:
				MCLog.e(TAG, "PASSTHROUGH_FAIL");
				break;

			case 121:
				buttonPay.setEnabled(false);
				handlerVerificationResult();
				break;
			// Order failure re-enables the pay button, which the re-login path disabled, so the
			// player can try again.
			case 66:
				if (wxTipDialog != null) {
					wxTipDialog.dismiss();
				}
				String orderFail = (String) msg.obj;
				buttonPay.setEnabled(true);
				if (!TextUtils.isEmpty(orderFail)) {
					Toast.makeText(ChoosePayActivity.this, orderFail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 72:
				if (zfbWTipDialog != null) { 
					zfbWTipDialog.dismiss();
				}
				Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			// The Alipay WAP order returned HTML, which is shown in ZFBWapActivity; its result
			// arrives under ZFBFORORDERNUM.
			case 71:
				if (zfbWTipDialog != null) {
					zfbWTipDialog.dismiss();
				}
					Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(), "zfbpay",
							"CNY", Float.parseFloat(resultPrice));
					Intent payIntentZFB = new Intent(ChoosePayActivity.this,
							ZFBWapActivity.class);
					payIntentZFB.putExtra("html", (String) msg.obj);
					startActivityForResult(payIntentZFB, ZFBFORORDERNUM);
				
				break;
				//京东提交postdata成功
			case 84:
				if (wxTipDialog != null) {
					wxTipDialog.dismiss();
				}
				Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(),
						"jdpay", "CNY", Float.parseFloat(resultPrice));
			
				Intent intentJD = new Intent(ChoosePayActivity.this,
						JdWapActivity.class);
				intentJD.putExtra("html", (String) msg.obj);
				intentJD.putExtras(mBundle);
				startActivityForResult(intentJD, YLFORORDERNUM);
				break;
			case 86:
				mBundle = msg.getData();
				break;
			// The order reply holds a token for the PayPlugin SDK flow in handlerWFTOrderInfo.
			case 36:
				if (wxTipDialog != null) {
					wxTipDialog.dismiss();
				}
				handlerWFTOrderInfo((WFTOrderInfoEntity) msg.obj);
				break;
				//扫码打开网页结果
				case 87:
					if (wxTipDialog != null) {
						wxTipDialog.dismiss();
					}
					buttonPay.setEnabled(false);
					if(isWeb=="2"){
									if(paytype==1){
										Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(),
												"zfbpay", "CNY", Float.parseFloat(resultPrice));
									}else if(paytype==2){
										Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(),
												"weixinpay", "CNY", Float.parseFloat(resultPrice));
									}
									String maUrl = (String) msg.obj;
									Intent maIntent = new Intent(ChoosePayActivity.this, MCSaoMaActivity.class);
									maIntent.putExtra("maUrl", maUrl);
									maIntent.putExtra("resultPrice", resultPrice);
									startActivity(maIntent);
									finish();
								}else{
									Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(),
											"zfbpay", "CNY", Float.parseFloat(resultPrice));
									Intent webPayIntentZFB = new Intent(ChoosePayActivity.this,
											ZFBWapActivity.class);
									webPayIntentZFB.putExtra("html", (String) msg.obj);
									startActivityForResult(webPayIntentZFB, ZFBFORORDERNUM);
								}
					break;
				case 88:
					if (wxTipDialog != null) {
						wxTipDialog.dismiss();
					}
					String failMsg = (String) msg.obj;
					Toast.makeText(ChoosePayActivity.this, failMsg, Toast.LENGTH_SHORT).show();
					break;
				// Real-name check is required: guests get the guest tip, and other users get the
				// real-name dialog, which rz now allows.
				case 1130:
					progressDialog.cancel();
					rz=true;
					if(PreSharedManager.getString(LOGIN_CODE, context).equals("youke")){
						showPayTip();
					}else{
						showRenZheng();
					}
					break;
				// RealNameAuthProcess returned a page URL; ShiMingActivity shows it and this
				// activity closes.
				case 103:
					renzhengDialog.cancel();
					String smurl=(String) msg.obj;
					Intent smIntent=new Intent(context, ShiMingActivity.class);
					smIntent.putExtra("html", smurl);
					startActivity(smIntent);
					finish();
					break;
					//银联支付接口
				case 129:
					if (wxTipDialog != null) {
						wxTipDialog.dismiss();
					}
					Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(),
							"yinlianpay", "CNY", Float.parseFloat(resultPrice));
				
					Intent ylIntent = new Intent(ChoosePayActivity.this,
							WFTWebActivity.class);
					ylIntent.putExtra("html", (String) msg.obj);
					startActivityForResult(ylIntent, YLFORORDERNUM);
					break;
			default:
				break;
			}
		}

		// 初始化支付开关
		private void initPaySwitch(String status) {
			String mStatus = status.substring(0, 11);
			radioZFB.setVisibility("1".equals(mStatus.substring(1, 2)) ? View.VISIBLE : View.GONE);
			radioWX.setVisibility("1".equals(mStatus.substring(3, 4)) ? View.VISIBLE : View.GONE);
			radioYL.setVisibility("1".equals(mStatus.substring(4, 5)) ? View.VISIBLE : View.GONE);
			radioZFBWAP.setVisibility("1".equals(mStatus.substring(2, 3)) ? View.VISIBLE : View.GONE);
			radioPTB.setVisibility("1".equals(mStatus.substring(5, 6)) ? View.VISIBLE : View.GONE);
			radioWXAPP.setVisibility("1".equals(mStatus.substring(6, 7)) ? View.VISIBLE : View.GONE);
			radioJD.setVisibility("1".equals(mStatus.substring(7, 8)) ? View.VISIBLE : View.GONE);
			radioZFBSM.setVisibility("1".equals(mStatus.substring(8, 9)) ? View.VISIBLE : View.GONE);
			radioZFBWebSM.setVisibility("1".equals(mStatus.substring(9, 10)) ? View.VISIBLE : View.GONE);
			radioWXSM.setVisibility("1".equals(mStatus.substring(10)) ? View.VISIBLE : View.GONE);
		}
		
		//展示提示信息
		private void showPayTip() {
			if(TextUtils.isEmpty(UserSession.getInstance().getAccount())){
				String paytip=PreSharedManager.getString("paytip", ChoosePayActivity.this);
				if(paytip.equals("no")){
					
				}else{
					mpayType=SdkConfig.getInstance().getYoukePayType();
					String contents;
					if(mpayType.equals("1")){
						contents="根据《关于规范网络游戏运营加强事中事后监管工作的通知》规定，游客账号不允许提供充值，建议您升级为正式账号再进行充值，保护您的账号安全。";
					}else{
						contents="您还是试玩账号，建议您尽快注册成为正式账号，以保证账号安全。";
					}
					zhifuYoukeDialog = new PlatformZhifuYoukeDialog.Builder().setMmGoClick(mmNeedGoClick)
							.setMmRegisterClick(youkeRegister).show(
									ChoosePayActivity.this, contents, getFragmentManager());
				}
			}
		}
	};
	
	/**
	 * Go button of the guest tip: pay type "1" closes the payment screen, and other types continue
	 * to showRenZheng, which only shows its dialog once rz is true.
	 */
	View.OnClickListener mmNeedGoClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (zhifuYoukeDialog != null) {
				if(mpayType.equals("1")){
					zhifuYoukeDialog.dismiss();
					ChoosePayActivity.this.finish();
				}else{
					zhifuYoukeDialog.dismiss();
					showRenZheng();
				}
				
			}
		}
	};
	View.OnClickListener youkeRegister=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showYkRegister();
		}
	};
	
   /**
    * Opens the agreement URL from SdkConfig in HfiveWebActivity; used as the agreement link of the
    * registration dialog.
    */
   View.OnClickListener mXieyiClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent toXieyi=new Intent(ChoosePayActivity.this, HfiveWebActivity.class);
			toXieyi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			toXieyi.putExtra("html", SdkConfig.getInstance().getAgreementUrl());
			startActivity(toXieyi);
		}
	};
	/**
	 * Non-cancelable loading dialog from onCreate, closed by messages 70, 69 and 1130.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载");
		progressDialog.setCancelable(false);
		progressDialog.show();

		// 请求是否需要实名认证
		GameInfoProcess process = new GameInfoProcess();
		process.setPrice(MiuiPermissionObserver.getMyPay2().getPrice());
		process.post(cpHandler);
	}
	
     //显示实名认证
	private void showRenZheng() {
		if(rz){
			//进行实名认证
			renzhengDialog = DialogUtil.mch_alert_renzheng(ChoosePayActivity.this,
					"提示", "根据《关于规范网络游戏运营加强事中事后监管工作的通知》规定，玩家需实名认证后才可进行消费", getApplicationContext(), "立即前往","取消", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(PreSharedManager.getString(LOGIN_CODE, context).equals("youke")){
								showYkRegister();
							}else{
								RealNameAuthProcess realProcess=new RealNameAuthProcess();
								realProcess.request(cpHandler);
							}
						}
					},new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							renzhengDialog.cancel();
							ChoosePayActivity.this.finish();
						}
					});
			renzhengDialog.show();
		}
	}

	// 初始化View和Listener
	private void initView() {
		RadioGroup group = (RadioGroup) findViewById(DialogUtil.getIdByName(
				getApplication(), "id", "rg_pay_type"));
		yuanJia = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_pay_yuanjia"));
		yuanJiaRl = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_pay_yuanjia_rl"));
		kaQuanRl = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_pay_kaquan_rl"));
		//游客取消显示卡券信息
		if(PreSharedManager.getString(LOGIN_CODE, context).equals("youke")){
			kaQuanRl.setVisibility(View.GONE);
		}
		choosekaQuan = (ImageView) findViewById(MCHInflaterUtils.getControl(this, "qw_pay_kaquanlist"));
		// A new popup is built on every tap so it uses the current kaQuanList; an empty list only
		// shows a toast.
		choosekaQuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (kaQuanList == null || kaQuanList.size() == 0) {
					Toast.makeText(context, "亲，无可用卡券", Toast.LENGTH_SHORT).show();
				} else {
					initPopup(); // 卡券列表
					mPopup.showAsDropDown(kaQuanlayout, 0, 2); // 卡券列表的展示位置与展示效果
				}
			}
		});
		kaQuanContent = (TextView) findViewById(MCHInflaterUtils.getControl(
				context, "qw_pay_kaquan_content"));
		kaQuanlayout = (LinearLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_pay_kaquanll"));
		radioWX = (RadioButton) findViewById(DialogUtil.getIdByName(
				getApplication(), "id", "rb_mc_wx_pay"));
		radioWXAPP = (RadioButton) findViewById(DialogUtil.getIdByName(
				getApplication(), "id", "rb_mc_wx_pay_app"));
		radioZFB = (RadioButton) findViewById(DialogUtil.getIdByName(
				getApplication(), "id", "rb_mc_zfb_pay"));
		radioPTB = (RadioButton) findViewById(DialogUtil.getIdByName(
				getApplication(), "id", "rb_mc_ptb_pay"));
		
		// The PTB option shows the session's balance string as its label.
		if(radioPTB != null ){
			String wb = UserSession.getInstance().getPtbBalance();
			radioPTB.setText("(余额:" + wb + ")");
		}
		radioZFBWAP = (RadioButton) findViewById(DialogUtil.getIdByName(
				 getApplication(), "id", "rb_mc_zfbwap_pay"));
		radioYL = (RadioButton) findViewById(DialogUtil.getIdByName(
				getApplication(), "id", "rb_mc_yinlian_pay"));
		radioJD = (RadioButton) findViewById(DialogUtil.getIdByName(
				 getApplication(), "id", "rb_mc_jdwap_pay"));
		//扫码支付
		radioZFBSM= (RadioButton) findViewById(DialogUtil.getIdByName(
				getApplication(), "id", "rb_mc_zfbwap_pay_saoma"));
		//支付宝网页扫码支付
		radioZFBWebSM= (RadioButton) findViewById(DialogUtil.getIdByName(
				getApplication(), "id", "rb_mc_zfbwap_pay_websaoma"));
		radioWXSM= (RadioButton) findViewById(DialogUtil.getIdByName(
				getApplication(), "id", "rb_mc_wx_pay_saoma"));
		
		group.setOnCheckedChangeListener(payTypeChangeListener);

		buttonPay = (Button) findViewById(DialogUtil.getIdByName(
				getApplication(), "id", "btn_mc_pay"));
		buttonPay.setVisibility(View.VISIBLE);
		buttonPay.setEnabled(true);
		buttonPay.setOnClickListener(payClickListener);

		btnPtbPay = (Button) findViewById(DialogUtil.getIdByName(
				getApplication(), "id", "btn_mc_ptb_pay"));
		// The PTB pay button stays hidden until payTypeChangeListener sees the PTB option checked.
		btnPtbPay.setVisibility(View.GONE);
		btnPtbPay.setOnClickListener(ptbpayClickListener);
		// qq群和客服群
		TextView tv_qq = (TextView) findViewById(DialogUtil.getIdByName(
				getApplication(), "id", "qw_qq_num"));
		if (!SdkConfig.getInstance().getQqNumber().isEmpty()) {
			tv_qq.setText("" + SdkConfig.getInstance().getQqNumber());
		}
		TextView tv_qq_group = (TextView) findViewById(DialogUtil.getIdByName(
				getApplication(), "id", "tv_item_qw"));
		if (!SdkConfig.getInstance().getQqGroup().isEmpty()) {
			tv_qq_group.setText("" + SdkConfig.getInstance().getQqGroup());
		}
		TextView shopnameView = (TextView) findViewById(DialogUtil
				.getIdByName(getApplication(), "id", "textView4"));
		jiaGe = (TextView) findViewById(DialogUtil.getIdByName(getApplication(),
				"id", "textView5"));
		shopnameView.setText(MiuiPermissionObserver.getMyPay2().getProductName());
		// Shows the full price; message 69 overwrites it right afterwards when a coupon is
		// applied.
		jiaGe.setText("¥" + MiuiPermissionObserver.getMyPay2().getPrice());

		// Back arrow: the callback gets 0 and the activity closes without paying.
		findViewById(DialogUtil.getIdByName(getApplication(),
				"id", "iv_mch_pay_back")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MiuiPermissionObserver.getMyPay2().getPayCallback().callback(0);
				finish();
			}
		});
	}

	/**
	 * The callback gets 2 first. Then the first checked option, in the order of these tests, picks
	 * the flow. Alipay and WeChat flows first check that the app with that package name is
	 * installed.
	 */
	private void paySelect() {
		MiuiPermissionObserver.getMyPay2().getPayCallback().callback(2);
		payCode = "1";
		if (radioZFB.isChecked()) {
			if (PaykeyUtil.isAvilible(ChoosePayActivity.this, "com.eg.android.AlipayGphone")) {
				zfbPayProcess();
			} else {
				ToastUtil.showToast(ChoosePayActivity.this, "您还未安装支付宝");
			}
		} else if (radioWX.isChecked()) {
			if (PaykeyUtil.isAvilible(ChoosePayActivity.this, "com.tencent.mm")) {
				wftPayProcess();
			} else {
				ToastUtil.showToast(ChoosePayActivity.this,
						"您还未安装微信，无法使用微信支付");
			}

		} else if (radioWXAPP.isChecked()) {
			if (PaykeyUtil.isAvilible(ChoosePayActivity.this, "com.tencent.mm")) {
				wxPayProcess();
			} else {
				ToastUtil.showToast(ChoosePayActivity.this,
						"您还未安装微信，无法使用微信支付");
			}
		} else if (radioZFBWAP.isChecked()) {
			zfbWapPayProcess();
		}else if (radioYL.isChecked()) {
			ylPayProcess();
		} else if (radioPTB.isChecked()) {
			//获取平台币
				UserPTBInfo userPtb = new UserPTBInfo();
				userPtb.setFanli(UserSession.getInstance().userInfo.getFanli());
				userPtb.setPtbMoney(Float.parseFloat(UserSession.getInstance().getPtbBalance()));
				handlerPtbInfo(userPtb);
		}else if (radioJD.isChecked()) {
		    jdPayProcess();
	    }else if (radioZFBSM.isChecked()) {
	    	isWeb="2";
	    	zfbSmPayProcess();
	    }else if (radioZFBWebSM.isChecked()) {
	    	isWeb="1";
	    	zfbWapWebPayProcess();
	    }else if(radioWXSM.isChecked()) {
	    	isWeb="2";
	    	wxSmPayProcess();
	    }else {
			ToastUtil.showToast(ChoosePayActivity.this, "请选择支付方式");
		}
	}

	/**
	 * Example: a balance of 12.5 becomes "12.50". These strings are read back in
	 * selectPtbTypeCallback, while the dialog shows resultPrice as the amount to pay.
	 */
	private void handlerPtbInfo(UserPTBInfo userPtb) {
		userPtbMoney = String.format("%.2f", userPtb.getPtbMoney()); // 玩贝
		fanli = String.format("%.2f", userPtb.getFanli()); // 返利
		new SelectPTBTypeDialog.Builder().setTitle("玩贝支付")
				.setPTB("玩贝余额:" + userPtbMoney).setPayPTB("" + resultPrice)
				.setFanli("" + fanli).setmmSelectPTBTypeCallback(selectPtbTypeCallback)
				.show(ChoosePayActivity.this, getFragmentManager());
	}

	// 支付点击事件
	private View.OnClickListener payClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!NetUtil.showNetMsg(ChoosePayActivity.this)) {
				return;
			}
			
			if(TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
				new ReLoginHelper(ChoosePayActivity.this).reLogin(new ReLoginHelper.ReLoginCallback() {
					@Override
					public void reLoginResult(boolean res) {
						MCLog.e(TAG, "reLogin res = " + res);
						if(res) {
							buttonPay.setEnabled(false);
							paySelect();
						} else {
							Toast.makeText(ChoosePayActivity.this, "支付失败,请登录", Toast.LENGTH_SHORT).show();
							ChoosePayActivity.this.finish();
						}
					}
				});
			} else {
				paySelect();
			}
		}
	};

	// 玩贝支付点击事件
	private View.OnClickListener ptbpayClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			paySelect();
			btnPtbPay.setEnabled(false);
		}
	};

	// 选择充值方式回调
	private SelectPTBTypeCallback selectPtbTypeCallback = new SelectPTBTypeCallback() {

		@Override
		public void selectPTBPayType(View payButton, boolean isGameType) {
			MCLog.e(TAG, "fun#selectPtbTypeCallback  isGameType = " + isGameType);
			//检查余额
			float price = MiuiPermissionObserver.getMyPay2().getPriceValue();
			if(isUseKaQuan){
				price -= Float.parseFloat(cute);
			}
			float userfanli = MCMoneyUtils.priceToFloat(fanli);
			float ptb = MCMoneyUtils.priceToFloat(userPtbMoney);
			if(userfanli + ptb - price < 0){
				Toast.makeText(ChoosePayActivity.this,"平台币不足，请使用其它支付方式！", 
						Toast.LENGTH_SHORT).show();
			}else{
				//发起支付，玩贝充值、玩贝支付
				Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(), "wanbeipay",
	            		"CNY", Float.parseFloat(resultPrice));
				ptb_pay("1");
			}	
		}
	};

	/**
	 * A back press reports 0 to the callback; the default handling then closes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			MiuiPermissionObserver.getMyPay2().getPayCallback().callback(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	// 验证订单状态
	public void verificationOrderInfo() {
		if (haveTradeNo()) {
			VerifyOrderProcess.request(cpHandler);
		}

	}

	// 订单号有效
	private boolean haveTradeNo() {
		boolean tradeNoFlag = true;
		if (TextUtils.isEmpty(mcTradeNo)) {
			MCLog.e(TAG, "mcTradeNo is null");
			Toast.makeText(ChoosePayActivity.this, "订单号为空",
					Toast.LENGTH_SHORT).show();
			tradeNoFlag = false;
		}
		return tradeNoFlag;
	}

	/**
	 * Reached from messages 16, 65 and 121: the callback gets 1 and the screen closes.
	 */
	protected void handlerVerificationResult() {
		MiuiPermissionObserver.getMyPay2().getPayCallback().callback(1);
		finish();
	}

	// 玩贝支付网络连接
	public final void ptb_pay(String payType) {
		payCode = payType;
		PtbPayProcess ptbpayProcess = new PtbPayProcess();
		ptbpayProcess.setProductName(MiuiPermissionObserver.getMyPay2().getProductName());
		ptbpayProcess.setPrice(MiuiPermissionObserver.getMyPay2().getPrice());
		// 判断是否使用卡券
		if (isUseKaQuan) {
			ptbpayProcess.setCouponId(kaQuanId);
		}
		ptbpayProcess.setExtraData(MiuiPermissionObserver.getMyPay2().getExtraData());
		ptbpayProcess.setServerName(MiuiPermissionObserver.getMyPay2().getServerName());
		ptbpayProcess.setRoleName(MiuiPermissionObserver.getMyPay2().getRoleName());
		ptbpayProcess.setExtendInfo(MiuiPermissionObserver.getMyPay2().getExtendInfo());
		ptbpayProcess.setTradeNo(MiuiPermissionObserver.getMyPay2().getTradeNo());
		ptbpayProcess.setClient("1");
		ptbpayProcess.request(cpHandler);
		ptbTipDialog = new MCTipDialog.Builder().setMessage("正在交易..")
				.show(this, getFragmentManager());
	}

	/**
	 * A non-null result opens PTBPayResultActivity with the price and product name, reports 1 and
	 * closes this screen. A null result only shows a toast, so the player can choose again.
	 */
	protected void handlerPTBPayResult(PTBPayResult ptbPayResult) {
		if (ptbTipDialog != null) {
			ptbTipDialog.dismiss();
		}
		if (ptbPayResult != null) {
			Bundle bundle = new Bundle();
			bundle.putString("price",
					MiuiPermissionObserver.getMyPay2().getPrice());
			bundle.putString("productname",
					MiuiPermissionObserver.getMyPay2().getProductName());
			Intent intent = new Intent(ChoosePayActivity.this,
					PTBPayResultActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			MiuiPermissionObserver.getMyPay2().getPayCallback().callback(1);
			finish();
		} else {
			Toast.makeText(ChoosePayActivity.this, "支付失败",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Like every order method here, it sends the full order price and passes the discount only as
	 * a coupon id. The reply comes back as message 7 or 8.
	 */
	private void zfbPayProcess() {
		AlipayOrderProcess wftProcess = new AlipayOrderProcess();
		wftProcess.setProductName(MiuiPermissionObserver.getMyPay2().getProductName());
		wftProcess.setPrice(MiuiPermissionObserver.getMyPay2().getPrice());
		// 是否使用卡券
		if (isUseKaQuan) {
			wftProcess.setCouponId(kaQuanId);
		}
		wftProcess.setProductDesc(MiuiPermissionObserver.getMyPay2().getProductDesc());
		wftProcess.setRoleId(MiuiPermissionObserver.getMyPay2().getRoleId());
		wftProcess.setServerName(MiuiPermissionObserver.getMyPay2().getServerName());
		wftProcess.setRoleName(MiuiPermissionObserver.getMyPay2().getRoleName());
		wftProcess.setTradeNo(MiuiPermissionObserver.getMyPay2().getTradeNo());
		wftProcess.setExtendInfo(MiuiPermissionObserver.getMyPay2().getExtendInfo());
		wftProcess.setPayType("1");
		wftProcess.setClient("1");
		wftProcess.post(cpHandler);
		zfbTipDialog = new MCTipDialog.Builder().setMessage("获取订单中..")
				.show(this, getFragmentManager());
	}

	private void zfbWapPayProcess() {
		AlipayWapProcess wapProcess = new AlipayWapProcess();
		wapProcess.setProductName(MiuiPermissionObserver.getMyPay2().getProductName());
		wapProcess.setPrice(MiuiPermissionObserver.getMyPay2().getPrice());
		// 是否使用卡券
		if (isUseKaQuan) {
			wapProcess.setCouponId(kaQuanId);
		}
		wapProcess.setProductDesc(MiuiPermissionObserver.getMyPay2().getProductDesc());
		wapProcess.setRoleId(MiuiPermissionObserver.getMyPay2().getRoleId());
		wapProcess.setServerName(MiuiPermissionObserver.getMyPay2().getServerName());
		wapProcess.setRoleName(MiuiPermissionObserver.getMyPay2().getRoleName());
		wapProcess.setTradeNo(MiuiPermissionObserver.getMyPay2().getTradeNo());
		wapProcess.setExtendInfo(MiuiPermissionObserver.getMyPay2().getExtendInfo());
		wapProcess.setClient("1");
		wapProcess.post(cpHandler);
		zfbWTipDialog = new MCTipDialog.Builder().setMessage("正在给支付宝下单..")
				.show(this, getFragmentManager());
	}

	/**
	 * Same fields as zfbWapPayProcess but through AlipayWapWebProcess; paySelect has already set
	 * isWeb to "1", so message 87 takes the ZFBWapActivity branch.
	 */
	private void zfbWapWebPayProcess() {
		AlipayWapWebProcess wapProcess = new AlipayWapWebProcess();
		wapProcess.setProductName(MiuiPermissionObserver.getMyPay2().getProductName());
		wapProcess.setPrice(MiuiPermissionObserver.getMyPay2().getPrice());
		if (isUseKaQuan) {
			wapProcess.setCouponId(kaQuanId);
		}
		wapProcess.setProductDesc(MiuiPermissionObserver.getMyPay2().getProductDesc());
		wapProcess.setRoleId(MiuiPermissionObserver.getMyPay2().getRoleId());
		wapProcess.setServerName(MiuiPermissionObserver.getMyPay2().getServerName());
		wapProcess.setRoleName(MiuiPermissionObserver.getMyPay2().getRoleName());
		wapProcess.setTradeNo(MiuiPermissionObserver.getMyPay2().getTradeNo());
		wapProcess.setExtendInfo(MiuiPermissionObserver.getMyPay2().getExtendInfo());
		wapProcess.setClient("1");
		wapProcess.post(cpHandler);
		zfbWTipDialog = new MCTipDialog.Builder().setMessage("正在给支付宝下单..")
				.show(this, getFragmentManager());
	}

	/**
	 * The WeChat success callback is registered before the order is posted, so it is in place when
	 * the payment flow finishes. This flow uses AlipayOrderProcess without setting a pay type.
	 */
	private void wftPayProcess() {
		MiuiPermissionObserver.setWxPayCallback(wxPayCallback);
		AlipayOrderProcess wftProcess = new AlipayOrderProcess();
		wftProcess.setProductName(MiuiPermissionObserver.getMyPay2().getProductName());
		wftProcess.setPrice(MiuiPermissionObserver.getMyPay2().getPrice());
		// 是否使用卡券
		if (isUseKaQuan) {
			wftProcess.setCouponId(kaQuanId);
		}
		wftProcess.setProductDesc(MiuiPermissionObserver.getMyPay2().getProductDesc());
		wftProcess.setRoleId(MiuiPermissionObserver.getMyPay2().getRoleId());
		wftProcess.setServerName(MiuiPermissionObserver.getMyPay2().getServerName());
		wftProcess.setRoleName(MiuiPermissionObserver.getMyPay2().getRoleName());
		wftProcess.setTradeNo(MiuiPermissionObserver.getMyPay2().getTradeNo());
		wftProcess.setExtendInfo(MiuiPermissionObserver.getMyPay2().getExtendInfo());
		wftProcess.setClient("1");
		wftProcess.post(cpHandler);
		wxTipDialog = new MCTipDialog.Builder().setMessage("正在给微信下单..")
				.show(this, getFragmentManager());
	}

	/**
	 * Same setup as wftPayProcess but through WxPayProcess, which is not given extend info.
	 */
	private void wxPayProcess() {
		MiuiPermissionObserver.setWxPayCallback(wxPayCallback);
		WxPayProcess wxProcess = new WxPayProcess();
		wxProcess.setProductName(MiuiPermissionObserver.getMyPay2().getProductName());
		wxProcess.setPrice(MiuiPermissionObserver.getMyPay2().getPrice());
		if (isUseKaQuan) {
			wxProcess.setCouponId(kaQuanId);
		}
		wxProcess.setProductDesc(MiuiPermissionObserver.getMyPay2().getProductDesc());
		wxProcess.setRoleId(MiuiPermissionObserver.getMyPay2().getRoleId());
		wxProcess.setServerName(MiuiPermissionObserver.getMyPay2().getServerName());
		wxProcess.setTradeNo(MiuiPermissionObserver.getMyPay2().getTradeNo());
		wxProcess.setRoleName(MiuiPermissionObserver.getMyPay2().getRoleName());
		wxProcess.setClient("1");
		wxProcess.post(cpHandler);
		wxTipDialog = new MCTipDialog.Builder().setMessage("正在给微信下单..")
				.show(this, getFragmentManager());
	}

	// 微信支付成功回调
	WXPayCallback wxPayCallback = new WXPayCallback() {
		@Override
		public void wxPaySuccess() {
			MCLog.e(TAG,"fun#onResp verificationOrderInfo");
			verificationOrderInfo();
		}
	};
    //京东支付
	private void jdPayProcess() {
		JdPayProcess jdProcess = new JdPayProcess();
		jdProcess.setProductName(MiuiPermissionObserver.getMyPay2().getProductName());
		jdProcess.setPrice(MiuiPermissionObserver.getMyPay2().getPrice());
		if (isUseKaQuan) {
			jdProcess.setCouponId(kaQuanId);
		}
		MiuiPermissionObserver.getMyPay2().getProductDesc();
		jdProcess.setRoleId(MiuiPermissionObserver.getMyPay2().getRoleId());
		jdProcess.setServerName(MiuiPermissionObserver.getMyPay2().getServerName());
		jdProcess.setRoleName(MiuiPermissionObserver.getMyPay2().getRoleName());
		jdProcess.setTradeNo(MiuiPermissionObserver.getMyPay2().getTradeNo());
		jdProcess.setExtendInfo(MiuiPermissionObserver.getMyPay2().getExtendInfo());
		jdProcess.setClient("1");
		// 提交京东下单请求
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(jdProcess.buildParamString()));
		} catch (UnsupportedEncodingException e) {
			MCLog.e("JDWapOrderInfoProcess", "fun#post UnsupportedEncodingException:" + e);
			params = null;
		}
		if (cpHandler != null && params != null) {
			new PayOrderRequest(cpHandler).post(SdkConfig.getInstance().getJdOrderUrl(), params);
		} else {
			MCLog.e("JDWapOrderInfoProcess", "fun#post handler is null or url is null");
		}
		wxTipDialog = new MCTipDialog.Builder().setMessage("正在下单..")
				.show(this, getFragmentManager());
	}
	
	/**
	 * paytype is set before the request so message 87 chooses the right tracking label.
	 */
	private void zfbSmPayProcess() {
		paytype=1;
		ScanPayProcess smProcess=new ScanPayProcess();
		smProcess.setProductName(MiuiPermissionObserver.getMyPay2().getProductName());
		smProcess.setPrice(MiuiPermissionObserver.getMyPay2().getPrice());
		if (isUseKaQuan) {
			smProcess.setCouponId(kaQuanId);
		}
		smProcess.setRoleId(MiuiPermissionObserver.getMyPay2().getRoleId());
		smProcess.setServerName(MiuiPermissionObserver.getMyPay2().getServerName());
		smProcess.setRoleName(MiuiPermissionObserver.getMyPay2().getRoleName());
		smProcess.setTradeNo(MiuiPermissionObserver.getMyPay2().getTradeNo());
		smProcess.setExtendInfo( MiuiPermissionObserver.getMyPay2().getExtendInfo());
		smProcess.setClient("1");
		smProcess.setScanType("020");// 020扫码支付  010微信扫码支付，
		smProcess.request(cpHandler);
		wxTipDialog = new MCTipDialog.Builder().setMessage("正在下单..")
				.show(this, getFragmentManager());
	}
	
	private void wxSmPayProcess() {
		// Same request as zfbSmPayProcess except for paytype 2 and the scan type.
		paytype=2;
		ScanPayProcess ssmProcess=new ScanPayProcess();
		ssmProcess.setProductName(MiuiPermissionObserver.getMyPay2().getProductName());
		ssmProcess.setPrice(MiuiPermissionObserver.getMyPay2().getPrice());
		if (isUseKaQuan) {
			ssmProcess.setCouponId(kaQuanId);
		}
		ssmProcess.setRoleId(MiuiPermissionObserver.getMyPay2().getRoleId());
		ssmProcess.setServerName(MiuiPermissionObserver.getMyPay2().getServerName());
		ssmProcess.setRoleName(MiuiPermissionObserver.getMyPay2().getRoleName());
		ssmProcess.setTradeNo(MiuiPermissionObserver.getMyPay2().getTradeNo());
		ssmProcess.setExtendInfo( MiuiPermissionObserver.getMyPay2().getExtendInfo());
		ssmProcess.setClient("1");
		ssmProcess.setScanType("010");// 020扫码支付  010微信扫码支付，
		ssmProcess.request(cpHandler);
		wxTipDialog = new MCTipDialog.Builder().setMessage("正在下单..")
				.show(this, getFragmentManager());
	}

	/**
	 * Union-pay order without extend info; the reply 129 opens WFTWebActivity under YLFORORDERNUM.
	 */
	private void ylPayProcess() {
		UnionPayProcess ylProcess = new UnionPayProcess();
		ylProcess.setProductName(MiuiPermissionObserver.getMyPay2().getProductName());
		ylProcess.setPrice(MiuiPermissionObserver.getMyPay2().getPrice());
		if (isUseKaQuan) {
			ylProcess.setCouponId(kaQuanId);
		}
		ylProcess.setProductDesc(MiuiPermissionObserver.getMyPay2().getProductDesc());
		ylProcess.setRoleId(MiuiPermissionObserver.getMyPay2().getRoleId());
		ylProcess.setServerName(MiuiPermissionObserver.getMyPay2().getServerName());
		ylProcess.setRoleName(MiuiPermissionObserver.getMyPay2().getRoleName());
		ylProcess.setTradeNo(MiuiPermissionObserver.getMyPay2().getTradeNo());
		ylProcess.setClient("1");
		ylProcess.request(cpHandler);
		wxTipDialog = new MCTipDialog.Builder().setMessage("正在给银联下单..")
				.show(this, getFragmentManager());
	}

	// 支付宝返回结果
	protected void handlerZfbPayResult(ZFBVerificationResult zfbPayResult) {
		// 保存订单号用于后续验证
		if (zfbPayResult != null
				&& !TextUtils.isEmpty(zfbPayResult.getOrderInfo())) {
			// The order number is saved before the SDK call so verificationOrderInfo can run once
			// the SDK returns.
			mcTradeNo = zfbPayResult.getOrderNumber();

			// The signed order string appends the sign and the RSA sign type to the order info.
			// Example: order info a=1 and sign S give a=1&sign="S"&sign_type="RSA".
			final String payInfo = new StringBuilder(""
					+ zfbPayResult.getOrderInfo()).append("&sign=\"")
					.append(zfbPayResult.getSign())
					.append("\"&sign_type=\"RSA\"").toString();
			MCLog.e(TAG, "payInfo = " + payInfo);
			// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and sends
			// its result back as message 9 to be handled on the main thread.
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(ChoosePayActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo, true);

					Message msg = new Message();
					msg.what = 9;
					msg.obj = result;
					cpHandler.sendMessage(msg);
				}
			};

			// 在子线程中调用支付
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} else {
			Toast.makeText(ChoosePayActivity.this, "支付宝订单异常", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * A missing status counts as "-1". Only 9000 or 8000 lead to order verification with the pay
	 * button disabled. Any other value, for example an empty one, reports 0, shows a toast and
	 * closes the screen.
	 */
	protected void handlerZfbSDKResult(PayResult payResult) {
		// 判断resultStatus 为9000或8000时进行订单验证
		String resultStatus = "-1";
		if (!TextUtils.isEmpty(payResult.getResultStatus())) {
			resultStatus = payResult.getResultStatus();
		}
		if (TextUtils.equals(resultStatus, "9000")
				|| TextUtils.equals(resultStatus, "8000")) {
			MCLog.e(TAG, "fun#handlerZfbSDKResult 支付结果 --resultStatus ="
					+ resultStatus);
			// 向服务端验证订单
			verificationOrderInfo();
			buttonPay.setEnabled(false);
		} else {
			MCLog.e(TAG, "fun#handlerZfbSDKResult 支付失败 --resultStatus = "
					+ resultStatus + " Result = " + payResult.getResult());
			MiuiPermissionObserver.getMyPay2().getPayCallback().callback(0);
			Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	protected void handlerWFTOrderInfo(WFTOrderInfoEntity wftOrderInfo) {
		MCLog.e(TAG,
				"[handlerWFTOrderInfo] TokenId:" + wftOrderInfo.getTokenId());

		// The order number is kept for the check that wxPayCallback starts later through
		// verificationOrderInfo.
		mcTradeNo = wftOrderInfo.getOrderNumber();

		// 创建RequestMsg
		RequestMsg msg = new RequestMsg();
		msg.setTokenId(wftOrderInfo.getTokenId());
		msg.setTradeType(MainApplication.PAY_WX_WAP);
		// 应用APPID
		msg.setAppId(SdkConfig.getInstance().getWxAppId());
		PayPlugin.unifiedAppPay(ChoosePayActivity.this, msg);
	}
	
	PlatformYoukeRegisterDialog youkeRegisterDialog;
	/**
	 * Held until the ID-card step ends, so message 132 or tryClick can finish the registration.
	 */
	UserRegister registerSuccess;
	/**
	 * Its back button is dismissClick, its register button youkeCallback and its agreement link
	 * mXieyiClick.
	 */
	private void showYkRegister() {
		youkeRegisterDialog = new PlatformYoukeRegisterDialog.Builder().setBackClick(dismissClick)
				.setQuickRegisterCallback(youkeCallback).setMmXieyiClick(mXieyiClick).show(
						ChoosePayActivity.this, getFragmentManager());
	}

	/**
	 * Its back button is tryClick, which skips the ID card and completes registration anyway.
	 */
	private void showIdcardDialog() {
		idcardDialog = new PlatformIdcardDialog.Builder().setBackClick(tryClick)
				.setIdcardCallback(idcardCallback).show(this, getFragmentManager());
	}

	/**
	 * Leaving the registration dialog also closes the payment screen.
	 */
	View.OnClickListener dismissClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (youkeRegisterDialog != null) {
				youkeRegisterDialog.dismiss();
			}

			finish();
		}
	};
	
	PlatformYoukeRegisterCallBack youkeCallback = new PlatformYoukeRegisterCallBack() {

		@Override
		public void platformRegister(String userName, String password, String sysid,
				String syspwd, String name, String idcard) {
			// Both the user name and the password must be non-empty before a request is sent.
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
				startYoukeRegist(userName,password,sysid,syspwd,name,idcard);
			} else {
				ToastUtil.showToast(ChoosePayActivity.this, "用户名和密码不能为空");
			}
		}
	};

	/**
	 * The reply arrives as message 3 (success) or 4 (error). The session's syspwd is cleared once
	 * the request is posted.
	 */
	private void startYoukeRegist(String userName, String password, String sysid,
			String syspwd, String name, String idcard) {
		UserRegisterProcess youregisterProcess = new UserRegisterProcess(this);
		youregisterProcess.setUserName(userName);
		youregisterProcess.setPassword(password);
		youregisterProcess.setSysid(sysid);
		youregisterProcess.setSyspwd(syspwd);
		youregisterProcess.setExtraInfo("");
		youregisterProcess.post(cpHandler);
		UserSession.getInstance().userInfo.setSyspwd("");
	}

	/**
	 * Status "1" with a user name and password stores the credentials, marks the login as "putong"
	 * and starts a new login. Any other status shows the server's text, with the literal "null"
	 * replaced by an already-registered message and an empty text showing nothing.
	 */
	private void registerSuccess(UserRegister registerSuccess) {
		String status = registerSuccess.getStatus();
		if (status.equals("1")) {
			if (TextUtils.isEmpty(registerSuccess.getUserName())
					|| TextUtils.isEmpty(registerSuccess.getPassword()) ) {
				ToastUtil.showToast(ChoosePayActivity.this, "注册失败");
			} else {
				saveUserInfoToPre(registerSuccess.getUserName(),
						registerSuccess.getPassword(), "");
				ToastUtil.showToast(ChoosePayActivity.this, "注册成功");
				PreSharedManager.setString("ing_password", registerSuccess.getPassword(), context);
				PreSharedManager.setString("ing_account", registerSuccess.getUserName(), context);
				PreSharedManager.setString(LOGIN_CODE, "putong", context);
				reLogin();
				
			}
		} else {
			String res = registerSuccess.getRegisterResult();
			if (!TextUtils.isEmpty(res)) {
				if ("null".equals(res)) {
					ToastUtil.showToast(ChoosePayActivity.this, "账号已被注册");
				} else {
					ToastUtil.showToast(ChoosePayActivity.this,
							registerSuccess.getRegisterResult());
				}
				
			}

		}
	}
	/**
	 * Clears the session user fields and the stored passwords, then triggers the SDK's re-login
	 * action and closes this screen without a transition animation.
	 */
	private void reLogin() {
		UserSession.getInstance().userInfo.setUserId("");
		UserSession.getInstance().userInfo.setNikeName("");
		UserSession.getInstance().userInfo.setFanli( 0.0f);
		UserSession.getInstance().userInfo.setPhoneNumber("");
		UserSession.getInstance().userInfo.setPassword("");
		UserSession.getInstance().userInfo.setAccount("");
		UserSession.getInstance().userInfo.setSysid("");
		UserSession.getInstance().userInfo.setSyspwd("");
		PreSharedManager.setString("password", "", this);
		PreSharedManager.setString("ykpassword", "", this);
		ToastUtil.showToast(context, "请重新登录");
		MCApiFactory.getMCApi().getRelogin().doClick();
		finish();
		overridePendingTransition(0, 0);
		
	}

	/**
	 * Only platformIdcard does anything: it posts the name and ID number, with replies 132 or 133.
	 * The two register methods are empty.
	 */
	PlatformIdcardCallBack idcardCallback = new PlatformIdcardCallBack() {

		@Override
		public void platformIdcard(String name, String idcard) {
			IdcardProcess idcardProcess = new IdcardProcess();
			idcardProcess.setName(name);
			idcardProcess.setIdcard(idcard);
			idcardProcess.post(cpHandler);
		}

		@Override
		public void startUserRegister(String account, String password,
				String inviter, String name, String idcard) {
		}

		@Override
		public void startPhoneRegister(String phone, String password,
				String message, String res, String inviter,
				String name, String idcard) {

		}
	};

	/**
	 * Skipping the ID card still processes a pending registration result.
	 */
	View.OnClickListener tryClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (idcardDialog != null) {
				idcardDialog.dismiss();
			}
			if (registerSuccess != null) {
				registerSuccess(registerSuccess);
			}

		}
	};
	/**
	 * The account name goes into the session's sysid field; the user id is cleared to the given
	 * value, which registerSuccess passes as "".
	 */
	private void saveUserInfoToPre(String nUserName, String nPassword,
			String userId) {
		UserSession.getInstance().userInfo.setSysid(nUserName);
		UserSession.getInstance().userInfo.setPassword(nPassword);
		UserSession.getInstance().userInfo.setUserId(userId);
		PreSharedManager.setString("account", nUserName, this);
		PreSharedManager.setString("password", nPassword, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// WFTWebActivity reporting 999 returns the order number in the "num" extra.
		if (requestCode == FORORDERNUM && resultCode == 999) {// 支付成功
			mcTradeNo = data.getStringExtra("num");
			buttonPay.setEnabled(false);
			if (!TextUtils.isEmpty(mcTradeNo)) {
				VerifyOrderProcess.request(cpHandler);
			} else {
				Toast.makeText(ChoosePayActivity.this, "onActivityResult+支付失败",
						Toast.LENGTH_SHORT).show();
			}
		}
		// ZFBWapActivity reporting 998 leads to a separate check: device and game fields are sent
		// as a request body to the Alipay WAP verify URL through VerifyPayRequest.
		if (requestCode == ZFBFORORDERNUM && resultCode == 998) {// 支付宝返回
			mcTradeNo = data.getStringExtra("num");
			buttonPay.setEnabled(false);
			if (!TextUtils.isEmpty(mcTradeNo)) {
				Map<String, String> requestParam = new HashMap<String, String>();
				requestParam.put("out_trade_no",
						SdkConfig.getInstance().getOutTradeNo());
				requestParam.put("client", "1");
				requestParam.put("game_id", SdkConfig.getInstance().getGameId());
				requestParam.put("game_name", SdkConfig.getInstance().getGameName());
				requestParam.put("promote_id", SdkConfig.getInstance().getPromoteId());
				requestParam.put("promote_account",
						SdkConfig.getInstance().getPromoteAccount());
				requestParam.put("is_test", SdkConfig.getInstance().getIsTest());
				requestParam.put("version", SdkConfig.getInstance().getVersion());

				requestParam.put("user_id", UserSession.getInstance().getUserId());
				requestParam.put("game_ver", SdkConfig.getInstance().getGameVersion());
				requestParam.put("imei", SdkConfig.getInstance().getImei());
				requestParam.put("gps_adid", SdkConfig.getInstance().getAdvertisingId());

				requestParam.put("device_type", SdkConfig.getInstance().getDeviceType());
				requestParam.put("os_version", SdkConfig.getInstance().getOsVersion());

				requestParam.put("network", SdkConfig.getInstance().getNetwork());
				requestParam.put("opflag", SdkConfig.getInstance().getOpflag());
				requestParam.put("osdesc", SdkConfig.getInstance().getOsDesc());
				requestParam.put("android_id", SdkConfig.getInstance().getAndroidId());


				String  requestParamString=RequestParamUtil.getRequestParamString(requestParam);
				RequestParams params=new RequestParams();
				MCLog.e("ZFBWapVerifyPayProcess", "fun#post postSign:"
						+ requestParam.toString());
				try {
					params.setBodyEntity(new StringEntity(
							requestParamString));
				} catch (UnsupportedEncodingException e) {
					MCLog.e("ZFBWapVerifyPayProcess",
							"fun#post UnsupportedEncodingException:" + e);
					// An encoding failure leaves params null, so no verify request is sent.
					params=null;
				}
				if(null!=cpHandler&&null!=params){
                     new VerifyPayRequest(cpHandler).post(SdkConfig.getInstance().getZfbWapVerifyUrl(), params);
				}else{
					MCLog.e("ZFBWapVerifyPayProcess",
							"fun#post handler is null or url is null");
				}
			} else {
				Toast.makeText(ChoosePayActivity.this, "onActivityResult+支付失败",
						Toast.LENGTH_SHORT).show();
			}
		}
		// Any result code from the JD or union-pay pages is checked against SdkConfig's
		// outTradeNo.
		if (requestCode == YLFORORDERNUM) {// 银联、京东支付返回
			mcTradeNo = SdkConfig.getInstance().getOutTradeNo();
			buttonPay.setEnabled(false);
			if (!TextUtils.isEmpty(mcTradeNo)) {
				VerifyOrderProcess.request(cpHandler);
			} else {
				Toast.makeText(ChoosePayActivity.this, "onActivityResult+支付失败",
						Toast.LENGTH_SHORT).show();
			}
		}
		// ZFBWapActivity returning any code other than 998 is still checked, using SdkConfig's
		// outTradeNo.
		if (requestCode == ZFBFORORDERNUM && resultCode != 998) {// 支付宝返回
			mcTradeNo = SdkConfig.getInstance().getOutTradeNo();
			buttonPay.setEnabled(false);
			if (!TextUtils.isEmpty(mcTradeNo)) {
				VerifyOrderProcess.request(cpHandler);
			} else {
				Toast.makeText(ChoosePayActivity.this, "onActivityResult+支付失败",
						Toast.LENGTH_SHORT).show();
			}
		}
		// Same for WFTWebActivity returning anything other than 999.
		if (requestCode == FORORDERNUM && resultCode != 999) {// 微信方法返回用户取消支付
			mcTradeNo = SdkConfig.getInstance().getOutTradeNo();
			buttonPay.setEnabled(false);
			if (!TextUtils.isEmpty(mcTradeNo)) {
				VerifyOrderProcess.request(cpHandler);
			} else {
				Toast.makeText(ChoosePayActivity.this, "onActivityResult+支付失败",
						Toast.LENGTH_SHORT).show();
			}
		}
		GameInfoProcess process = new GameInfoProcess();
		process.setPrice(MiuiPermissionObserver.getMyPay2().getPrice());
		process.post(cpHandler);
	}

	/**
	 * 创建卡券列表的PopupWindow
	 */
	private void initPopup() {
		// The popup is as wide as the coupon row and is focusable, so it takes touches until
		// dismissed.
		int width = kaQuanlayout.getWidth();
		// 卡券列表
		kaQuanListView = new ListView(context);
		kaQuanListView.setAdapter(new CouponListAdapter(context, kaQuanList));
		// 展示列表
		mPopup = new PopupWindow(kaQuanListView, width,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(getResources()
				.getDrawable(MCHInflaterUtils.getDrawable(context, "qw_list_bg")));
		// 开启和关闭popu响应
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mShowing = false;
			}
		});
		kaQuanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String price;
				// A position equal to the list size counts as "no coupon". Example: with two
				// coupons, rows 0 and 1 apply a coupon and row 2 restores the full price.
				if (position == kaQuanList.size()) {
				  // 不使用卡券
					 isUseKaQuan = false;
					 yuanJiaRl.setVisibility(View.GONE);
					 float jiage = Float.parseFloat(MiuiPermissionObserver
								.getMyPay2().getPrice());
					 price = new DecimalFormat("0.00")
								.format(jiage);
						jiaGe.setText("¥" + price);
					 kaQuanContent.setText("不使用卡券");
					 // This path clamps to "0" directly, while the coupon path below goes through
					 // "0.00".
					 resultPrice = Float.parseFloat(price) > 0 ? price
								: "0";
					mPopup.dismiss();
				} else {
					yuanJiaRl.setVisibility(View.VISIBLE);
					PaySwitchInfo.Data data = kaQuanList.get(position);
					kaQuanId = data.getCoupon_id();
					kaQuanContent.setText("已减去" + data.getCute() + "("
							+ "满" + data.getUpto() + "减" + data.getCute()
							+ ")");
					// Example: a price of "6" and a cute of "6" give "0.00", stored as "0", so
					// radioPTB is checked.
					float jiage = Float.parseFloat(MiuiPermissionObserver
							.getMyPay2().getPrice())
							- Float.parseFloat(data.getCute());
					price = new DecimalFormat("0.00").format(jiage);
					isUseKaQuan = true;
					upTo = data.getUpto();
					cute = data.getCute();
					resultPrice = Float.parseFloat(price) > 0 ? price
							: "0.00";
					jiaGe.setText("¥" + resultPrice);
					if (resultPrice.equals("0.00")) {
						resultPrice = "0";
					}
					if (Float.parseFloat(resultPrice) == 0) {
						radioPTB.setChecked(true);
					}
					mPopup.dismiss();
				}
			}
		});

	}

	/**
	 * At zero price every option except PTB is refused, and radioPTB is re-checked, which calls
	 * this listener again with the PTB id. The PTB id shows the PTB button and hides the pay
	 * button; the listed ids do the reverse.
	 */
	private RadioGroup.OnCheckedChangeListener payTypeChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (Float.parseFloat(resultPrice) == 0
					&& checkedId != DialogUtil.getIdByName(getApplication(), "id",
							"rb_mc_ptb_pay")) {
				Toast.makeText(context, "0元仅支持玩贝充值！",
						Toast.LENGTH_SHORT).show();
				radioPTB.setChecked(true);
			} else {
				if (checkedId == DialogUtil.getIdByName(getApplication(), "id",
						"rb_mc_ptb_pay")) {
					buttonPay.setVisibility(View.GONE);
					btnPtbPay.setVisibility(View.VISIBLE);
				} else if (checkedId == DialogUtil.getIdByName(getApplication(), "id",
						"rb_mc_zfb_pay")
						|| checkedId == DialogUtil.getIdByName(getApplication(), "id",
								"rb_mc_wx_pay")
						|| checkedId == DialogUtil.getIdByName(getApplication(), "id",
								"rb_mc_zfbwap_pay")
						|| checkedId == DialogUtil.getIdByName(getApplication(), "id",
								"rb_mc_yinlian_pay")
						|| checkedId == DialogUtil.getIdByName(getApplication(), "id",
								"rb_mc_jdwap_pay")
						|| checkedId == DialogUtil.getIdByName(getApplication(), "id",
								"rb_mc_zfbwap_pay_saoma")
						|| checkedId == DialogUtil.getIdByName(getApplication(), "id","rb_mc_wx_pay_saoma")
						|| checkedId == DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfbwap_pay_websaoma")) {
					buttonPay.setVisibility(View.VISIBLE);
					btnPtbPay.setVisibility(View.GONE);
				} 
			}
		}
	};
}
