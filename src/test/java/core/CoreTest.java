/*
 * Exercises the exit flow, role reporting, the floating button service, the online polling
 * services and the status check through Robolectric and the stub platform server. Role data is
 * checked on the server side: roleEvent waits until the stub has recorded an event of a given type
 * for the current user. The poll tests wrap the stub's game/lunxun route to count calls, restore
 * it in finally, and shorten the services' static interval; resetServices puts those statics back
 * after every test. runUntil moves the main looper's clock in 100 ms steps so delayed posts come
 * due, with short sleeps that give the server thread time to answer.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.weldatra.paysdk.activity.MCBindPhoneActivity;
import com.weldatra.paysdk.activity.MCPersonalCenterActivity;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.server.MCHFloatService;
import com.weldatra.paysdk.server.MCHLunXunService;
import com.weldatra.paysdk.server.MCHLunXunService2;
import com.belsanex.cn.ganga.helper.SFOnlineApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import platformstub.GameApi;
import platformstub.PlatformServer;
import support.HostTest;

/** Exit, role data, the floating button, online polling and CheckTheCurrentStatus. */
public class CoreTest extends HostTest {

	/**
	 * The poll services keep their flags, context and interval in static fields, so one test's
	 * values would carry into the next without this.
	 */
	@After
	public void resetServices() {
		MCHLunXunService.isFloat = true;
		MCHLunXunService.isServiceRuning = false;
		MCHLunXunService.context = null;
		MCHLunXunService.MLOOP_INTERVAL_SECS = 15;
		MCHLunXunService2.isServiceRuning = false;
		MCHLunXunService2.context = null;
		MCHLunXunService2.MLOOP_INTERVAL_SECS = 15;
		GameApi.pollSeconds = 15;
	}

	/**
	 * Returns the account name so a test can look up the server record, as the offline test does
	 * to issue it a new token.
	 */
	private String login() {
		String name = uniqueName("core");
		newAccount(name, "pw123456");
		loginAs(name, "pw123456");
		assertEquals("loginSuccess", events.get(events.size() - 1));
		return name;
	}

	/**
	 * roleEvent waits for a match; lastRoleEvent looks once and gives null when nothing matches.
	 */
	private Map<String, String> roleEvent(String type) {
		idleUntil("role event " + type, () -> lastRoleEvent(type) != null);
		return lastRoleEvent(type);
	}

	private Map<String, String> lastRoleEvent(String type) {
		// by index: the server thread may be adding meanwhile
		for (int i = PlatformServer.roleEvents.size() - 1; i >= 0; i--) {
			Map<String, String> event = PlatformServer.roleEvents.get(i);
			// Only events whose uid is the current user's count; with no user nothing matches.
			if (type.equals(event.get("type")) && user != null && user.getId().equals(event.get("uid"))) {
				return event;
			}
		}
		return null;
	}

	/** Like idleUntil, but lets the clock run so delayed tasks come due. */
	private void runUntil(String what, BooleanSupplier condition) {
		// Ten seconds of wall time, not looper time, bound the wait.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// Each step advances the looper clock by 100 ms, and the 20 ms sleep gives the server
			// thread time to answer between steps.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	@Test
	public void exitConfirmedReportsExitWithTheStoredRole() {
		login();
		// The role set before exit is what the exit report carries: type 5 with this name and
		// level.
		plugin.extend().setRoleData(game, "1", "赵云", "30", "", "二区");
		plugin.exiter().exit(game, exitListener);
		idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("exit true", events.get(events.size() - 1));
		Map<String, String> exit = roleEvent("5");
		assertEquals("赵云", exit.get("player_name"));
		assertEquals("30", exit.get("player_level"));
	}

	@Test
	public void exitCancelledReportsNothing() {
		// No login here, so any recorded event would have to come from the exit flow itself.
		plugin.exiter().exit(game, exitListener);
		idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(confirm.isShowing());
		assertTrue(events.isEmpty());
	}

	@Test
	public void roleDataAndLevelUpReachTheServer() {
		login();
		plugin.extend().setRoleData(game, "1", "关羽", "12", "", "一区");
		Map<String, String> role = roleEvent("1");
		assertEquals("关羽", role.get("player_name"));
		assertEquals("12", role.get("player_level"));
		assertEquals("一区", role.get("server_name"));
		// The game id in the report comes from the SDK config.
		assertEquals(SdkConfig.getInstance().getGameId(), role.get("game_id"));

		// levelup data is a JSON string; it is reported as type 2 with the new level.
		plugin.extend().setData(game, "levelup", "{\"roleName\":\"关羽\",\"roleLevel\":\"13\",\"zoneName\":\"一区\"}");
		assertEquals("13", roleEvent("2").get("player_level"));
	}

	@Test
	public void badJsonFailsTheCallAndPostsNothing() {
		login();
		try {
			plugin.extend().setData(game, "levelup", "{not json");
			fail("bad JSON went through");
		} catch (NullPointerException expected) {
			// the documented contract: value must be a JSON string
		}
		// The failed call must not have posted a level-up event.
		assertNull(lastRoleEvent("2"));
	}

	@Test
	public void floatingButtonFollowsTheGameAndComesBackOnAShake() {
		// Resuming the game starts the float service; the test builds the service itself from that
		// intent.
		Intent start = resumeAndGetFloatStart();
		ServiceController<MCHFloatService> controller = Robolectric.buildService(MCHFloatService.class, start)
				.create().startCommand(0, 1);
		MCHFloatService service = controller.get();
		List<View> views = floatViews(service);
		assertEquals(1, views.size());

		// A tap on the icon opens the personal center from a service, which requires NEW_TASK.
		views.get(0).findViewById(id("mch_float_icon")).performClick();
		Intent center = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals(MCPersonalCenterActivity.class.getName(), center.getComponent().getClassName());
		assertTrue((center.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Pausing the game stops the service, and destroying it must remove the button's window.
		plugin.activityStub().onPause(game);
		assertEquals(MCHFloatService.class.getName(),
				shadowOf(game.getApplication()).getNextStoppedService().getComponent().getClassName());
		controller.destroy();
		assertTrue(floatViews(service).isEmpty());

		// shown again on resume; its close mark hides it and arms the shake sensor
		controller = Robolectric.buildService(MCHFloatService.class, resumeAndGetFloatStart()).create()
				.startCommand(0, 2);
		service = controller.get();
		SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// The close mark hides the button, stores float status 1 and registers exactly one shake
		// listener.
		floatViews(service).get(0).findViewById(id("mch_float_close")).performClick();
		assertTrue(floatViews(service).isEmpty());
		assertEquals("1", SdkConfig.getInstance().getFloatStatus());
		assertEquals(1, shadowOf(sensors).getListeners().size());

		// A reading of 25 on x with gravity on z counts as a shake, which asks for the service to
		// start again.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 25f, 0f, 9.8f }).build());
		Intent again = shadowOf(game.getApplication()).getNextStartedService();
		assertEquals(MCHFloatService.class.getName(), again.getComponent().getClassName());
		// Starting again shows the button, sets the status back to 0 and unregisters the listener.
		controller.withIntent(again).startCommand(0, 3);
		assertEquals(1, floatViews(service).size());
		assertEquals("0", SdkConfig.getInstance().getFloatStatus());
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void firstResumeOnHuaweiAsksOnceForTheFloatingWindowPermission() {
		// ShadowBuild keeps the manufacturer across the run, so it is reset in finally even when
		// an assertion fails.
		ShadowBuild.setManufacturer("HUAWEI");
		try {
			plugin.activityStub().onResume(game);
			idle();
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertNotNull(prompt);
			assertTrue(prompt.isShowing());
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			Intent page = shadowOf(game).getNextStartedActivity();
			// The positive button opens the system manager's permission page.
			assertEquals("com.huawei.systemmanager", page.getComponent().getPackageName());
			assertFalse(prompt.isShowing());

			// A second resume must not ask again: the latest dialog is still the first prompt.
			plugin.activityStub().onPause(game);
			plugin.activityStub().onResume(game);
			idle();
			assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			ShadowBuild.reset();
		}
	}

	private Intent resumeAndGetFloatStart() {
		plugin.activityStub().onResume(game);
		Intent start = shadowOf(game.getApplication()).getNextStartedService();
		assertNotNull(start);
		assertEquals(MCHFloatService.class.getName(), start.getComponent().getClassName());
		return start;
	}

	/**
	 * The shadow of the service's window manager lists the views added through it, which is how
	 * the floating button is seen.
	 */
	private static List<View> floatViews(MCHFloatService service) {
		ShadowWindowManagerImpl shadow = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		return shadow.getViews();
	}

	@Test
	public void pollAnswered302SchedulesTheNextAtTheServersInterval() throws Exception {
		login();
		PlatformServer.Route poll = PlatformServer.routes.get("game/lunxun");
		AtomicInteger polls = new AtomicInteger();
		// Wraps the stub route to count polls while leaving its answers unchanged.
		PlatformServer.routes.put("game/lunxun", params -> {
			polls.incrementAndGet();
			return poll.handle(params);
		});
		try {
			// The stub answers with 7 seconds; the service adopting 7 as its interval shows the
			// first poll was handled.
			GameApi.pollSeconds = 7;
			MCHLunXunService.MLOOP_INTERVAL_SECS = 1;
			MCHLunXunService.context = game;
			// the alarm starts it again while its poll is queued: still one poll at a time
			Robolectric.buildService(MCHLunXunService.class).create().startCommand(0, 1).startCommand(0, 2);
			runUntil("first poll", () -> MCHLunXunService.MLOOP_INTERVAL_SECS == 7);
			// 6.8 s of looper time is just short of the 7 s interval, so only one poll may have
			// happened so far.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6800));
			Thread.sleep(200);
			assertEquals(1, polls.get());
			runUntil("second poll", () -> polls.get() == 2);
		} finally {
			PlatformServer.routes.put("game/lunxun", poll);
		}
	}

	@Test
	public void destroyedPollServiceHandsPollingToTheSecond() throws Exception {
		login();
		PlatformServer.Route poll = PlatformServer.routes.get("game/lunxun");
		AtomicInteger polls = new AtomicInteger();
		PlatformServer.routes.put("game/lunxun", params -> {
			polls.incrementAndGet();
			return poll.handle(params);
		});
		try {
			MCHLunXunService.context = game;
			// Destroying the first service must start the second and hand it the context without
			// polling.
			Robolectric.buildService(MCHLunXunService.class).create().destroy();
			Intent second = shadowOf(game.getApplication()).getNextStartedService();
			assertEquals(MCHLunXunService2.class.getName(), second.getComponent().getClassName());
			assertEquals(game, MCHLunXunService2.context);
			assertEquals(0, polls.get());
			MCHLunXunService2.MLOOP_INTERVAL_SECS = 1;
			// Two starts again, and after a further wait still only one poll.
			Robolectric.buildService(MCHLunXunService2.class, second).create().startCommand(0, 1).startCommand(0, 2);
			runUntil("poll from the second service", () -> polls.get() > 0);
			Thread.sleep(300);
			assertEquals(1, polls.get());
		} finally {
			PlatformServer.routes.put("game/lunxun", poll);
		}
	}

	@Test
	public void supersededTokenShowsTheOfflineDialog() {
		String name = login();
		// A new token for the same account makes the client's token an old one, so the next poll
		// reports a login elsewhere.
		PlatformServer.issueToken(PlatformServer.byAccountName(name));
		MCHLunXunService.MLOOP_INTERVAL_SECS = 1;
		MCHLunXunService.context = game;
		Robolectric.buildService(MCHLunXunService.class).create().startCommand(0, 1);
		AtomicReference<Dialog> offline = new AtomicReference<Dialog>();
		runUntil("offline dialog", () -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Only a showing dialog with the offline content view counts, since other dialogs may
			// also have been shown.
			if (dialog != null && dialog.isShowing() && dialog.findViewById(id("qw_user_xiaxian_content")) != null) {
				offline.set(dialog);
			}
			return offline.get() != null;
		});
		TextView content = offline.get().findViewById(id("qw_user_xiaxian_content"));
		assertTrue(content.getText().toString().contains("其他设备登录"));
		// The offline state also turns the float flag off.
		assertFalse(MCHLunXunService.isFloat);
	}

	@Test
	public void checkTheCurrentStatusBeforeAndAfterLoginAndBindPhone() {
		// The answers are read without idling, so both callbacks must have run by the time
		// CheckTheCurrentStatus returns.
		boolean[] answers = new boolean[2];
		SFOnlineApplication.mcApi.CheckTheCurrentStatus(game, isLogin -> answers[0] = isLogin);
		login();
		SFOnlineApplication.mcApi.CheckTheCurrentStatus(game, isLogin -> answers[1] = isLogin);
		assertFalse(answers[0]);
		assertTrue(answers[1]);

		// bindPhone opens the bind screen directly on the game activity.
		SFOnlineApplication.mcApi.bindPhone(game);
		assertEquals(MCBindPhoneActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
