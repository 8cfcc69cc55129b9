/*
 * Host tests of the login flow. Each test drives the plug-in's user manager against the stub
 * platform server and clicks through the login, register and real-name dialogs, which it finds by
 * tag. It then checks the callback names recorded in the inherited events list, along with the
 * stored session, SdkConfig and shared preferences. Small helpers open the register dialog, wait
 * for a toast or make a fresh phone number. The real-name switch and MCHLunXunService's context
 * are static, so resetLogin restores both after every test; otherwise one test's state would reach
 * the next.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.belsanex.cn.ganga.helper.SFOnlineApplication;
import com.belsanex.cn.ganga.qiangwan.config.ChannelConfig;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.bean.ReLoginHelper;
import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.server.MCHLunXunService;
import com.weldatra.paysdk.utils.PreSharedManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import platformstub.LoginApi;
import platformstub.PlatformServer;
import support.HostTest;

/** App start, login, registration from the login dialog, logout and relogin. */
public class LoginTest extends HostTest {

	@After
	public void resetLogin() {
		// Both fields are static: a test that turns real names on, or that logs in, would
		// otherwise leave them set for the tests that follow.
		LoginApi.idcardSwitch = "0";
		MCHLunXunService.context = null;
	}

	private String last() {
		// Returns an empty string when nothing has been recorded, so callers can compare without a
		// size check.
		return events.isEmpty() ? "" : events.get(events.size() - 1);
	}

	private void waitForToast(String text) {
		// Runs the looper until the latest toast has this text; calling equals on the expected
		// text keeps a null latest toast from throwing.
		idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the login dialog and from it the register dialog (phone mode first). */
	private DialogFragment openRegister() {
		plugin.userManager().login(game, null);
		// The login dialog must already be showing before its register link can be clicked.
		view(dialog(game, "mch_login"), "mch_login_register").performClick();
		return dialog(game, "PlatformDoubleRegisterDialog");
	}

	private static String newPhone() {
		// Builds an 11-digit number: the prefix plus the microsecond clock modulo 10^8,
		// zero-padded to eight digits. For example, nanoTime 123456789012345 gives 123456789012
		// µs, whose last eight digits 56789012 make 13956789012. The number changes with the
		// clock, so later runs register new numbers.
		return "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
	}

	@Test
	public void appStartReadsTheDataFileAndConfiguresTheSdk() {
		ChannelConfig config = ChannelConfig.getInstance();
		assertEquals("2001", config.partnerId);
		assertEquals("qw_jsgj", config.gameId);
		assertEquals("175000", config.aid);
		assertEquals("105", SdkConfig.getInstance().getGameId());
		assertEquals("2001", SdkConfig.getInstance().getPromoteId());
		assertEquals("trk_jsgj_2001", Tracking.appKey);
		// analytics get the channel that setChannelInfo set
		assertEquals("qw_jsgj", Tracking.channelId);
		assertEquals("qw_jsgj", MCApiFactory.getMCApi().getPromote_account());
		assertEquals(175000, TeaAgent.config.aid);
		// The SDK's application singleton must be the same object Robolectric created.
		assertSame(RuntimeEnvironment.getApplication(), SFOnlineApplication.getInstance());

		// The flag is cleared first so that the assertion proves starting and resuming the game
		// activity sets it.
		TeaAgent.debug = false;
		gameController.start().resume();
		assertTrue(TeaAgent.debug);
		assertEquals(game, TeaAgent.resumed);
	}

	@Test
	public void loginWithARegisteredAccountReportsTheUserAndToken() {
		String name = uniqueName("login");
		PlatformServer.Account account = newAccount(name, "pw123456");
		loginAs(name, "pw123456");

		assertEquals(List.of("loginSuccess"), events);
		assertEquals(account.userId, user.getId());
		// The game's token is derived from the server's: the account token with _V1.0.3 appended,
		// UTF-8 encoded, then URL-safe Base64 without padding.
		String token = Base64.getUrlEncoder().withoutPadding()
				.encodeToString((account.token + "_V1.0.3").getBytes(StandardCharsets.UTF_8));
		assertEquals(token, user.getToken());
		// SdkConfig keeps the raw server token, unlike the encoded one handed to the game.
		assertEquals(account.token, SdkConfig.getInstance().getToken());
		assertEquals(name, UserSession.getInstance().getAccount());
		// A name login stores putong under logincode; the guest test below expects youke there.
		assertEquals("putong", PreSharedManager.getString("logincode", game));
		assertEquals(game, MCHLunXunService.context);

		// the next login offers the saved account
		plugin.userManager().login(game, null);
		DialogFragment login = dialog(game, "mch_login");
		assertEquals(name, ((TextView) view(login, "mch_login_account")).getText().toString());
		assertEquals("pw123456", ((TextView) view(login, "mch_login_password")).getText().toString());
	}

	@Test
	public void wrongPasswordKeepsTheDialogAndClosingItFails() {
		String name = uniqueName("wrong");
		newAccount(name, "pw123456");
		plugin.userManager().login(game, null);
		DialogFragment login = dialog(game, "mch_login");
		type(login, "mch_login_account", name);
		type(login, "mch_login_password", "nottheone");
		// A wrong password only raises a toast: the dialog stays added and no callback reaches the
		// game.
		view(login, "mch_login_btn").performClick();
		waitForToast("账号或密码错误");
		assertTrue(login.isAdded());
		assertTrue(events.isEmpty());

		// Only closing the dialog reports loginFailed; idle() lets the dismissal run before the
		// checks.
		view(login, "mch_login_close").performClick();
		idle();
		assertEquals(List.of("loginFailed"), events);
		assertFalse(login.isAdded());
	}

	@Test
	public void registeringByUserNameLogsTheNewUserIn() {
		DialogFragment register = openRegister();
		// The register dialog opens in phone mode, so this switches it to user-name registration
		// first.
		view(register, "qw_register_zhzc").performClick();
		String name = uniqueName("reg");
		type(register, "qw_account_rg_et_account", name);
		type(register, "qw_account_rg_et_pw", "pw654321");
		view(register, "qw_register_zc").performClick();
		// Registration and the login that follows finish asynchronously, so the test waits for the
		// first callback rather than a fixed delay.
		idleUntil("login", () -> !events.isEmpty());

		assertEquals(List.of("loginSuccess"), events);
		PlatformServer.Account account = PlatformServer.byAccountName(name);
		assertEquals("pw654321", account.password);
		assertEquals(account.userId, user.getId());
		assertFalse(register.isAdded());
	}

	@Test
	public void registeringByPhoneSendsACodeCountsDownAndLogsIn() {
		DialogFragment register = openRegister();
		String phone = newPhone();
		type(register, "qw_phone_rg_et_phone", phone);
		Button code = (Button) view(register, "qw_phone_rg_get_yzm");
		code.performClick();
		// Once the code request succeeds, the button counts down from 60 and is disabled. idleFor
		// advances the main looper's clock: after 30 seconds the button reads 30, and after 60 its
		// label returns and it is enabled again.
		idleUntil("countdown", () -> "60".equals(code.getText().toString()));
		assertFalse(code.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("30", code.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("获取验证码", code.getText().toString());
		assertTrue(code.isEnabled());

		// The stub server keeps the code it sent for each phone number, and the test types that
		// code back in.
		type(register, "qw_phone_rg_et_yzm", PlatformServer.smsCodes.get(phone));
		type(register, "qw_phone_rg_et_pw", "pw777777");
		view(register, "qw_register_zc").performClick();
		idleUntil("login", () -> !events.isEmpty());

		assertEquals(List.of("loginSuccess"), events);
		assertEquals(phone, PlatformServer.byAccountName(phone).phone);
		// A phone registration saves the phone number itself as the remembered account.
		assertEquals(phone, PreSharedManager.getString("account", game));
	}

	@Test
	public void rejectedRegistrationsShowTheServerText() {
		String taken = uniqueName("taken");
		newAccount(taken, "pw123456");
		DialogFragment register = openRegister();
		String phone = newPhone();
		type(register, "qw_phone_rg_et_phone", phone);
		Button code = (Button) view(register, "qw_phone_rg_get_yzm");
		code.performClick();
		idleUntil("countdown", () -> "60".equals(code.getText().toString()));
		// A wrong code first, then a taken user name: each rejection shows the server's text as a
		// toast, while the dialog stays open and no callback fires.
		type(register, "qw_phone_rg_et_yzm", "wrong");
		type(register, "qw_phone_rg_et_pw", "pw777777");
		view(register, "qw_register_zc").performClick();
		waitForToast("验证码错误");

		view(register, "qw_register_zhzc").performClick();
		type(register, "qw_account_rg_et_account", taken);
		type(register, "qw_account_rg_et_pw", "pw000000");
		view(register, "qw_register_zc").performClick();
		waitForToast("账号已被注册");
		assertTrue(register.isAdded());
		assertTrue(events.isEmpty());
		// The existing account's password is unchanged, so the rejected registration did not
		// overwrite it.
		assertEquals("pw123456", PlatformServer.byAccountName(taken).password);
	}

	/** Registers the user name while the server asks for real names; the real-name dialog between. */
	private DialogFragment registerAskedForARealName(String name) {
		LoginApi.idcardSwitch = "1";
		DialogFragment register = openRegister();
		// Registering only starts once the server's switch has been copied into SdkConfig, so the
		// registration sees it.
		idleUntil("server config", () -> "1".equals(SdkConfig.getInstance().getIdcardSwitch()));
		view(register, "qw_register_zhzc").performClick();
		type(register, "qw_account_rg_et_account", name);
		type(register, "qw_account_rg_et_pw", "pw123456");
		view(register, "qw_register_zc").performClick();
		// With the switch on, pressing register shows the real-name dialog instead of finishing,
		// and the caller fills that dialog in.
		return dialog(game, "PlatformNeedIdCardDialog");
	}

	@Test
	public void realNameIsAskedBeforeRegisteringWhenTheServerSaysSo() {
		String name = uniqueName("real");
		DialogFragment idcard = registerAskedForARealName(name);
		// No account exists yet; it is created only when the real-name form is submitted.
		assertNull(PlatformServer.byAccountName(name));
		type(idcard, "qw_idcard_name", "张三");
		type(idcard, "qw_idcard_num", "110101199003077777");
		view(idcard, "qw_idcard_tijiao").performClick();
		idleUntil("login", () -> !events.isEmpty());

		assertEquals(List.of("loginSuccess"), events);
		assertEquals("张三", PlatformServer.byAccountName(name).realName);
	}

	@Test
	public void dialogsTheSystemRecreatesCloseInsteadOfCrashing() {
		registerAskedForARealName(uniqueName("rot"));

		// recreate() destroys the activity and builds a new one, as a configuration change would.
		// After idling, none of the three dialog tags may be found in the new activity's fragment
		// manager.
		FragmentManager fragments = gameController.recreate().get().getFragmentManager();
		idle();
		for (String tag : new String[] { "mch_login", "PlatformDoubleRegisterDialog", "PlatformNeedIdCardDialog" }) {
			assertNull(tag, fragments.findFragmentByTag(tag));
		}
	}

	@Test
	public void rightAfterARegistrationTheLoginUsesTheNewAccount() {
		String name = uniqueName("ing");
		PlatformServer.Account account = newAccount(name, "pw123456");
		// With ing_account and ing_password set, login goes straight through with them and no
		// dialog. Afterwards ing_account reads empty, so the same pair is not used again.
		PreSharedManager.setString("ing_account", name, game);
		PreSharedManager.setString("ing_password", "pw123456", game);
		plugin.userManager().login(game, null);
		idleUntil("login", () -> !events.isEmpty());

		assertEquals(account.userId, user.getId());
		assertEquals("", PreSharedManager.getString("ing_account", game));
	}

	@Test
	public void guestLoginAndSilentReloginKeepTheSameGuest() {
		plugin.userManager().login(game, null);
		// The mch_login_youke button logs in as a guest; the stub server then holds an account
		// named by the session's sysid.
		view(dialog(game, "mch_login"), "mch_login_youke").performClick();
		idleUntil("guest login", () -> !events.isEmpty());
		String guestId = user.getId();
		assertEquals("youke", PreSharedManager.getString("logincode", game));
		assertNotNull(PlatformServer.byAccountName(UserSession.getInstance().userInfo.getSysid()));

		// Clearing the user id makes the session look logged out, so reLogin must log the same
		// guest back in from saved data; its callback receives true on success.
		UserSession.getInstance().userInfo.setUserId("");
		List<Boolean> results = new ArrayList<Boolean>();
		new ReLoginHelper(game).reLogin(results::add);
		idleUntil("relogin", () -> !results.isEmpty());
		assertEquals(List.of(true), results);
		assertEquals(guestId, UserSession.getInstance().getUserId());

		// nothing saved to log in with
		PreSharedManager.setString("ykpassword", "", game);
		new ReLoginHelper(game).reLogin(results::add);
		assertEquals(List.of(true, false), results);
	}

	@Test
	public void logoutClearsTheSessionAndTellsTheGame() {
		String name = uniqueName("out");
		newAccount(name, "pw123456");
		loginAs(name, "pw123456");
		// Logout must report logout as the last callback and leave the session's user id empty.
		plugin.userManager().logout(game, null);
		assertEquals("logout", last());
		assertEquals("", UserSession.getInstance().getUserId());
	}

	@Test
	public void sdkSideReloginTellsTheGameToLogInAgain() {
		String name = uniqueName("re");
		newAccount(name, "pw123456");
		loginAs(name, "pw123456");
		// The SDK's relogin control sends the game logout after its loginSuccess, so the game
		// starts its own login again.
		MCApiFactory.getMCApi().getRelogin().doClick();
		assertEquals(List.of("loginSuccess", "logout"), events);
	}
}
