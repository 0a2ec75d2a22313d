package com.selnovel.framework.ad.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selnovel.framework.ad.AthenaAdTemplate;
import com.selnovel.framework.util.AthenaLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad network SDK (not part of this program), at the class that
 * AthenaPublicVariables.AD_JAR_NAME names: it shows no ads, it only records each call that reaches
 * it, in order, as "adInit(config)", "adEvent(id,params)", "onStartAd", "onStopAd", "onResumeAd",
 * "onPauseAd", "onReceive(action)".
 */
public class AdNetworkImpl extends AthenaAdTemplate {

	private static String sLogTag = AdNetworkImpl.class.getSimpleName();
	private static AdNetworkImpl sInstance = null;

	private final List<String> mCalls = new ArrayList<String>();

	public static AdNetworkImpl getInstance() {
		if (sInstance == null) {
			sInstance = new AdNetworkImpl();
		}
		return sInstance;
	}

	/** What reached the stand-in, in order. */
	public synchronized List<String> getCalls() {
		return new ArrayList<String>(mCalls);
	}

	public synchronized void clearCalls() {
		mCalls.clear();
	}

	private synchronized void record(String call) {
		AthenaLog.d(sLogTag, call);
		mCalls.add(call);
	}

	@Override
	public void adInit(Activity activity, String adConfig) {
		record("adInit(" + adConfig + ")");
	}

	@Override
	public void adEvent(String eventId, Map<String, String> eventInfo) {
		record("adEvent(" + eventId + "," + eventInfo + ")");
	}

	@Override
	public void onStartAd() {
		record("onStartAd");
	}

	@Override
	public void onStopAd() {
		record("onStopAd");
	}

	@Override
	public void onResumeAd() {
		record("onResumeAd");
	}

	@Override
	public void onPauseAd() {
		record("onPauseAd");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		record("onReceive(" + intent.getAction() + ")");
	}
}
