/*
 * Robolectric tests of the operator (carrier) pay API after the activity's init, driven through
 * AppHarness. The shipped config loads no carrier plug-in, so every pay fails on the UI thread
 * with PAY_FAILED. withConfig adds a test-only config asset, reruns init, runs the checks, then
 * restores the shared PlatformConfig, PaySdk and SdkConfig maps and the loaded plug-ins. Tests
 * share the AthenaOptorManager singleton's 2 s timestamps, which reopen zeroes before any init or
 * pay that must not be ignored. recorder callbacks append "name code msg" lines to results, so one
 * equality assert checks order, codes, messages and thread.
 */
package com.selnovel.operator;

import static com.elvano.onesdk.test.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.os.Looper;

import com.elvano.onesdk.test.AppHarness;
import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.data.GameData;
import com.selnovel.openapi.AthenaOpenApi;
import com.selnovel.operator.framework.AthenaOptorManager;
import com.selnovel.operator.framework.CallBackListenerManager;
import com.selnovel.operator.framework.ErrorCode;
import com.selnovel.operator.framework.callbacklistener.OptorPayCallBack;
import com.selnovel.operator.framework.data.PaySdk;
import com.selnovel.operator.framework.data.PlatformConfig;
import com.selnovel.operator.framework.data.SdkConfig;
import com.selnovel.operator.framework.platform.AthenaOptorPlatformManager;
import com.selnovel.operator.openapi.OperatorOpenApi;
import com.selnovel.single.operator.cmcc;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The operator pay API after the activity's init: the shipped config names no carrier pay SDK, a
 * test config names the carrier plug-ins' stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorPayTest {

	/**
	 * One line per pay callback, in arrival order; JUnit builds a new instance per test, so it
	 * starts empty.
	 */
	private final List<String> results = new ArrayList<String>();

	/**
	 * An empty GameData handed to every operator pay; no test here sets any field on it.
	 */
	private final GameData gameData = new GameData();

	/** The operator manager keeps its own 2 s windows, which AppHarness does not reset. */
	private static void reopen(String window) throws Exception {
		// Zeroing the timestamp makes the next call count as outside its 2 s window; a wrong field
		// name throws NoSuchFieldException and fails the test.
		Field field = AthenaOptorManager.class.getDeclaredField(window);
		field.setAccessible(true);
		field.setLong(AthenaOptorManager.getInstance(), 0);
	}

	/**
	 * The label tells the four pay kinds apart in one shared list, and the " off the UI thread"
	 * suffix makes an exact-text assert also check that the callback ran on the main looper.
	 */
	private OptorPayCallBack recorder(final String pay) {
		return new OptorPayCallBack() {
			public void OnFinished(int code, String msg) {
				boolean uiThread = Looper.myLooper() == Looper.getMainLooper();
				results.add(pay + " " + code + " " + msg + (uiThread ? "" : " off the UI thread"));
			}
		};
	}

	/** As the game does: from its own thread, not the UI thread. */
	private static void fromGameThread(Runnable call) throws InterruptedException {
		// join waits only until the API call returns; the callback is delivered later, so callers
		// follow this with await.
		Thread game = new Thread(call);
		game.start();
		game.join();
	}

	/**
	 * Matches a substring of any message logged since the last ShadowLog.clear, but only under
	 * tags starting with "operator".
	 */
	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.startsWith("operator") && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The previous test's init ran on the same singleton less than 2 s ago, so without this reset
	 * the init in AppHarness.start would be skipped.
	 */
	@Before
	public void setUp() throws Exception {
		reopen("mLastInitTime");
		AppHarness.start();
	}

	@Test
	public void eachPayWithoutOperatorSdkFailsOnTheUiThread() throws Exception {
		final OperatorOpenApi api = OperatorOpenApi.getInstance();
		// The four pay entry points get identical arguments; only the recorder label differs.
		Runnable[] pays = {
				() -> api.mobilepay(1, "p1", "n", "d", "10", "gold", "t", "c", recorder("mobilepay"), gameData),
				() -> api.unicompay(1, "p1", "n", "d", "10", "gold", "t", "c", recorder("unicompay"), gameData),
				() -> api.egamepay(1, "p1", "n", "d", "10", "gold", "t", "c", recorder("egamepay"), gameData),
				() -> api.mobilemmpay(1, "p1", "n", "d", "10", "gold", "t", "c", recorder("mobilemmpay"), gameData) };
		for (Runnable pay : pays) {
			// Without this, the second to fourth pays fall inside the previous pay's 2 s window,
			// get no callback, and await times out.
			reopen("mLastPayTime");
			int before = results.size();
			fromGameThread(pay);
			// before is read first, so each pay must add its own result within 2000 ms.
			assertTrue(await(() -> results.size() > before, 2000));
		}
		// Every pay expects PAY_FAILED plus the API's no-carrier message, with no thread suffix,
		// so each callback ran on the UI thread.
		String failed = " " + ErrorCode.PAY_FAILED + " 没有接入这个运营商支付";
		assertEquals(Arrays.asList("mobilepay" + failed, "unicompay" + failed, "egamepay" + failed,
				"mobilemmpay" + failed), results);

		// a second pay inside 2 s is ignored
		fromGameThread(() -> api.mobilepay(1, "p2", "n", "d", "10", "gold", "t", "c", recorder("again"), gameData));
		// mLastPayTime is not reset here, so the "again" pay lands within 2 s of mobilemmpay; 300
		// ms with no fifth result shows it was dropped with no callback.
		assertFalse(await(() -> results.size() > 4, 300));
	}

	@Test
	public void optorPayJsonGivesFourFalseFlagsForTheShippedConfig() throws Exception {
		// One boolean per carrier pay; length 4 rules out extra keys, and all are false because no
		// plug-in is loaded.
		JSONObject flags = OperatorOpenApi.getInstance().OptorPayJson();
		assertEquals(4, flags.length());
		for (String flag : new String[] { "mobilepay", "unicompay", "egamepay", "mobilemmpay" }) {
			assertFalse(flags.getBoolean(flag));
		}
	}

	@Test
	public void otherFunctionPauseAndResumeFanOutToNoSdk() throws Exception {
		// Clearing first means logged only sees lines written by this test.
		ShadowLog.clear();
		fromGameThread(() -> OperatorOpenApi.getInstance().callOtherFunction("share", "{}"));
		AthenaOpenApi.getInstance().onPauseGame(gameData);
		AthenaOpenApi.getInstance().onResumeGame(gameData);
		// Runs the main-looper tasks posted by pause and resume so their log lines exist before
		// the checks.
		AppHarness.idle();
		assertTrue(logged("callOtherFunction : functionName=share"));
		assertTrue(logged("onResumeGame"));
		// Neither the null-activity message nor the crash text may appear, and CALLBACK_ENABLE
		// must still be true after the fan-out.
		assertFalse(logged("act_== null") || logged("崩溃"));
		assertTrue(AthenaPublicVariables.CALLBACK_ENABLE);
	}

	/** An asset of this test only, added to the app's assets beside the shipped ones. */
	private static File testAssets(String name, String content) throws Exception {
		// A temp zip holding one "assets/<name>" entry, which addAssetPath accepts as an extra
		// APK; deleteOnExit keeps it until JVM exit because the AssetManager still reads it.
		File apk = File.createTempFile("operator-assets", ".zip");
		apk.deleteOnExit();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
			out.putNextEntry(new ZipEntry("assets/" + name));
			out.write(content.getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
		}
		return apk;
	}

	/**
	 * Like Runnable, but lets the body throw checked exceptions such as InterruptedException from
	 * fromGameThread.
	 */
	private interface Job {
		void run() throws Exception;
	}

	/**
	 * Runs the job after an init that read this config (an asset of this test only, beside the
	 * shipped ones), then puts the shipped config, its entries and its plug-ins back.
	 */
	private static void withConfig(String config, Job job) throws Exception {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		// Captured before addAssetPath so setApkAssets can put back exactly the shipped list.
		ApkAssets[] shipped = assets.getApkAssets();
		String shippedConfig = AthenaPublicVariables.OS_CONFIG;
		// Copies of the live map and key sets, which the test init mutates, serve as the restore
		// point.
		Map<String, String> platformConfig = new HashMap<String, String>(PlatformConfig.getInstance().getMap());
		Set<String> payIds = new HashSet<String>(PaySdk.getInstance().getMaps().keySet());
		Set<String> sdkIds = new HashSet<String>(SdkConfig.getInstance().getMaps().keySet());
		try {
			// The config is written with single quotes for readability; replace turns them into
			// JSON double quotes.
			assets.addAssetPath(testAssets("operator_test_config.json", config.replace('\'', '"')).getPath());
			AthenaPublicVariables.OS_CONFIG = "operator_test_config.json";
			// setUp's init ran less than 2 s ago, so the init window is zeroed again.
			reopen("mLastInitTime");
			// the config was read at the first start: this init reads it through PlatformInitModule only
			AppHarness.start();
			job.run();
		} finally {
			AthenaPublicVariables.OS_CONFIG = shippedConfig;
			assets.setApkAssets(shipped, true);
			// clear plus putAll restores the contents in the same map instance that other code
			// holds.
			PlatformConfig.getInstance().getMap().clear();
			PlatformConfig.getInstance().getMap().putAll(platformConfig);
			// retainAll on the live key sets removes the ids the test config added.
			PaySdk.getInstance().getMaps().keySet().retainAll(payIds);
			SdkConfig.getInstance().getMaps().keySet().retainAll(sdkIds);
			// drops the plug-ins that the test config loaded
			AthenaOptorPlatformManager.getInstance().init(AthenaOptorManager.getInstance().getActivity());
		}
	}

	@Test
	public void aPayResultBeforeAnyPayCallBackIsDropped() throws Exception {
		// With no pay callback set, callPayResult reports false for the result "late".
		CallBackListenerManager.getInstance().setPayCallBack(null);
		assertFalse(CallBackListenerManager.getInstance().callPayResult("late", ErrorCode.PAY_FAILED));
		AppHarness.idle();
	}

	@Test
	public void paymentEntriesLandInThePlatformConfig() throws Exception {
		// Two entries share sdk_id 4001 with a plain string between them. The asserts show the
		// later entry wins: its ext and ext2 become the platform EXT and EXT2, its jar_name is
		// kept, and the earlier ext3 is not merged in. The string element does not stop init.
		String config = "{'data':{'game_id':'10001','payment_sdk':["
				+ "{'sdk_id':'4001','jar_name':'com.selnovel.single.operator.cmcc','ext':'1|old','ext2':'http://old.example','ext3':'cmcc'},"
				+ "'not an entry',"
				+ "{'sdk_id':'4001','jar_name':'com.selnovel.single.operator.cucc','ext':'9|operator','ext2':'http://app-url.example/operator'}"
				+ "]}}";
		withConfig(config, () -> {
			assertEquals("9|operator", AthenaOpenApi.getInstance().getPlatformConfig(AthenaPublicVariables.EXT, ""));
			assertEquals("http://app-url.example/operator",
					AthenaOpenApi.getInstance().getPlatformConfig(AthenaPublicVariables.EXT2, ""));
			Map<String, String> entry = PaySdk.getInstance().getMaps().get("4001");
			assertEquals("com.selnovel.single.operator.cucc", entry.get(AthenaPublicVariables.JAR_NAME));
			assertFalse(entry.containsKey(AthenaPublicVariables.EXT3));
			// The same id maps to equal entries in PaySdk and SdkConfig.
			assertEquals(entry, SdkConfig.getInstance().getMaps().get("4001"));
		});
	}

	@Test
	public void configuredCarrierPlugInsTakeTheirPays() throws Exception {
		// the manager's HashMap visits 4000, 4001, 4002: fusionpay comes after cmcc and before cucc
		String config = "{'data':{'game_id':'10001','payment_sdk':["
				+ "{'sdk_id':'4000','jar_name':'com.selnovel.single.operator.cmcc'},"
				+ "{'sdk_id':'4001','jar_name':'com.selnovel.single.operator.fusionpay','showcmcc':'false','showcucc':'true','showctcc':'false'},"
				+ "{'sdk_id':'4002','jar_name':'com.selnovel.single.operator.cucc'}"
				+ "]}}";
		// fusionpay shows only cucc, and cmcc and cucc have their own plug-ins, so only mobilepay
		// and unicompay are offered.
		final OperatorOpenApi api = OperatorOpenApi.getInstance();
		withConfig(config, () -> {
			assertEquals("{\"mobilepay\":true,\"unicompay\":true,\"egamepay\":false,\"mobilemmpay\":false}",
					api.OptorPayJson().toString());

			// The cmcc plug-in is not selling yet, so this first pay fails with its "not paid"
			// message.
			fromGameThread(() -> api.mobilepay(12, "op.rune.12", "n", "d", "10", "gold", "t", "c", recorder("mobilepay"), gameData));
			assertTrue(await(() -> results.size() == 1, 2000));
			// Selling makes the retried pay succeed with a JSON result; finally switches it back
			// even if the await fails.
			cmcc.getInstance().setSelling(true);
			try {
				// The first mobilepay was less than 2 s ago, so the pay window is zeroed again.
				reopen("mLastPayTime");
				fromGameThread(() -> api.mobilepay(12, "op.rune.12", "n", "d", "10", "gold", "t", "c", recorder("mobilepay"), gameData));
				assertTrue(await(() -> results.size() == 2, 2000));
			} finally {
				cmcc.getInstance().setSelling(false);
			}
			reopen("mLastPayTime");
			// fusionpay and cucc's own plug-in both take cucc: only the first is charged
			fromGameThread(() -> api.unicompay(6, "op.rune.6", "n", "d", "10", "gold", "t", "c", recorder("unicompay"), gameData));
			assertTrue(await(() -> results.size() == 3, 2000));
			// 300 ms with no fourth result shows that cucc's own plug-in never answers this pay.
			assertFalse(await(() -> results.size() > 3, 300));
		});
		// Checked after withConfig returns; the third line comes from fusionpay, with cucc named
		// in parentheses.
		assertEquals(Arrays.asList(
				"mobilepay " + ErrorCode.PAY_FAILED + " cmcc: op.rune.12 not paid (com.selnovel.single.operator.cmcc)",
				"mobilepay " + ErrorCode.SUCCESS + " {\"carrier\":\"cmcc\",\"optorattr\":\"com.selnovel.single.operator.cmcc\","
						+ "\"productId\":\"op.rune.12\",\"amount\":12}",
				"unicompay " + ErrorCode.PAY_FAILED + " fusionpay: op.rune.6 not paid (com.selnovel.single.operator.cucc)"),
				results);
		// the shipped config's plug-ins are back: none
		assertEquals("{\"mobilepay\":false,\"unicompay\":false,\"egamepay\":false,\"mobilemmpay\":false}",
				api.OptorPayJson().toString());
	}
}
