package com.elvano.onesdk.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingStandIn;
import com.selnovel.framework.AthenaManager;
import com.selnovel.framework.AthenaPublicVariables;
import com.zalvario.loveengine.standin.ServerStandIn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the device's and the Unity host's part for the tests and the start: the servers' stand-in,
 * the URL type of this machine before the activity's own init, the billing stand-in bound as the
 * Play service, the activity built from the manifest, and what the Unity scene received.
 */
public final class AppHarness {

	public static BillingStandIn billing;

	public static void prepare() throws Exception {
		ServerStandIn.start();
		ServerStandIn.reset();
		Application app = RuntimeEnvironment.getApplication();
		AthenaManager.setSPUrlType(app, AthenaPublicVariables.SP_URL_TYPE_TEST);
		billing = new BillingStandIn(app);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), billing);
		// the SDK's singletons live on between tests: each test starts as a new process would, with
		// the default callbacks on and outside the last test's 2 s windows
		AthenaPublicVariables.CALLBACK_ENABLE = true;
		resetThrottles();
	}

	public static void resetThrottles() throws Exception {
		// Zeroing the last-call times puts them far in the past, so no init, login, logout or pay
		// is refused by a 2 s window.
		for (String name : new String[] { "mLastInitTime", "mLastLoginTime", "mLastLogoutTime", "mLastPayTime" }) {
			Field field = AthenaManager.class.getDeclaredField(name);
			field.setAccessible(true);
			// These are instance fields, set on the singleton.
			field.setLong(AthenaManager.getInstance(), 0);
		}
	}

	public static ElvanoMelleRelActivity start() throws Exception {
		prepare();
		ElvanoMelleRelActivity activity = Robolectric.buildActivity(ElvanoMelleRelActivity.class).setup().get();
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (work of the SDK's threads lands there). */
	public static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		// The looper is idled and the condition checked at least once, even when timeoutMs is 0.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Gives the SDK's own threads time to post their work before the next idle.
			Thread.sleep(20);
		}
	}

	public static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Substring match: any message that contains the text counts.
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Whether AthenaManager holds the config as read (false: the next init reads it again). */
	public static void setConfigRead(boolean read) throws Exception {
		Field field = AthenaManager.class.getDeclaredField("hasOneSdkInit");
		field.setAccessible(true);
		// The field is static, hence the null target.
		field.setBoolean(null, read);
	}

	/** What the Unity scene received, as "GameObject.method(argument)". */
	public static List<String> unity() {
		// Messages are kept in the order they were logged.
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}
}
