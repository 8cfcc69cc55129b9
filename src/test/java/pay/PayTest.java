/*
 * Host tests of paying and charging. Each test logs a fresh account into the stub platform server
 * and has the game call the plug-in's charger with a PayInfo. It then builds ChoosePayActivity
 * from the intent that call started and drives it by view id. The PayInfo callbacks append success
 * or failed to results, which last() reads. Each pay method's page is caught as the next started
 * activity and then inspected or built; its result is fed back with receiveResult, and the stub
 * server's paid flag decides whether the order check passes. resetPay clears the static stub
 * switches and PayPlugin's last request after each test.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFOnlineApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.weldatra.paysdk.activity.ChoosePayActivity;
import com.weldatra.paysdk.activity.JdWapActivity;
import com.weldatra.paysdk.activity.MCSaoMaActivity;
import com.weldatra.paysdk.activity.PTBPayResultActivity;
import com.weldatra.paysdk.activity.ShiMingActivity;
import com.weldatra.paysdk.activity.WFTWebActivity;
import com.weldatra.paysdk.activity.ZFBWapActivity;
import com.weldatra.paysdk.bean.PayInfo2;
import com.weldatra.paysdk.bean.PayModel;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.entity.PayResult;
import com.weldatra.paysdk.utils.MCMoneyUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import platformstub.LoginApi;
import platformstub.PayApi;
import platformstub.PlatformServer;
import support.HostTest;

/** Pay and charge: the pay screen, every pay method, coupons, the guest notice, real names. */
public class PayTest extends HostTest {
	/**
	 * The password of every account these tests create.
	 */
	private static final String PASSWORD = "pw123456";
	/** What the game heard of its payments: "success" / "failed". */
	private final List<String> results = new CopyOnWriteArrayList<String>();
	/**
	 * The logged-in account's record on the stub server; tests read and change its ptb balance
	 * directly.
	 */
	private PlatformServer.Account account;

	@After
	public void resetPay() {
		PayApi.realNameRequired = false;
		LoginApi.idcardSwitch = "0";
		PayPlugin.lastRequest = null;
	}

	/** A new named account holding the coins, logged in. */
	private void login(double ptb) {
		String name = uniqueName("pay");
		account = newAccount(name, PASSWORD);
		// Sets the server-side coin balance before logging in, so the login sees it.
		account.ptb = ptb;
		loginAs(name, PASSWORD);
	}

	private ChoosePayActivity startPay(int fen) {
		return startPay(fen, false);
	}

	/** The game pays (or charges) the price through the plug-in; the pay screen that opens. */
	private ChoosePayActivity startPay(int fen, boolean charge) {
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(ChoosePayActivity.class, payIntent(fen, charge)).setup().get();
	}

	private Intent payIntent(int fen, boolean charge) {
		PayInfo info = new PayInfo();
		info.unitPrice = fen;
		info.itemName = "元宝";
		info.payCallback = new PayInfo.PayCallback() {
			@Override
			public void onSuccess(String msg) {
				results.add("success");
			}

			@Override
			public void onFailed(String msg) {
				results.add("failed");
			}
		};
		if (charge) {
			plugin.charger().charge(game, info);
		} else {
			plugin.charger().pay(game, info);
		}
		// Both pay and charge start ChoosePayActivity from the game activity. The helper asserts
		// this and returns the intent, so a test can build the screen itself, as the recreate test
		// does.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(ChoosePayActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The pay screen once the server's settings are on it. */
	private ChoosePayActivity pay(int fen) {
		return pay(fen, false);
	}

	private ChoosePayActivity pay(int fen, boolean charge) {
		ChoosePayActivity screen = startPay(fen, charge);
		// The pay choices appear only after the server's settings arrive; the existence of
		// rg_pay_type marks the screen as ready.
		idleUntil("pay screen", () -> screen.findViewById(id("rg_pay_type")) != null);
		return screen;
	}

	private void click(Activity activity, String idName) {
		activity.findViewById(id(idName)).performClick();
	}

	private String text(Activity activity, String idName) {
		return ((TextView) activity.findViewById(id(idName))).getText().toString();
	}

	/** Picks the pay method's radio button and presses the pay button it shows. */
	private void payWith(ChoosePayActivity screen, String radio) {
		click(screen, radio);
		// Coin pay has its own button, while every other method shares btn_mc_pay.
		click(screen, "rb_mc_ptb_pay".equals(radio) ? "btn_mc_ptb_pay" : "btn_mc_pay");
	}

	private void payWithCoins(ChoosePayActivity screen) {
		payWith(screen, "rb_mc_ptb_pay");
		// Coin pay then asks, in SelectPTBTypeDialog, which coin to use; qw_ptb_pay confirms that
		// choice.
		view(dialog(screen, "SelectPTBTypeDialog"), "qw_ptb_pay").performClick();
	}

	private Intent nextStarted(Activity activity) {
		// Waits for a start, then pops it, so a later call sees the following start.
		idleUntil("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private void waitForToast(String text) {
		idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private String last() {
		return results.isEmpty() ? "" : results.get(results.size() - 1);
	}

	private void installApp(String packageName) {
		// Adds the package to the shadow package manager, so the SDK finds that app installed.
		shadowOf(game.getPackageManager()).addPackage(packageName);
	}

	@Test
	public void payShowsTheOrderAndAnUnpaidAlipayPaymentReportsFailure() {
		login(0);
		ChoosePayActivity screen = pay(500);
		assertEquals("元宝", text(screen, "textView4"));
		// The unit price is in fen: 500 is shown as ¥5.00.
		assertEquals("¥5.00", text(screen, "textView5"));
		installApp("com.eg.android.AlipayGphone");
		payWith(screen, "rb_mc_zfb_pay");
		// the server's order goes to Alipay, whose answer (cancelled) ends the payment
		idleUntil("alipay answer", screen::isFinishing);
		assertEquals("failed", last());
		assertFalse(results.contains("success"));
	}

	@Test
	public void coinPayOfAChargeWithThePaymentSettledReachesOnSuccess() {
		login(50);
		ChoosePayActivity screen = pay(500, true);
		// Marks orders as settled on the stub server, so the coin payment's order check passes.
		PlatformServer.paid = true;
		payWithCoins(screen);
		Intent result = nextStarted(screen);
		assertEquals(PTBPayResultActivity.class.getName(), result.getComponent().getClassName());
		// The result screen gets the price in yuan, the game hears success, and 5.00 comes off the
		// balance: 50 - 5 = 45.
		assertEquals("5.00", result.getStringExtra("price"));
		assertEquals("success", last());
		assertEquals(45.0, account.ptb, 0.001);
	}

	@Test
	public void theCoinPayChoiceClosesWhenTheSystemRecreatesThePayScreen() {
		login(50);
		ActivityController<ChoosePayActivity> screen = Robolectric
				.buildActivity(ChoosePayActivity.class, payIntent(500, false)).setup();
		idleUntil("pay screen", () -> screen.get().findViewById(id("rg_pay_type")) != null);
		payWith(screen.get(), "rb_mc_ptb_pay");
		dialog(screen.get(), "SelectPTBTypeDialog");
		// Rebuilds the pay screen; the coin choice dialog must not come back in the new instance.
		screen.recreate();
		idle();
		assertNull(screen.get().getFragmentManager().findFragmentByTag("SelectPTBTypeDialog"));
	}

	@Test
	public void coinPayIsRefusedUnlessSettledAndCovered() {
		login(50);
		// paid is still false, so the coin payment is refused and the balance stays at 50.
		payWithCoins(pay(500));
		waitForToast("支付未完成");
		assertEquals(50.0, account.ptb, 0.001);
		// settled, but the server's balance no longer covers the price
		PlatformServer.paid = true;
		ChoosePayActivity screen = pay(500);
		// The balance is cut after the screen opened, so only the server-side check can see that 1
		// does not cover 5.00.
		account.ptb = 1;
		payWithCoins(screen);
		waitForToast("平台币余额不足");
		assertFalse(results.contains("success"));
		assertEquals(1.0, account.ptb, 0.001);
	}

	@Test
	public void eachPayMethodReachesItsPayPage() {
		login(0);
		installApp("com.tencent.mm");
		// Each row gives the radio to pick, the activity class expected to start, and a fragment
		// the page URL must contain. The URL is the maUrl extra when present and otherwise html,
		// and it must begin with the configured server URL.
		String[][] methods = { { "rb_mc_wx_pay", WFTWebActivity.class.getName(), "front/pay/wft?" },
				{ "rb_mc_yinlian_pay", WFTWebActivity.class.getName(), "front/pay/union?" },
				{ "rb_mc_zfbwap_pay", ZFBWapActivity.class.getName(), "front/pay/alipay_wap?" },
				{ "rb_mc_zfbwap_pay_websaoma", ZFBWapActivity.class.getName(), "front/pay/alipay_web?" },
				{ "rb_mc_zfbwap_pay_saoma", MCSaoMaActivity.class.getName(), "scan_type=020" },
				{ "rb_mc_wx_pay_saoma", MCSaoMaActivity.class.getName(), "scan_type=010" },
				{ "rb_mc_jdwap_pay", JdWapActivity.class.getName(), "front/pay/jd" } };
		for (String[] method : methods) {
			// A fresh pay screen for each method, so every caught intent belongs to that method.
			Intent page = nextStarted(payAnd(method[0]));
			assertEquals(method[0], method[1], page.getComponent().getClassName());
			String url = page.hasExtra("maUrl") ? page.getStringExtra("maUrl") : page.getStringExtra("html");
			assertTrue(method[0] + ": " + url,
					url.startsWith(SdkConfig.getInstance().getServerUrl()) && url.contains(method[2]));
			// Pages that carry the order as an info extra must carry the amount in fen, here 500.
			if (page.hasExtra("info")) {
				assertEquals("500", ((PayInfo2) page.getSerializableExtra("info")).getAmount());
			}
		}
		// the WeChat app gets the order's token through the pay plug-in
		payAnd("rb_mc_wx_pay_app");
		// The app method starts no page and instead hands a request to PayPlugin, whose token id
		// must be filled.
		idleUntil("wechat plug-in", () -> PayPlugin.lastRequest != null);
		assertFalse(PayPlugin.lastRequest.getTokenId().isEmpty());
	}

	private ChoosePayActivity payAnd(String radio) {
		ChoosePayActivity screen = pay(500);
		payWith(screen, radio);
		return screen;
	}

	@Test
	public void payPagesAndTheQrScreenHaveTheServerCheckTheOrder() {
		login(0);
		installApp("com.tencent.mm");
		ChoosePayActivity screen = payAnd("rb_mc_wx_pay");
		Intent page = nextStarted(screen);
		// A cancelled page makes the pay screen ask the server about the order; the order is
		// unpaid, so a toast appears and the screen stays open.
		shadowOf(screen).receiveResult(page, Activity.RESULT_CANCELED, null);
		waitForToast("订单未支付");
		assertFalse(screen.isFinishing());

		// the page opens a wallet link in this task, so the wallet's result comes back on its return
		WFTWebActivity web = Robolectric.buildActivity(WFTWebActivity.class, page).setup().get();
		WebView webView = web.findViewById(id("pay_web"));
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
		// The intent's flags combined by bitwise and with FLAG_ACTIVITY_NEW_TASK must give 0.
		assertEquals(0, shadowOf(web).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// without the wallet app the page stays and says so
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1");
		assertEquals("未安装对应的应用", ShadowToast.getTextOfLatestToast());
		assertFalse(web.isFinishing());
		// so does Alipay's page for an Alipay link
		ZFBWapActivity alipay = Robolectric.buildActivity(ZFBWapActivity.class,
				new Intent(game, ZFBWapActivity.class).putExtra("html", page.getStringExtra("html"))).setup().get();
		WebView alipayView = alipay.findViewById(id("pay_web2"));
		// Clears the earlier toast, so the check below proves that Alipay's page showed its own.
		ShadowToast.reset();
		assertTrue(shadowOf(alipayView).getWebViewClient().shouldOverrideUrlLoading(alipayView, "alipays://platformapi/startApp?appId=1"));
		assertEquals("未安装对应的应用", ShadowToast.getTextOfLatestToast());
		// Restores normal starts and drops the intent queued above, so later nextStarted calls see
		// only new starts.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		shadowOf(web).clearNextStartedActivities();

		// JD's page and Alipay's web-scan page return to the pay screen, which checks the order
		for (String radio : new String[] { "rb_mc_jdwap_pay", "rb_mc_zfbwap_pay_websaoma" }) {
			ChoosePayActivity waiting = payAnd(radio);
			Intent returned = nextStarted(waiting);
			assertFalse(radio, waiting.isFinishing());
			ShadowToast.reset();
			// A cancelled result from these pages also makes the pay screen check the order.
			shadowOf(waiting).receiveResult(returned, Activity.RESULT_CANCELED, null);
			waitForToast("订单未支付");
		}

		// Alipay's page reporting the payment done is checked too (998)
		ChoosePayActivity wap = payAnd("rb_mc_zfbwap_pay");
		page = nextStarted(wap);
		// The page reports back with the current trade number under num.
		Intent done = new Intent().putExtra("num", SdkConfig.getInstance().getOutTradeNo());
		shadowOf(wap).receiveResult(page, 998, done);
		// The first check fails while the order is unpaid; the same result after paid is set
		// finishes the screen and reports success.
		waitForToast("支付失败");
		PlatformServer.paid = true;
		shadowOf(wap).receiveResult(page, 998, done);
		idleUntil("verified", wap::isFinishing);
		assertEquals("success", last());

		// the QR screen checks the order itself, the pay screen being gone
		PlatformServer.paid = false;
		Intent qr = nextStarted(payAnd("rb_mc_wx_pay_saoma"));
		// The QR screen receives the price as resultPrice, so 500 fen becomes 5.00.
		assertEquals("5.00", qr.getStringExtra("resultPrice"));
		MCSaoMaActivity scan = Robolectric.buildActivity(MCSaoMaActivity.class, qr).setup().get();
		assertEquals("¥5.00", text(scan, "qw_saoma_price"));
		click(scan, "qw_saoma_done");
		waitForToast("订单未支付");
		PlatformServer.paid = true;
		// Cleared so that success can only come from the QR screen's own check.
		results.clear();
		click(scan, "qw_saoma_done");
		idleUntil("scan paid", scan::isFinishing);
		assertEquals("success", last());
	}

	@Test
	public void weChatResultHasThePayScreenCheckTheOrder() {
		login(0);
		installApp("com.tencent.mm");
		ChoosePayActivity screen = payAnd("rb_mc_wx_pay");
		Intent page = nextStarted(screen);
		// no order number yet (the web page gives it): the check stops and says so
		SFOnlineApplication.mcApi.wxResult(null);
		assertEquals("订单号为空", ShadowToast.getTextOfLatestToast());
		// Result code 999 with the trade number gives the pay screen its order number, so its
		// check now reaches the server.
		shadowOf(screen).receiveResult(page, 999, new Intent().putExtra("num", SdkConfig.getInstance().getOutTradeNo()));
		waitForToast("订单未支付");
		PlatformServer.paid = true;
		// Once paid is set, a second wxResult passes the check and finishes the screen.
		SFOnlineApplication.mcApi.wxResult(null);
		idleUntil("verified", screen::isFinishing);
		assertEquals("success", last());
	}

	@Test
	public void aCouponLowersThePriceAndIsUsedUpByThePayment() {
		login(50);
		ChoosePayActivity screen = pay(600); // the seeded coupon 满6减1 applies from 6.00
		// The coupon is chosen by default, so the shown price is 6.00 - 1 = 5.00 and the original
		// price appears separately.
		assertEquals("¥5.00", text(screen, "textView5"));
		assertEquals("6.00", text(screen, "qw_pay_yuanjia"));
		pickCoupon(screen, 1); // the last row: no coupon
		assertEquals("¥6.00", text(screen, "textView5"));
		pickCoupon(screen, 0);
		assertEquals("¥5.00", text(screen, "textView5"));
		PlatformServer.paid = true;
		payWithCoins(screen);
		nextStarted(screen);
		// The coin payment takes the discounted amount: 50 - 5 = 45.
		assertEquals(45.0, account.ptb, 0.001);
		// On the server, the coupon whose upto is 6 must now have dstatus 1.
		for (Map<String, Object> coupon : account.coupons) {
			if ("6".equals(coupon.get("upto"))) {
				assertEquals("1", coupon.get("dstatus"));
			}
		}
		// a used coupon is offered no more
		assertEquals("无可用卡券", text(pay(600), "qw_pay_kaquan_content"));
	}

	private void pickCoupon(ChoosePayActivity screen, int row) {
		click(screen, "qw_pay_kaquanlist");
		// The coupon list opens in a popup window whose ListView holds the one coupon plus the
		// no-coupon row.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		assertEquals(2, list.getAdapter().getCount());
		// Clicks with a null view, passing the row as both position and id.
		list.performItemClick(null, row, row);
	}

	@Test
	public void aGuestIsToldBeforePayingAndRegistersWithARealName() {
		// Real names are switched on, so a guest who upgrades must also give one.
		LoginApi.idcardSwitch = "1";
		plugin.userManager().login(game, null);
		view(dialog(game, "mch_login"), "mch_login_youke").performClick();
		idleUntil("guest login", () -> !events.isEmpty());
		ChoosePayActivity screen = pay(600);
		DialogFragment notice = dialog(screen, "PlatformZhifuYoukeDialog");
		// Before paying, a guest sees a notice dialog and the coupon row is hidden.
		assertTrue(((TextView) view(notice, "qw_zhifu_youke_content")).getText().toString().contains("试玩账号"));
		assertEquals(View.GONE, screen.findViewById(id("qw_pay_kaquan_rl")).getVisibility());

		view(notice, "qw_zhifu_youke_register").performClick();
		DialogFragment register = dialog(screen, "PlatformYoukeRegisterDialog");
		String name = uniqueName("up");
		type(register, "qw_youke_account", name);
		type(register, "qw_youke_password", PASSWORD);
		view(register, "qw_youke_register").performClick();
		idleUntil("real-name dialog",
				() -> screen.getFragmentManager().findFragmentByTag("PlatformIdcardDialog") != null);
		DialogFragment idcard = dialog(screen, "PlatformIdcardDialog");
		type(idcard, "qw_idcard_name", "张三");
		type(idcard, "qw_idcard_num", "11010519491231002X");
		view(idcard, "qw_idcard_tijiao").performClick();
		// the upgraded guest logs in again with the new name
		idleUntil("relogin", screen::isFinishing);
		assertEquals("logout", events.get(events.size() - 1));
		PlatformServer.Account upgraded = PlatformServer.byAccountName(name);
		assertEquals("张三", upgraded.realName);
		assertEquals("1", upgraded.idcardStatus);
	}

	@Test
	public void realNameRequiredLeadsToTheRealNamePage() {
		// The stub server answers the pay start with a real-name demand; the alert's ok button
		// opens ShiMingActivity on the server's front/renzhen page.
		PayApi.realNameRequired = true;
		login(0);
		ChoosePayActivity screen = startPay(500);
		idleUntil("real-name alert", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(id("mch_alert_ok")) != null);
		ShadowDialog.getLatestDialog().findViewById(id("mch_alert_ok")).performClick();
		Intent page = nextStarted(screen);
		assertEquals(ShiMingActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(SdkConfig.getInstance().getServerUrl() + "front/renzhen", page.getStringExtra("html"));
	}

	@Test
	public void alipayResultAndPriceTextRules() {
		// PayResult takes each field from between its outer braces: braces inside result stay, a
		// missing field reads as empty, and null input leaves every field empty.
		PayResult paid = new PayResult("resultStatus={9000};memo={处理成功};result={subject=\"a\"&sign={x}}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("处理成功", paid.getMemo());
		assertEquals("subject=\"a\"&sign={x}", paid.getResult());
		PayResult partial = new PayResult("resultStatus={6001};memo={用户取消}");
		assertEquals("6001", partial.getResultStatus());
		assertEquals("", partial.getResult());
		assertEquals("", new PayResult(null).getResultStatus());

		// fen become yuan with two decimals and a point, whatever the locale
		Locale locale = Locale.getDefault();
		// GERMANY uses a decimal comma, so these checks prove the price text keeps a point;
		// finally restores the default for the other tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			PayModel model = new PayModel(game);
			OrderInfo order = new OrderInfo();
			order.setAmount(1);
			// startPay keeps the order, and getPrice reads its current amount: after setAmount,
			// with no new startPay, 123456 fen gives 1234.56.
			model.startPay(order, result -> { });
			assertEquals("0.01", model.getPrice());
			order.setAmount(123456);
			assertEquals("1234.56", model.getPrice());
			assertEquals(1234.56f, model.getPriceValue(), 0.001f);
			// Each startPay makes a new trade number and stores it in SdkConfig.
			String first = model.getTradeNo();
			assertEquals(first, SdkConfig.getInstance().getOutTradeNo());
			model.startPay(order, result -> { });
			assertNotEquals(first, model.getTradeNo());
			// In the German locale, format gives 5,50, so this checks that priceToFloat accepts a
			// comma; an empty string gives 0.
			assertEquals(5.5f, MCMoneyUtils.priceToFloat(String.format("%.2f", 5.5f)), 0.001f);
			assertEquals(0f, MCMoneyUtils.priceToFloat(""), 0f);
		} finally {
			Locale.setDefault(locale);
		}
	}
}
