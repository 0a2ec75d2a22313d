/*
 * Stands in for the Google Play plug-in. Each overridden hook only appends its own name to the
 * static calls list and does not call the parent's version, so a test can check which lifecycle
 * calls the activity forwarded.
 */
package com.elvano.onesdk.test;

import android.content.Intent;

import com.selnovel.framework.data.GameData;
import com.selnovel.single.forgoogle.PluginImpl;

import java.util.ArrayList;
import java.util.List;

/** The Google Play plug-in, noting each lifecycle call that reaches it. */
public class RecordingPlugin extends PluginImpl {

	/**
	 * Static, so it outlives each test; callers clear it before use.
	 */
	public static final List<String> calls = new ArrayList<String>();
	private static RecordingPlugin sInstance = new RecordingPlugin();

	/**
	 * Calls the parent's getInstance first, then returns this class's own instance instead of the
	 * parent's.
	 */
	public static RecordingPlugin getInstance() {
		PluginImpl.getInstance();
		return sInstance;
	}

	@Override
	public void onPauseGame(GameData gameData) {
		calls.add("onPause");
	}

	@Override
	public void onResumeGame(GameData gameData) {
		calls.add("onResume");
	}

	@Override
	public void onStartGame(GameData gameData) {
		calls.add("onStart");
	}

	@Override
	public void onStopGame(GameData gameData) {
		calls.add("onStop");
	}

	@Override
	public void onRestartGame() {
		calls.add("onRestart");
	}

	@Override
	public void onNewIntent(Intent intent) {
		calls.add("onNewIntent");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData) {
		calls.add("onActivityResult");
	}

	@Override
	public void onDestroy() {
		calls.add("onDestroy");
	}
}
