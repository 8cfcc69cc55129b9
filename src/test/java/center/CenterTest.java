/*
 * Drives the personal center and the screens it opens through Robolectric against a stub platform
 * server, checking both what each screen shows and what the server's account record holds
 * afterwards. Each test first logs in through login() or guestLogin(), which set me or return the
 * guest's server record; later steps read that record directly to see the server's side of an
 * action. Screens are built with start(), waited on with idleUntil or waitForToast, and their
 * dialogs found by fragment tag. The chat room and real-name switches are static and shared, so
 * resetSwitches puts them back after every test.
 */
package center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weldatra.paysdk.activity.HfiveWebActivity;
import com.weldatra.paysdk.activity.MCAddPtbMoneyActivity;
import com.weldatra.paysdk.activity.MCBindPhoneActivity;
import com.weldatra.paysdk.activity.MCBoxCenterActivity;
import com.weldatra.paysdk.activity.MCGiftsCenterActivity;
import com.weldatra.paysdk.activity.MCKaQuanCenterActivity;
import com.weldatra.paysdk.activity.MCMessageCenterActivity;
import com.weldatra.paysdk.activity.MCPersonalCenterActivity;
import com.weldatra.paysdk.activity.MCPersonalInfoActivity;
import com.weldatra.paysdk.activity.McGiftsDetailActivity;
import com.weldatra.paysdk.activity.ShiMingActivity;
import com.weldatra.paysdk.activity.ZhushouWebActivity;
import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.KaQuanInfo;
import com.weldatra.paysdk.utils.PreSharedManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import platformstub.CenterApi;
import platformstub.LoginApi;
import platformstub.PlatformServer;
import support.HostTest;

/** The personal center and the screens behind it: gifts, coupons, messages, top-up, settings, web pages. */
public class CenterTest extends HostTest {
	/**
	 * Server-side record of the account login() created; tests change it directly (coupons,
	 * messages) to shape what a screen loads, and read it afterwards to check what the screen
	 * changed.
	 */
	private PlatformServer.Account me;

	/**
	 * Runs after every test because the switches are static: a test that turns the chat room off
	 * or real names on would otherwise leak into the tests that follow.
	 */
	@After
	public void resetSwitches() {
		CenterApi.switches.put("chatroom", "1");
		LoginApi.idcardSwitch = "0";
	}

	/**
	 * A fresh account under a unique name keeps tests from sharing server state; the helper fails
	 * at once unless the last recorded event is loginSuccess.
	 */
	private void login() {
		String name = uniqueName("ctr");
		me = newAccount(name, "pass123");
		loginAs(name, "pass123");
		assertEquals("loginSuccess", last());
	}

	/**
	 * Counting events before the login dialog opens makes the wait end on the first event the
	 * guest button causes; the server record is then found by the system id in the session, which
	 * serves as the guest's account name.
	 */
	private PlatformServer.Account guestLogin() {
		int before = events.size();
		plugin.userManager().login(game, null);
		view(dialog(game, "mch_login"), "mch_login_youke").performClick();
		idleUntil("guest login", () -> events.size() > before);
		return PlatformServer.byAccountName(UserSession.getInstance().userInfo.getSysid());
	}

	/**
	 * Gives an empty string when nothing was recorded, so equality checks against it fail as
	 * assertions instead of throwing.
	 */
	private String last() {
		return events.isEmpty() ? "" : events.get(events.size() - 1);
	}

	/**
	 * setup() runs the activity through create, start and resume, so its views exist and its first
	 * requests are under way when it is returned.
	 */
	private <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The account block turning visible is taken as the sign that user info has arrived; asserting
	 * on the account fields before that would race the request.
	 */
	private MCPersonalCenterActivity center() {
		MCPersonalCenterActivity center = start(MCPersonalCenterActivity.class, null);
		idleUntil("user info", () -> find(center, "qw_account_big_rl").getVisibility() == View.VISIBLE);
		return center;
	}

	/**
	 * Looks the view up by resource name and fails with that name when the layout lacks it, which
	 * is clearer than a later NullPointerException.
	 */
	private View find(Activity activity, String idName) {
		View view = activity.findViewById(id(idName));
		assertNotNull("no view " + idName, view);
		return view;
	}

	/**
	 * Idling after the click lets the work it posted to the main looper run before the next
	 * assertion.
	 */
	private void click(Activity activity, String idName) {
		find(activity, idName).performClick();
		idle();
	}

	private String text(Activity activity, String idName) {
		return ((TextView) find(activity, idName)).getText().toString();
	}

	private void setText(Activity activity, String idName, String text) {
		((TextView) find(activity, idName)).setText(text);
	}

	/**
	 * Only the latest toast is compared, so an earlier toast with the same text stops counting
	 * once another one has been shown.
	 */
	private void waitForToast(String text) {
		idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The next activity of the type that was started, skipping others. */
	private Intent started(Class<?> type) {
		// A one-slot array lets the lambda hand the intent out, since a lambda can only capture
		// effectively final locals.
		Intent[] found = new Intent[1];
		idleUntil("start of " + type.getSimpleName(), () -> {
			// Drains the queue of started activities: intents for other screens are consumed and
			// dropped, so a later call will not see them again.
			for (Intent intent; (intent = shadowOf(game).getNextStartedActivity()) != null;) {
				// Intents without a component, such as implicit ones, are skipped.
				if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
					found[0] = intent;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * The microsecond clock modulo 10^8 gives up to eight digits that change between calls, and
	 * zero padding keeps the number at eleven digits: a reading of 1234 microseconds gives
	 * 13700001234.
	 */
	private static String newPhone() {
		return "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
	}

	@Test
	public void personalCenterShowsTheUserAndTheEntriesTheServerSwitchesOn() {
		login();
		// Turned off after login and before the center opens, so the chat entry must be missing
		// from the grid while the other four entries stay.
		CenterApi.switches.put("chatroom", "0");
		MCPersonalCenterActivity center = center();
		assertEquals(me.account, text(center, "qw_person_account"));
		assertEquals(me.nickname, text(center, "qw_person_nickname"));
		assertEquals(me.userId, text(center, "qw_person_id"));
		assertEquals(View.GONE, find(center, "qw_youke_tishi").getVisibility());
		// Entries count as shown only if they are children of the grid, so the check goes by the
		// children's ids.
		GridLayout grid = (GridLayout) find(center, "qw_account_info_grid");
		List<Integer> entries = new ArrayList<Integer>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			entries.add(grid.getChildAt(i).getId());
		}
		assertFalse(entries.contains(id("qw_lts")));
		assertTrue(entries.containsAll(Arrays.asList(id("qw_gifs"), id("qw_message"), id("qw_kaquan"), id("qw_zhsz"))));
		// the unread welcome message shows the red dot
		ImageView messageIcon = (ImageView) find(center, "item2");
		// Robolectric records which resource a drawable was created from, so the red-dot image is
		// identified by that resource id.
		assertEquals(game.getResources().getIdentifier("qw_message_red_point", "drawable", game.getPackageName()),
				shadowOf(messageIcon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aClaimedGiftCodeLandsInTheBoxAndCannotBeClaimedTwice() {
		login();
		MCGiftsCenterActivity gifts = start(MCGiftsCenterActivity.class, null);
		ListView list = (ListView) find(gifts, "qw_gifs_listview");
		idleUntil("gifts", () -> list.getAdapter() != null);
		// The stock is read before claiming so the expected counts follow from it: with 5 left,
		// both the detail screen and the server must show 4 after one claim.
		int left = (Integer) PlatformServer.gifts.get(0).get("giftsleft");
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("领取", ((TextView) row.findViewById(id("qw_gifts_item_lq"))).getText().toString());
		row.findViewById(id("qw_gifts_item_lq")).performClick();
		// The row opens the detail screen for a result in the same task (no NEW_TASK flag),
		// passing the stock and a novice marker of -1.
		Intent open = shadowOf(gifts).getNextStartedActivityForResult().intent;
		assertEquals(McGiftsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(0, open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertEquals(left, open.getIntExtra("giftsleft", -1));
		assertEquals("-1", open.getStringExtra("novice"));

		// The detail screen is built from the intent the row sent, so its extras are exactly what
		// the tap produced.
		McGiftsDetailActivity detail = start(McGiftsDetailActivity.class, open);
		click(detail, "qw_gifts_lq_copy");
		idleUntil("gift code", () -> !text(detail, "qw_gifts_lq_jhm").isEmpty());
		String code = text(detail, "qw_gifts_lq_jhm");
		assertEquals(String.valueOf(left - 1), text(detail, "qw_gifts_lq_num"));
		assertEquals(left - 1, PlatformServer.gifts.get(0).get("giftsleft"));

		// The claimed code must appear as the first entry of the box list.
		MCBoxCenterActivity box = start(MCBoxCenterActivity.class, null);
		ListView boxList = (ListView) find(box, "qw_chx_listview");
		idleUntil("box", () -> boxList.getAdapter() != null);
		View boxed = boxList.getAdapter().getView(0, null, boxList);
		assertEquals(code, ((TextView) boxed.findViewById(id("qw_box_item_code"))).getText().toString());

		// A second claim from a fresh detail screen must be refused with a toast, and the box
		// still holds only the first code.
		McGiftsDetailActivity again = start(McGiftsDetailActivity.class, open);
		click(again, "qw_gifts_lq_copy");
		waitForToast("您已领取过该礼包");
		assertEquals(1, me.box.size());
	}

	@Test
	public void couponsAreListedUsableFirstAndAnEmptyListShowsTheHint() {
		login();
		// Moving the first coupon to the end makes the stored order differ from the expected one,
		// so the order shown must come from sorting: status 0 first, then 1, then 2.
		me.coupons.add(me.coupons.remove(0));
		MCKaQuanCenterActivity coupons = start(MCKaQuanCenterActivity.class, null);
		ListView list = (ListView) find(coupons, "qw_kaquan_listview");
		idleUntil("coupons", () -> list.getAdapter() != null);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			KaQuanInfo.Data coupon = (KaQuanInfo.Data) list.getAdapter().getItem(i);
			shown.add(coupon.getName() + "/" + coupon.getDstatus());
		}
		assertEquals(Arrays.asList("满100减10/0", "满6减1/0", "满30减5/1", "满10减2/2"), shown);
		// Index 2 is the first coupon with a non-zero status, and it must carry the invalid mark
		// along with its rule text.
		View firstUsed = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, firstUsed.findViewById(id("qw_kaquan_item_invalid")).getVisibility());
		assertEquals("满30减5", ((TextView) firstUsed.findViewById(id("qw_kaquan_item_rule"))).getText().toString());

		// Clearing the server list and opening a new screen tests the empty case: the hint shows
		// and the screen stays open.
		me.coupons.clear();
		MCKaQuanCenterActivity empty = start(MCKaQuanCenterActivity.class, null);
		idleUntil("hint", () -> find(empty, "qw_kaquan_tishi").getVisibility() == View.VISIBLE);
		assertEquals("当前无任何卡券！", text(empty, "qw_kaquan_tishi"));
		assertFalse(empty.isFinishing());
	}

	@Test
	public void messagesAreClearedAfterConfirmation() {
		login();
		MCMessageCenterActivity messages = start(MCMessageCenterActivity.class, null);
		ListView list = (ListView) find(messages, "qw_message_listview");
		// One message is expected, the welcome message a new account has.
		idleUntil("messages", () -> list.getAdapter().getCount() == 1);
		click(messages, "qw_message_clear");
		// The clear button only asks; nothing is removed until the confirm dialog's button is
		// pressed.
		DialogFragment confirm = dialog(messages, "message_clear");
		view(confirm, "qw_message_clear_qd").performClick();
		waitForToast("消息已清空");
		assertTrue(me.messages.isEmpty());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, find(messages, "qw_message_empty").getVisibility());
		// The confirm dialog must be gone from the fragment manager, not just hidden.
		assertNull(messages.getFragmentManager().findFragmentByTag("message_clear"));
	}

	@Test
	public void aCustomTopUpAmountReachesTheOrderWhichStaysUnpaid() {
		login();
		MCAddPtbMoneyActivity topUp = start(MCAddPtbMoneyActivity.class,
				new Intent(game, MCAddPtbMoneyActivity.class).putExtra("account", me.account));
		assertEquals(me.account, text(topUp, "qw_wbcz_account"));
		// a method whose app is missing offers the download instead
		((RadioButton) find(topUp, "qw_wbcz_wx")).setChecked(true);
		// WeChat is picked with no WeChat app installed, so paying opens the download dialog
		// instead of placing an order.
		click(topUp, "qw_wbcz_pay");
		dialog(topUp, "wbzf_download");

		((RadioButton) find(topUp, "qw_wbcz_zfb")).setChecked(true);
		// Installing the Alipay package lets the Alipay path go on to place an order.
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(topUp.getPackageManager()).installPackage(alipay);
		click(topUp, "qw_wbcz_zdy");
		// The custom amount dialog sits in the support fragment manager, unlike the framework
		// dialogs found by dialog().
		android.support.v4.app.DialogFragment edit = (android.support.v4.app.DialogFragment) topUp
				.getSupportFragmentManager().findFragmentByTag("wbcz_edit");
		((TextView) edit.getDialog().findViewById(id("qw_wbcz_edit"))).setText("88");
		edit.getDialog().findViewById(id("qw_wbcz_edit_quedin")).performClick();
		// The amount typed into the dialog replaces the screen's amount once it is confirmed.
		assertEquals("充值金额：88元", text(topUp, "qw_wbcz_amount"));
		click(topUp, "qw_wbcz_pay");
		// The stub reports the order unpaid until PlatformServer.paid is set, so the first attempt
		// must leave the balance at zero.
		waitForToast("充值未完成：订单未支付");
		assertEquals(0, me.ptb, 0);

		// With paid set, the same button completes the top-up, and 88 shows in the balance as
		// 88.00.
		PlatformServer.paid = true;
		click(topUp, "qw_wbcz_pay");
		waitForToast("充值成功");
		assertEquals("余额：88.00", text(topUp, "qw_wbcz_balance"));
	}

	@Test
	public void dialogsOfRecreatedScreensCloseInsteadOfCrashing() {
		login();
		ActivityController<MCAddPtbMoneyActivity> topUp = Robolectric.buildActivity(MCAddPtbMoneyActivity.class,
				new Intent(game, MCAddPtbMoneyActivity.class).putExtra("account", me.account)).setup();
		((RadioButton) find(topUp.get(), "qw_wbcz_wx")).setChecked(true);
		click(topUp.get(), "qw_wbcz_pay");
		dialog(topUp.get(), "wbzf_download");
		// recreate() destroys and rebuilds the activity; the restored screen must drop the dialog
		// instead of restoring it.
		topUp.recreate();
		idle();
		assertNull(topUp.get().getFragmentManager().findFragmentByTag("wbzf_download"));
		// The custom amount dialog in the support manager is checked the same way.
		click(topUp.get(), "qw_wbcz_zdy");
		assertNotNull(topUp.get().getSupportFragmentManager().findFragmentByTag("wbcz_edit"));
		topUp.recreate();
		idle();
		assertNull(topUp.get().getSupportFragmentManager().findFragmentByTag("wbcz_edit"));

		ActivityController<MCMessageCenterActivity> messages = Robolectric.buildActivity(MCMessageCenterActivity.class)
				.setup();
		click(messages.get(), "qw_message_clear");
		dialog(messages.get(), "message_clear");
		messages.recreate();
		idle();
		assertNull(messages.get().getFragmentManager().findFragmentByTag("message_clear"));

		// The reward dialog of the activity page is raised by calling the bridge object registered
		// as contact directly.
		ActivityController<HfiveWebActivity> events = Robolectric.buildActivity(HfiveWebActivity.class,
				new Intent(game, HfiveWebActivity.class).putExtra("html", SdkConfig.getInstance().getServerUrl() + "front/activity")).setup();
		((HfiveWebActivity.ContactPlugin) shadowOf((WebView) find(events.get(), "zhushou_web"))
				.getJavascriptInterface("contact")).get_reward("获得钻石x10");
		dialog(events.get(), "huodong");
		events.recreate();
		idle();
		assertNull(events.get().getFragmentManager().findFragmentByTag("huodong"));
	}

	@Test
	public void logoutFromAccountSettingsOrTheConfirmedCenterButtonReachesRelogin() {
		login();
		MCPersonalCenterActivity center = center();
		// Settings open for a result, and the center acts on the result code, so the test hands
		// the settings screen's result back by hand.
		click(center, "qw_zhsz");
		ShadowActivity.IntentForResult settings = shadowOf(center).getNextStartedActivityForResult();
		MCPersonalInfoActivity info = start(MCPersonalInfoActivity.class, settings.intent);
		assertEquals(me.account, text(info, "qw_info_account"));
		click(info, "qw_info_logout");
		// The settings screen sets 0x10 on logout; the center receiving it must log out, close,
		// and clear the session's user id.
		assertEquals(0x10, shadowOf(info).getResultCode());
		shadowOf(center).receiveResult(settings.intent, 0x10, shadowOf(info).getResultIntent());
		idle();
		assertEquals("logout", last());
		assertTrue(center.isFinishing());
		assertEquals("", UserSession.getInstance().getUserId());

		loginAs(me.account, "pass123");
		MCPersonalCenterActivity again = center();
		// The exit button asks first: cancel must close the dialog and keep the user logged in, ok
		// must log out and close the center.
		click(again, "btn_perifo_ext");
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(id("mch_alert_cancel")).performClick();
		assertFalse(confirm.isShowing());
		assertEquals("loginSuccess", last());
		click(again, "btn_perifo_ext");
		ShadowDialog.getLatestDialog().findViewById(id("mch_alert_ok")).performClick();
		idle();
		assertEquals("logout", last());
		assertTrue(again.isFinishing());
	}

	@Test
	public void aGuestUpgradesFromTheGuestTip() {
		// real names are switched on, but the guest's status is one the center does not know
		LoginApi.idcardSwitch = "1";
		PlatformServer.Account guest = guestLogin();
		// Changed on the server record after the guest login and before the center loads, so the
		// center sees this status when it fetches the user.
		guest.idcardStatus = "3";
		MCPersonalCenterActivity center = center();
		assertEquals(View.VISIBLE, find(center, "qw_youke_tishi").getVisibility());
		click(center, "qw_youke_tishi");
		DialogFragment upgrade = dialog(center, "PlatformYoukeRegisterDialog");
		String name = uniqueName("up");
		type(upgrade, "qw_youke_account", name);
		type(upgrade, "qw_youke_password", "pass123");
		view(upgrade, "qw_youke_register").performClick();
		// A finished upgrade shows here as a logout event; after it the server record and the
		// stored account preference both hold the new name.
		idleUntil("relogin", () -> "logout".equals(last()));
		assertEquals(name, guest.account);
		assertEquals(name, PreSharedManager.getString("ing_account", game));
	}

	@Test
	public void aGuestUpgradesByPhoneFromAccountSettings() {
		PlatformServer.Account guest = guestLogin();
		MCPersonalInfoActivity info = start(MCPersonalInfoActivity.class, null);
		// A guest's settings offer a phone upgrade in place of binding a phone.
		assertEquals("手机升级", text(info, "qw_info_bind"));
		click(info, "qw_info_bind");
		DialogFragment upgrade = dialog(info, "youke_phone_register");
		String phone = newPhone();
		type(upgrade, "qw_youke_phone_rg_et_phone", phone);
		view(upgrade, "qw_youke_phone_rg_get_yzm").performClick();
		// The code button turning disabled marks the start of the countdown; by then the stub
		// holds the SMS code for that phone.
		idleUntil("countdown", () -> !view(upgrade, "qw_youke_phone_rg_get_yzm").isEnabled());
		type(upgrade, "qw_youke_phone_rg_et_yzm", PlatformServer.smsCodes.get(phone));
		type(upgrade, "qw_youke_phone_rg_et_pw", "pass123");
		view(upgrade, "qw_youke_register_zc").performClick();
		idleUntil("upgrade", info::isFinishing);
		// The same 0x10 result as a logout, so the screen behind settings handles the upgrade as a
		// relogin.
		assertEquals(0x10, shadowOf(info).getResultCode());
		assertEquals(phone, guest.account);
		assertEquals("pass123", guest.password);
		assertEquals(phone, PreSharedManager.getString("ing_account", game));
	}

	@Test
	public void bindingAPhoneWithAWrongCodeIsRefused() {
		login();
		MCBindPhoneActivity bind = start(MCBindPhoneActivity.class, null);
		String phone = newPhone();
		setText(bind, "qw_bind_phone_et", phone);
		click(bind, "qw_bind_get_yzm");
		// The button reading 60 marks the countdown's start, which only begins after the code
		// request has gone out.
		idleUntil("countdown", () -> "60".equals(text(bind, "qw_bind_get_yzm")));
		String code = PlatformServer.smsCodes.get(phone);
		// Picks a code that cannot equal the real one: 000000, or 111111 when the real code
		// happens to be 000000.
		setText(bind, "qw_bind_yzm_et", "000000".equals(code) ? "111111" : "000000");
		click(bind, "qw_bind_btn");
		waitForToast("验证码错误");
		assertFalse(bind.isFinishing());
		// The refused attempt must leave the screen open and the server's phone empty; the real
		// code then binds it on both sides.
		assertEquals("", me.phone);

		setText(bind, "qw_bind_yzm_et", code);
		click(bind, "qw_bind_btn");
		idleUntil("bound", bind::isFinishing);
		assertEquals(phone, me.phone);
		assertEquals(phone, UserSession.getInstance().getPhone());
	}

	@Test
	public void webScreensShowTheirTitlesAndServeTheirBridges() {
		login();
		MCPersonalCenterActivity center = center();
		click(center, "qw_kfzx");
		// started() skips intents for other screens, so each entry's web screen is found even
		// after unrelated activities were started.
		assertEquals("客服中心", text(start(HfiveWebActivity.class, started(HfiveWebActivity.class)), "tv_mch_header_title"));
		click(center, "qw_h5game");
		Intent h5 = started(HfiveWebActivity.class);
		// The H5 game link carries the session token in its URL.
		assertTrue(h5.getStringExtra("html").contains("token=" + UserSession.getInstance().getToken()));
		assertEquals("H5游戏", text(start(HfiveWebActivity.class, h5), "tv_mch_header_title"));
		click(center, "qw_huodong");
		HfiveWebActivity page = start(HfiveWebActivity.class, started(HfiveWebActivity.class));
		assertEquals("活动", text(page, "tv_mch_header_title"));
		// The activity page shows a close mark in its header.
		assertEquals(View.VISIBLE, find(page, "iv_mch_header_close").getVisibility());

		HfiveWebActivity.ContactPlugin bridge = (HfiveWebActivity.ContactPlugin) shadowOf(
				(WebView) find(page, "zhushou_web")).getJavascriptInterface("contact");
		bridge.get_reward("获得钻石x10");
		DialogFragment reward = dialog(page, "huodong");
		assertEquals("获得钻石x10", ((TextView) view(reward, "qw_huodong_content")).getText().toString());
		view(reward, "qw_huodong_qd").performClick();
		idle();
		assertNull(page.getFragmentManager().findFragmentByTag("huodong"));

		// The bridge's bindPhone opens the bind screen for a result.
		bridge.bindPhone();
		ShadowActivity.IntentForResult bind = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(MCBindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());

		// The bridge's identify opens the real-name screen at the front/renzhen page.
		bridge.identify();
		assertTrue(started(ShiMingActivity.class).getStringExtra("html").contains("front/renzhen"));

		// an app link whose app is missing keeps the page and says so
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WebView web = (WebView) find(page, "zhushou_web");
		// Returning true means the client took the link itself instead of letting the WebView load
		// it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
		assertEquals("未安装对应的应用", ShadowToast.getTextOfLatestToast());
		bridge.callPhone("10086"); // no dial pad on this device: nothing opens, nothing breaks
		ZhushouWebActivity helper = start(ZhushouWebActivity.class,
				new Intent(game, ZhushouWebActivity.class).putExtra("html", SdkConfig.getInstance().getServerUrl() + "front/helper"));
		WebView helperWeb = (WebView) find(helper, "zhushou_web");
		// Reset so the next assertion cannot pass on the toast left by the earlier link.
		ShadowToast.reset();
		shadowOf(helperWeb).getWebViewClient().shouldOverrideUrlLoading(helperWeb, "market://details?id=a.gamehelper");
		assertEquals("未安装对应的应用", ShadowToast.getTextOfLatestToast());
		// Neither failed link nor the call request may close a web screen.
		assertFalse(page.isFinishing() || helper.isFinishing());
	}
}
