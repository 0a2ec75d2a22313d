/*
 * A singleton facade that the game calls for Application and Activity lifecycle events, login,
 * logout, pay, role and game events, ads, event logging and device information. It remembers the
 * current activity and context and stores each caller's callback in the CallBackListenerManager.
 * It then forwards the call to the AthenaPlatformManager or AthenaAdManager singleton, whose
 * results come back through those stored callbacks. The configuration is read once through
 * AthenaInitModule.init by whichever of attachBaseContext, init or adInit runs first, guarded by
 * the static hasOneSdkInit flag. Repeated init, login, logout and pay calls are dropped inside a
 * shared time window, and the channel id and device-data string are computed once and cached.
 */
package com.selnovel.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.selnovel.framework.ad.AthenaAdManager;
import com.selnovel.framework.adlog.LogData;
import com.selnovel.framework.callbacklistener.IExitCallBack;
import com.selnovel.framework.callbacklistener.ILoginCallBack;
import com.selnovel.framework.callbacklistener.ILogoutCallBack;
import com.selnovel.framework.callbacklistener.IOtherFunctionCallBack;
import com.selnovel.framework.callbacklistener.IPayCallBack;
import com.selnovel.framework.callbacklistener.IPlatformInitCallBack;
import com.selnovel.framework.callbacklistener.IShowLogoCallBack;
import com.selnovel.framework.data.GameData;
import com.selnovel.operator.framework.data.PlatformConfig;
import com.selnovel.operator.framework.data.SdkVersion;
import com.selnovel.framework.platform.AthenaPlatformManager;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.DeviceUtil;
import com.selnovel.framework.util.FileUtil;
import com.selnovel.framework.util.LanguageManager;
import com.selnovel.framework.util.StringUtil;
import com.selnovel.framework.util.language.MsgTemplate;
import com.selnovel.operator.framework.ErrorCode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AthenaManager {
	private static String sLogTag = AthenaManager.class.getSimpleName();

	/**
	 * Created lazily by getInstance; the four manager references below are filled in the same step
	 * and are used by every instance method.
	 */
	private static AthenaManager _instance = null;
	private static AthenaAdManager sOneSdkAdManager = null;
	private static AthenaPlatformManager _oneSdkImplManager = null;
	private static CallBackListenerManager _callBackListenerManager = null;
	private static PlatformConfig _platformConfig = null;
	/**
	 * Shared by attachBaseContext, init and adInit. Once it is true, none of them reads the
	 * configuration again. A failed read leaves it false, so the next of those calls tries again.
	 */
	private static boolean hasOneSdkInit = false;
	

    /**
     * Used as the context for device queries, asset reads and event logging. It stays null until
     * setActivity runs, either directly or through init, showLogo or adInit.
     */
    private Activity act_ = null;
	private Context mContext = null;
	private String mDeviceInfo = "";
	private String mChannelId ="";
	private boolean mSingleType = true;
	
	/**
	 * Debounce window in milliseconds, shared by init, login, logout and pay; each keeps its own
	 * timestamp below. Example for login: a call at t=10000 records 10000, a call at 11500 gives
	 * 1500 < 2000 and is ignored, and a call at 12000 gives 2000, which is not less, so it
	 * proceeds. The log text shows 2000/1000 = 2 seconds.
	 */
	private long mTimeOut = 2000;
	private long mLastInitTime = 0;
	private long mLastLoginTime = 0;
	private long mLastLogoutTime = 0;
	private long mLastPayTime = 0;


	/**
	 * The first call builds the instance and fetches the platform, callback, config and ad
	 * singletons into static fields; every later call returns that same object.
	 */
	public static AthenaManager getInstance() {
		if (_instance == null) {
			_instance = new AthenaManager();
			_oneSdkImplManager = AthenaPlatformManager.getInstance();
			_callBackListenerManager = CallBackListenerManager.getInstance();
			_platformConfig = PlatformConfig.getInstance();
			sOneSdkAdManager = AthenaAdManager.getInstance();
		}

		return _instance;
	}

	/**
	 * Application 生命周期：attachBaseContext
	 */
	public void attachBaseContext(Context context) {
		AthenaLog.d(sLogTag, "attachBaseContext");
		AthenaLog.d(sLogTag, "attachBaseContext : 设置context");
		// The context is stored before the configuration read, so it is already set even if the
		// read below fails.
		setContext(context);
		if (!hasOneSdkInit) {
			AthenaLog.d(sLogTag, "attachBaseContext : 开始读取配置文件");
			hasOneSdkInit = AthenaInitModule.init(context);
			if (hasOneSdkInit) {
				AthenaLog.d(sLogTag, "attachBaseContext : 读取配置文件成功");
			} else {
				AthenaLog.d(sLogTag, "attachBaseContext : 读取配置文件失败");
				// On failure the platform module is not initialized in the Application, and no
				// callback is fired because none has been registered at this stage.
				return;
			}
		}

		AthenaLog.d(sLogTag, "init : 开始初始化平台模块");
		// Reached when the configuration was loaded earlier or has just been loaded successfully.
		AthenaPlatformManager.getInstance().initPlatformModuleInApplication(context);
	}

	/**
	 * Application 生命周期：onCreate
	 */
	public void applicationOnCreate(Context context){
		AthenaPlatformManager.getInstance().applicationOnCreate(context);
	}

	/**
	 * Application 生命周期：onConfigurationChanged
	 */
	public void onConfigurationChanged(Configuration newConfig){
		AthenaPlatformManager.getInstance().onConfigurationChanged(newConfig);
	}

	/**
	 * Application 生命周期：onLowMemory
	 */
	public void onLowMemory(){
		AthenaPlatformManager.getInstance().onLowMemory();
	}
	
	/**
	 * 是否重载了支付接口
	 * @return
	 */
	public boolean hasPlatformPay(){
		return AthenaPlatformManager.getInstance().hasPlatformPay();
	}

	/**
	 * 初始化接口
	 */
	public void init(final Activity activity,
			final int spUrlType, final boolean spSingleType, 
			final IPlatformInitCallBack platformInitCallBack,
			final ILogoutCallBack logoutCallBack) {

		printSDKVersion(activity);
		AthenaLog.d(sLogTag, "init");
		AthenaLog.d(sLogTag, "init : 设置activity");
		// setActivity must come before setSPUrlType: it sets mContext, which setSPUrlType uses to
		// show its Toast. The activity, URL type and single-type flag are applied even when the
		// debounce below rejects the call.
		setActivity(activity);
		setSPUrlType(mContext, spUrlType);
		setSingleType(spSingleType);
		// Only the callback registration, version loading and module initialization after this
		// check are skipped for a repeated call.
		if (System.currentTimeMillis() - mLastInitTime < mTimeOut) {
			AthenaLog.d(sLogTag,
					mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
			return;
		}
		mLastInitTime = System.currentTimeMillis();
		AthenaLog.d(sLogTag, "init : 设置回调");
		// The callbacks are registered before the configuration read, so a failed read can still
		// be reported through the init callback below.
		_callBackListenerManager.setPlatformInitCallBack(platformInitCallBack);
		_callBackListenerManager.setLogoutCallBack(logoutCallBack);
		AthenaLog.d(sLogTag, "init : initSPVersion");
		AthenaInitModule.initSPVersion(activity.getApplicationContext());
		for (String key : SdkVersion.getInstance().getMap().keySet()) {
			AthenaLog.e(sLogTag, "init : SdkVersion= key="+key+" ,value="+SdkVersion.getInstance().getData(key, ""));
		}
		if (!hasOneSdkInit) {
			AthenaLog.d(sLogTag, "init : 开始读取配置文件");
			hasOneSdkInit = AthenaInitModule.init(activity.getApplicationContext());
			if (hasOneSdkInit) {
				AthenaLog.d(sLogTag, "init : 读取配置文件成功");
			} else {
				AthenaLog.d(sLogTag, "init : 读取配置文件失败");
				// Reports READ_ATHENA_PLATFORM_CONFIG_FAILED to the init callback and stops.
				// hasOneSdkInit stays false, so a later init, once its window has passed, reads
				// the configuration again.
				_callBackListenerManager.callPlatformInitResult(((MsgTemplate) LanguageManager.get()).READ_SPSDK_CONFIG_FAILED,
						ErrorCode.READ_ATHENA_PLATFORM_CONFIG_FAILED);
				return;
			}
		}

		AthenaLog.d(sLogTag, "init : 开始初始化平台模块");
		AthenaPlatformManager.getInstance().initPlatformModule(activity);
	}

	/**
	 * 退出登录接口
	 * @param gameData
	 */
	public void logout(GameData gameData) {
		AthenaLog.d(sLogTag, "logout");
		// Uses its own timestamp, so a logout right after a login is not blocked by the login
		// window.
		if (System.currentTimeMillis() - mLastLogoutTime < mTimeOut) {
			AthenaLog.d(
					sLogTag,
					mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
			return;
		}
		mLastLogoutTime = System.currentTimeMillis();
		AthenaLog.d(sLogTag, "logout : 调用注销接口");
        _oneSdkImplManager.logout(gameData);
	}

	/**
	 * 登陆接口
	 * @param loginCallBack
	 */
	public void login(final ILoginCallBack loginCallBack) {
		AthenaLog.d(sLogTag, "login");
		if (System.currentTimeMillis() - mLastLoginTime < mTimeOut) {
			AthenaLog.d(sLogTag,
					mTimeOut / 1000 + "秒钟之内调用过登录类接口，无法继续调用");
			return;
		}
		mLastLoginTime = System.currentTimeMillis();
		AthenaLog.d(sLogTag, "login : 设置登录回调");
		_callBackListenerManager.setLoginCallBack(loginCallBack);
		AthenaLog.d(sLogTag, "login : 调用登录接口");
		// The platform login is given null; its result reaches the game through the login callback
		// stored just above.
		_oneSdkImplManager.login(null);
	}

	/**
	 * 支付接口
	 * @param amount 价格
	 * @param productId 商品ID
	 * @param productName 商品名称
	 * @param productDesc 商品描述
	 * @param pointRate 点卡兑换率
	 * @param pointName 点卡名称
	 * @param orderTitle 订单的title
	 * @param customData 订单的附加信息
	 * @param payCallBack 支付回调
	 * @param gameData 游戏数据
	 */
	public void pay(final int amount,
			final String productId, final String productName,
			final String productDesc, final String pointRate,
			final String pointName, final String orderTitle,
			final String customData,
			final IPayCallBack payCallBack, final GameData gameData) {
		AthenaLog.d(sLogTag, "pay");
		// The parameters are logged before the debounce check, so a rejected call still appears in
		// the log.
		AthenaLog.d(sLogTag, "pay : " + "amount="+amount+" ,productId="+productId+" ,productName="+productName+" ,productDesc="+productDesc);
		AthenaLog.d(sLogTag, "pay : " + "pointRate="+pointRate+" ,pointName="+pointName+" ,orderTitle="+orderTitle+" ,customData="+customData);
		if (System.currentTimeMillis() - mLastPayTime < mTimeOut) {
			AthenaLog.d(sLogTag,
					mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
			return;
		}
		mLastPayTime = System.currentTimeMillis();
		AthenaLog.d(sLogTag, "pay : 设置支付接口回调");
		// A call rejected above never gets here, so the callback of the earlier accepted pay call
		// stays registered.
		_callBackListenerManager.setPayCallBack(payCallBack);
		AthenaLog.d(sLogTag, "pay : 调用支付接口");
		_oneSdkImplManager.pay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, gameData);
	}

	/**
	 * 角色升级接口
	 * @param gameData
	 */
	public void onLevelUp(GameData gameData) {
		AthenaLog.d(sLogTag, "onLevelUp : 调用角色升级事件接口");
		_oneSdkImplManager.onLevelUp(gameData);
	}

	/**
	 * 角色创建接口
	 * @param gameData
	 */
	public void onCreatRole(GameData gameData) {
		AthenaLog.d(sLogTag, "onCreatRole : 调用创建角色事件接口");
		_oneSdkImplManager.onCreatRole(gameData);
	}
	
	/**
	 * 其他接口
	 * @param functionName
	 * @param functionParam
	 * @param mOtherInterfaceCallBack
	 */
	public void callOtherFunction(final String functionName, 
			final String functionParam, final IOtherFunctionCallBack mOtherInterfaceCallBack){
		AthenaLog.d(sLogTag, "callOtherFunction : " + "functionName="+functionName+" ,functionParam="+functionParam);
		AthenaLog.d(sLogTag, "callOtherFunction : 设置other接口回调");
		// There is no debounce here. Each call replaces the stored callback, so when calls
		// overlap, results go to the callback of the latest call.
		_callBackListenerManager.setOtherFunctionCallBack(mOtherInterfaceCallBack);
		AthenaLog.d(sLogTag, "callOtherFunction : 调用other接口");
		_oneSdkImplManager.callOtherFunction(functionName, functionParam);
	}

	/**
	 * 进入游戏接口
	 */
	public void onEnterGame(GameData gameData) {
		AthenaLog.d(sLogTag, "onEnterGame : 调用进入游戏事件接口");
		_oneSdkImplManager.onEnterGame(gameData);
	}

	/**
	 * 退出游戏接口
	 * @param exitCallBack
	 */
	public void exit(final IExitCallBack exitCallBack, GameData gameData) {
		AthenaLog.d(sLogTag, "exit");
		AthenaLog.d(sLogTag, "exit : 设置退出游戏回调");
		// The exit callback is stored before forwarding, so the platform's exit result can reach
		// it.
		_callBackListenerManager.setExitCallBack(exitCallBack);
		AthenaLog.d(sLogTag, "exit : 调用退出游戏接口");
		_oneSdkImplManager.exit(gameData);
	}
	
	/**
	 * 暂停游戏接口
	 */
	public void onPauseGame(GameData gameData) {
		AthenaLog.d(sLogTag, "onPauseGame : 调用暂停游戏事件接口");
		// Default callbacks are switched off before the platform and ads are paused; onResumeGame
		// switches them back on only after resuming both, in the mirror order.
		setDefaultCallbackEnable(false);
		_oneSdkImplManager.onPauseGame(gameData);
		sOneSdkAdManager.onPauseAd();
	}

	/**
	 * 退出游戏接口
	 */
	public void onExitGame(GameData gameData) {
		AthenaLog.d(sLogTag, "onExitGame : 调用退出游戏事件接口");
		_oneSdkImplManager.onExitGame(gameData);
	}

	/**
	 * 回到游戏接口
	 */
	public void onResumeGame(GameData gameData) {
		AthenaLog.d(sLogTag, "onResumeGame : 调用回到事件接口");
		_oneSdkImplManager.onResumeGame(gameData);
		sOneSdkAdManager.onResumeAd();
		setDefaultCallbackEnable(true);
	}
	
	/**
	 * 停止游戏接口
	 */
	public void onStopGame(GameData gameData) {
		AthenaLog.d(sLogTag, "onStopGame : 调用停止游戏事件接口");
		_oneSdkImplManager.onStopGame(gameData);
		sOneSdkAdManager.onStopAd();
	}

	/**
	 * 开始游戏接口
	 */
	public void onStartGame(GameData gameData) {
		AthenaLog.d(sLogTag, "onStartGame : 调用开始游戏事件接口");
		_oneSdkImplManager.onStartGame(gameData);
		sOneSdkAdManager.onStartAd();
	}
	
	/**
	 * 点击暂停接口
	 */
	public void onClickPauseGame(GameData gameData){
		AthenaLog.d(sLogTag, "onClickPauseGame : 调用点击暂停游戏事件接口");
		_oneSdkImplManager.onClickPauseGame(gameData);
	}

	/**
	 * Game Activity life cycle --> onDestroy
	 */
	public void onDestroy() {
		AthenaLog.d(sLogTag, "onDestroy : 调用onDestroy接口");
		_oneSdkImplManager.onDestroy();
	}

	/**
	 * Game Activity life cycle --> onActivityResult
	 */
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data, GameData gameData) {
		AthenaLog.e(sLogTag, "onActivityResult : 调用onActivityResult事件接口");
		_oneSdkImplManager.onActivityResult(requestCode, resultCode, data, gameData);
	}

	/**
	 * Game Activity life cycle --> onNewIntent
	 */
	public void onNewIntent(final Intent intent) {
		AthenaLog.e(sLogTag, "onNewIntent: 调用onNewIntent事件接口");
		_oneSdkImplManager.onNewIntent(intent);
	}

	/**
	 * 重新开始接口
	 */
	public void onRestartGame() {
		AthenaLog.d(sLogTag, "onRestartGame : 调用开始游戏事件接口");
		_oneSdkImplManager.onRestartGame();
	}
	
	/**
	 * 获取设备号接口
	 * @return
	 */
	public String getDeviceUUID() {
		AthenaLog.d(sLogTag, "getDeviceUUID : 调用获取设备号接口");
		// Returns whatever DeviceUtil gives for the current activity, which is null until
		// setActivity has run.
		return DeviceUtil.getDeviceID(act_);
	}

	/**
	 * 是否打印日志
	 * @param openLog
	 */
	public void isOpenLog(final boolean openLog) {
		AthenaLog.d(sLogTag, "isOpenLog =" + openLog);
		AthenaLog.setOpenLog(openLog);
		AthenaLog.d(sLogTag, "isOpenLog : 接口调用结束 openLog=" + openLog);
	}

	/**
	 * 读取配置文件接口
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public String getPlatformConfig(final String key,
			final String defaultValue) {
		AthenaLog.d(sLogTag, "getPlatformConfig : 调用读取配置文件参数接口");
		AthenaLog.d(sLogTag, "getPlatformConfig : key="+key+" ,defaultValue"+defaultValue);
		return _platformConfig.getData(key, defaultValue);
	}
	
	/**
	 * 获取渠道号接口
	 * @return
	 */
	public String getChannelId() {
		AthenaLog.d(sLogTag, "getChannelId : 判断channelid是否为空，空则获取channelid");
		// The channel id is read only once: the first line of the asset "yz_cps" is cached in
		// mChannelId. When act_ is null, nothing is read and "" is returned, so a later call tries
		// again.
		if (TextUtils.isEmpty(mChannelId) && act_ != null) {
			try (InputStreamReader isr = new InputStreamReader(act_.getAssets().open("yz_cps"));
					BufferedReader br = new BufferedReader(isr)) {
				mChannelId = br.readLine();
				AthenaLog.d(sLogTag, "getChannelId : "+mChannelId);
				// An empty first line, or a file with no lines (readLine returns null), becomes
				// "0".
				if(TextUtils.isEmpty(mChannelId)){
					AthenaLog.e(sLogTag, "getChannelId = null");
					mChannelId = "0";
				}

			} catch (Exception e) {
				// A missing asset or a read error also becomes "0", and that value is cached like
				// a real id.
				mChannelId = "0";
				AthenaLog.e(sLogTag, "getChannelId Exception" + e.getLocalizedMessage());
			}
		}
		
		AthenaLog.e(sLogTag, "getChannelId  = = " + mChannelId);
		return mChannelId;
	}
	
	/**
	 * 获取DeviceData接口
	 * @return
	 */
	public String getDeviceData() {
		AthenaLog.d(sLogTag, "getDeviceData : deviceData");
		// Built only while the cache is empty. If an exception stops the build partway, the JSON
		// holds only the keys added so far, and that partial string is still cached and returned
		// from then on.
		if (TextUtils.isEmpty(mDeviceInfo)) {
			JSONObject json = new JSONObject();
			try {
				json.put("device_id", getDeviceUUID());
				// The framework's own version constant, not read from the map SdkVersion loads.
				json.put("sdk_version", AthenaPublicVariables.ONESDK_VERSION);
				
				String thirdLoginVersion = SdkVersion.getInstance().getData(
						"third_version_login_version", "");
				AthenaLog.d(sLogTag, "getDeviceData : thirdLoginVersion="+thirdLoginVersion);
				String thirdPayVersion = SdkVersion.getInstance().getData(
						"third_version_pay_version", "");
				AthenaLog.d(sLogTag, "getDeviceData : thirdPayVersion="+thirdPayVersion);
				String pluginLoginVersion = SdkVersion.getInstance().getData(
						"plugin_version_login_version", "");
				AthenaLog.d(sLogTag, "getDeviceData : pluginLoginVersion"+pluginLoginVersion);
				String pluginPayVersion = SdkVersion.getInstance().getData(
						"plugin_version_pay_version", "");
				AthenaLog.d(sLogTag, "getDeviceData : pluginPayVersion"+pluginPayVersion);
				String frameLoginVersion = SdkVersion.getInstance().getData(
						"frame_version_login_version", "");
				AthenaLog.d(sLogTag, "getDeviceData : frameLoginVersion"+frameLoginVersion);
				String framePayVersion = SdkVersion.getInstance().getData(
						"frame_version_pay_version","");
				AthenaLog.d(sLogTag, "getDeviceData : framePayVersion"+framePayVersion);
				
				
				json.put("login_version", thirdLoginVersion);
				json.put("pay_version", thirdPayVersion);
				// The plugin and framework entries each combine the login and pay versions through
				// StringUtil.spliceString with "|" as the separator.
				json.put("plugin_version", StringUtil.spliceString(pluginLoginVersion, pluginPayVersion, "|"));
				json.put("framework_version", StringUtil.spliceString(frameLoginVersion, framePayVersion, "|"));
				
				json.put("mobile", DeviceUtil.getPhoneNumber(act_));
				json.put("os", "android");
				json.put("osversion", Build.VERSION.RELEASE);
				json.put("screen_resolution", DeviceUtil.getDisplayMetrics(act_));
				json.put("network", DeviceUtil.getNetWork(act_));
				json.put("network_operators", DeviceUtil.getProvidersName(act_));
				json.put("phone_model", DeviceUtil.getMODEL());
			} catch (JSONException e) {
				AthenaLog.d(sLogTag, "getDeviceData : 获取deviceData出JSONException错");
				e.printStackTrace();
			} catch (Exception e) {
				AthenaLog.d(sLogTag, "getDeviceData : 获取deviceData出Exception错");
				e.printStackTrace();
			}

			// Once cached, later changes to network, operator or activity do not show up in the
			// returned string.
			mDeviceInfo = json.toString();
			AthenaLog.d(sLogTag, "getDeviceData : 获取deviceData结束");
		}
		return mDeviceInfo;
	}
	
	/**
	 * 打印SDK版本接口
	 * @param activity
	 */
	private void printSDKVersion(final Activity activity) {
		String finalVersion = "AthenaPublicVariables.ONESDK_VERSION=" + AthenaPublicVariables.ONESDK_VERSION + ", ";
		AthenaLog.d("AthenaVersion","printSDKVersion : " + finalVersion);

	}
	
	/**
	 * 设置当前activity
	 * @param activity
	 */
	public void setActivity(Activity activity) {
		AthenaLog.d(sLogTag, "setActivity : 设置当前的activity");
		// activity must not be null, since getApplicationContext is called on it next.
		act_=activity;
		AthenaLog.d(sLogTag, "setActivity : 调用setContext设置当前的context");
		// mContext is set to the application context, not the activity itself.
		setContext(act_.getApplicationContext());
		AthenaLog.d(sLogTag, "setActivity : 调用platform模块的设置当前的activity接口");
		_oneSdkImplManager.setActivity(act_);
	}

	/**
	 * 获取当前的activity
	 * @return
	 */
	public Activity getActivity() {
		AthenaLog.d(sLogTag, "getActivity : 获取当前的activity");
		return act_;
	}

	/**
	 * 设置当前context
	 * @param context
	 */
	public void setContext(Context context) {
		AthenaLog.d(sLogTag, "setContext : 设置当前的context");
		mContext = context;
	}
	
	/**
	 * 设置当前登录方式是否是单机
	 * @param spSingleType
	 */
	public void setSingleType(boolean spSingleType) {
		mSingleType = spSingleType;		
	}

	/**
	 * 获取当前登录方式是否为单机
	 * @return
	 */
	public boolean getSingleType() {
		return mSingleType;	
	}
	
	/**
	 * 获取当前的context
	 * @return
	 */
	public Context getContext() {
		AthenaLog.d(sLogTag, "getContext : 获取当前的context");
		return mContext;
	}

	/**
	 * The first call in the process fixes SP_URL_TYPE and its derived globals. Later calls never
	 * change them; a different type only shows the URL_TYPE_DIFF Toast. Example: init with the
	 * China type followed by adInit with a foreign type keeps the China settings and shows the
	 * Toast. synchronized makes the check-and-set run as one step.
	 */
	public synchronized static void setSPUrlType(Context context,int spUrlType) {
		if (!AthenaPublicVariables.IS_SP_URL_TYPE_SETTED) {
			AthenaPublicVariables.SP_URL_TYPE = spUrlType;
			setSpUrl();
			AthenaPublicVariables.IS_SP_URL_TYPE_SETTED = true;
		} else {
			if (AthenaPublicVariables.SP_URL_TYPE != spUrlType) {
				Toast.makeText(context, ((MsgTemplate) LanguageManager.get()).URL_TYPE_DIFF, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	public static void setSpUrl() {
		// Maps the stored type to IS_FOREIGN and the HTTP timeout. The three foreign types share
		// the foreign timeout. A value matching none of the five constants leaves both globals
		// unchanged.
		if (AthenaPublicVariables.SP_URL_TYPE == AthenaPublicVariables.SP_URL_TYPE_CHINA) {
			AthenaPublicVariables.IS_FOREIGN = false;
			AthenaPublicVariables.httpTimeOut = AthenaPublicVariables.HTTP_TIME_OUT_CHINA;
		} else if (AthenaPublicVariables.SP_URL_TYPE == AthenaPublicVariables.SP_URL_TYPE_FOREIGN) {
			AthenaPublicVariables.IS_FOREIGN = true;
			AthenaPublicVariables.httpTimeOut = AthenaPublicVariables.HTTP_TIME_OUT_FOREIGN;
		} else if (AthenaPublicVariables.SP_URL_TYPE == AthenaPublicVariables.SP_URL_TYPE_FOREIGN_TW) {
			AthenaPublicVariables.IS_FOREIGN = true;
			AthenaPublicVariables.httpTimeOut = AthenaPublicVariables.HTTP_TIME_OUT_FOREIGN;
		} else if (AthenaPublicVariables.SP_URL_TYPE == AthenaPublicVariables.SP_URL_TYPE_FOREIGN_UK) {
			AthenaPublicVariables.IS_FOREIGN = true;
			AthenaPublicVariables.httpTimeOut = AthenaPublicVariables.HTTP_TIME_OUT_FOREIGN;
		} else if (AthenaPublicVariables.SP_URL_TYPE == AthenaPublicVariables.SP_URL_TYPE_TEST) {
			AthenaPublicVariables.IS_FOREIGN = false;
			AthenaPublicVariables.httpTimeOut = AthenaPublicVariables.HTTP_TIME_OUT_TEST;
		}
	}
	
	/**
	 * 设置默认回调事件是否可用
	 */
	public void setDefaultCallbackEnable(boolean enable){
		AthenaLog.d(sLogTag, "setDefaultCallbackEnable : enable=" + enable);
		// A global flag, turned off by onPauseGame and back on by onResumeGame.
		AthenaPublicVariables.CALLBACK_ENABLE=enable;
	}

	/**
	 * 闪屏接口
	 * @param activity
	 * @param logoName
	 * @param showLogoCallBack 闪屏回调
	 */
	public void showLogo(final Activity activity, 
			final String logoName, final IShowLogoCallBack showLogoCallBack) {
		// The activity becomes the current one before the UI work is posted; everything after this
		// line runs on the UI thread.
		setActivity(activity);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AthenaLog.d(sLogTag, "showLogo : 设置闪屏接口");
				// The callback is stored before either branch below can report a result.
				_callBackListenerManager.setShowLogoCallBack(showLogoCallBack);
				AthenaLog.d(sLogTag, "showLogo : 开始设置闪屏，以及闪屏图片");
				// The splash is a Toast holding a blank full-size View placed at the top across
				// the full width; the logo is later set as that View's background.
				final Toast toast = new Toast(activity.getApplicationContext());
				final View view = new View(activity.getApplicationContext());
				ViewGroup.LayoutParams vParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				view.setLayoutParams(vParams);
				toast.setView(view);
				toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
				toast.setDuration(2000);
				Drawable drawable = FileUtil.getDrawableFromAsset(
						activity.getApplicationContext(), logoName);
				AthenaLog.d(sLogTag, "showLogo : 设置闪屏结束");
				//通过反射修改Toast内部窗口参数的flags
				try {
		            Field field_tn = Toast.class.getDeclaredField("mTN");
		            field_tn.setAccessible(true);
		            Toast.class.getDeclaredClasses();
		            Class tnClass = Class.forName("android.widget.Toast$TN");
		            Field field_params = tnClass.getDeclaredField("mParams");
		            field_params.setAccessible(true);

		            Object tnObject = field_tn.get(toast);
		            WindowManager.LayoutParams params = (WindowManager.LayoutParams) field_params.get(tnObject);
		            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		            AthenaLog.e("test", "showLogo Success");
		        } catch (IllegalAccessException e) {
		            e.printStackTrace();
		        } catch (IllegalArgumentException e) {
		            e.printStackTrace();
		        } catch (NoSuchFieldException e) {
		            e.printStackTrace();
		        } catch (ClassNotFoundException e) {
		            e.printStackTrace();
		        }


				// With a logo, the Toast is shown and a background thread waits 2 seconds, then
				// reports SHOW_LOGO_END_WITH_LOGO on the UI thread. If that thread is interrupted,
				// no result is reported.
				if (drawable != null) {
					AthenaLog.d(sLogTag, "showLogo : 闪屏图片存在，开始启动闪屏");
					toast.getView().setBackgroundDrawable(drawable);
					toast.show();

					AthenaLog.d(sLogTag, "showLogo : 开启新线程，处理闪屏结束事件");
					new Thread() {
						@Override
						public void run() {
							try {
								sleep(2 * 1000);
								// The result is posted back to the UI thread, so the callback runs
								// on the same thread as the rest of showLogo.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AthenaLog.d(sLogTag,
												"showLogo : 闪屏结束");
										_callBackListenerManager
												.callShowLogoResult(
														((MsgTemplate) LanguageManager.get()).SHOW_LOGO_END_WITH_LOGO,
														ErrorCode.SUCCESS);
									}
								});
							} catch (InterruptedException e) {
								AthenaLog.d(sLogTag,
										"showLogo : 新线程中处理出错");
								e.printStackTrace();
							}
						}
					}.start();
					AthenaLog.d(sLogTag,
							"showLogo : 新线程已经开启成功");
				} else {
					AthenaLog.d(sLogTag,
							"showLogo : 闪屏图片不存在，闪屏结束");
					// With no logo, the result is reported at once, still with ErrorCode.SUCCESS,
					// but with the WITHOUT_LOGO message.
					_callBackListenerManager
							.callShowLogoResult(
									((MsgTemplate) LanguageManager.get()).SHOW_LOGO_END_WITHOUT_LOGO,
									ErrorCode.SUCCESS);
				}

			}
		});
	}

	/**
	 * logData 接口
	 * @param eventInfo
	 */
	public void logEvent(Map<String,String> eventInfo) {
		// The current activity is passed along, which is null if setActivity has not yet been
		// called.
		LogData.getInstance().logEvent(act_, eventInfo);
	}

	/**
	 * logData 接口
	 * @param eventInfo
	 */
	public void logEvent(String eventInfo) {
		LogData.getInstance().logEvent(act_, eventInfo);
	}

	/**
	 * 设置日志策略接口
	 * @param logReport
	 */
	public void setLogPolicy(int logReport) {
		LogData.getInstance().setLogPolicy(act_, logReport);
	}
	/***************
	 * 广告相关
	 ***************/
	public void isOpenAdModuleLog(final boolean openAdModuleLog) {
		AthenaLog.d(sLogTag, "isOpenAdModuleLog openAdModuleLog=" + openAdModuleLog);
		AthenaAdManager.getInstance().isOpenAdModuleLog(openAdModuleLog);
		AthenaLog.d(sLogTag, "isOpenAdModuleLog end");
	}
	
	public void adInit(final Activity activity, 
			final int spUrlType) {
		AthenaLog.d(sLogTag, "adInit");
		AthenaLog.d(sLogTag, "adInit : 设置全局activity");
		setActivity(activity);
		AthenaLog.d(sLogTag, "adInit : 设置adInit回调");
		// Shares the first-call-wins rule of setSPUrlType with init, so the type given here is
		// ignored if init has already set one.
		setSPUrlType(mContext, spUrlType);
		// Works like init but without a debounce. A failed read is reported to the ad-init
		// callback instead, and the activity itself is passed to AthenaInitModule.init rather than
		// its application context.
		if (!hasOneSdkInit) {
			AthenaLog.d(sLogTag, "adInit : 开始读取初始化配置");
			hasOneSdkInit = AthenaInitModule.init(activity);
			if (hasOneSdkInit) {
				AthenaLog.d(sLogTag, "adInit : 读取初始化配置成功");
			} else {
				AthenaLog.d(sLogTag, "adInit : 读取初始化配置失败");
				_callBackListenerManager.callAdInitResult(((MsgTemplate) LanguageManager.get()).READ_SPSDK_CONFIG_FAILED,
						ErrorCode.READ_ATHENA_PLATFORM_CONFIG_FAILED);
				return;
			}
		}
		AthenaLog.d(sLogTag, "adInit : 开始初始化广告sdk");
		// Reached only when the configuration is loaded, whether from this call or an earlier one.
		sOneSdkAdManager.initAdModule(activity);
	}

	public void adEvent(String eventId, Map<String, String> eventInfo) {
		AthenaLog.d(sLogTag, "adEvent : 调用广告eventId接口");
		sOneSdkAdManager.adEvent(eventId, eventInfo);
	}

	//获取采集数据接口
	public String getCollectingData() {
		AthenaLog.d(sLogTag, "getCollectingData : getCollectingData");
		// Built fresh on every call, unlike getDeviceData. The idfv entry calls getChannelId,
		// which may read the asset the first time.
		JSONObject json = new JSONObject();
		try {
			//idfa = 设备号 idfv = channel_id
			json.put("idfa", DeviceUtil.getDeviceIMEI(act_));
			json.put("idfv", getChannelId());
			json.put("device_name", DeviceUtil.getDivaceName());//设备名称
			json.put("device_type", DeviceUtil.getMODEL());//设备型号
			json.put("os_version", DeviceUtil.getSDKVer());//系统版本
			// This line throws when act_ is null. The generic catch below handles it, so the
			// returned JSON then holds only the keys added before it.
			json.put("bundle_id", act_.getPackageName());
			json.put("operator", DeviceUtil.getProvidersName(act_));//运营商
			json.put("language", DeviceUtil.getLanguage());
			json.put("network", DeviceUtil.getNetWork(act_));//网络类型
		} catch (JSONException e) {
			AthenaLog.d(sLogTag, "getCollectingData : 获取deviceData出JSONException错");
			e.printStackTrace();
		} catch (Exception e) {
			AthenaLog.d(sLogTag, "getCollectingData : 获取deviceData出Exception错");
			e.printStackTrace();
		}

		AthenaLog.d(sLogTag, "getCollectingData : 获取getCollectingData结束:" + DeviceUtil.replace(json.toString())+"12345");
		// The returned string is the JSON passed through DeviceUtil.replace; the "12345" suffix
		// appears only in the log line above, not in the result.
		return DeviceUtil.replace(json.toString());
	}
}
