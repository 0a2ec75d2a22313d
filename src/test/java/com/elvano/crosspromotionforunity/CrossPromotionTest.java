/*
 * Drives the cross-promotion SDK from Robolectric through the private unitycall method, with
 * ServerStandIn and CrossPromotionStandIn answering and recording its requests. Each test starts
 * from reset static state and a new game activity. Most tests also call init, which sends cpinit
 * and waits for the ad list and its four files. The helpers send a job and wait for its visible
 * effect: show builds the ad screen the game started, showsToast expects a toast and no screen,
 * and waitPosted looks for a recorded request. Results arrive from background work, so every check
 * goes through waitFor's bounded polling.
 */
package com.elvano.crosspromotionforunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.elvano.crosspromotion.activity.AdImageActivity;
import com.elvano.crosspromotion.activity.AdTaskImageActivity;
import com.elvano.crosspromotion.activity.AdVideoActivity;
import com.elvano.crosspromotion.define.AdConstantData;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.enumeration.AdType;
import com.elvano.onesdk.test.NoMelleRelActivity;
import com.zalvario.loveengine.standin.CrossPromotionStandIn;
import com.zalvario.loveengine.standin.ServerStandIn;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The cross-promotion SDK driven as Unity drives it, through SDKcall's unitycall, against
 * the cross-promotion server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {

	private Activity game;

	@Before
	public void setUp() throws Exception {
		ServerStandIn.start();
		// Rate 1 lets every show call pass the display-frequency check;
		// rateTwoShowsEverySecondCall raises it before init.
		CrossPromotionStandIn.rate = 1;
		// Cleared so that requests.get(0) is this test's own first request.
		CrossPromotionStandIn.requests.clear();
		// the singletons and AdTempData outlive a test: start each from a new game activity
		Field instance = SDKcall.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// A lock left by an earlier test would make show calls get the ad-not-finished toast.
		AdTempData.adLock = false;
		AdTempData.adDataCorrect = false;
		AdTempData.isActive = true;
		// Cleared so a callback registered by an earlier test can't receive this test's rewards.
		AdTempData.gameRewardCallBack = null;
	}

	private void startGame() {
		game = Robolectric.buildActivity(NoMelleRelActivity.class).setup().get();
	}

	/** Unity calls the private unitycall through JNI, which ignores access. */
	private static void unitycall(String name, String json) throws Exception {
		// The method is looked up on SDKBase but invoked on the SDKcall instance. setAccessible is
		// needed because the method is private, and exceptions thrown inside it reach the test
		// wrapped in InvocationTargetException.
		Method m = SDKBase.class.getDeclaredMethod("unitycall", String.class, String.class);
		m.setAccessible(true);
		m.invoke(SDKcall.getinstance(), name, json);
	}

	/** Runs the 500 ms late call, then the main looper until the background work has answered. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Polls at most 400 rounds of 20 ms, about 8 s in all, and idles the main looper each
		// round so results posted from background threads get to run.
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private static long logged(String msg) {
		return ShadowLog.getLogsForTag(AdConstantData.DebugTAG).stream().filter(l -> l.msg.equals(msg)).count();
	}

	/** cpinit with debug on, until the list is in and its four files are downloaded. */
	private void init(String gameId) throws Exception {
		startGame();
		unitycall("cpinit", "{\"game_id\":\"" + gameId + "\",\"platform_id\":\"gp\",\"isdebug\":\"1\"}");
		// Each file logs either 下载成功 or 已经下载, so the sum reaches 4 once all four files in the list
		// are on disk.
		waitFor(() -> AdTempData.adDataCorrect && logged("下载成功") + logged("已经下载") == 4);
	}

	/** Calls a show job and builds the ad screen the game activity started. */
	private <T extends Activity> T show(String job, Class<T> screen) throws Exception {
		unitycall(job, "");
		// peek leaves the intent queued while waiting. getNextStartedActivity then removes it, so
		// a later show waits for a new start.
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private void showsToast(String job, String toast) throws Exception {
		unitycall(job, "");
		waitFor(() -> ShadowToast.showedToast(toast));
		// A refused show call must start no screen.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	private static View view(Activity a, String id) {
		return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	private void waitPosted(String path, String param) throws Exception {
		// Recorded requests begin with the path and a space, so /api/click doesn't also match a
		// longer path that shares the prefix.
		waitFor(() -> CrossPromotionStandIn.requests.stream().anyMatch(r -> r.startsWith(path + " ") && r.contains(param)));
	}

	@Test
	public void cpinitFetchesTheListAndDownloadsItsFiles() throws Exception {
		init("71");
		// Ad ids are the game id followed by a two-digit index: 7101, 7102 and 7103.
		assertEquals(AdType.Image, AdTempData.adDic.get("7101").ad_type);
		assertEquals(AdType.Video, AdTempData.adDic.get("7102").ad_type);
		assertEquals("71_gem", AdTempData.adDic.get("7103").item_id);
		assertEquals(1, AdTempData.gamecall_rate);
		assertTrue(CrossPromotionStandIn.requests.get(0).contains("game_id=71&language="));
		String dir = AdConstantData.getAdPath(game);
		for (String name : new String[] {"7101_1.png", "7102.mp4", "7103_1.png", "7103_1_reward.png"}) {
			assertTrue(name, new File(dir + name).length() > 0);
		}
	}

	private static long poolThreads() {
		// The default thread factory of Executors names its threads pool-N-thread-M, so this
		// counts threads from every such pool.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
	}

	@Test
	public void repeatedRequestsShareOneTenThreadPool() throws Exception {
		init("74");
		long before = poolThreads();
		for (int i = 0; i < 12; i++) {
			unitycall("cprewardsuccess", "");
		}
		waitFor(() -> CrossPromotionStandIn.requests.stream().filter(r -> r.startsWith("/api/prize ")).count() == 12);
		// If each call made its own executor, twelve calls would add at least twelve pool threads;
		// fewer than ten new threads means the calls reuse one pool.
		assertTrue(poolThreads() - before < 10);
	}

	@Test
	public void cpinitWithoutAKeyShowsItsToast() throws Exception {
		startGame();
		unitycall("cpinit", "{\"game_id\":\"72\",\"isdebug\":\"1\"}");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// Without platform_id, cpinit fails while parsing the JSON, shows this toast and sends no
		// request.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("CPInit JSONException:"));
		assertTrue(CrossPromotionStandIn.requests.isEmpty());
	}

	@Test
	public void imageScreenShowsTheLandscapeImageThenCloseAndTap() throws Exception {
		// Landscape qualifiers make the screen show the landscape image and hide the portrait one.
		RuntimeEnvironment.setQualifiers("+land");
		init("73");
		AdImageActivity screen = show("cpshowadinentergame", AdImageActivity.class);
		assertTrue(AdTempData.adLock);
		assertEquals("7301_0.png", AdTempData.adres_name);
		assertEquals(View.GONE, view(screen, "adimageportrait").getVisibility());
		assertNotNull(((ImageView) view(screen, "adimagelandscape")).getDrawable());
		View close = view(screen, "adimageclosebtn");
		assertEquals(View.INVISIBLE, close.getVisibility());
		// The close button stays invisible until two seconds of main-looper time have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, close.getVisibility());

		// The tap opens the store link, finishes the screen and releases adLock. The click report
		// is sent afterwards, so the test waits for it.
		view(screen, "adimagelandscape").performClick();
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://store.crosspromo.example/app/7301", browser.getDataString());
		assertTrue(screen.isFinishing());
		assertFalse(AdTempData.adLock);
		waitPosted("/api/click", "ad_res_id=7301");
	}

	@Test
	public void videoScreenAfterBackgroundAndActivePlaysTheFile() throws Exception {
		init("75");
		unitycall("cpenterbackground", "");
		AdVideoActivity screen = show("cpbecomeactive", AdVideoActivity.class);
		// Going to the background and becoming active again makes the SDK ask for an ad with
		// opportunity=2 before the video screen starts.
		assertTrue(CrossPromotionStandIn.requests.stream().anyMatch(r -> r.startsWith("/api/getAd ") && r.contains("opportunity=2")));
		VideoView video = (VideoView) view(screen, "advideoView");
		assertEquals(AdConstantData.getAdPath(screen) + "7502.mp4", shadowOf(video).getVideoURIString());
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertEquals(1, shadowOf(video).getCurrentVideoState());
		// prepared again, as when its surface comes back from the background
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		View close = view(screen, "advideoclosebtn");
		waitFor(() -> close.getVisibility() == View.VISIBLE);

		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make one tap on the video.
		video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("http://store.crosspromo.example/app/7502", shadowOf(screen).getNextStartedActivity().getDataString());
		assertTrue(screen.isFinishing());
		assertFalse(AdTempData.adLock);
		waitPosted("/api/click", "ad_res_id=7502");
	}

	@Test
	public void videoScreenWithoutItsFileEnds() throws Exception {
		init("76");
		assertTrue(new File(AdConstantData.getAdPath(game) + "7602.mp4").delete());
		unitycall("cpenterbackground", "");
		AdVideoActivity screen = show("cpbecomeactive", AdVideoActivity.class);
		assertTrue(ShadowToast.showedToast("视频资源不存在"));
		assertTrue(screen.isFinishing());
		assertFalse(AdTempData.adLock);
	}

	@Test
	public void taskImageScreenDownloadThenRewardReachesUnity() throws Exception {
		init("77");
		unitycall("cpsetrewardcallback", "");
		AdTaskImageActivity screen = show("cpshowadingame", AdTaskImageActivity.class);
		view(screen, "adTaskimageportrait").performClick();
		assertEquals("http://store.crosspromo.example/app/7703", shadowOf(screen).getNextStartedActivity().getDataString());
		waitPosted("/api/click", "ad_res_id=7703");

		// the stand-in knows the download now: status Reward, with the reward image
		screen = show("cpshowadingame", AdTaskImageActivity.class);
		assertEquals("7703_1_reward.png", AdTempData.adres_name);
		view(screen, "adTaskimageportrait").performClick();
		// In Reward status the tap opens no store page; instead it finishes the screen and calls
		// Unity.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(screen.isFinishing());
		assertEquals("CrossPromotionSDK.CallBack({\"_FUNC_\":\"CROSSPROMOTIONREWARD\",\"item_id\":\"77_gem\",\"item_count\":5})",
				ShadowLog.getLogsForTag("Unity").get(0).msg);
	}

	@Test
	public void rewardSuccessPostsThePrizeAndThenNoAdIsLeft() throws Exception {
		init("78");
		AdTaskImageActivity screen = show("cpshowadingame", AdTaskImageActivity.class);
		view(screen, "adTaskimageportrait").performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
		waitPosted("/api/click", "ad_res_id=7803");
		unitycall("cprewardsuccess", "");
		waitPosted("/api/prize", "ad_res_id=7803");
		// Once its reward is claimed the in-game ad is gone, so the next call gets the empty
		// ad_res_id toast and opens nothing.
		showsToast("cpshowadingame", "请求的数据异常:ad_res_id为空");
	}

	@Test
	public void testJobShowsItsToast() throws Exception {
		startGame();
		unitycall("test", "");
		waitFor(() -> ShadowToast.showedToast("test Toast"));
	}

	@Test
	public void rateTwoShowsEverySecondCall() throws Exception {
		CrossPromotionStandIn.rate = 2;
		init("79");
		AdImageActivity screen = show("cpshowadinentergame", AdImageActivity.class);
		// Closing releases adLock; without that, the next call would be refused because the ad
		// counts as unfinished.
		view(screen, "adimageclosebtn").performClick();
		assertTrue(screen.isFinishing());
		assertFalse(AdTempData.adLock);
		// With rate 2 the first call shows, the second is refused by the frequency check, and the
		// third shows again.
		showsToast("cpshowadinentergame", "受广告显示频率影响此次不显示");
		show("cpshowadinentergame", AdImageActivity.class);
	}

	@Test
	public void rateOutOfRangeUnknownAdBeforeListAndWhileAdUpGiveTheirToasts() throws Exception {
		startGame();
		// the list is not in yet when the show call runs right after cpinit
		unitycall("cpinit", "{\"game_id\":\"80\",\"platform_id\":\"gp\",\"isdebug\":\"1\"}");
		// cpinit has not been answered yet, so the in-game call fails because the init data is
		// missing.
		showsToast("cpshowadingame", "广告Init数据请求失败 无法请求广告");
		waitFor(() -> AdTempData.adDataCorrect);

		AdTempData.adDic.remove("8001");
		showsToast("cpshowadinentergame", "请求的广告并不存在");

		show("cpshowadingame", AdTaskImageActivity.class);
		// The task screen is still open and keeps adLock set, so a second call is refused.
		showsToast("cpshowadingame", "当前广告没有播放完毕  请求广告无效");

		AdTempData.adLock = false;
		// A rate of 100 draws the out-of-range toast instead of a screen.
		AdTempData.gamecall_rate = 100;
		showsToast("cpshowadingame", "显示频率超出范围 不显示");
	}
}
