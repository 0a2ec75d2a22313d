/*
 * Bridges game calls to one platform plugin, loaded by reflection from the class name in LoginSdk.
 * The plugin is loaded in the Application step and again in initPlatformModule, and act_ holds the
 * activity used for UI work; setActivity updates both the field and the plugin. Every call checks
 * for a missing plugin. Interactive calls go through runOnUiThread and are dropped with a log when
 * the plugin or activity is absent, while lifecycle and role events run on the caller's thread.
 * Forwarded plugin calls other than setActivity are wrapped, so their exceptions are only logged.
 */
package com.selnovel.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.CallBackListenerManager;
import com.selnovel.framework.data.GameData;
import com.selnovel.framework.data.LoginSdk;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.operator.framework.ErrorCode;

import java.lang.reflect.Method;

/**
 * 平台模块管理: 按登录sdk配置里的jar_name反射加载平台插件(AthenaPlatformTemplate子类),
 * 并把AthenaManager的每个调用转发给它。login、logout、pay、exit、callOtherFunction、
 * onPauseGame、onResumeGame在当前activity的UI线程中执行。
 */
public class AthenaPlatformManager {

	private static String sLogTag = AthenaPlatformManager.class.getSimpleName();
	private static AthenaPlatformManager _instance = null;

	// 平台插件
	private AthenaPlatformTemplate loginSdkManager = null;
	/**
	 * Activity used by runOnUiThread. initPlatformModule and setActivity set it; until one of them
	 * runs it is null, and UI-thread calls are dropped.
	 */
	private Activity act_ = null;

	/**
	 * Lazy singleton; all game calls share the one plugin reference held in loginSdkManager.
	 */
	public static AthenaPlatformManager getInstance() {
		if (_instance == null) {
			_instance = new AthenaPlatformManager();
		}
		return _instance;
	}

	/**
	 * 反射加载配置的平台插件, 插件类需提供public static getInstance()
	 */
	private AthenaPlatformTemplate loadPlatformSdk() {
		String jarName = LoginSdk.getInstance().getData(AthenaPublicVariables.JAR_NAME, "");
		AthenaLog.d(sLogTag, "loadPlatformSdk: jarName=" + jarName);
		try {
			// Any failure is caught and returns null: the class is missing, it has no public
			// getInstance(), or getInstance returns something that is not an
			// AthenaPlatformTemplate.
			Class<?> pluginClass = Class.forName(jarName);
			Method method = pluginClass.getMethod("getInstance");
			// invoke ignores the receiver for a static method, so passing the Class object works
			// as long as getInstance is static.
			AthenaPlatformTemplate sdk = (AthenaPlatformTemplate) method.invoke(pluginClass);
			AthenaLog.d(sLogTag, "loadPlatformSdk: 加载平台插件成功");
			return sdk;
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "loadPlatformSdk: 加载平台插件失败 jarName=" + jarName);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 在Application的attachBaseContext中初始化平台模块
	 */
	public void initPlatformModuleInApplication(Context context) {
		AthenaLog.d(sLogTag, "initPlatformModuleInApplication");
		// A load failure here is only logged. The game learns of it through initPlatformModule,
		// which loads the plugin again.
		loginSdkManager = loadPlatformSdk();
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "initPlatformModuleInApplication: loginSdkManager is null");
			return;
		}
		try {
			loginSdkManager.attachBaseContext(context);
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "initPlatformModuleInApplication: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	/**
	 * 在入口activity中初始化平台模块, 结果通过平台初始化回调返回
	 */
	public void initPlatformModule(Activity activity) {
		AthenaLog.d(sLogTag, "initPlatformModule");
		act_ = activity;
		// Loads the plugin again and replaces the field. Whether this is the same object as in the
		// Application step depends on the plugin's getInstance.
		loginSdkManager = loadPlatformSdk();
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "initPlatformModule: loginSdkManager is null");
			// Only a load failure reports LOGIN_SDK_INIT_FAILED here. An exception from init is
			// only logged, and this class sends no result for it.
			CallBackListenerManager.getInstance().callPlatformInitResult("登录模块初始化失败",
					ErrorCode.LOGIN_SDK_INIT_FAILED);
			return;
		}
		try {
			loginSdkManager.init(activity, true);
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "initPlatformModule: 平台模块初始化崩溃了。。。");
			e.printStackTrace();
		}
	}

	/**
	 * 平台插件是否重写了支付接口
	 */
	public boolean hasPlatformPay() {
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "hasPlatformPay: loginSdkManager is null");
			return false;
		}
		try {
			Method method = loginSdkManager.getClass().getMethod("pay", int.class, String.class,
					String.class, String.class, String.class, String.class, String.class,
					String.class, GameData.class);
			// getMethod also finds inherited public methods. So when the plugin does not override
			// pay, the declaring class is AthenaPlatformTemplate and this returns false; an
			// override in the plugin, or in any class between it and the template, returns true.
			return method.getDeclaringClass() != AthenaPlatformTemplate.class;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void setActivity(Activity activity) {
		AthenaLog.d(sLogTag, "setActivity");
		act_ = activity;
		if (loginSdkManager != null) {
			loginSdkManager.setActivity(activity);
		}
	}

	public void applicationOnCreate(Context context) {
		AthenaLog.d(sLogTag, "applicationOnCreate");
		// This method and the direct forwarders below run on the caller's thread, skip a missing
		// plugin with a log, and catch plugin exceptions.
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "applicationOnCreate: loginSdkManager is null");
			return;
		}
		try {
			loginSdkManager.applicationOnCreate(context);
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "applicationOnCreate: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		AthenaLog.d(sLogTag, "onConfigurationChanged");
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "onConfigurationChanged: loginSdkManager is null");
			return;
		}
		try {
			loginSdkManager.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "onConfigurationChanged: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	public void onLowMemory() {
		AthenaLog.d(sLogTag, "onLowMemory");
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "onLowMemory: loginSdkManager is null");
			return;
		}
		try {
			loginSdkManager.onLowMemory();
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "onLowMemory: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	/**
	 * gameData is handed to the plugin as given; this class does not fill in a null from
	 * AccountData.
	 */
	public void login(final GameData gameData) {
		AthenaLog.d(sLogTag, "login");
		runOnUiThread("login", new Runnable() {
			@Override
			public void run() {
				// loginSdkManager is read when the runnable runs, not when login is called;
				// runOnUiThread has already checked that it is not null.
				loginSdkManager.login(gameData);
			}
		});
	}

	public void logout(final GameData gameData) {
		AthenaLog.d(sLogTag, "logout");
		runOnUiThread("logout", new Runnable() {
			@Override
			public void run() {
				loginSdkManager.logout(gameData);
			}
		});
	}

	public void pay(final int amount, final String productId, final String productName,
			final String productDesc, final String pointRate, final String pointName,
			final String orderTitle, final String customData, final GameData gameData) {
		AthenaLog.d(sLogTag, "pay");
		runOnUiThread("pay", new Runnable() {
			@Override
			public void run() {
				// All nine order and role arguments pass through unchanged. hasPlatformPay tells
				// whether the plugin overrides this method.
				loginSdkManager.pay(amount, productId, productName, productDesc, pointRate,
						pointName, orderTitle, customData, gameData);
			}
		});
	}

	/**
	 * 没有平台插件时直接返回105(没有退出页), 由游戏自己处理退出
	 */
	public void exit(final GameData gameData) {
		AthenaLog.d(sLogTag, "exit");
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "exit: loginSdkManager is null");
			// Without a plugin, the game still gets an exit result, 105, posted through
			// CallBackListenerManager. The other UI-thread calls give no result in that case.
			CallBackListenerManager.getInstance().callExitGameResult("", 105);
			return;
		}
		runOnUiThread("exit", new Runnable() {
			@Override
			public void run() {
				loginSdkManager.exit(gameData);
			}
		});
	}

	public void callOtherFunction(final String functionName, final String functionParam) {
		AthenaLog.d(sLogTag, "callOtherFunction");
		runOnUiThread("callOtherFunction", new Runnable() {
			@Override
			public void run() {
				loginSdkManager.callOtherFunction(functionName, functionParam);
			}
		});
	}

	public void onPauseGame(final GameData gameData) {
		AthenaLog.d(sLogTag, "onPauseGame");
		runOnUiThread("onPauseGame", new Runnable() {
			@Override
			public void run() {
				loginSdkManager.onPauseGame(gameData);
			}
		});
	}

	public void onResumeGame(final GameData gameData) {
		AthenaLog.d(sLogTag, "onResumeGame");
		runOnUiThread("onResumeGame", new Runnable() {
			@Override
			public void run() {
				loginSdkManager.onResumeGame(gameData);
			}
		});
	}

	public void onEnterGame(GameData gameData) {
		AthenaLog.d(sLogTag, "onEnterGame");
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "onEnterGame: loginSdkManager is null");
			return;
		}
		try {
			loginSdkManager.onEnterGame(gameData);
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "onEnterGame: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	public void onCreatRole(GameData gameData) {
		AthenaLog.d(sLogTag, "onCreatRole");
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "onCreatRole: loginSdkManager is null");
			return;
		}
		try {
			loginSdkManager.onCreatRole(gameData);
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "onCreatRole: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	public void onLevelUp(GameData gameData) {
		AthenaLog.d(sLogTag, "onLevelUp");
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "onLevelUp: loginSdkManager is null");
			return;
		}
		try {
			loginSdkManager.onLevelUp(gameData);
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "onLevelUp: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	public void onExitGame(GameData gameData) {
		AthenaLog.d(sLogTag, "onExitGame");
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "onExitGame: loginSdkManager is null");
			return;
		}
		try {
			loginSdkManager.onExitGame(gameData);
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "onExitGame: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	public void onStopGame(GameData gameData) {
		AthenaLog.d(sLogTag, "onStopGame");
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "onStopGame: loginSdkManager is null");
			return;
		}
		try {
			loginSdkManager.onStopGame(gameData);
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "onStopGame: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	public void onStartGame(GameData gameData) {
		AthenaLog.d(sLogTag, "onStartGame");
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "onStartGame: loginSdkManager is null");
			return;
		}
		try {
			loginSdkManager.onStartGame(gameData);
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "onStartGame: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	public void onClickPauseGame(GameData gameData) {
		AthenaLog.d(sLogTag, "onClickPauseGame");
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "onClickPauseGame: loginSdkManager is null");
			return;
		}
		try {
			loginSdkManager.onClickPauseGame(gameData);
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "onClickPauseGame: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	public void onRestartGame() {
		AthenaLog.d(sLogTag, "onRestartGame");
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "onRestartGame: loginSdkManager is null");
			return;
		}
		try {
			loginSdkManager.onRestartGame();
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "onRestartGame: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	/**
	 * Only forwards. The plugin reference and act_ are kept, so later calls still reach the same
	 * plugin and activity.
	 */
	public void onDestroy() {
		AthenaLog.d(sLogTag, "onDestroy");
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "onDestroy: loginSdkManager is null");
			return;
		}
		try {
			loginSdkManager.onDestroy();
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "onDestroy: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData) {
		AthenaLog.d(sLogTag, "onActivityResult");
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "onActivityResult: loginSdkManager is null");
			return;
		}
		try {
			loginSdkManager.onActivityResult(requestCode, resultCode, data, gameData);
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "onActivityResult: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	public void onNewIntent(Intent intent) {
		AthenaLog.d(sLogTag, "onNewIntent");
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, "onNewIntent: loginSdkManager is null");
			return;
		}
		try {
			loginSdkManager.onNewIntent(intent);
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "onNewIntent: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	/**
	 * 在当前activity的UI线程中调用平台插件; 没有插件或没有activity时只打印日志
	 */
	private void runOnUiThread(final String name, final Runnable runnable) {
		// Checked on the caller's thread before posting. A null plugin or activity drops the call
		// with only a log, and no callback result is produced.
		if (loginSdkManager == null) {
			AthenaLog.e(sLogTag, name + ": loginSdkManager is null");
			return;
		}
		if (act_ == null) {
			AthenaLog.e(sLogTag, name + ": act_ == null");
			return;
		}
		// Activity.runOnUiThread runs the task at once on the UI thread and posts it otherwise.
		// The try inside keeps a plugin exception from propagating into the UI thread's loop.
		act_.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} catch (Exception e) {
					AthenaLog.e(sLogTag, name + ": 调用崩溃了。。。");
					e.printStackTrace();
				}
			}
		});
	}
}
