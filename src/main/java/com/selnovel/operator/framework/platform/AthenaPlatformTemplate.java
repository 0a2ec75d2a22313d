/*
 * Declares the hooks an operator payment plugin may override: init, application and configuration
 * lifecycle, pause and resume, a named-function call, payment and exit. Each hook has an empty
 * body, so a call to one that isn't overridden does nothing.
 */
package com.selnovel.operator.framework.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selnovel.framework.data.GameData;

/**
 * 运营商支付插件的基类, AthenaOptorPlatformManager 按配置里的jar_name加载子类并调用这些方法。
 * 默认实现什么都不做, 插件按需重写。
 */
public class AthenaPlatformTemplate {

	public void init(Activity act) {
	}

	public void applicationOnCreate(Application context) {
	}

	public void attachBaseContext(Application context, Context base) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onLowMemory() {
	}

	public void onPauseGame(GameData gameData) {
	}

	public void onResumeGame(GameData gameData) {
	}

	public void callOtherFunction(String functionName, String functionParam) {
	}

	/**
	 * Takes the same purchase fields as the login-platform pay hook plus an optorattr string; the
	 * base ignores all of them.
	 */
	public void optorpay(int amount, String productId, String productName, String productDesc,
			String pointRate, String pointName, String orderTitle, String customData,
			GameData gameData, String optorattr) {
	}

	public void exit() {
	}
}
