/*
 * Drives the plug-in as a host game would, inside a Robolectric run, and prints what each step
 * produces. It starts the local platform server, loads the adapter class by name and wires
 * lifecycle and login callbacks to a bare Activity. It then walks through login, role reporting, a
 * payment and exit. Views are found by resource name through id and clicked, and each asynchronous
 * step is waited out with idleUntil. Order matters: the login listener is set before login, the
 * activity is resumed before the floating service is looked for, and each shadow queue is read
 * right after the call that fills it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.qiangwan.config.ChannelConfig;
import com.belsanex.cn.ganga.qiangwan.config.ResourceNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import platformstub.PlatformServer;

/**
 * The example: plays the host of the plug-in under Robolectric and prints what each call shows
 * or reports. It is not a test and asserts nothing. Run it with
 * mvn -B test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
	/**
	 * The host activity; id resolves names against its package, so it must be set before any id
	 * call.
	 */
	private Activity game;

	@Test
	public void run() throws Exception {
		// Started first so every later network call from the plug-in has an endpoint.
		PlatformServer.start(PlatformServer.configuredPort());
		say("platform server stand-in at " + PlatformServer.base());
		ChannelConfig channel = ChannelConfig.getInstance();
		say("app start: channel data read, game id " + channel.serverKey + ", promote " + channel.partnerId + "/" + channel.gameId);

		// Only created here; the plug-in's onCreate and setUserListener run before the activity is
		// started and resumed.
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
		game = controller.get();
		String adapterName = new String(ResourceNames.adapterClassName);
		// Reflective load through the no-argument constructor; a missing class or constructor
		// throws out of run.
		IAdapterFactory plugin = (IAdapterFactory) Class.forName(adapterName).getDeclaredConstructor().newInstance();
		say("plug-in loaded: " + adapterName);
		plugin.activityStub().onCreate(game);
		plugin.userManager().setUserListener(game, new SFOnlineLoginListener() {
			@Override
			public void onLogout(Object extra) {
				say("callback onLogout(" + extra + ")");
			}

			@Override
			public void onLoginSuccess(SFOnlineUser user, Object extra) {
				say("callback onLoginSuccess: id " + user.getId() + ", token " + user.getToken());
			}

			@Override
			public void onLoginFailed(String reason, Object extra) {
				say("callback onLoginFailed(" + reason + ")");
			}
		});
		// The Robolectric lifecycle is advanced before the plug-in's onResume is forwarded.
		controller.start().resume();
		plugin.activityStub().onResume(game);
		// getNextStartedService consumes the queued intent, so this reports the first service
		// started so far; null means none.
		Intent floating = shadowOf(game.getApplication()).getNextStartedService();
		say("onResume: floating button service started: " + (floating == null ? "none" : floating.getComponent().getShortClassName()));

		// Seeds the server with the account the form below types in, so the login click can
		// succeed.
		PlatformServer.Account account = PlatformServer.newAccount();
		account.account = "player01";
		account.password = "secret01";
		say("login(): account player01 exists on the server");
		plugin.userManager().login(game, "extra");
		// Runs queued main-thread work so the login fragment is attached before it is looked up by
		// tag.
		idle();
		DialogFragment login = (DialogFragment) game.getFragmentManager().findFragmentByTag("mch_login");
		// If no fragment has that tag, the next line throws and the run ends there.
		say("login dialog open: " + (login != null && login.getDialog().isShowing()));
		((TextView) login.getDialog().findViewById(id("mch_login_account"))).setText("player01");
		((TextView) login.getDialog().findViewById(id("mch_login_password"))).setText("secret01");
		login.getDialog().findViewById(id("mch_login_btn")).performClick();
		// Waits for the server to issue a token and the dialog to close.
		idleUntil(() -> !account.token.isEmpty() && !login.isAdded());

		// Two role reports, setRoleData and a levelup event; the wait below expects two separate
		// server entries.
		plugin.extend().setRoleData(game, "1", "赵云", "30", "", "二区");
		plugin.extend().setData(game, "levelup", "{\"roleName\":\"赵云\",\"roleLevel\":\"31\",\"zoneName\":\"二区\"}");
		idleUntil(() -> PlatformServer.roleEvents.size() >= 2);
		for (Object event : PlatformServer.roleEvents) {
			say("server role event: " + event);
		}

		PayInfo payInfo = new PayInfo();
		// 600 per unit times 2 units makes 1200 in the same unit.
		payInfo.unitPrice = 600;
		payInfo.defaultCount = 2;
		payInfo.itemName = "元宝礼包";
		payInfo.payCallback = new PayInfo.PayCallback() {
			@Override
			public void onSuccess(String msg) {
				say("pay callback onSuccess(" + msg + ")");
			}

			@Override
			public void onFailed(String msg) {
				say("pay callback onFailed(" + msg + ")");
			}
		};
		say("pay(): 600 fen x 2");
		plugin.charger().pay(game, payInfo);
		// Robolectric records started activities without launching them, so the pay screen is
		// built from the intent with setup().
		Intent payIntent = shadowOf(game).getNextStartedActivity();
		Activity payScreen = Robolectric.buildActivity(Class.forName(payIntent.getComponent().getClassName())
				.asSubclass(Activity.class), payIntent).setup().get();
		// Waits until the amount-to-pay view exists before its texts are read.
		idleUntil(() -> payScreen.findViewById(id("textView5")) != null);
		say("pay screen " + payScreen.getClass().getSimpleName() + ": "
				+ ((TextView) payScreen.findViewById(id("textView4"))).getText() + ", price "
				+ ((TextView) payScreen.findViewById(id("qw_pay_yuanjia"))).getText() + ", to pay "
				+ ((TextView) payScreen.findViewById(id("textView5"))).getText() + " ("
				+ ((TextView) payScreen.findViewById(id("qw_pay_kaquan_content"))).getText() + ")");
		payScreen.findViewById(id("rb_mc_yinlian_pay")).performClick();
		payScreen.findViewById(id("btn_mc_pay")).performClick();
		say("(the pay screen reported the click as result 2, which the plug-in passes on as onFailed)");
		// peek leaves the intent queued so the next line can take it with getNextStartedActivity.
		idleUntil(() -> shadowOf(payScreen).peekNextStartedActivity() != null);
		Intent page = shadowOf(payScreen).getNextStartedActivity();
		say("UnionPay opens " + page.getComponent().getShortClassName() + " at " + page.getStringExtra("html"));
		say("the player leaves the pay screen unpaid");
		payScreen.findViewById(id("iv_mch_pay_back")).performClick();

		say("exit()");
		plugin.exiter().exit(game, new SFOnlineExitListener() {
			@Override
			public void onSDKExit(boolean exit) {
				say("callback onSDKExit(" + exit + ")");
			}
		});
		idle();
		// Returns the most recent AlertDialog shown in this run, which is taken to be the one
		// exit() just showed.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		say("exit confirmation shown: " + (confirm != null && confirm.isShowing()));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Exit should add two more role events, making four; subList(2, 4) prints only those two.
		idleUntil(() -> PlatformServer.roleEvents.size() >= 4);
		for (Object event : PlatformServer.roleEvents.subList(2, 4)) {
			say("server role event: " + event);
		}
	}

	/**
	 * Returns 0 when no id of that name exists, and findViewById(0) then gives null.
	 */
	private int id(String name) {
		return game.getResources().getIdentifier(name, "id", game.getPackageName());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks at most 500 times, idling and sleeping 20 ms between checks, so about 10 s at worst.
	 * It never reports a timeout, and the final idle runs whatever the last round queued.
	 */
	private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(20);
		}
		idle();
	}

	private static void say(String line) {
		System.out.println("[example] " + line);
	}
}
