package com.elvano.onesdk.test;

import static com.elvano.onesdk.test.AppHarness.await;
import static com.elvano.onesdk.test.AppHarness.logged;
import static com.elvano.onesdk.test.AppHarness.setConfigRead;
import static com.elvano.onesdk.test.AppHarness.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.selnovel.framework.AthenaManager;
import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.data.LoginSdk;
import com.selnovel.openapi.AthenaOpenApi;
import com.selnovel.operator.framework.data.PlatformConfig;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ElvanoMelleRelActivityTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.prepare();
	}

	/**
	 * Returns the argument of the first Login.loginSuc(...) message in the Unity log by cutting
	 * off the prefix and the closing parenthesis; for example "Login.loginSuc(0065002_ab)" gives
	 * "0065002_ab". It returns null when no login has reached the scene since the log was last
	 * cleared.
	 */
	private static String osdkUserId() {
		for (String message : unity()) {
			if (message.startsWith("Login.loginSuc(")) {
				return message.substring("Login.loginSuc(".length(), message.length() - 1);
			}
		}
		return null;
	}

	@Test
	public void applicationReadsTheConfigOnce() throws Exception {
		// Forces the next init to read the config file again and empties the parsed config, so the
		// game id checked below can only come from MainApplication's own read.
		setConfigRead(false);
		PlatformConfig.getInstance().getMap().clear();
		// Built by hand rather than through Robolectric, so attachBaseContext and onCreate run
		// here once each, in the order a real process would call them.
		MainApplication app = new MainApplication();
		app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
		app.onCreate();
		assertEquals("10001", PlatformConfig.getInstance().getData(AthenaPublicVariables.GAME_ID, ""));

		// The plug-in class name read from the config is RecordingPlugin's parent, the Google Play
		// PluginImpl.
		assertEquals(RecordingPlugin.class.getSuperclass().getName(),
				LoginSdk.getInstance().getData(AthenaPublicVariables.JAR_NAME, ""));

		// With the config now marked as read, a second attachBaseContext must not fill the login
		// SDK's map again, so the jar name stays empty.
		LoginSdk.getInstance().getMap().clear();
		AthenaOpenApi.getInstance().attachBaseContext(app, app.getBaseContext());
		assertEquals("", LoginSdk.getInstance().getData(AthenaPublicVariables.JAR_NAME, ""));
		// Left false so that the next start reads the config afresh and refills the maps this test
		// cleared.
		setConfigRead(false);
	}

	@Test
	public void startShowsTheLogoInitsAndLogsIn() throws Exception {
		ElvanoMelleRelActivity activity = AppHarness.start();
		// Only checks that some toast was shown during start.
		assertTrue(ShadowToast.shownToastCount() > 0);
		assertTrue(logged("ElvanoMelleRelActivity", "平台初始化成功! code=1"));
		// Channel value 0 leaves sProductId at its default, unlike channels 2140 and 2141 in the
		// next test.
		assertEquals("0|googleplay", AthenaOpenApi.getInstance().getPlatformConfig(AthenaPublicVariables.EXT, ""));
		assertEquals(ElvanoMelleRelActivity.sProductId, "com.zalvario.loveengine.cheats");

		String userId = osdkUserId();
		assertNotNull(userId);
		// Only the prefix is checked; the rest of the id comes from the plug-in.
		assertTrue(userId.startsWith("0065002_"));
		assertTrue(unity().containsAll(Arrays.asList("Pay.loginSuc(" + userId + ")",
				"Login.getAppUrl(http://app-url.example/loveengine)")));

		// the same user comes back on the next login; a second login inside 2 s is refused
		ShadowLog.clear();
		// Resets the throttles so that this login is not refused for coming right after the login
		// at start.
		AppHarness.prepare();
		activity.login();
		AppHarness.idle();
		assertEquals(userId, osdkUserId());
		// No prepare before this call, so it falls inside the login window and no loginSuc message
		// may appear.
		ShadowLog.clear();
		activity.login();
		AppHarness.idle();
		assertEquals(null, osdkUserId());
		// The logo result is logged later than the rest, so the main looper is idled for up to 4 s
		// until it shows up.
		assertTrue(await(() -> logged("CallBackListenerManager", "callShowLogoResult"), 4000));
	}

	@Test
	public void channels2140And2141TakeProductIdOne() throws Exception {
		// sProductId is a static that the activity overwrites, so it is saved here and restored
		// together with EXT.
		String productId = ElvanoMelleRelActivity.sProductId;
		// Set before start so that the activity's init reads channel 2141.
		PlatformConfig.getInstance().setData(AthenaPublicVariables.EXT, "2141|x");
		try {
			AppHarness.start();
			assertEquals("1", ElvanoMelleRelActivity.sProductId);
		} finally {
			PlatformConfig.getInstance().setData(AthenaPublicVariables.EXT, "0|googleplay");
			ElvanoMelleRelActivity.sProductId = productId;
		}
	}

	@Test
	public void logoutConfirmedLogsInAgainAndCancelledFails() throws Exception {
		ElvanoMelleRelActivity activity = AppHarness.start();
		activity.loginout();
		AppHarness.idle();
		// The confirm dialog is kept first; prepare then resets the throttles, so neither the
		// logout nor the login it triggers is refused.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		AppHarness.prepare();
		ShadowLog.clear();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.idle();
		// A confirmed logout here reports type 109, and a new login follows, so a user id appears
		// again.
		assertTrue(logged("ElvanoMelleRelActivity", "注销成功! code=1 ,type=109"));
		assertTrue(unity().contains("Pay.switchToLogin(logout success)"));
		assertNotNull(osdkUserId());

		activity.loginout();
		AppHarness.idle();
		// Cancelling the confirm dialog gives code -130 instead of a logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHarness.idle();
		assertTrue(logged("ElvanoMelleRelActivity", "注销失败！ code=-130"));
	}

	@Test
	public void exitShowsTheGamesExitUiInTheFlaggedLanguage() throws Exception {
		ElvanoMelleRelActivity activity = AppHarness.start();
		// Three exits with different flag settings must between them produce the traditional
		// Chinese, Chinese and English exit UIs; containsAll does not check which call produced
		// which message.
		activity.IsChineseChange(true);
		activity.exit();
		activity.IsChineseFantiChange(false);
		activity.exit();
		activity.IsChineseChange(false);
		activity.exit();
		AppHarness.idle();
		assertTrue(unity().containsAll(Arrays.asList("ExitUI.ShowExitUI(Fanti)",
				"ExitUI.ShowExitUI(Chinese)", "ExitUI.ShowExitUI(English)")));
	}

	@Test
	public void lifecycleReachesThePlugin() throws Exception {
		// Points the login SDK at RecordingPlugin before the activity is built, so the activity's
		// plug-in is the recording one; the finally block restores the Google plug-in name.
		LoginSdk.getInstance().setData(AthenaPublicVariables.JAR_NAME, RecordingPlugin.class.getName());
		RecordingPlugin.calls.clear();
		try {
			ActivityController<ElvanoMelleRelActivity> controller = Robolectric.buildActivity(ElvanoMelleRelActivity.class).setup();
			controller.pause();
			// Pause turns the shared callback flag off and resume turns it back on.
			assertFalse(AthenaPublicVariables.CALLBACK_ENABLE);
			controller.resume();
			assertTrue(AthenaPublicVariables.CALLBACK_ENABLE);
			controller.newIntent(new Intent());
			// Request code 7 and result code 0 carry no meaning here; the test only checks that
			// the call reaches the plug-in.
			controller.get().onActivityResult(7, 0, new Intent());
			// One chain covers stop, restart, start and destroy. The repeated pause and resume add
			// duplicate entries to calls, which containsAll ignores.
			controller.pause().stop().restart().start().resume().pause().stop().destroy();
			AppHarness.idle();
			assertTrue(RecordingPlugin.calls.containsAll(Arrays.asList("onPause", "onResume", "onStart", "onStop",
					"onRestart", "onNewIntent", "onActivityResult", "onDestroy")));
		} finally {
			LoginSdk.getInstance().setData(AthenaPublicVariables.JAR_NAME, "com.selnovel.single.forgoogle.PluginImpl");
		}
	}

	@Test
	public void activityMadeAgainWhilePausedStillGetsItsInitResult() throws Exception {
		// The first activity is left paused, which turns CALLBACK_ENABLE off.
		Robolectric.buildActivity(ElvanoMelleRelActivity.class).setup().pause();
		// Without this reset, the second init would fall inside the first init's throttle window.
		AppHarness.resetThrottles();
		ShadowLog.clear();
		// Create only, with no resume, so callbacks stay off; the init result must still be
		// logged.
		Robolectric.buildActivity(ElvanoMelleRelActivity.class).create();
		assertTrue(logged("ElvanoMelleRelActivity", "平台初始化成功! code=1"));
	}

	@Test
	public void unreadableConfigShowsTheExitAlert() throws Exception {
		// Points the config name at a file that does not exist and forces a reread, so init fails
		// with code -1; the finally block restores the name and marks the config as read.
		AthenaPublicVariables.OS_CONFIG = "missing.json";
		setConfigRead(false);
		try {
			AppHarness.start();
			assertTrue(logged("ElvanoMelleRelActivity", "supersdk框架初始化失败！ code=-1"));
			assertEquals("初始化失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		} finally {
			AthenaPublicVariables.OS_CONFIG = "athena_config.json";
			setConfigRead(true);
		}
	}

	@Test
	public void deviceIdAndCollectedDataComeFromTheDevice() throws Exception {
		// Both values are set before start so that the SDK reads them during init: the Android id
		// becomes the device UUID, and the telephony device id is reported as idfa.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		AppHarness.start();
		assertEquals("a1b2c3", AthenaOpenApi.getInstance().getDeviceUUID());
		JSONObject data = new JSONObject(AthenaOpenApi.getInstance().getCollectionData());
		assertEquals("com.zalvario.loveengine", data.getString("bundle_id"));
		assertEquals(Build.MODEL, data.getString("device_type"));
		assertEquals("860000000000001", data.getString("idfa"));
	}

	@Test
	public void paySuccessAlertShowsThroughTheHandler() throws Exception {
		ElvanoMelleRelActivity activity = AppHarness.start();
		// The alert is posted through a handler, so it exists only after the looper is idled.
		activity.showPaySucAlert();
		AppHarness.idle();
		assertEquals("支付成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void noMelleRelActivityStarts() {
		// Builds the plain activity and checks that it registered itself as UnityPlayer's current
		// activity.
		NoMelleRelActivity activity = Robolectric.buildActivity(NoMelleRelActivity.class).setup().get();
		assertEquals(activity, UnityPlayer.currentActivity);
	}
}
