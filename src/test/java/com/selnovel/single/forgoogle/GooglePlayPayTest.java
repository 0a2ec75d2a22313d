/*
 * Robolectric tests of the Google Play pay flow through the game's entry points. The activity's
 * pay or AthenaOpenApi.pay asks ServerStandIn for an order id, starts Play's buy intent with that
 * id as developer payload, reports the purchase as an order, then consumes it. AppHarness supplies
 * the started activity, the bound service `billing`, the unity() message list and log lookup.
 * ServerStandIn records order-id requests and orders and can refuse either. Each test starts with
 * startClean, sets up billing or the server, triggers a pay, and polls with await until the
 * outcome shows in unity messages, server records or owned purchases.
 */
package com.selnovel.single.forgoogle;

import static com.elvano.onesdk.test.AppHarness.await;
import static com.elvano.onesdk.test.AppHarness.billing;
import static com.elvano.onesdk.test.AppHarness.logged;
import static com.elvano.onesdk.test.AppHarness.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;

import com.android.vending.billing.BillingStandIn;
import com.elvano.onesdk.test.AppHarness;
import com.elvano.onesdk.test.ElvanoMelleRelActivity;
import com.selnovel.framework.data.GameData;
import com.selnovel.openapi.AthenaOpenApi;
import com.selnovel.operator.framework.AthenaUrlManager;
import com.selnovel.operator.framework.ErrorCode;
import com.zalvario.loveengine.standin.ServerStandIn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest {

	/**
	 * The product the activity's pay buys; gamePay and the billing calls reuse it so purchases and
	 * SKU details match.
	 */
	private static final String SKU = ElvanoMelleRelActivity.sProductId;

	/** The purchases Play still holds (not consumed). */
	private static int owned(BillingStandIn play) {
		// The count of INAPP_PURCHASE_DATA_LIST is the number of purchases not yet consumed; 0
		// means every purchase was consumed.
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		return play.getPurchases(3, pkg, "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
	}

	private static ElvanoMelleRelActivity startClean() throws Exception {
		ElvanoMelleRelActivity activity = AppHarness.start();
		// Dropping the startup log lines means logged only finds lines from the test itself.
		ShadowLog.clear();
		return activity;
	}

	/** Play shows its buy screen for the intent the plug-in started and hands the purchase back. */
	private static void completePlayPurchase(ElvanoMelleRelActivity activity) throws Exception {
		// Waits for the plug-in to start the buy intent, then returns RESULT_OK under that same
		// request code so the plug-in's onActivityResult accepts it. completePurchase throws if
		// getBuyIntent was never answered while selling.
		ShadowActivity shadow = shadowOf(activity);
		assertTrue(await(() -> shadow.getLastIntentSenderRequest() != null, 5000));
		shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, billing.completePurchase());
	}

	/**
	 * The server id is left empty, and isPermanent is set only when given, so the null case really
	 * lacks the key.
	 */
	private static GameData gameData(String isPermanent) {
		GameData data = new GameData();
		data.setAccountId("acc1");
		data.setServerId("");
		data.setRoleId("role1");
		if (isPermanent != null) {
			data.setData("isPermanent", isPermanent);
		}
		return data;
	}

	private static void gamePay(GameData data, List<String> results) {
		// Each result is recorded as "code|msg".
		AthenaOpenApi.getInstance().pay(1, SKU, "name", "desc", "10", "point", "title", "cd",
				(code, msg) -> results.add(code + "|" + msg), data);
	}

	@Test
	public void unpaidPayFetchesAnOrderIdAndFails() throws Exception {
		ElvanoMelleRelActivity activity = startClean();
		// billing is not selling, so getBuyIntent answers 3. After one order-id request the pay
		// fails: no buy intent is started and no order is reported.
		activity.pay();
		assertTrue(await(() -> unity().contains("Pay.PurchaseFail(dasdas)"), 5000));
		List<Map<String, String>> requests = ServerStandIn.getOrderIdRequests();
		assertEquals(1, requests.size());
		assertEquals(SKU, requests.get(0).get("product_id"));
		assertEquals("1", requests.get(0).get("amount"));
		assertTrue(logged("ElvanoMelleRelActivity", "充值失败 msg=Exception:"));
		assertEquals(null, shadowOf(activity).getLastIntentSenderRequest());
		assertTrue(ServerStandIn.getOrders().isEmpty());
	}

	@Test
	public void soldPayReportsTheOrderAndConsumesThePurchase() throws Exception {
		ElvanoMelleRelActivity activity = startClean();
		// With selling on, getBuyIntent answers RESPONSE_CODE 0 and a BUY_INTENT.
		billing.setSelling(true);
		activity.pay();
		completePlayPurchase(activity);
		// Success needs both the reported order and a second unity message.
		assertTrue(await(() -> ServerStandIn.getOrders().size() == 1 && unity().size() == 2, 5000));
		Map<String, String> order = ServerStandIn.getOrders().get(0);
		assertTrue(order.get("order_id").startsWith("SI"));
		assertTrue(unity().contains("Pay.PurchaseSuccess(" + order.get("order_id") + ")"));
		// The receipt is Base64 JSON whose "data" holds the Play purchase; its developerPayload
		// must equal the order id, which proves the id reached getBuyIntent.
		JSONObject receipt = new JSONObject(new String(Base64.decode(order.get("receipt"), Base64.DEFAULT), "UTF-8"));
		assertEquals(order.get("order_id"), new JSONObject(receipt.getString("data")).getString("developerPayload"));
		assertTrue(await(() -> owned(billing) == 0, 5000));
	}

	@Test
	public void refusedOrderIdFailsThePayWithTheServersMsg() throws Exception {
		ElvanoMelleRelActivity activity = startClean();
		// The pay fails, and the server's refusal text and PAY_FAILED show up in the activity's
		// log line.
		ServerStandIn.refuseOrderId = true;
		activity.pay();
		assertTrue(await(() -> unity().contains("Pay.PurchaseFail(dasdas)"), 5000));
		assertTrue(logged("ElvanoMelleRelActivity", "充值失败 msg=stand-in refuses the order id ,code=" + ErrorCode.PAY_FAILED));
	}

	@Test
	public void secondPayInsideTwoSecondsIsIgnored() throws Exception {
		ElvanoMelleRelActivity activity = startClean();
		activity.pay();
		// The second pay comes at once, inside the 2 s window.
		activity.pay();
		assertTrue(await(() -> unity().contains("Pay.PurchaseFail(dasdas)"), 5000));
		// The sleep and idle give a second pay time to show; exactly one request and one unity
		// message mean it was dropped.
		Thread.sleep(300);
		AppHarness.idle();
		assertEquals(1, ServerStandIn.getOrderIdRequests().size());
		assertEquals(1, unity().size());
	}

	@Test
	public void enterGameResendsHeldPurchasesBeforeAnyOrderId() throws Exception {
		ElvanoMelleRelActivity activity = startClean();
		BillingStandIn play = billing; // the service the plug-in is bound to
		Field field = AthenaUrlManager.class.getDeclaredField("sUrlManager");
		field.setAccessible(true);
		Object urlManager = field.get(null);
		// The field is restored in finally so later tests get the same url manager back.
		field.set(null, null); // no order id asked yet in this process, so no last url
		try {
			AppHarness.prepare();
			// The purchase is held before login with payload OLD-ORDER, so no order-id request
			// exists for it.
			play.addPurchase(activity.getPackageName(), SKU, "OLD-ORDER");
			activity.login(); // the game logs in again and enters the game
			// After login the held purchase is reported with its payload as order_id and is_lose
			// "1", then consumed.
			assertTrue(await(() -> owned(play) == 0, 5000));
			Map<String, String> order = ServerStandIn.getOrders().get(0);
			assertEquals("OLD-ORDER", order.get("order_id"));
			assertEquals("1", order.get("is_lose"));
		} finally {
			field.set(null, urlManager);
		}
	}

	@Test
	public void refusedOrderIsRetriedUpToTheLimitThenDropped() throws Exception {
		ElvanoMelleRelActivity activity = startClean();
		billing.setSelling(true);
		// The purchase completes but every order report is refused.
		ServerStandIn.refuseOrder = true;
		activity.pay();
		completePlayPurchase(activity);
		// The server records each attempt; the count reaches NUMBER + 2 and is unchanged after 300
		// ms, and the purchase stays owned.
		assertTrue(await(() -> ServerStandIn.getOrders().size() == Constants.NUMBER + 2, 5000));
		Thread.sleep(300);
		assertEquals(Constants.NUMBER + 2, ServerStandIn.getOrders().size());
		assertEquals(1, owned(billing));
	}

	@Test
	public void permanentPurchaseIsReportedButNotConsumed() throws Exception {
		ElvanoMelleRelActivity activity = startClean();
		billing.setSelling(true);
		List<String> results = new ArrayList<String>();
		// isPermanent "true": the pay reports SUCCESS, the order-id request carries server_id "1"
		// despite the empty server id, and the purchase is never consumed.
		gamePay(gameData("true"), results);
		completePlayPurchase(activity);
		assertTrue(await(() -> ServerStandIn.getOrders().size() == 1 && results.size() == 1, 5000));
		assertTrue(results.get(0).startsWith(ErrorCode.SUCCESS + "|"));
		assertEquals("1", ServerStandIn.getOrderIdRequests().get(0).get("server_id"));
		Thread.sleep(300);
		assertEquals(1, owned(billing));
	}

	@Test
	public void orderIdFromTheNextUrlSendsTheOrderThere() throws Exception {
		ElvanoMelleRelActivity activity = startClean();
		Field field = AthenaUrlManager.class.getDeclaredField("storeUrls");
		field.setAccessible(true);
		AthenaUrlManager urls = AthenaUrlManager.getInstance();
		Object stored = field.get(urls);
		// The first store url points at port 1 and the server's port comes next; the last url is
		// set to port 1.
		field.set(urls, new String[] { "localhost:1", "localhost:" + ServerStandIn.ATHENA_PORT });
		urls.setLastUrl("https://localhost:1" + urls.GET_ORDER_ID);
		try {
			billing.setSelling(true);
			activity.pay();
			completePlayPurchase(activity);
			// The purchase is still reported exactly once and consumed.
			assertTrue(await(() -> owned(billing) == 0, 5000));
			assertEquals(1, ServerStandIn.getOrders().size());
		} finally {
			field.set(urls, stored);
		}
	}

	@Test
	public void getskusAnswersTheSkuDetailsOrTheErrorCode() throws Exception {
		startClean();
		// Only SKU has details, so the "no.such.sku" query gets ITEM_UNAVAILABLE from billing.
		billing.putSkuDetails(SKU, "{\"productId\":\"" + SKU + "\",\"price\":\"US$0.99\"}");
		List<String> results = new ArrayList<String>();
		AthenaOpenApi.getInstance().callOtherFunction("getskus", SKU, (name, result, code) -> results.add(name + "|" + result + "|" + code));
		assertTrue(await(() -> results.size() == 1, 5000));
		AthenaOpenApi.getInstance().callOtherFunction("getskus", "no.such.sku", (name, result, code) -> results.add(name + "|" + result + "|" + code));
		assertTrue(await(() -> results.size() == 2, 5000));
		// The first answer holds the name, the details JSON and SUCCESS; the unknown SKU yields an
		// empty result with ERROR_HTTP.
		String[] found = results.get(0).split("\\|");
		assertEquals("getskus", found[0]);
		assertEquals("US$0.99", new JSONObject(found[1]).getString("price"));
		assertEquals(String.valueOf(ErrorCode.SUCCESS), found[2]);
		assertEquals("getskus||" + ErrorCode.ERROR_HTTP, results.get(1));
	}

	@Test
	public void gameDataWithoutIsPermanentOnlyShowsTheToast() throws Exception {
		startClean();
		List<String> results = new ArrayList<String>();
		// Without isPermanent only the toast shows: no order-id request is made and no callback
		// arrives, even after the sleep and idle.
		gamePay(gameData(null), results);
		AppHarness.idle();
		assertEquals("isPermanent is null!!!", ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		AppHarness.idle();
		assertTrue(ServerStandIn.getOrderIdRequests().isEmpty());
		assertFalse(results.size() > 0);
	}
}
