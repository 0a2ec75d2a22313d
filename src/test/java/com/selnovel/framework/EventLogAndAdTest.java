package com.selnovel.framework;

import static com.elvano.onesdk.test.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.elvano.onesdk.test.AppHarness;
import com.elvano.onesdk.test.ElvanoMelleRelActivity;
import com.selnovel.framework.ad.AthenaAdReceiver;
import com.selnovel.framework.ad.network.AdNetworkImpl;
import com.selnovel.framework.adlog.LogData;
import com.selnovel.framework.adlog.LogTimerUtils;
import com.selnovel.framework.util.FileUtil;
import com.selnovel.openapi.AthenaOpenApi;
import com.selnovel.operator.framework.ErrorCode;
import com.zalvario.loveengine.standin.ServerStandIn;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventLogAndAdTest {

	/**
	 * Singletons shared by all tests, so the ad network's record is cleared before each check.
	 */
	private static final AthenaOpenApi api = AthenaOpenApi.getInstance();
	private static final AdNetworkImpl ad = AdNetworkImpl.getInstance();

	@Before
	public void setUp() throws Exception {
		AppHarness.prepare();
	}

	/**
	 * The values of all entries in the log preferences, that is, the events still waiting to be
	 * sent.
	 */
	private static List<Object> stored(Context context) {
		return new ArrayList<Object>(context.getSharedPreferences(LogData.LOG_PREFERENCES_NAME, Context.MODE_PRIVATE).getAll().values());
	}

	/**
	 * Pairs flat arguments into a map; for example ("a","1","b","2") gives {a=1, b=2}, and an odd
	 * count throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, String> event(String... keysAndValues) {
		Map<String, String> event = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			event.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return event;
	}

	/**
	 * Standard Base64 of the UTF-8 bytes, the form in which the refused entry is expected to be
	 * stored.
	 */
	private static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reads the timer's current task by reflection, so a test can run it at once instead of
	 * waiting a whole period, and can tell a restarted timer by its new task.
	 */
	private static TimerTask timerTask() {
		try {
			Field field = LogTimerUtils.class.getDeclaredField("mTimerTask");
			field.setAccessible(true);
			return (TimerTask) field.get(LogTimerUtils.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** An activity whose ad module is loaded, with the stand-in's record emptied. */
	private static ActivityController<ElvanoMelleRelActivity> adReadyActivity() {
		// Idles so the activity's init finishes before adInit; the record is cleared afterwards so
		// adInit's own call is not counted.
		ActivityController<ElvanoMelleRelActivity> controller = Robolectric.buildActivity(ElvanoMelleRelActivity.class).setup();
		AppHarness.idle();
		api.adInit(controller.get(), AthenaPublicVariables.SP_URL_TYPE_TEST);
		ad.clearCalls();
		return controller;
	}

	private static void broadcastToReceiver(Context context) {
		// The explicit component sends the broadcast straight to AthenaAdReceiver; idling delivers
		// it.
		context.sendBroadcast(new Intent("ad.test.ACTION").setComponent(new ComponentName(context, AthenaAdReceiver.class)));
		AppHarness.idle();
	}

	@Test
	public void logEventPostsTheSortedParamsAndDeletesTheAcceptedEntry() throws Exception {
		ElvanoMelleRelActivity activity = AppHarness.start();
		// Keys are posted in sorted order, so level, event, amount becomes
		// amount=1&event=levelup&level=3.
		api.logEvent(event("level", "3", "event", "levelup", "amount", "1"));
		// Waits for both the post and the deletion of the stored entry.
		assertTrue(await(() -> ServerStandIn.getLogs().equals(Arrays.asList("amount=1&event=levelup&level=3"))
				&& stored(activity).isEmpty(), 5000));
	}

	@Test
	public void refusedEntryStaysStoredAndGoesWithTheNextBase64Event() throws Exception {
		ElvanoMelleRelActivity activity = AppHarness.start();
		ServerStandIn.refuseLog = true;
		api.logEvent(event("b", "2", "a", "1"));
		assertTrue(await(() -> ServerStandIn.getLogs().size() == 1, 5000));
		assertEquals(Arrays.asList(base64("a=1&b=2")), stored(activity));

		ServerStandIn.refuseLog = false;
		api.logEvent(base64("c=3"));
		assertTrue(await(() -> ServerStandIn.getLogs().size() == 3 && stored(activity).isEmpty(), 5000));
		List<String> logs = ServerStandIn.getLogs();
		// Sorted because the two sends may arrive in either order.
		Collections.sort(logs);
		assertEquals(Arrays.asList("a=1&b=2", "a=1&b=2", "c=3"), logs);
	}

	@Test
	public void logPolicyTimerSendsTheStoredEntriesAndRestartsWhenSetAgain() throws Exception {
		ElvanoMelleRelActivity activity = AppHarness.start();
		LogTimerUtils timer = LogTimerUtils.getInstance();
		try {
			api.setLogPolicy(300);
			assertTrue(await(() -> timer.isRunning, 5000));
			TimerTask task = timerTask();
			api.logEvent(event("a", "1"));
			// With a policy set, the event is only stored, not posted.
			assertEquals(1, stored(activity).size());
			assertTrue(ServerStandIn.getLogs().isEmpty());
			// Runs the task on this thread, so the stored entries are sent before the next
			// assertion.
			task.run();
			assertEquals(Arrays.asList("a=1"), ServerStandIn.getLogs());
			assertTrue(stored(activity).isEmpty());

			// Setting the policy again replaces the task, so the new task differs from the saved
			// one.
			api.setLogPolicy(300);
			assertTrue(await(() -> timer.isRunning && timerTask() != null && timerTask() != task, 5000));
		} finally {
			// The timer is a singleton, so it is stopped to keep it from running into later tests.
			timer.stopTimer();
		}
	}

	@Test
	public void logPolicySetJustBeforeAnEventStillStartsTheTimer() throws Exception {
		ElvanoMelleRelActivity activity = AppHarness.start();
		LogTimerUtils timer = LogTimerUtils.getInstance();
		try {
			// called from the game's own thread: both posts reach the UI thread after both calls,
			// the timer starts and the event still goes out at once
			Thread unity = new Thread(() -> {
				api.setLogPolicy(300);
				api.logEvent(event("a", "1"));
			});
			unity.start();
			// join makes sure both calls were made before the main looper is idled.
			unity.join();
			assertTrue(await(() -> timer.isRunning && ServerStandIn.getLogs().equals(Arrays.asList("a=1"))
					&& stored(activity).isEmpty(), 5000));
		} finally {
			timer.stopTimer();
		}
	}

	@Test
	public void adInitHandsTheConfigsAdArrayToTheAdNetwork() throws Exception {
		ElvanoMelleRelActivity activity = AppHarness.start();
		ad.clearCalls();
		api.adInit(activity, AthenaPublicVariables.SP_URL_TYPE_TEST);
		// The expected argument is the config's ad array as serialized by org.json, compared as
		// text.
		String adArray = new JSONObject(FileUtil.readFileToString(activity, AthenaPublicVariables.OS_CONFIG))
				.getJSONObject("data").getJSONArray(AthenaPublicVariables.AD_SDK_NAME).toString();
		assertEquals(Arrays.asList("adInit(" + adArray + ")"), ad.getCalls());
	}

	@Test
	public void adEventLifecycleAndBroadcastReachTheAdNetwork() throws Exception {
		ActivityController<ElvanoMelleRelActivity> controller = adReadyActivity();
		api.adEvent("purchase", event("price", "0.99"));
		controller.pause().stop().restart().resume();
		broadcastToReceiver(controller.get());
		// There is no separate start call in the chain, so onStartAd here comes from the restart
		// step.
		assertEquals(Arrays.asList("adEvent(purchase,{price=0.99})", "onPauseAd", "onStopAd", "onStartAd", "onResumeAd",
				"onReceive(ad.test.ACTION)"), ad.getCalls());
	}

	@Test
	public void closedAdModuleLetsNothingThrough() throws Exception {
		ActivityController<ElvanoMelleRelActivity> controller = adReadyActivity();
		// Closed after adInit has run once and the record has been cleared; the finally block
		// reopens it because the flag is shared.
		api.setOpenAdModuleLog(false);
		try {
			api.adInit(controller.get(), AthenaPublicVariables.SP_URL_TYPE_TEST);
			api.adEvent("purchase", event("price", "0.99"));
			controller.pause().stop().restart().resume();
			broadcastToReceiver(controller.get());
			assertEquals(Collections.emptyList(), ad.getCalls());
		} finally {
			api.setOpenAdModuleLog(true);
		}
	}

	@Test
	public void unreadableConfigFailsAdInit() throws Exception {
		ElvanoMelleRelActivity activity = AppHarness.start();
		ad.clearCalls();
		ShadowLog.clear();
		AthenaPublicVariables.OS_CONFIG = "missing.json";
		AppHarness.setConfigRead(false);
		try {
			api.adInit(activity, AthenaPublicVariables.SP_URL_TYPE_TEST);
			boolean failed = false;
			// The failed adInit result is only visible in the callback manager's log, so the test
			// looks there for an entry that ends with the config-read failure code.
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CallBackListenerManager")) {
				failed |= item.msg.startsWith("callAdInitResult")
						&& item.msg.endsWith("code=" + ErrorCode.READ_ATHENA_PLATFORM_CONFIG_FAILED);
			}
			assertTrue(failed);
			assertEquals(Collections.emptyList(), ad.getCalls());
		} finally {
			AthenaPublicVariables.OS_CONFIG = "athena_config.json";
			AppHarness.setConfigRead(true);
		}
	}
}
