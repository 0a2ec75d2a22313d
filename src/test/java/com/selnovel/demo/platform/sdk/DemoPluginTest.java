/*
 * Runs the app with the demo PluginImpl, selected through jar_name. The demo answers each SDK call
 * with a list or button dialog; the tests pick an item or press a button to choose the result,
 * then check log lines, Unity messages, callback results and the user id kept in shared
 * preferences. @Before sets the jar name before any activity is built. @After restores the Google
 * plug-in name and single type, because LoginSdk and AthenaManager are singletons that outlive the
 * test.
 */
package com.selnovel.demo.platform.sdk;

import static com.elvano.onesdk.test.AppHarness.await;
import static com.elvano.onesdk.test.AppHarness.unity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;

import com.elvano.onesdk.test.AppHarness;
import com.elvano.onesdk.test.ElvanoMelleRelActivity;
import com.selnovel.framework.AthenaManager;
import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.data.GameData;
import com.selnovel.framework.data.LoginSdk;
import com.selnovel.openapi.AthenaOpenApi;
import com.zalvario.loveengine.standin.ServerStandIn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Every flow of the app through the demo plug-in, picked by the login SDK's jar_name. */
@RunWith(RobolectricTestRunner.class)
public class DemoPluginTest {

	/**
	 * One formatted entry for each callback call, in the order the calls arrive.
	 */
	private final List<String> results = new ArrayList<String>();

	@Before
	public void selectDemo() {
		LoginSdk.getInstance().setData(AthenaPublicVariables.JAR_NAME, PluginImpl.class.getName());
	}

	@After
	public void restoreGoogle() {
		LoginSdk.getInstance().setData(AthenaPublicVariables.JAR_NAME, "com.selnovel.single.forgoogle.PluginImpl");
		// Undoes the change made by the test that turns single type off.
		AthenaManager.getInstance().setSingleType(true);
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks an item of the list dialog on top, checking its title. */
	private static void pick(String title, String item) {
		// Idles first so a dialog the SDK posted is showing. The title is asserted so the wrong
		// dialog fails fast. The first item equal to item is clicked, then the looper is idled
		// again so the chosen result is delivered. If no item matches, the test fails.
		AppHarness.idle();
		ShadowAlertDialog list = shadowOf(dialog());
		assertEquals(title, list.getTitle());
		CharSequence[] items = list.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(item)) {
				list.clickOnItem(i);
				AppHarness.idle();
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	/**
	 * Idles before the click so the dialog is on top, and after it so its result is handled.
	 */
	private static void press(int button) {
		AppHarness.idle();
		dialog().getButton(button).performClick();
		AppHarness.idle();
	}

	/**
	 * The user id that the demo plug-in stores after a successful login; null when no login has
	 * succeeded.
	 */
	private static String storedUserId() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("test_sinlelogin", Context.MODE_PRIVATE)
				.getString("testsinlelogin", null);
	}

	/**
	 * Answers the demo's init dialog with success, so that the automatic login follows.
	 */
	private static ElvanoMelleRelActivity startInited() throws Exception {
		ElvanoMelleRelActivity activity = AppHarness.start();
		pick("选择返回初始化成功还是失败", "成功");
		return activity;
	}

	private void login() {
		// The callback records "code userId msg"; idling lets it run.
		AthenaOpenApi.getInstance().login((msg, userId, code) -> results.add(code + " " + userId + " " + msg));
		AppHarness.idle();
	}

	@Test
	public void initSuccessLogsInAndKeepsTheUser() throws Exception {
		startInited();
		assertTrue(AppHarness.logged("ElvanoMelleRelActivity", "平台初始化成功! code=1"));
		String userId = storedUserId();
		// The stored id has 32 characters, and Unity receives it with the 0065002_ prefix.
		assertEquals(32, userId.length());
		assertTrue(unity().contains("Login.loginSuc(0065002_" + userId + ")"));

		// Resets the throttles so this login is not refused right after the login at start.
		AppHarness.prepare();
		login();
		assertEquals(1, results.size());
		assertTrue(results.get(0).startsWith("1 " + userId + " "));
		// Strips the "1 userId " prefix, leaving the JSON message.
		JSONObject result = new JSONObject(results.get(0).substring(("1 " + userId + " ").length()));
		assertEquals(userId, result.getJSONObject("userinfo").getString("user_id"));
		// The ticket is Base64-encoded JSON that holds the prefixed user id and the game id from
		// the config.
		JSONObject ticket = new JSONObject(new String(Base64.decode(result.getString("osdk_ticket"), Base64.DEFAULT)));
		assertEquals("0065002_" + userId, ticket.getString("osdk_user_id"));
		assertEquals("10001", ticket.getString("osdk_game_id"));
		// The id is unchanged, so the second login kept the stored user.
		assertEquals(userId, storedUserId());
	}

	@Test
	public void initFailureRefusesLogin() throws Exception {
		AppHarness.start();
		// Picking failure gives code -10300 and the init-failed alert; a later login is refused
		// with -10310, and no user is stored.
		pick("选择返回初始化成功还是失败", "失败");
		assertTrue(AppHarness.logged("ElvanoMelleRelActivity", "平台初始化失败！ code=-10300"));
		assertEquals("初始化失败", shadowOf(dialog()).getTitle());
		login();
		assertEquals(1, results.size());
		assertTrue(results.get(0).startsWith("-10310 "));
		assertNull(storedUserId());
	}

	@Test
	public void payShowsTheServersOrderAndPays() throws Exception {
		ElvanoMelleRelActivity activity = startInited();
		activity.pay();
		assertTrue(await(() -> "购买攻略".equals(shadowOf(dialog()).getTitle()), 5000));
		// The order request carried the stored user id.
		assertEquals(storedUserId(), ServerStandIn.getOrderIdRequests().get(0).get("user_id"));
		String message = shadowOf(dialog()).getMessage().toString();
		// The order id runs from after the label to the first newline; for example, the label
		// followed by "SI123\n…" gives "SI123".
		String orderId = message.substring("订单号：".length(), message.indexOf('\n'));
		assertTrue(orderId.startsWith("SI"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(unity().contains("Pay.PurchaseSuccess(" + orderId + ")"));
		// The success log carries PluginImpl.PayParam built from the order id, "1" and the product
		// id.
		assertTrue(AppHarness.logged("ElvanoMelleRelActivity", "充值成功 msg=" + PluginImpl.PayParam(orderId, "1", ElvanoMelleRelActivity.sProductId) + " ,code=1"));
	}

	@Test
	public void payCancelledOrWithoutOrderIdFails() throws Exception {
		ElvanoMelleRelActivity activity = startInited();
		activity.pay();
		assertTrue(await(() -> "购买攻略".equals(shadowOf(dialog()).getTitle()), 5000));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(AppHarness.logged("ElvanoMelleRelActivity", "充值失败 msg=支付失败 ,code=-10304"));

		// single type: no order id, no view
		ShadowLog.clear();
		// Resets the throttles so the second pay is not refused.
		AppHarness.prepare();
		// With single type on, as restored by @After, a refused order id fails the pay without
		// opening a new dialog, so the latest dialog is still the earlier one.
		ServerStandIn.refuseOrderId = true;
		AlertDialog shown = dialog();
		activity.pay();
		assertTrue(await(() -> AppHarness.logged("ElvanoMelleRelActivity", "充值失败 msg=支付失败 ,code=-10304"), 5000));
		assertEquals(shown, dialog());
	}

	@Test
	public void withoutSingleTypeAnEmptyOrderIdStillOpensTheViewAndLoginGivesOnlyTheId() throws Exception {
		ElvanoMelleRelActivity activity = startInited();
		// With single type off, an empty order id still opens the pay dialog, and its message has
		// the label followed directly by the newline.
		AthenaManager.getInstance().setSingleType(false);
		ServerStandIn.refuseOrderId = true;
		activity.pay();
		assertTrue(await(() -> "购买攻略".equals(shadowOf(dialog()).getTitle()), 5000));
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("订单号：\n"));

		AppHarness.prepare();
		login();
		// The message is cut at its first "{" to leave the JSON; without single type, user_id sits
		// at the top level and there is no osdk_ticket.
		JSONObject result = new JSONObject(results.get(0).substring(results.get(0).indexOf('{')));
		assertEquals(storedUserId(), result.getString("user_id"));
		assertFalse(result.has("osdk_ticket"));
	}

	@Test
	public void logoutConfirmThenListOrCancel() throws Exception {
		ElvanoMelleRelActivity activity = startInited();
		// The three arrays are matched by index: each pick, the log line it must produce, and
		// whether loginSuc must reach Unity again.
		String[] picks = { "注销成功后不会打开登录页面", "注销成功后会自动打开登录页面", "注销失败" };
		String[] seen = { "注销成功! code=1 ,type=109", "注销成功! code=1 ,type=110", "注销失败！ code=-10302" };
		// 109: the game logs in again itself; 110: the plug-in logs in again
		boolean[] loginAgain = { true, true, false };
		String loginSuc = "Login.loginSuc(0065002_" + storedUserId() + ")";
		for (int i = 0; i < picks.length; i++) {
			// Throttles are reset and logs cleared in each round, so each check sees only that
			// round.
			AppHarness.prepare();
			ShadowLog.clear();
			activity.loginout();
			AppHarness.idle();
			assertEquals("确认注销吗？", shadowOf(dialog()).getMessage());
			press(DialogInterface.BUTTON_POSITIVE);
			pick("选择注销接口的返回值", picks[i]);
			assertTrue(seen[i], AppHarness.logged("ElvanoMelleRelActivity", seen[i]));
			assertEquals(seen[i], loginAgain[i], unity().contains(loginSuc));
		}
		AppHarness.prepare();
		ShadowLog.clear();
		activity.loginout();
		// Cancelling at the confirm dialog gives -10303, which differs from the -10302 given by
		// the failure picked from the list.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(AppHarness.logged("ElvanoMelleRelActivity", "注销失败！ code=-10303"));
	}

	@Test
	public void exitListAnswersTheExitCallback() throws Exception {
		startInited();
		String[] picks = { "有退出页，不退出", "有退出页，退出", "没退出页" };
		for (String item : picks) {
			// Each exit opens the demo's list, and the picked item sets the code the callback
			// receives: 104, 103 and 105, in pick order.
			AthenaOpenApi.getInstance().exit((msg, code) -> results.add(code + ""), new GameData());
			pick("选择exit接口的返回值", item);
		}
		assertEquals("[104, 103, 105]", results.toString());
	}

	@Test
	public void otherFunctionEchoesItsParameter() throws Exception {
		startInited();
		// The demo echoes the parameter as "functionParam=abc" with code 1; idling lets the
		// callback run.
		AthenaOpenApi.getInstance().callOtherFunction("share", "abc",
				(name, result, code) -> results.add(name + " " + result + " " + code));
		AppHarness.idle();
		assertArrayEquals(new String[] { "share functionParam=abc 1" }, results.toArray());
	}
}
