package com.elvano.onesdk.test;

import android.content.DialogInterface;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (README): the host's part only. Robolectric creates MainApplication and the launcher
 * activity from the manifest; then, as the Unity scene would, it calls the activity's Unity-facing
 * methods and prints each message the scene receives. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	/**
	 * Index of the first message not yet printed, so each step prints only what arrived since the
	 * last one.
	 */
	private int printed = 0;

	private void print(String step) throws InterruptedException {
		// The condition is never true: this runs the looper for the full 2.5 s so asynchronous
		// results land before printing.
		AppHarness.await(() -> false, 2500);
		System.out.println("== " + step);
		List<String> messages = AppHarness.unity();
		for (; printed < messages.size(); printed++) {
			System.out.println("Unity <- " + messages.get(printed));
		}
	}

	@Test
	public void start() throws Exception {
		ElvanoMelleRelActivity activity = AppHarness.start();
		print("start: init, login");
		activity.loginout();
		AppHarness.idle();
		// loginout only shows a confirm dialog; the positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		print("loginout (confirmed)");
		activity.pay();
		print("pay (the Play stand-in sells nothing)");
		activity.exit();
		print("exit");
	}
}
