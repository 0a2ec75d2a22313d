/*
 * Loads the carrier payment SDKs listed in the PaySdk config by reflection and forwards app
 * lifecycle calls, pause and resume, generic function calls, payment requests and exit to them.
 * attachBaseContext and init each rebuild the paySdkManager map from the config; every later call
 * iterates whatever that map currently holds. The SDK classes are found through their JAR_NAME
 * entries. Only entries whose JAR_NAME is one of five hard-coded operator names are kept. Pause,
 * resume, callOtherFunction, optorpay and exit post their work to the UI thread of act_, so
 * initPlatformModule must run before them; until then they only log. Payment routing depends on
 * HashMap iteration order, which is unspecified.
 */
package com.selnovel.operator.framework.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.operator.framework.ErrorCode;
import com.selnovel.framework.data.AccountData;
import com.selnovel.framework.data.GameData;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.operator.framework.CallBackListenerManager;
import com.selnovel.operator.framework.data.PaySdk;
import com.selnovel.operator.framework.data.PlatformConfig;
import com.selnovel.operator.framework.data.SdkConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AthenaOptorPlatformManager extends AthenaPlatformTemplate {

	private static String sLogTag = "operator:"
			+ AthenaOptorPlatformManager.class.getSimpleName();
	private static AthenaOptorPlatformManager _instance = null;
	private static CallBackListenerManager _callBackListenerManager = null;
	private static PlatformConfig _platformConfig = null;
	private static SdkConfig _sdkConfig = null;
	private static PaySdk _paySdk = null;
	/**
	 * Set only by initPlatformModule. It supplies the UI thread used by the forwarding methods,
	 * which only log while it is null.
	 */
	private Activity act_=null;

	/**
	 * The first call creates the instance and caches the four shared config and listener
	 * singletons in static fields. Every later call returns that same instance without refreshing
	 * them.
	 */
	public static AthenaOptorPlatformManager getInstance() {
		if (_instance == null) {
			_instance = new AthenaOptorPlatformManager();
			_callBackListenerManager = CallBackListenerManager.getInstance();
			_platformConfig = PlatformConfig.getInstance();
			_sdkConfig = SdkConfig.getInstance();
			_paySdk = PaySdk.getInstance();
		}
		return _instance;
	}

	/**
	 * 初始化 平台
	 * 
	 * @param activity
	 */
	public void initPlatformModule(Application appcontext, Activity activity) {
		// Stored before init so the UI-thread forwarding methods can use this activity from then
		// on.
		act_=activity;
		PlatformInitModule.setActivity(activity);
		AthenaLog.d(sLogTag, "initPlatformModule: 调用PlatformInitModule.init()");
		// The third argument is false here and true in initPlatformModuleInApplication, which is
		// the only difference between the two init paths.
		PlatformInitModule.init(appcontext, activity.getApplicationContext(),false);
	}

	/**
	 * 在入口activity 前调用的初始化
	 * 
	 * @param context
	 */
	public void initPlatformModuleInApplication(Application appcontext,
                                                Context context) {
		AthenaLog.d(sLogTag, "initPlatformModuleInApplication: 调用PlatformInitModule.init()");
		PlatformInitModule.init(appcontext, context,true);
	}

	@Override
	public void applicationOnCreate(Application context) {
		AthenaLog.d(sLogTag, "applicationOnCreate");
		
		try {
			// Forwards to every SDK loaded by attachBaseContext or init. An exception from one SDK
			// ends the loop, so the SDKs after it are skipped. AbstractMethodError is an Error,
			// not an Exception, so it needs its own catch; it is raised when a loaded SDK class
			// has no implementation of this method.
			if (!paySdkManager.isEmpty()) {
				for (String key : paySdkManager.keySet()) {
					paySdkManager.get(key).applicationOnCreate(context);
				}
			}
			AthenaLog.d(sLogTag, "applicationOnCreate: call loginSdkManager init end");
		} catch (Exception e) {
			AthenaLog.d(sLogTag, "applicationOnCreate: 平台模块初始化崩溃了。。。");
			e.printStackTrace();
		}catch (AbstractMethodError e){
			AthenaLog.d(sLogTag, "applicationOnCreate: 平台模块初始化崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
			e.printStackTrace();
		}
	}
	
	@Override
	public void attachBaseContext(Application context,Context base) {
		AthenaLog.d(sLogTag, "attachBaseContext");
		// Starts from an empty map, so SDK instances from any earlier attachBaseContext or init
		// are dropped.
		paySdkManager = new HashMap<String, AthenaPlatformTemplate>();
		if ((_paySdk.getMaps() == null) || _paySdk.getMaps().isEmpty()) {
			AthenaLog.d(sLogTag, "init paySdkManager failed, _paySdk is empty");
		}
		AthenaLog.d(sLogTag, "init: 开始实例化paySdkManager");
		// For each config entry, the class named by JAR_NAME is loaded and its public no-arg
		// getInstance is looked up. This happens before isOptorPay filters the entry, so a
		// non-operator entry with a missing class still logs a failure.
		for (String key : _paySdk.getMaps().keySet()) {
			Map<String, String> payMap = _paySdk.getMaps().get(key);
			try {
				Class sdkClass = Class.forName(payMap
						.get(AthenaPublicVariables.JAR_NAME));
				Method method = sdkClass.getMethod("getInstance");
				// Example: an entry naming "com.selnovel.single.operator.cucc" is stored under its
				// sdk id. Any other name is skipped, but the success log below still prints for
				// it. For a static getInstance, invoke ignores the sdkClass receiver argument.
				if(isOptorPay(payMap)){
					paySdkManager.put(key,
							(AthenaPlatformTemplate) method.invoke(sdkClass));
				}
				AthenaLog.d(sLogTag, "init: paySdkManager success once,sdkid="
						+ key);
			} catch (ClassNotFoundException e) {
				AthenaLog.d(sLogTag,
						"init: paySdkManager failed,sdkid=" + key);
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				AthenaLog.d(sLogTag,
						"init: paySdkManager failed,sdkid=" + key);
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				AthenaLog.d(sLogTag,
						"init: IllegalArgumentException paySdkManager failed ,sdkid="
								+ key);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				AthenaLog.d(sLogTag,
						"init: IllegalAccessException paySdkManager failed,sdkid="
								+ key);
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				AthenaLog.d(sLogTag,
						"init: InvocationTargetException paySdkManager failed,sdkid="
								+ key);
				e.printStackTrace();
			}
		}
		
		// Calls attachBaseContext on each SDK that was kept, with the same error handling as
		// applicationOnCreate.
		AthenaLog.d(sLogTag, "attachBaseContext: call loginSdkManager init");
		try {
			if (!paySdkManager.isEmpty()) {
				for (String key : paySdkManager.keySet()) {
					paySdkManager.get(key).attachBaseContext(context, base);
				}
			}
			AthenaLog.d(sLogTag, "attachBaseContext: call loginSdkManager init end");
		} catch (Exception e) {
			AthenaLog.d(sLogTag, "attachBaseContext: 平台模块初始化崩溃了。。。");
			e.printStackTrace();
		}catch (AbstractMethodError e){
			AthenaLog.d(sLogTag, "attachBaseContext: 平台模块初始化崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		AthenaLog.d(sLogTag, "onConfigurationChanged");
		
		try {
			// Same forwarding and error handling as applicationOnCreate.
			if (!paySdkManager.isEmpty()) {
				for (String key : paySdkManager.keySet()) {
					paySdkManager.get(key).onConfigurationChanged(newConfig);
				}
			}
			AthenaLog.d(sLogTag, "onConfigurationChanged: call loginSdkManager init end");
		} catch (Exception e) {
			AthenaLog.d(sLogTag, "onConfigurationChanged: 平台模块初始化崩溃了。。。");
			e.printStackTrace();
		}catch (AbstractMethodError e){
			AthenaLog.d(sLogTag, "onConfigurationChanged: 平台模块初始化崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
			e.printStackTrace();
		}
	}
	
	@Override
	public void onLowMemory() {
		AthenaLog.d(sLogTag, "onLowMemory");
		
		try {
			// Same forwarding and error handling as applicationOnCreate.
			if (!paySdkManager.isEmpty()) {
				for (String key : paySdkManager.keySet()) {
					paySdkManager.get(key).onLowMemory();
				}
			}
			AthenaLog.d(sLogTag, "onLowMemory: call loginSdkManager init end");
		} catch (Exception e) {
			AthenaLog.d(sLogTag, "onLowMemory: 平台模块初始化崩溃了。。。");
			e.printStackTrace();
		}catch (AbstractMethodError e){
			AthenaLog.d(sLogTag, "onLowMemory: 平台模块初始化崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
			e.printStackTrace();
		}
	}


	/**
	 * Maps a config sdk id to the SDK singleton returned by its getInstance. The keys match
	 * _paySdk.getMaps(), which is how OptorPayJson, checkOptorPay and checkFusionPay read each
	 * SDK's settings.
	 */
	private Map<String, AthenaPlatformTemplate> paySdkManager = new HashMap<String, AthenaPlatformTemplate>();

	@Override
	public void init(Activity act) {
		AthenaLog.d(sLogTag, "init");
		// Rebuilds the map exactly as attachBaseContext does. The forwarding below catches only
		// Exception, so an AbstractMethodError from an SDK leaves this method.
		paySdkManager = new HashMap<String, AthenaPlatformTemplate>();
		if ((_paySdk.getMaps() == null) || _paySdk.getMaps().isEmpty()) {
			AthenaLog.d(sLogTag, "init paySdkManager failed, _paySdk is empty");
		}
		AthenaLog.d(sLogTag, "init: 开始实例化paySdkManager");
		for (String key : _paySdk.getMaps().keySet()) {
			Map<String, String> payMap = _paySdk.getMaps().get(key);
			try {
				Class sdkClass = Class.forName(payMap
						.get(AthenaPublicVariables.JAR_NAME));
				Method method = sdkClass.getMethod("getInstance");
				if(isOptorPay(payMap)){
					paySdkManager.put(key,
							(AthenaPlatformTemplate) method.invoke(sdkClass));
				}
				AthenaLog.d(sLogTag, "init: paySdkManager success once,sdkid="
						+ key);
			} catch (ClassNotFoundException e) {
				AthenaLog.d(sLogTag,
						"init: paySdkManager failed,sdkid=" + key);
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				AthenaLog.d(sLogTag,
						"init: paySdkManager failed,sdkid=" + key);
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				AthenaLog.d(sLogTag,
						"init: IllegalArgumentException paySdkManager failed ,sdkid="
								+ key);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				AthenaLog.d(sLogTag,
						"init: IllegalAccessException paySdkManager failed,sdkid="
								+ key);
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				AthenaLog.d(sLogTag,
						"init: InvocationTargetException paySdkManager failed,sdkid="
								+ key);
				e.printStackTrace();
			}
		}
		AthenaLog.d(sLogTag, "init: 实例化paySdkManager结束");
		try {
			if (!paySdkManager.isEmpty()) {
				for (String key : paySdkManager.keySet()) {
					paySdkManager.get(key).init(act);
				}
			}
			AthenaLog.d(sLogTag, "init: call loginSdkManager init end");
		} catch (Exception e) {
			AthenaLog.d(sLogTag, "init: 平台模块初始化崩溃了。。。");
			e.printStackTrace();
		}
	}

	/**
	 * Reads JAR_NAME up to five times. A null JAR_NAME throws NullPointerException on the first
	 * equals.
	 */
	private boolean isOptorPay(Map<String, String> payMap) {
		return payMap
				.get(AthenaPublicVariables.JAR_NAME)
				.equals("com.selnovel.single.operator.cmcc")
				|| payMap
						.get(AthenaPublicVariables.JAR_NAME)
						.equals("com.selnovel.single.operator.cucc")
				|| payMap
						.get(AthenaPublicVariables.JAR_NAME)
						.equals("com.selnovel.single.operator.ctcc")
				|| payMap
						.get(AthenaPublicVariables.JAR_NAME)
						.equals("com.selnovel.single.operator.cmmm")
				|| payMap
						.get(AthenaPublicVariables.JAR_NAME)
						.equals("com.selnovel.single.operator.fusionpay");
	}
	
	/**
	 * Builds flags for which operator payments are available. Every SDK only ever sets a flag to
	 * true: one cmcc SDK plus fusionpay with showcucc "true" and showcmcc "false" gives mobilepay
	 * and unicompay true.
	 */
	public JSONObject OptorPayJson(){
		AthenaLog.d(sLogTag, "OptorPayJson："+"_paySdk");
		boolean mobilepay = false;
		boolean unicompay = false;
		boolean egamepay = false;
		boolean mobilemmpay = false;
		// Loops over the loaded SDKs only, but reads each one's settings from the config by the
		// same key.
		for (String key : paySdkManager.keySet()) {
			AthenaLog.e(sLogTag, "OptorPayJson name:"+_paySdk.getMaps().get(key).get(AthenaPublicVariables.JAR_NAME));
			String jarname = _paySdk.getMaps().get(key)
					.get(AthenaPublicVariables.JAR_NAME);
			if (jarname.equals("com.selnovel.single.operator.cmcc")) {
				mobilepay = true;
			}
			if (jarname.equals("com.selnovel.single.operator.cucc")) {
				unicompay = true;
			}
			if (jarname.equals("com.selnovel.single.operator.ctcc")) {
				egamepay = true;
			}
			if (jarname.equals("com.selnovel.single.operator.cmmm")) {
				mobilemmpay = true;
			}
			// A fusionpay entry sets a flag from its show settings without clearing a flag already
			// set by a dedicated SDK. It never affects mobilemmpay. If a show key is absent,
			// equals is called on null and throws NullPointerException.
			if (jarname.equals("com.selnovel.single.operator.fusionpay")) {
				mobilepay = mobilepay || (_paySdk.getMaps().get(key).get("showcmcc")).equals("true");
				unicompay = unicompay || (_paySdk.getMaps().get(key)
						.get("showcucc")).equals("true");
				egamepay = egamepay || (_paySdk.getMaps().get(key).get("showctcc")).equals("true");
			}
		}
		JSONObject flags = new JSONObject();
		try {
			 flags.put("mobilepay", mobilepay);
		     flags.put("unicompay", unicompay);
		     flags.put("egamepay", egamepay);
		     flags.put("mobilemmpay", mobilemmpay);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flags;
	}

	@Override
	public void onPauseGame(final GameData gameData) {
		AthenaLog.d(sLogTag, "onPauseGame");
		try {
			if(act_==null){
				AthenaLog.d(sLogTag, "act_== null！！！！");
			}else{
				// The try block only covers posting the runnable. An exception thrown inside run()
				// is raised later on the UI thread, not caught here. fixGameData is called again
				// for each SDK.
				act_.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (String key : paySdkManager.keySet()) {
							paySdkManager
									.get(key)
									.onPauseGame(
											AccountData.getInstance().fixGameData(
													gameData));
						}
					}
				});
			}
		} catch (Exception e) {
			AthenaLog.d(sLogTag, "onPauseGame: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	@Override
	public void onResumeGame(final GameData gameData) {
		AthenaLog.d(sLogTag, "onResumeGame");
		try {
			if(act_==null){
				AthenaLog.d(sLogTag, "act_== null！！！！");
			}else{
				// Same UI-thread forwarding as onPauseGame, calling onResumeGame on every loaded
				// SDK.
				act_.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (String key : paySdkManager.keySet()) {
							paySdkManager
									.get(key)
									.onResumeGame(
											AccountData.getInstance().fixGameData(
													gameData));
						}
					}
				});
			}
		} catch (Exception e) {
			AthenaLog.d(sLogTag, "onResumeGame: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	@Override
	public void callOtherFunction(final String functionName,
                                  final String functionParam) {
		AthenaLog.d(sLogTag, "callOtherFunction");
		try {
			if(act_==null){
				AthenaLog.d(sLogTag, "act_== null！！！！");
			}else{
				// Passes the name and parameter unchanged to every loaded SDK on the UI thread.
				act_.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (String key : paySdkManager.keySet()) {
							paySdkManager
									.get(key)
									.callOtherFunction(functionName,
											functionParam);
						}

					}
				});
			}
		} catch (Exception e) {
			AthenaLog.d(sLogTag, "callOtherFunction: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}
	

	
	@Override
	public void optorpay(final int amount,final String productId,
			final String productName,final String productDesc,final String pointRate,
			final String pointName,final String orderTitle,final String customData,final GameData gameData
			,final String optorattr) {
		AthenaLog.d(sLogTag, "pay begin");
		try {
			if(act_==null){
				AthenaLog.d(sLogTag, "act_== null！！！！");
			}else{
				act_.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Reports PAY_FAILED through the callback listener instead of leaving the
						// game waiting.
						if (paySdkManager.isEmpty()) {
							AthenaLog.d(sLogTag, "0个充值,未配置运营商支付");
							CallBackListenerManager
									.getInstance()
									.callPayResult("没有接入这个运营商支付", ErrorCode.PAY_FAILED);
						} else {
							// Only the first SDK that matches is charged, so a fusionpay entry showing
							// the requested operator and the operator's own SDK do not both receive
							// the same order.
							for (String key : paySdkManager.keySet()) {
								// For each key, the fusionpay check runs before the exact-name
								// check. Which SDK is charged therefore depends on which matching
								// key the HashMap yields first. If no key matches optorattr,
								// nothing is charged and no result callback is made.
								if (checkFusionPay(optorattr, key)) {
									pay(paySdkManager.get(key), amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, AccountData
											.getInstance().fixGameData(gameData),optorattr);
									break;
								} else if (checkOptorPay(optorattr, key)) {
									pay(paySdkManager.get(key), amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, AccountData
											.getInstance().fixGameData(gameData),optorattr);
									break;
								}
							}
						}
					}
				});
			}
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "pay: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes every argument unchanged to the chosen SDK's optorpay; the only change to gameData is
	 * the fixGameData call made by the caller.
	 */
	private void pay(final AthenaPlatformTemplate paySdk, int amount,
			String productId, String productName, String productDesc,
			String pointRate, String pointName, String orderTitle,
			String customData, GameData gameData,String optorattr) {
		paySdk.optorpay(amount, productId, productName, productDesc, pointRate, pointName,
				orderTitle, customData, gameData,optorattr);
		
	}

	/**
	 * True exactly when optorattr equals the key's JAR_NAME. A null optorattr throws
	 * NullPointerException.
	 */
	private boolean checkOptorPay(String optorattr, String key) {
		String jarname = _paySdk.getMaps().get(key).get(AthenaPublicVariables.JAR_NAME);
		return optorattr.equals(jarname);
	}
	
	/**
	 * True only when this key is a fusionpay entry and its show flag for the requested operator is
	 * "true". Example: optorattr "com.selnovel.single.operator.ctcc" with showctcc "true" gives
	 * true. The cmmm name has no branch, so a cmmm request is never routed to fusionpay.
	 */
	private boolean checkFusionPay(String optorattr, String key) {
		boolean show = false;
		if (_paySdk.getMaps().get(key).get(AthenaPublicVariables.JAR_NAME).equals("com.selnovel.single.operator.fusionpay")) {
			if (optorattr.equals("com.selnovel.single.operator.cmcc")) {
				show = _paySdk.getMaps().get(key).get("showcmcc").equals("true");
			}else if (optorattr.equals("com.selnovel.single.operator.cucc")) {
				show = _paySdk.getMaps().get(key).get("showcucc").equals("true");
			}else if (optorattr.equals("com.selnovel.single.operator.ctcc")) {
				show = _paySdk.getMaps().get(key).get("showctcc").equals("true");
			}
		}
		return show;
	}
	
	@Override
	public void exit() {
		AthenaLog.d(sLogTag, "exit");
		if(act_!=null){
			act_.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// With more than one SDK, or with none, no SDK exit is called; the game
						// gets callExitGameResult with an empty message and code 105. With exactly
						// one SDK, that SDK's exit handles the request.
						if (paySdkManager.size() > 1) {
							AthenaLog.d(sLogTag, "exit: 存在多个支付运营商");
							com.selnovel.framework.CallBackListenerManager.getInstance()
									.callExitGameResult("", 105);
						} else if (paySdkManager.size() == 1) {
							AthenaLog.d(sLogTag, "exit: 开始调用底层sdk");
							for (String key : paySdkManager.keySet()) {
								paySdkManager.get(key).exit();
							}
						} else if(paySdkManager.size()<1){
							com.selnovel.framework.CallBackListenerManager.getInstance()
									.callExitGameResult("", 105);	
						}else {
							AthenaLog
									.d(sLogTag,
											"exit: call paySdkManager=null  can not do this interface");
							com.selnovel.framework.CallBackListenerManager
									.getInstance()
									.callExitGameResult("支付模块初始化失败", ErrorCode.PAY_SDK_INIT_FAILED);
						}
					} catch (Exception e) {
						AthenaLog.d(sLogTag, "exit: 调用崩溃了。。。");
						e.printStackTrace();
					}
				}
			});
		}else{
			// Without an activity, no exit callback is made at all.
			AthenaLog.e(sLogTag, "act_ =null");
		}
	}

}
