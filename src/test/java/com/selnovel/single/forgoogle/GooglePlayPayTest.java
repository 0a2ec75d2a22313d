package com.selnovel.single.forgoogle;

import static com.elvano.onesdk.test.AppHarness.await;
import static com.elvano.onesdk.test.AppHarness.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvano.onesdk.test.AppHarness;
import com.elvano.onesdk.test.ElvanoMelleRelActivity;
import com.zalvario.loveengine.standin.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest {

	@Test
	public void probe() throws Exception {
		ElvanoMelleRelActivity activity = AppHarness.start();
		ShadowLog.clear();
		activity.pay();
		assertTrue(await(() -> unity().contains("Pay.PurchaseFail(dasdas)"), 5000));
		System.out.println("REQ " + ServerStandIn.getOrderIdRequests());
		AppHarness.billing.setSelling(true);
		ShadowLog.clear();
		AppHarness.prepare();
		activity = AppHarness.start();
		ShadowLog.clear();
		activity.pay();
		ShadowActivity sa = shadowOf(activity);
		assertTrue(await(() -> sa.getLastIntentSenderRequest() != null, 5000));
		Intent data = AppHarness.billing.completePurchase();
		sa.callOnActivityResult(sa.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, data);
		await(() -> ServerStandIn.getOrders().size() > 0, 5000);
		System.out.println("ORD " + ServerStandIn.getOrders());
		System.out.println("UNITY " + unity());
	}
}
