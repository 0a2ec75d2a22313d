/*
 * Declares every hook a login-platform plugin can receive: application and activity lifecycle,
 * init, login and logout, payment, game-event notices, activity results, new intents and a
 * free-form named call. Each hook has an empty body. A plugin subclass overrides only the hooks it
 * needs, and any hook it leaves alone does nothing and sends nothing back to the caller. The base
 * keeps no state, so anything a plugin needs between calls, such as the Activity passed to
 * setActivity, it must store itself.
 */
package com.selnovel.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.selnovel.framework.data.GameData;

/**
 * 平台插件的基类, AthenaPlatformManager 按登录sdk配置里的jar_name加载子类并调用这些方法。
 * 默认实现什么都不做, 插件按需重写。
 */
public class AthenaPlatformTemplate {

	public void attachBaseContext(Context base) {
	}

	public void applicationOnCreate(Context context) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onLowMemory() {
	}

	public void setActivity(Activity act) {
	}

	/**
	 * @param hasCallBack 为true时插件需调用CallBackListenerManager.callPlatformInitResult返回初始化结果
	 */
	public void init(Activity act, boolean hasCallBack) {
	}

	public void login(GameData gameData) {
	}

	public void logout(GameData gameData) {
	}

	public void pay(int amount, String productId, String productName, String productDesc,
			String pointRate, String pointName, String orderTitle, String customData,
			GameData gameData) {
	}

	public void onEnterGame(GameData gameData) {
	}

	public void onCreatRole(GameData gameData) {
	}

	public void onLevelUp(GameData gameData) {
	}

	public void onPauseGame(GameData gameData) {
	}

	public void onResumeGame(GameData gameData) {
	}

	public void onStopGame(GameData gameData) {
	}

	public void onStartGame(GameData gameData) {
	}

	public void onRestartGame() {
	}

	public void onClickPauseGame(GameData gameData) {
	}

	public void onExitGame(GameData gameData) {
	}

	public void exit(GameData gameData) {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void callOtherFunction(String functionName, String functionParam) {
	}
}
