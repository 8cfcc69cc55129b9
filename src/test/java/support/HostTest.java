package support;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.qiangwan.config.ResourceNames;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import platformstub.PlatformServer;

/**
 * Plays the host for a test: the server stand-in runs in this JVM, Robolectric boots the
 * Application, a plain game activity is created and the plug-in is loaded by the name
 * ResourceNames spells, as the host loads it. Every callback the game gets lands in events.
 * All tests share one Robolectric sandbox (no @Config or mode annotations), so one server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	private static final AtomicInteger names = new AtomicInteger();

	protected ActivityController<Activity> gameController;
	protected Activity game;
	protected IAdapterFactory plugin;
	protected SFOnlineUser user;
	/** "loginSuccess", "loginFailed", "logout", "exit true" / "exit false", in order. */
	protected final List<String> events = new CopyOnWriteArrayList<String>();

	protected final SFOnlineLoginListener loginListener = new SFOnlineLoginListener() {
		@Override
		public void onLogout(Object extra) {
			events.add("logout");
		}

		@Override
		public void onLoginSuccess(SFOnlineUser sfUser, Object extra) {
			user = sfUser;
			events.add("loginSuccess");
		}

		@Override
		public void onLoginFailed(String reason, Object extra) {
			events.add("loginFailed");
		}
	};

	protected final SFOnlineExitListener exitListener = new SFOnlineExitListener() {
		@Override
		public void onSDKExit(boolean exit) {
			events.add("exit " + exit);
		}
	};

	@Before
	public void startHost() throws Exception {
		PlatformServer.start(PlatformServer.configuredPort());
		PlatformServer.paid = false;
		gameController = Robolectric.buildActivity(Activity.class).create();
		game = gameController.get();
		plugin = (IAdapterFactory) Class.forName(new String(ResourceNames.adapterClassName))
				.getDeclaredConstructor().newInstance();
		plugin.activityStub().onCreate(game);
		plugin.userManager().setUserListener(game, loginListener);
	}

	/** The SDK keeps its state in singletons; a new test starts from none. */
	@After
	public void resetSdk() throws Exception {
		for (String name : new String[] { "com.weldatra.paysdk.MCApiFactory",
				"com.weldatra.paysdk.config.SdkConfig", "com.weldatra.paysdk.bean.UserSession",
				"com.weldatra.paysdk.activity.ActivityManager", "com.weldatra.paysdk.gamerole.GameInfo",
				"com.weldatra.paysdk.view.util.TimeFactory",
				"com.belsanex.cn.ganga.qiangwan.config.ChannelConfig" }) {
			for (Field field : Class.forName(name).getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	protected void idleUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A name no other test uses. */
	protected static String uniqueName(String prefix) {
		return prefix + System.currentTimeMillis() % 100000 + names.incrementAndGet();
	}

	/** Makes a named account on the server. */
	protected static PlatformServer.Account newAccount(String name, String password) {
		PlatformServer.Account account = PlatformServer.newAccount();
		account.account = name;
		account.password = password;
		account.nickname = name;
		return account;
	}

	protected int id(String name) {
		return game.getResources().getIdentifier(name, "id", game.getPackageName());
	}

	/** The shown dialog fragment with the tag, on the game activity. */
	protected DialogFragment dialog(Activity activity, String tag) {
		idle();
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
		assertNotNull("no dialog " + tag, dialog);
		return dialog;
	}

	protected View view(DialogFragment dialog, String idName) {
		View view = dialog.getDialog().findViewById(id(idName));
		assertNotNull("no view " + idName, view);
		return view;
	}

	protected void type(DialogFragment dialog, String idName, String text) {
		((TextView) view(dialog, idName)).setText(text);
	}

	/** Logs in through the plug-in's login dialog and waits for the game to hear of it. */
	protected void loginAs(String account, String password) {
		int before = events.size();
		plugin.userManager().login(game, null);
		DialogFragment login = dialog(game, "mch_login");
		type(login, "mch_login_account", account);
		type(login, "mch_login_password", password);
		view(login, "mch_login_btn").performClick();
		idleUntil("login", () -> events.size() > before);
	}
}
