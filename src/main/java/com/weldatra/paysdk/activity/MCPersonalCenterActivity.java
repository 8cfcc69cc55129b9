/*
 * Runs the SDK's personal center screen: it loads the signed-in user's profile, shows feature
 * entries according to server flags, and lets a guest register and then sign in again. Each
 * onResume checks the session token, re-logging in through ReLoginHelper when it is empty, and
 * then posts UserInfoProcess. Every network process reports back as a Message to the single
 * mHandler, whose what code picks the branch; handlerUserInfo fills the header and setVG lays out
 * the grid. Guest registration runs startYoukeRegist, then the handler's code 150 branch, then the
 * optional id-card dialog or startUserRegist, then code 3. From there registerSuccess and reLogin
 * run, clearing UserSession and stored passwords before asking the SDK to log in again. Fields
 * such as info, registerSuccess, accountIsRegisterProcess, status_idcard and renzheng carry state
 * between these handler branches.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.bean.ReLoginHelper;
import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.callback.PlatformIdcardCallBack;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformIdcardDialog;
import com.weldatra.paysdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.http.process.ActivityProcess;
import com.weldatra.paysdk.http.process.AccountCheckProcess;
import com.weldatra.paysdk.http.process.AutoLoginProcess;
import com.weldatra.paysdk.http.process.CustomerServiceProcess;
import com.weldatra.paysdk.http.process.GameInfoProcess;
import com.weldatra.paysdk.http.process.H5GameUrlProcess;
import com.weldatra.paysdk.http.process.IdcardProcess;
import com.weldatra.paysdk.http.process.UserInfoProcess;
import com.weldatra.paysdk.http.process.UserRegisterProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the last profile reply in info and the pending registration in accountIsRegisterProcess
 * and registerSuccess, because later handler branches and click listeners read them after the
 * message that set them has passed.
 */
public class MCPersonalCenterActivity extends Activity {

	/**
	 * When true, setVG skips every per-entry visibility change and only reveals bigRl.
	 */
	private boolean isTest = false;
	private Context context;
	/**
	 * Result code (16) checked in onActivityResult; together with a true isLogout extra it
	 * triggers the full logout path.
	 */
	private final int ext = 0x10;

	private ImageView back, userIcon, item1, item2, item3, item4, item5, item6,
			item7, item8, item9, userDengJi;
	private TextView title, userName, userId, account, youKeTiShi;
	private RelativeLayout gifs, message, huoDong, kaQuan, keFu, wbcz, lts,
			h5Game, zhsz, bigRl;
	private GridLayout gridLayout;
	private Button logout;
	/**
	 * Holds the nine grid entry containers in the order initView looks them up.
	 */
	private ArrayList<RelativeLayout> items = new ArrayList<RelativeLayout>();
	private ChannelAndGameinfo info;
	private MCTipDialog infoTip = null;
	private String iconUrl;

	private final int registerResult = 1;
	Dialog logoutDialog;
	/**
	 * Set by handler codes 70 and 1130; once true, setVG removes the wbcz entry from the grid
	 * whatever the coin flag says.
	 */
	private Boolean renzheng = false;
	private boolean isSavePassword = true;
	private static final String LOGIN_CODE = "logincode";

	private final int adduserptb = 12;
	/**
	 * Text label derived from the id-card status in handlerUserInfo; code 150 reads it to decide
	 * whether the id-card dialog comes before registering. It stays null until a known status
	 * arrives.
	 */
	private String status_idcard;
	/**
	 * Created in startYoukeRegist; code 150 and startUserRegist read its user name, password,
	 * sysid and syspwd, so it must exist before either runs.
	 */
	AccountCheckProcess accountIsRegisterProcess;
	/**
	 * Last registration reply taken from code 3; tryClick and code 132 process it again if it is
	 * still set.
	 */
	UserRegister registerSuccess;
	private MCTipDialog nickTip = null;
	/**
	 * Request code for the settings screen; onActivityResult branches on the result code, not on
	 * this value.
	 */
	private final int acSet = 0x0f;
	/**
	 * Neither this nor isSavePassword is reassigned here, so saveUserInfoToPre writes login code
	 * "putong" and savepwd "1" on every call.
	 */
	private boolean isRgSuccAutoLogin = true;
	PlatformIdcardDialog idcardDialog;
	PlatformYoukeRegisterDialog youkeRegisterDialog;

	// 实名认证
	PlatformIdcardCallBack idcardCallback = new PlatformIdcardCallBack() {

		@Override
		public void startUserRegister(final String userName,
				final String password, final String inviter,
				final String name, final String idcard) {
			// Forwards to startUserRegist, which also takes sysid and syspwd from
			// accountIsRegisterProcess rather than from these arguments.
			startUserRegist(userName, password, inviter, name, idcard);
		}

		@Override
		public void platformIdcard(String name, String idcard) {
			// Sends the entered name and id number; the outcome reaches mHandler as a message
			// instead of being returned here.
			IdcardProcess idcardProcess = new IdcardProcess();
			idcardProcess.setName(name);
			idcardProcess.setIdcard(idcard);
			idcardProcess.post(mHandler);
		}

		@Override
		public void startPhoneRegister(String userName, String password,
				String verif, String registerNum, String inviter, String name,
				String idNum) {

		}
	};

	// 协议
	View.OnClickListener mXieyiClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the agreement URL from SdkConfig in the web activity, passed under the "html"
			// extra that the other web launches also use.
			Intent toXieyi = new Intent(context, HfiveWebActivity.class);
			toXieyi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			toXieyi.putExtra("html", SdkConfig.getInstance().getAgreementUrl());
			context.startActivity(toXieyi);
		}
	};

	// 稍后认证
	View.OnClickListener tryClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Lets the user skip real-name entry: the dialog closes, and only if a registration
			// reply is held is it processed and followed by a forced re-login.
			if (idcardDialog != null) {
				idcardDialog.dismiss();
			}
			if (registerSuccess != null) {
				registerSuccess(registerSuccess);
				reLogin();
			}
		}
	};

	// 关闭游客注册窗口
	View.OnClickListener dismissClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (youkeRegisterDialog != null) {
				youkeRegisterDialog.dismiss();
			}
		}
	};

	// 游客注册
	PlatformYoukeRegisterCallBack youkeCallback = new PlatformYoukeRegisterCallBack() {

		@Override
		public void platformRegister(String userName, String password,
				String sysid, String syspwd, String inviter, String entId) {
			// Only the empty check happens here; the length and character rules are applied
			// afterwards in checkQuickRegister.
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
				startYoukeRegist(userName, password, sysid, syspwd, inviter,
						entId);
			} else {
				ToastUtil.showToast(context, "用户名和密码不能为空");
			}
		}
	};

	/**
	 * Runs on the main thread for every process reply. Each message first dismisses the loading
	 * and nickname tips, so a reply of any code ends the spinner.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (infoTip != null) {
				infoTip.dismiss();
			}
			if (nickTip != null) {
				nickTip.dismiss();
			}
			switch (msg.what) {
			// Code 3 carries the UserRegister reply. The new credentials go under ing_account and
			// ing_password, keys that reLogin does not clear, before the guest and id-card dialogs
			// close and re-login starts.
			case 3:
				registerSuccess = (UserRegister) msg.obj;
				if (youkeRegisterDialog != null) {
					youkeRegisterDialog.dismiss();
				}
				if (idcardDialog != null) {
					idcardDialog.dismiss();
				}
				PreSharedManager.setString("ing_account",
						registerSuccess.getUserName(), context);
				PreSharedManager.setString("ing_password",
						registerSuccess.getPassword(), context);
				registerSuccess(registerSuccess);
				reLogin();
				break;
			// Code 4 carries failure text; an empty or null text falls back to a generic failure
			// toast.
			case 4:
				String regErrorMsg = (String) msg.obj;
				if (TextUtils.isEmpty(regErrorMsg)) {
					regErrorMsg = "注册失败";
				}
				ToastUtil.showToast(context, regErrorMsg);
				break;

			// Code 37 carries the profile. A null one closes the screen with a re-login prompt;
			// otherwise it chains a GameInfoProcess request with channel type "2", whose reply
			// also returns here.
			case 37:
				info = (ChannelAndGameinfo) msg.obj;
				if (info != null) {
					GameInfoProcess process = new GameInfoProcess();
					process.setChannelType("2");
					process.post(mHandler);

				} else {
					Toast.makeText(getApplicationContext(), "请重新登录",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			// Code 38 is an error text: it is shown and the screen closes.
			case 38:
				String tip = (String) msg.obj;
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			// Code 69 redraws from the info kept by code 37; msg.obj only decides whether the
			// redraw happens.
			case 69:
				if (msg.obj != null) {
					handlerUserInfo(info);
				}

				break;

			// Codes 70 and 1130 both mark renzheng before redrawing, so setVG then drops the wbcz
			// entry.
			case 70:
				renzheng = true;
				handlerUserInfo(info);
				break;
			case 1130:
				renzheng = true;
				handlerUserInfo(info);
				break;

			// Codes 112, 137, 81 and 103 each carry a URL string that is opened in a web activity;
			// only 81 uses ZhushouWebActivity.
			case 112:
				String kefu = (String) msg.obj;
				Intent mintent = new Intent(MCPersonalCenterActivity.this,
						HfiveWebActivity.class);
				mintent.putExtra("html", kefu);
				startActivity(mintent);
				break;
			case 137:
				String huoDong = (String) msg.obj;

				Intent intent = new Intent(context, HfiveWebActivity.class);
				intent.putExtra("html", huoDong);
				startActivity(intent);

				break;

			case 81:
				String zsurl = (String) msg.obj;
				Intent zs = new Intent(MCPersonalCenterActivity.this,
						ZhushouWebActivity.class);
				zs.putExtra("html", zsurl);
				startActivity(zs);
				break;
			// Code 132 closes the id-card dialog and processes any held registration reply, which
			// may call initData, before toasting the message.
			case 132:
				if (idcardDialog != null) {
					idcardDialog.dismiss();
				}
				if (registerSuccess != null) {
					registerSuccess(registerSuccess);
				}
				ToastUtil.showToast(context, (String) msg.obj);
				break;

			case 133:
				ToastUtil.showToast(context, (String) msg.obj);
				break;
			case 103:
				String smurl = (String) msg.obj;
				Intent smIntent = new Intent(MCPersonalCenterActivity.this,
						HfiveWebActivity.class);
				smIntent.putExtra("html", smurl);
				startActivity(smIntent);
				break;

			case 149:
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			// Code 150 is the account-check answer. Only the "user does not exist" text continues
			// to registration; any other text is just toasted. With the id-card switch set to "1"
			// and a status of pending or rejected, the id-card dialog comes first; every other
			// combination registers directly. For example, with switch "1" and status "审核通过",
			// startUserRegist runs at once.
			case 150:
				String answer = (String) msg.obj;
				if (answer.equals("用户不存在")) {
					// 实名认证开关
					String idcardSwitch = SdkConfig.getInstance().getIdcardSwitch();
					if (!TextUtils.isEmpty(idcardSwitch)
							&& idcardSwitch.equals("1")) {
						Log.i("ym", idcardSwitch + "---" + status_idcard);
						if ("待认证".equals(status_idcard)
								|| "审核拒绝".equals(status_idcard)) {
							// 实名认证
							showIdcardDialog(0,
									accountIsRegisterProcess.getUserName(),
									accountIsRegisterProcess.getPassword(),
									accountIsRegisterProcess.getInviter(),
									accountIsRegisterProcess.getName(),
									accountIsRegisterProcess.getIdcard());
						} else {
							startUserRegist(
									accountIsRegisterProcess.getUserName(),
									accountIsRegisterProcess.getPassword(),
									accountIsRegisterProcess.getInviter(),
									accountIsRegisterProcess.getName(),
									accountIsRegisterProcess.getIdcard());
						}
					} else {
						startUserRegist(
								accountIsRegisterProcess.getUserName(),
								accountIsRegisterProcess.getPassword(),
								accountIsRegisterProcess.getInviter(),
								accountIsRegisterProcess.getName(),
								accountIsRegisterProcess.getIdcard());
					}

				} else {
					Toast.makeText(context, answer + "", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the id-card dialog with only the callback: no account fields and no back-click
	 * handler.
	 */
	private void showIdcardDialog() {
		idcardDialog = new PlatformIdcardDialog.Builder().setShowBack(false)
				.setIdcardCallback(idcardCallback)
				.show(context, getFragmentManager());
	}

	/**
	 * Posts an account check of type "1" only when checkQuickRegister passes. Inviter, name and id
	 * card are blanked, so a later startUserRegist fed from this object sends empty strings for
	 * them. The reply arrives as code 150.
	 */
	private void startYoukeRegist(String string_name, String string_password,
			String sysid, String syspwd, String inviter, String name) {
		if (checkQuickRegister(string_name, string_password)) {
			accountIsRegisterProcess = new AccountCheckProcess();
			accountIsRegisterProcess.setType("1");
			accountIsRegisterProcess.setUserName(string_name);
			accountIsRegisterProcess.setPassword(string_password);
			accountIsRegisterProcess.setSysid(sysid);
			accountIsRegisterProcess.setSyspwd(syspwd);
			accountIsRegisterProcess.setInviter("");
			accountIsRegisterProcess.setName("");
			accountIsRegisterProcess.setIdcard("");
			accountIsRegisterProcess.post(mHandler);
		}
		// Runs whether or not validation passed, so the session's syspwd is cleared on every
		// attempt.
		UserSession.getInstance().userInfo.setSyspwd("");
	}

	/**
	 * Keeps the window untitled and hides the keyboard. The layout is found by resource name, and
	 * initView must run here because onResume touches logout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		context = this;
		setContentView(MCHInflaterUtils.getLayout(context, "activity_mch_account_info_old"));
		initImageLoader();
		initView();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Restores the normal logout background and reloads the profile on every resume, so coming
	 * back from any launched screen refreshes the data.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		logout.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_button_color_selector"));

		initData();

	}

	/**
	 * Switches logout to the alternate selector while the screen is paused; onResume switches it
	 * back.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		logout.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_button_color_selector_two"));

	}

	/**
	 * Sets up the global ImageLoader with memory and disk caching, MD5 file names and LIFO order,
	 * so the newest image requests load first. Empty URIs show qw_kongbai.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(MCHInflaterUtils.getDrawable(context, "qw_kongbai"))
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 判断token是否为空
	 */
	private void initData() {
		// With no token, ReLoginHelper must succeed before the profile query; a failed re-login
		// closes the screen. With a token, an auto-login request and the profile query are posted
		// together and both reply to mHandler.
		if (TextUtils.isEmpty(UserSession.getInstance().getToken())) {
			new ReLoginHelper(this)
					.reLogin(new ReLoginHelper.ReLoginCallback() {
						@Override
						public void reLoginResult(boolean isSuccess) {
							if (isSuccess) {
								queryUserInfo();
							} else {
								Toast.makeText(MCPersonalCenterActivity.this,
										"获取个人信息失败,请登录", Toast.LENGTH_SHORT)
										.show();
								finish();
							}
						}
					});
		} else {
			AutoLoginProcess loginProcess = new AutoLoginProcess();
			loginProcess.post(mHandler);
			queryUserInfo();
		}
	}

	/**
	 * 请求个人中心数据
	 */
	private void queryUserInfo() {
		// The tip is cancelable and is dismissed by whichever handler message arrives first. Type
		// "0" with an empty user id is what this screen sends for the current user.
		infoTip = new MCTipDialog.Builder().setMessage("数据加载中...")
				.setCancelable(true).show(this, getFragmentManager());
		UserInfoProcess userInfoProcess = new UserInfoProcess();
		userInfoProcess.setType("0");
		userInfoProcess.setUserId("");
		userInfoProcess.post(mHandler);
	}

	/**
	 * Every view id is resolved from its resource name through MCHInflaterUtils. initListener must
	 * run before setListener; otherwise null listeners would be attached.
	 */
	private void initView() {

		back = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_personal_close"));
		title = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_personal_title"));
		userIcon = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_person_icon"));
		userDengJi = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_person_dj"));
		userName = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_person_nickname"));
		account = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_person_account"));
		userId = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_person_id"));
		youKeTiShi = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_youke_tishi"));
		bigRl = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_account_big_rl"));
		gridLayout = (GridLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_account_info_grid"));

		gifs = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_gifs"));
		message = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_message"));
		huoDong = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_huodong"));
		kaQuan = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan"));
		keFu = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_kfzx"));
		wbcz = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_wbcz"));
		lts = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_lts"));
		h5Game = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_h5game"));
		zhsz = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_zhsz"));
		logout = (Button) findViewById(MCHInflaterUtils.getControl(context, "btn_perifo_ext"));

		item1 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item1"));
		item2 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item2"));
		item3 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item3"));
		item4 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item4"));
		item5 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item5"));
		item6 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item6"));
		item7 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item7"));
		item8 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item8"));
		item9 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item9"));

		items.add(gifs);
		items.add(message);
		items.add(huoDong);
		items.add(kaQuan);
		items.add(keFu);
		items.add(wbcz);
		items.add(lts);
		items.add(h5Game);
		items.add(zhsz);

		initListener();
		setListener();

	}

	/**
	 * For a stored login code of "youke", this hides six entries and removes them from the grid,
	 * leaving gifts, service and settings, then shows the guest tip that opens registration.
	 */
	private void setYouKeVG() {
		String loginCode = PreSharedManager.getString(LOGIN_CODE, context);

		if (!TextUtils.isEmpty(loginCode) && loginCode.equals("youke")) {
			userDengJi.setImageResource(MCHInflaterUtils.getDrawable(context, "mch_person_info_dengji0"));
			message.setVisibility(View.GONE);
			huoDong.setVisibility(View.GONE);
			kaQuan.setVisibility(View.GONE);
			wbcz.setVisibility(View.GONE);
			lts.setVisibility(View.GONE);
			h5Game.setVisibility(View.GONE);
			gridLayout.removeView(message);
			gridLayout.removeView(huoDong);
			gridLayout.removeView(kaQuan);
			gridLayout.removeView(wbcz);
			gridLayout.removeView(lts);
			gridLayout.removeView(h5Game);
			youKeTiShi.setVisibility(View.VISIBLE);
			youKeTiShi.setOnClickListener(youKeRegister);
		}

	}

	/**
	 * Created in initListener and attached in setListener; youKeRegister is attached later by
	 * handlerUserInfo or setYouKeVG.
	 */
	private OnClickListener backOnClick, userIconOnClick, youKeRegister,
			gifsOnClick, messageOnClick, huoDongOnClick, kaQuanOnClick,
			keFuOnClick, wbczOnClick, ltsOnClick, h5GameOnClick,
			zhszOnClick, logoutOnclick;

	private void initListener() {
		backOnClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		};
		userIconOnClick = new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		};
		// Keeps the dialog in youkeRegisterDialog so that dismissClick, code 3 and
		// showIdcardDialog can close it. Submissions go to youkeCallback.
		youKeRegister = new OnClickListener() {

			@Override
			public void onClick(View v) {
				youkeRegisterDialog = new PlatformYoukeRegisterDialog.Builder()
						.setBackClick(dismissClick)
						.setQuickRegisterCallback(youkeCallback)
						.setMmXieyiClick(mXieyiClick)
						.show(context, getFragmentManager());
			}
		};
		gifsOnClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MCGiftsCenterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		};

		messageOnClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MCMessageCenterActivity.class);
				startActivity(intent);

			}
		};
		// Only posts the request; the URL it yields is handled in mHandler, not here.
		huoDongOnClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				new ActivityProcess().post(mHandler);

			}
		};
		kaQuanOnClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MCKaQuanCenterActivity.class);
				startActivity(intent);

			}
		};
		keFuOnClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				new CustomerServiceProcess().post(mHandler);

			}
		};
		// Passes the icon URL and account text from the most recent render; both are empty or null
		// before the first profile reply.
		wbczOnClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MCAddPtbMoneyActivity.class);
				intent.putExtra("iconurl", iconUrl);
				intent.putExtra("account", account.getText().toString());
				startActivity(intent);

			}
		};
		ltsOnClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "点击了聊天室", Toast.LENGTH_SHORT).show();

			}
		};
		// Gets the URL synchronously from H5GameUrlProcess rather than through the handler.
		h5GameOnClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = new H5GameUrlProcess().getUrl();
				Intent intent = new Intent(MCPersonalCenterActivity.this,
						HfiveWebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("html", url);
				startActivity(intent);
			}
		};
		// Started for a result so that onActivityResult can react to a logout chosen on the
		// settings screen.
		zhszOnClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MCPersonalInfoActivity.class);
				startActivityForResult(intent, acSet);
			}
		};
		logoutOnclick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				logout();
			}
		};
	}

	/**
	 * Clears eight UserSession fields and the "password" and "ykpassword" keys, while "account" is
	 * kept. It then triggers the SDK re-login and closes without an exit animation.
	 */
	OnClickListener logoutConfirmClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			logoutDialog.cancel();
			UserSession.getInstance().userInfo.setUserId("");
			UserSession.getInstance().userInfo.setNikeName("");
			UserSession.getInstance().userInfo.setFanli(0f);
			UserSession.getInstance().userInfo.setPhoneNumber("");
			UserSession.getInstance().userInfo.setPassword("");
			UserSession.getInstance().userInfo.setAccount("");
			UserSession.getInstance().userInfo.setSysid("");
			UserSession.getInstance().userInfo.setSyspwd("");
			PreSharedManager.setString("password", "",
					MCPersonalCenterActivity.this);

			PreSharedManager.setString("ykpassword", "",
					MCPersonalCenterActivity.this);

			MCApiFactory.getMCApi().getRelogin().doClick();

			finish();
			overridePendingTransition(0, 0);
		}
	};

	/**
	 * Closes the dialog and restores the normal button background that logout() swapped out.
	 */
	OnClickListener cancelOnclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			logoutDialog.cancel();
			logout.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_button_color_selector"));
		}
	};

	/**
	 * Shows the alternate button background while the confirm dialog is open; confirm finishes the
	 * screen and cancel restores the normal background.
	 */
	private void logout() {
		logout.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_button_color_selector_two"));
		logoutDialog = DialogUtil.mch_alert_renzheng(this, "退出登录", "确定要退出当前账号吗？", context, "确定", "取消", logoutConfirmClick, cancelOnclick);
		logoutDialog.show();
	}

	private void setListener() {
		back.setOnClickListener(backOnClick);
		userIcon.setOnClickListener(userIconOnClick);
		gifs.setOnClickListener(gifsOnClick);
		message.setOnClickListener(messageOnClick);
		huoDong.setOnClickListener(huoDongOnClick);
		kaQuan.setOnClickListener(kaQuanOnClick);
		keFu.setOnClickListener(keFuOnClick);
		wbcz.setOnClickListener(wbczOnClick);
		lts.setOnClickListener(ltsOnClick);
		h5Game.setOnClickListener(h5GameOnClick);
		zhsz.setOnClickListener(zhszOnClick);
		logout.setOnClickListener(logoutOnclick);
	}

	/**
	 * 根据配置显示或隐藏功能入口
	 */
	private void setVG(ChannelAndGameinfo info) {

		if (!isTest) {
			gifs.setVisibility(info.getGift().equals("1") ? View.VISIBLE
					: View.GONE);
			gridLayout
					.removeView(info.getGift().equals("1") ? null : gifs);
			message.setVisibility(info.getMessage().equals("1") ? View.VISIBLE
					: View.GONE);
			gridLayout.removeView(info.getMessage().equals("1") ? null
					: message);
			huoDong.setVisibility(info.getActivity().equals("1") ? View.VISIBLE
					: View.GONE);
			gridLayout.removeView(info.getActivity().equals("1") ? null
					: huoDong);
			kaQuan
					.setVisibility(info.getCoupon().equals("1") ? View.VISIBLE
							: View.GONE);
			gridLayout.removeView(info.getCoupon().equals("1") ? null : kaQuan);
			keFu.setVisibility(info.getService().equals("1") ? View.VISIBLE
					: View.GONE);
			gridLayout.removeView(info.getService().equals("1") ? null : keFu);
			wbcz.setVisibility(info.getCoin().equals("1") ? View.VISIBLE
					: View.GONE);
			gridLayout.removeView(info.getCoin().equals("1") ? null : wbcz);
			// Removes wbcz even when its coin flag is "1", though its visibility remains VISIBLE.
			if (renzheng) {
				gridLayout.removeView(wbcz);
			}
			lts
					.setVisibility(info.getChatroom().equals("1") ? View.VISIBLE
							: View.GONE);
			gridLayout
					.removeView(info.getChatroom().equals("1") ? null : lts);
			h5Game
					.setVisibility(info.getH5game().equals("1") ? View.VISIBLE
							: View.GONE);
			gridLayout
					.removeView(info.getH5game().equals("1") ? null : h5Game);
			zhsz
					.setVisibility(info.getSetting().equals("1") ? View.VISIBLE
							: View.GONE);
			gridLayout.removeView(info.getSetting().equals("1") ? null : zhsz);
		}
		// Reveals the main container even in test mode.
		if (bigRl != null) {
			bigRl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理个人信息
	 */
	protected void handlerUserInfo(ChannelAndGameinfo info) {
		// Copies the nickname, platform money, phone number and id-card status into the shared
		// UserSession before updating the views.
		UserSession.getInstance().userInfo.setNikeName(info.getNikeName());
		UserSession.getInstance().userInfo.setPlatformMoney(info
				.getPlatformMoney());

		UserSession.getInstance().userInfo
				.setPhoneNumber(info.getPhoneNumber());

		// Maps -1, 0, 1 and 2 to status texts. Other numbers keep the previous label, and a
		// non-numeric string throws NumberFormatException.
		String idcardStatus = info.getIdcards_dstatus();
		if (idcardStatus != null) {
			switch (Integer.parseInt(idcardStatus)) {
			case -1:
				status_idcard = "待认证";
				break;
			case 0:
				status_idcard = "待审核";
				break;
			case 1:
				status_idcard = "审核通过";
				break;
			case 2:
				status_idcard = "审核拒绝";
				break;

			default:
				break;
			}
		}

		UserSession.getInstance().userInfo.setIdcards_dstatus(info
				.getIdcards_dstatus());
		// An empty account shows the guest register tip only when the stored login code is
		// "youke"; otherwise the tip is hidden and the account text is set.
		if (TextUtils.isEmpty(info.getAccount())) {
			if (PreSharedManager.getString(LOGIN_CODE, context).equals("youke")) {
				youKeTiShi.setVisibility(View.VISIBLE);
				youKeTiShi.setOnClickListener(youKeRegister);
			} else {
				youKeTiShi.setVisibility(View.GONE);
				account.setText(info.getAccount());
			}
		} else {
			youKeTiShi.setVisibility(View.GONE);
			account.setText(info.getAccount());
		}
		// Falls back from nickname to phone number to the session sysid. For example, with an
		// empty nickname and an empty phone number, the sysid is shown.
		String nick = info.getNikeName();
		if (TextUtils.isEmpty(nick)) {
			if (!TextUtils.isEmpty(info.getPhoneNumber())) {
				nick = info.getPhoneNumber();
			} else {
				nick = UserSession.getInstance().userInfo.getSysid();
			}

		}
		userName.setText(nick);

		if (!TextUtils.isEmpty(info.getId())) {
			userId.setText(info.getId());
		}
		// Stored for the wbcz entry, which passes it to the recharge screen.
		iconUrl = info.getIcon();
		ImageLoader.getInstance().displayImage(info.getIcon(), userIcon);

		// Flag "1" swaps in the red-dot icon for coupons, and likewise for messages below; any
		// other value restores the plain icon.
		if (!TextUtils.isEmpty(info.getNewKaQuan())
				&& info.getNewKaQuan().equals("1")) {
			item4.setImageResource(MCHInflaterUtils.getDrawable(context, "qw_kaquan_red_point"));
		} else {
			item4.setImageResource(MCHInflaterUtils.getDrawable(context, "mch_person_info_kaquan"));
		}

		String newMsg = info.getNewMsg();
		if (!TextUtils.isEmpty(newMsg) && newMsg.equals("1")) {
			item2.setImageResource(MCHInflaterUtils.getDrawable(context, "qw_message_red_point"));
		} else {
			item2.setImageResource(MCHInflaterUtils.getDrawable(context, "mch_person_info_message"));
		}

		if (!TextUtils.isEmpty(info.getDengJiIconUrl())) {
			ImageLoader.getInstance().displayImage(info.getDengJiIconUrl(),
					userDengJi);
		}

		String id = info.getSysid();
		if (!TextUtils.isEmpty(id)) {
			userId.setText(id);
		}

		// Runs last, so the grid layout reflects this same reply.
		setVG(info);

	}

	/**
	 * Status "1" with a non-empty name and password saves the credentials and reloads the profile.
	 * Any other status toasts registerResult, where the literal text "null" means the account is
	 * taken and an empty result shows nothing.
	 */
	private void registerSuccess(UserRegister registerSuccess) {
		// 是否注册成功
		if (registerSuccess.getStatus().equals("1")) {
			if (!TextUtils.isEmpty(registerSuccess.getUserName())
					&& !TextUtils.isEmpty(registerSuccess.getPassword())) {
				// 存在SharedPreferences里
				saveUserInfoToPre(registerSuccess.getUserName(),
						registerSuccess.getPassword(), "");
				ToastUtil.showToast(context, "注册成功");
				initData();
			} else {
				ToastUtil.showToast(context, "注册失败");
			}

		} else {
			String res = registerSuccess.getRegisterResult();

			if (!TextUtils.isEmpty(res)) {
				if ("null".equals(res)) {
					ToastUtil.showToast(context, "账号已被注册");
				} else {
					ToastUtil.showToast(context,
							registerSuccess.getRegisterResult());
				}

			}

		}
	}

	/**
	 * Branches on resultCode. Result 16 with isLogout clears the session and, unlike the other
	 * logout paths, also "ago_password"; result 1001 just closes without animation; other codes do
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case ext:
			if (data != null && data.getBooleanExtra("isLogout", false)) {
				UserSession.getInstance().userInfo.setUserId("");
				UserSession.getInstance().userInfo.setNikeName("");
				UserSession.getInstance().userInfo.setFanli(0f);
				UserSession.getInstance().userInfo.setPhoneNumber("");
				UserSession.getInstance().userInfo.setPassword("");
				UserSession.getInstance().userInfo.setAccount("");
				UserSession.getInstance().userInfo.setSysid("");
				UserSession.getInstance().userInfo.setSyspwd("");

				PreSharedManager.setString("password", "", context);
				PreSharedManager.setString("ykpassword", "", context);
				PreSharedManager.setString("ago_password", "", context);
				MCApiFactory.getMCApi().getRelogin().doClick();
				finish();
			}
			break;
		case 1001:
			finish();
			overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The session's sysid and password are set from the registration, along with the given user
	 * id, which registerSuccess passes as empty.
	 */
	private void saveUserInfoToPre(String string_name,
			String string_password, String userId) {

		UserSession.getInstance().userInfo.setSysid(string_name);
		UserSession.getInstance().userInfo.setPassword(string_password);
		UserSession.getInstance().userInfo.setUserId(userId);

		PreSharedManager.setString("account", string_name,
				context);
		PreSharedManager.setString("password", string_password,
				context);

		// 是否自动登录
		if (isRgSuccAutoLogin) {
			PreSharedManager
					.setString(LOGIN_CODE, "putong", context);
			// 是否保存密码
			if (isSavePassword) {
				PreSharedManager.setString("savepwd",
						"1", context);
			} else {
				PreSharedManager.setString("savepwd",
						"0", context);
			}
		}
	}

	/**
	 * 快速注册校验 用户名和密码格式
	 * 
	 * @return
	 */
	public Boolean checkQuickRegister(String string_account,
			String string_password) {
		Boolean b_account = true;
		if (TextUtils.isEmpty(string_account)) {
			b_account = false;
			ToastUtil.showToast(context, "用户名不能为空");
		} else if (TextUtils.isEmpty(string_password)) {
			b_account = false;
			ToastUtil.showToast(context, "密码不能为空");
		} else {
			b_account = true;
			Pattern pattern_pwd = Pattern.compile("^[a-zA-Z0-9]{6,15}$");
			Matcher matcher_pwd = pattern_pwd.matcher(string_password);

			Pattern pattern_account = Pattern.compile("^[a-zA-Z0-9]{6,15}$");
			Matcher matcher_account = pattern_account.matcher(string_account);

			b_account = matcher_pwd.matches();
			if (!matcher_account.matches()) {
				ToastUtil.showToast(context, "账号格式不正确");
				b_account = false;
			} else {
				if (b_account == false) {
					ToastUtil.showToast(context, "密码格式不正确");
				}
			}
		}
		return b_account;
	}

	/**
	 * 显示实名认证对话框
	 */
	private void showIdcardDialog(int phone, String userName,
			final String password, String message, String res,
			final String inviter) {

		if (youkeRegisterDialog != null) {
			youkeRegisterDialog.dismiss();
		}
		idcardDialog = new PlatformIdcardDialog.Builder().setShowBack(false)
				.setBackClick(tryClick).setIdcardCallback(idcardCallback)
				.setIsPhone(phone).setAccount(userName).setPassword(password)
				.setMessage(message).setRes(res).setInviter(inviter)
				.show(context, ((Activity) context).getFragmentManager());
	}

	/**
	 * Sysid and syspwd come from accountIsRegisterProcess, so startYoukeRegist must have run
	 * first. The reply goes to mHandler.
	 */
	private void startUserRegist(String string_name, String string_password,
			String inviter, String name, String idcard) {
		UserRegisterProcess registerProcess = new UserRegisterProcess(context);

		registerProcess.setUserName(string_name);
		registerProcess.setPassword(string_password);
		registerProcess.setSysid(accountIsRegisterProcess.getSysid());
		registerProcess.setSyspwd(accountIsRegisterProcess.getSyspwd());

		registerProcess.setInviter(inviter);
		registerProcess.setName(name);
		registerProcess.setIdcard(idcard);
		registerProcess.post(mHandler);

	}

	/**
	 * 退出登录,重新登录
	 */
	private void reLogin() {
		UserSession.getInstance().userInfo.setUserId("");
		UserSession.getInstance().userInfo.setNikeName("");
		UserSession.getInstance().userInfo.setFanli(0f);
		UserSession.getInstance().userInfo.setPhoneNumber("");
		UserSession.getInstance().userInfo.setPassword("");
		UserSession.getInstance().userInfo.setAccount("");
		UserSession.getInstance().userInfo.setSysid("");
		UserSession.getInstance().userInfo.setSyspwd("");

		PreSharedManager.setString("password", "", context);
		PreSharedManager.setString("ykpassword", "", context);
		ToastUtil.showToast(context, "请重新登录");
		MCApiFactory.getMCApi().getRelogin().doClick();
		finish();
		overridePendingTransition(0, 0);
	}
}
