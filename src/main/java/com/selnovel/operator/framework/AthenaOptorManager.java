/*
 * Serves as the single entry point the game calls for the operator payment layer. It forwards
 * lifecycle events, initialization, payment and pause/resume events to AthenaOptorPlatformManager.
 * Before each accepted payment it registers the pay callback with CallBackListenerManager, so the
 * platform's result can be routed back to the game. Shared state is split between static fields
 * (the three collaborator singletons, the config-loaded flag and sFrameworkGameData) and instance
 * fields (the current Activity and Context, the device-info cache and the throttle timestamps).
 * init should run first, because getDeviceUUID and getDeviceData read the Activity it stores.
 */
package com.selnovel.operator.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.selnovel.framework.AthenaInitModule;
import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.data.GameData;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.DeviceUtil;
import com.selnovel.framework.util.LanguageManager;
import com.selnovel.framework.util.StringUtil;
import com.selnovel.framework.util.language.MsgTemplate;
import com.selnovel.operator.framework.callbacklistener.OptorPayCallBack;
import com.selnovel.operator.framework.data.PlatformConfig;
import com.selnovel.operator.framework.data.SdkVersion;
import com.selnovel.operator.framework.platform.AthenaOptorPlatformManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AthenaSDK运营商API接口，对外提供的唯一入口类，主要功能组成：<br/>
 * 		1、 支付通讯
 * 		2、 设置参数
 * 		3、 获取参数工具
 * 		4、 消息通知
 */
public class AthenaOptorManager {

	// 日志标签
	private static String sLogTag = "operator:" + AthenaOptorManager.class.getSimpleName();
	// 单例对象
	private static AthenaOptorManager _instance = null;
	// AthenaOperator实现类
	private static AthenaOptorPlatformManager _oneSdkImplManager = null;
	// 回调
	private static CallBackListenerManager _callBackListenerManager = null;
	// 调试模式开关
	private static boolean serviceDebugMode = false;
	// 平台管理类
	private static PlatformConfig _platformConfig = null;
	/** 保存框架方法上报的GameData */
	public static GameData sFrameworkGameData = new GameData();
	// 是否有过平台初始化
	private static boolean hasOneSdkInit = false;
	// 当前Activity对象
	private Activity act_ = null;
	// 当前Context对象
	private Context mContext = null;
	// 缓存的deviceData
	private String mDeviceInfo = "";
	// 获取到的渠道号
	private String mChannelId = "";
	// 单一类型开关
	private boolean mSingleType = true;
	// initTimeOut的时间差值
	private long mTimeOut = 2000;
	// 上次init所调用的时间
	private long mLastInitTime = 0;
	// 上次支付所调用的时间
	private long mLastPayTime = 0;

	// 单例方法
	public static AthenaOptorManager getInstance() {
		// The collaborator singletons are captured only when the instance is first created.
		// Methods that use the static fields directly, such as optorpay and onPauseGame, rely on
		// this having run.
		if (_instance == null) {
			_instance = new AthenaOptorManager(); // 无参数的构造方法
			_oneSdkImplManager = AthenaOptorPlatformManager.getInstance();
			_callBackListenerManager = CallBackListenerManager.getInstance();
			_platformConfig = PlatformConfig.getInstance();
		}
		return _instance;
	}

	/**
	 * applicationOnCreate方法
	 *
	 * @param context
	 *            上下文对象
	 */
	public void applicationOnCreate(Application context) {
		// Delegates directly: unlike attachBaseContext, this neither reads the configuration nor
		// checks hasOneSdkInit.
		AthenaOptorPlatformManager.getInstance().applicationOnCreate(context);// 框架初始化
	}

	/**
	 * sdk初始化，读取配置文件并初始化以Application形式接入的平台模块
	 *
	 * @param appcontext
	 *            框架的主app对象
	 * @param context
	 *            当前使用的Context对象
	 */
	public void attachBaseContext(Application appcontext, Context context) {
		AthenaLog.d(sLogTag, "attachBaseContext");
		AthenaLog.d(sLogTag, "attachBaseContext : 设置context");
		// The context is stored before the configuration check, so getContext works even when
		// loading fails and the method returns early.
		setContext(context);

		// 首先进行初始化
		if (!hasOneSdkInit) {
			AthenaLog.d(sLogTag, "attachBaseContext : 开始读取配置文件");
			// 读取配置文件
			hasOneSdkInit = AthenaInitModule.init(context);
			// A false result leaves hasOneSdkInit false, so a later attachBaseContext or init
			// retries the read, and the Application-mode modules are skipped on this call.
			if (!hasOneSdkInit) {
				AthenaLog.d(sLogTag, "attachBaseContext : 读取配置文件失败");
				return;
			} else {
				AthenaLog.d(sLogTag, "attachBaseContext : 读取配置文件成功");
			}
		}
		AthenaLog.d(sLogTag, "init : 开始初始化平台模块");
		// 初始化平台以Application形式接入的模块
		AthenaOptorPlatformManager.getInstance().initPlatformModuleInApplication(appcontext,context);
	}

	/**
	 * 配置发生变化时转发给平台
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		AthenaOptorPlatformManager.getInstance().onConfigurationChanged(newConfig); // 平台
	}

	/**
	 * 当手机内存不足时，就会触发onLowMemory回调
	 */
	public void onLowMemory() {
		AthenaOptorPlatformManager.getInstance().onLowMemory();// 平台
	}

	/**
	 * sdk初始化
	 *
	 * @param activity
	 *            启动时的activity对象，调用者自己负责管理activity对象
	 * @param spUrlType
	 *            url类型
	 */
	public void init(Activity activity, int spUrlType) {

		AthenaLog.d(sLogTag, "init");
		AthenaLog.d(sLogTag, "init : 设置activity");
		// setActivity also replaces mContext with the activity's application context, which
		// setSPUrlType then uses for its Toast.
		setActivity(activity);
		// 保存所有的SpUrl
		setSPUrlType(mContext, spUrlType);
		// 控制 2秒钟内只能调用一次
		if (System.currentTimeMillis() - mLastInitTime >= mTimeOut) {
			// With mTimeOut 2000, a call at t=10000 ms that follows one at t=9000 gives 1000 <
			// 2000, so it is only logged. The activity and URL type set above still take effect
			// for it. The first call always passes because mLastInitTime starts at 0.
			mLastInitTime = System.currentTimeMillis();
			// 调起框架的初始化接口(initSPVersion)
			AthenaLog.d(sLogTag, "init : initSPVersion");
			// This runs on every call that passes the throttle, whether or not the configuration
			// was already read.
			AthenaInitModule.initSPVersion(activity.getApplicationContext());
			// 输出版本信息
			for (String key : SdkVersion.getInstance().getMap().keySet()) {
				AthenaLog.e(sLogTag, "init : SdkVersion= key=" + key + " ,value=" + SdkVersion.getInstance().getData(key, ""));
			}

			// 首先进行初始化
			if (!hasOneSdkInit) {
				AthenaLog.d(sLogTag, "init : 开始读取配置文件");
				// 读取配置文件
				hasOneSdkInit = AthenaInitModule.init(activity.getApplicationContext());
				// The return value is stored for later calls but does not gate the platform
				// initialization below.
				AthenaLog.d(sLogTag, "init : 读取配置文件成功");
			}

			AthenaLog.d(sLogTag, "init : 开始初始化平台模块");
			// 初始化平台模块
			AthenaOptorPlatformManager.getInstance().initPlatformModule(null, activity);// 平台
		} else {
			// mTimeOut / 1000 is integer division, so the default of 2000 ms is printed as 2.
			AthenaLog.d(sLogTag, (mTimeOut / 1000) + "秒钟之内调用过该接口，无法继续调用");
		}

	}

	/**
	 * 支付接口
	 *
	 * @param amount
	 *            支付金额
	 * @param productId
	 *            接入方自定义的计费道具ID
	 * @param productName
	 *            接入方自定义的计费道具名称
	 * @param productDesc
	 *            接入方自定义的计费道具描述
	 * @param pointRate
	 *            道具对真实货币的兑换比例
	 * @param pointName
	 *            游戏内使用的货币单位，pointRate是以此单位给出的兑换比率
	 * @param orderTitle
	 *            本次计费的标题
	 * @param customData
	 *            接入方传递的自定义参数
	 * @param payCallBack
	 *            支付回调监听类
	 */
	public void optorpay(int amount, String productId, String productName, String productDesc, String pointRate,
						 String pointName, String orderTitle, String customData, final OptorPayCallBack payCallBack,
						 GameData gameData, String optorattr) {
		AthenaLog.d(sLogTag, "pay");
		AthenaLog.d(sLogTag, "pay : amount=" + amount + " ,productId=" + productId + " ,productName=" + productName
				+ " ,productDesc=" + productDesc);
		AthenaLog.d(sLogTag, "pay : pointRate=" + pointRate + " ,pointName=" + pointName + " ,orderTitle=" + orderTitle
				+ " ,customData=" + customData);
		// 保存参数
		if (gameData != null) {
			// sFrameworkGameData keeps the last non-null GameData even when the throttle below
			// rejects this payment. The platform receives the gameData argument itself, which may
			// be null.
			sFrameworkGameData = gameData;
		}
		// 控制2秒钟内只能调用一次
		if (System.currentTimeMillis() - mLastPayTime < mTimeOut) {
			AthenaLog.d(sLogTag, (mTimeOut / 1000) + "秒钟之内调用过该接口，无法继续调用");
		} else {
			// The timestamp is updated before the callback is set. A second payment within 2000 ms
			// therefore neither replaces the pending callback nor reaches the platform.
			mLastPayTime = System.currentTimeMillis();

			AthenaLog.d(sLogTag, "pay : 设置支付接口回调");
			// 设置支付接口回调
			_callBackListenerManager.setPayCallBack(payCallBack);
			// 调用支付接口
			AthenaLog.d(sLogTag, "pay : 调用支付接口");
			// The listener is registered before the platform call.
			// CallBackListenerManager.callPayResult reads the listener only when its UI-thread
			// task runs, so a result reported afterwards reaches this payment's payCallBack.
			_oneSdkImplManager.optorpay(amount, productId, productName, productDesc, pointRate, pointName,
					orderTitle, customData, gameData,optorattr);
		}
	}

	/**
	 * 暂停游戏事件接口
	 *
	 * @param gameData
	 *            游戏角色数据对象
	 */
	public void onPauseGame(GameData gameData) {
		AthenaLog.d(sLogTag, "onPauseGame : 调用暂停游戏事件接口");
		// 自定义回调失效
		setDefaultCallbackEnable(false);
		// CALLBACK_ENABLE is cleared before the platform is told about the pause. onResumeGame
		// here does not restore it, so re-enabling goes through setDefaultCallbackEnable(true).
		_oneSdkImplManager.onPauseGame(gameData);
	}
	
	
	/**
	 * 获取Optor支付信息接口
	 *
	 * @return 平台返回的支付信息
	 */
	public JSONObject OptorPayJson() {
		AthenaLog.d(sLogTag, "hasOptorPay : 调用暂停游戏事件接口");
		// Returns whatever the platform manager produces, with no caching or null handling at this
		// layer.
		return _oneSdkImplManager.OptorPayJson();
	}
	
	

	/**
	 * 恢复游戏事件接口
	 *
	 * @param gameData
	 *            游戏角色数据对象
	 */
	public void onResumeGame(GameData gameData) {
		AthenaLog.d(sLogTag, "onResumeGame : 调用点击暂停游戏事件接口");
		_oneSdkImplManager.onResumeGame(gameData);
	}

	/**
	 * 其他功能接口适配
	 * <p>
	 * 如果AthenaSDK没有提供相应接口，可以调用此接口
	 * </p>
	 *
	 * @param functionName
	 *            约定调用名称
	 * @param functionParam
	 *            功能参数
	 */
	public void callOtherFunction(String functionName, String functionParam) {
		AthenaLog.d(sLogTag, "callOtherFunction : functionName=" + functionName + " ,functionParam=" + functionParam);
		AthenaLog.d(sLogTag, "callOtherFunction : 调用other接口");
		// The name and parameter pass through unchanged; the platform manager decides what they
		// mean.
		_oneSdkImplManager.callOtherFunction(functionName, functionParam);
	}

	/**
	 * 获取设备唯一标识号接口
	 *
	 * @return 返回获取到的设备号
	 */
	public String getDeviceUUID() {
		AthenaLog.d(sLogTag, "getDeviceUUID : 调用获取设备号接口");
		// Reads act_, so it depends on setActivity or init having run first.
		return DeviceUtil.getDeviceID(act_);
	}

	/**
	 * Builds a JSON description of the device and the SDK versions, then caches its string form in
	 * mDeviceInfo. Later calls return the cache even if the network, activity or version data have
	 * changed. Missing SdkVersion keys fall back to the getData default. The plugin and framework
	 * fields each join a login value and a pay value with "|" through StringUtil.spliceString.
	 */
	public String getDeviceData() {
		AthenaLog.d(sLogTag, "getDeviceData : deviceData");
		if (TextUtils.isEmpty(mDeviceInfo)) {
			JSONObject json = new JSONObject();

			try {
				json.put("device_id", getDeviceUUID());
				json.put("sdk_version", AthenaPublicVariables.ONESDK_VERSION);
				// 以下内容从SdkVersion中获取
				String thirdLoginVersion = SdkVersion.getInstance().getData("third_version_login_version", "");
				AthenaLog.d(sLogTag, "getDeviceData : thirdLoginVersion=" + thirdLoginVersion );
				String thirdPayVersion = SdkVersion.getInstance().getData("third_version_pay_version", "");
				AthenaLog.d(sLogTag, "getDeviceData : thirdPayVersion=" + thirdPayVersion );
				String pluginLoginVersion = SdkVersion.getInstance().getData("plugin_version_login_version", "");
				AthenaLog.d(sLogTag, "getDeviceData : pluginLoginVersion" + pluginLoginVersion );
				String pluginPayVersion = SdkVersion.getInstance().getData("plugin_version_pay_version", "");
				AthenaLog.d(sLogTag, "getDeviceData : pluginPayVersion" + pluginPayVersion );
				String frameLoginVersion = SdkVersion.getInstance().getData("frame_version_login_version", "");
				AthenaLog.d(sLogTag, "getDeviceData : frameLoginVersion" + frameLoginVersion );
				String framePayVersion = SdkVersion.getInstance().getData("frame_version_pay_version", "");
				AthenaLog.d(sLogTag, "getDeviceData : framePayVersion" + framePayVersion );
				
				// Only the third-party versions go into login_version and pay_version; the plugin
				// and framework pairs are combined separately below.
				json.put("login_version", thirdLoginVersion);
				json.put("pay_version",thirdPayVersion);
				//插件版本 pluginLoginVersion + pluginPayVersion
				json.put("plugin_version",StringUtil.spliceString(pluginLoginVersion, pluginPayVersion, "|"));
				//框架版本 
				json.put("framework_version", StringUtil.spliceString( frameLoginVersion,framePayVersion,"|"));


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
			} catch (Exception e1) {
				AthenaLog.d(sLogTag, "getDeviceData : 获取deviceData出Exception错");
				e1.printStackTrace();
			}
			// This is assigned after both catch blocks, so if a put throws, the fields added so
			// far are still serialized and cached. Even an empty JSONObject serializes to a
			// non-empty string, so the check above never triggers a rebuild afterwards.
			mDeviceInfo = json.toString();
			AthenaLog.d(sLogTag, "getDeviceData : 获取deviceData结束");
		}
		return mDeviceInfo;
	}

	/**
	 * 设置当前Activity对象，AthenaSDK接管这个管理
	 *
	 * @param activity
	 *            当前使用的Activity对象
	 */
	public void setActivity(Activity activity) {
		AthenaLog.d(sLogTag, "setActivity : 设置当前的activity");
		act_ = activity;
		AthenaLog.d(sLogTag, "setActivity : 调用setContext设置当前的context");
		// mContext becomes the application context, not the Activity itself, so getContext does
		// not return the activity set here.
		setContext(act_.getApplicationContext());
	}

	/** 获取当前使用的Activity对象 **/
	public Activity getActivity() {
		AthenaLog.d(sLogTag, "getActivity : 获取当前的activity");
		return act_;
	}

	/**
	 * 设置当前Context对象，AthenaSDK接管这个管理
	 *
	 * @param context
	 *            当前使用的Context对象
	 */
	public void setContext(Context context) {
		AthenaLog.d(sLogTag, "setContext : 设置当前的context");
		mContext = context;
	}

	public void setSingleType(boolean spSingleType) {
		mSingleType = spSingleType;
	}

	public boolean getSingleType() {
		return mSingleType;
	}

	/** 获取当前使用的Context对象 **/
	public Context getContext() {
		AthenaLog.d(sLogTag, "getContext : 获取当前的context");
		return mContext;
	}

	// 设置url类型和对应的timeout时间
	public static synchronized void setSPUrlType(Context context, int spUrlType) {
		// Only the first call fixes SP_URL_TYPE and derives IS_FOREIGN and httpTimeOut from it. A
		// later call with a different type changes nothing and only shows URL_TYPE_DIFF as a long
		// Toast on the given context. The method is synchronized on the class, so two concurrent
		// calls cannot both set the type.
		if (!AthenaPublicVariables.IS_SP_URL_TYPE_SETTED) {
			AthenaPublicVariables.SP_URL_TYPE = spUrlType;
			setSpUrl();
			AthenaPublicVariables.IS_SP_URL_TYPE_SETTED = true;
		} else {
			if (AthenaPublicVariables.SP_URL_TYPE != spUrlType) {
				Toast.makeText(context, ((MsgTemplate) LanguageManager.get()).URL_TYPE_DIFF, Toast.LENGTH_LONG).show();
			}
		}
	}

	// 根据url类型设置是否海外和http超时时间
	public static void setSpUrl() {
		// The China and test types keep IS_FOREIGN false. The three foreign types set it true and
		// share HTTP_TIME_OUT_FOREIGN. A type matching none of the branches leaves both values as
		// they were.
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

	public void setDefaultCallbackEnable(boolean enable) {
		AthenaLog.d(sLogTag, "setDefaultCallbackEnable : enable=" + enable);
		// This framework-wide static flag is also cleared by onPauseGame.
		AthenaPublicVariables.CALLBACK_ENABLE = enable;
	}

}
