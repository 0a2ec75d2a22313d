/*
 * A singleton front end takes calls from the host app's Application and Activity lifecycle and
 * forwards them to MelleRelPlatformManager, while pay callbacks are handed to
 * CallBackListenerManager. attachBaseContext and init share the static hasOneSdkInit flag, so
 * configuration is read through MelleRelInitModule until one read succeeds. Callers must go
 * through getInstance first, because it fills the static collaborator references that optorpay and
 * the pause, resume and extension calls dereference. init and optorpay each reject repeat calls
 * that arrive within mTimeOut milliseconds of their last accepted call. Device data and channel id
 * are built lazily and cached in instance fields, and setSPUrlType writes process-wide settings in
 * MelleRelPublicVariables.
 */
package com.mellerel.operator.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.operator.framework.callbacklistener.OptorPayCallBack;
import com.mellerel.operator.framework.data.PlatformConfig;
import com.mellerel.operator.framework.data.SdkVersion;
import com.mellerel.operator.framework.platform.MelleRelPlatformManager;
import com.mellerel.operator.framework.util.DeviceUtil;
import com.mellerel.operator.framework.util.LanguageManager;
import com.mellerel.operator.framework.util.StringUtil;
import com.mellerel.operator.framework.util.language.MsgTemplate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Set;

/**
 * SDK库核心管理类，负责接收应用调用并转发给平台模块
 */
public class MelleRelManager
{
	private static String sLogTag = "operator:" + MelleRelManager.class.getSimpleName();

	/**
	 * Created on the first getInstance call, together with the three static collaborator
	 * references assigned in the same branch.
	 */
	private static MelleRelManager _instance = null;
	private static MelleRelPlatformManager _oneSdkImplManager = null;
	private static CallBackListenerManager _callBackListenerManager = null;
	
	/** 服务器是否为调试模式 */
	private static boolean serviceDebugMode = false;
	
	private static PlatformConfig _platformConfig = null;
	/**
	 * Starts as an empty GameData and is replaced by optorpay whenever it receives non-null game
	 * data, so it holds the last non-null value passed in.
	 */
	public static GameData sFrameworkGameData = new GameData();
	
	// 判断是否对onesdk初始化过
	private static boolean hasOneSdkInit = false;

	/********** 该类涉及的变量 begin ************/
	
	private Activity act_ = null;

	/**
	 * Set directly by attachBaseContext, or to the application context by setActivity;
	 * getChannelId dereferences it, so one of those must run first.
	 */
	private Context mContext = null;

	/**
	 * Cache for getDeviceData; an empty string means the JSON has not been built yet.
	 */
	private String mDeviceInfo = "";

	/**
	 * Stays empty until getChannelId finds the meta-data key; while the key is absent, every call
	 * repeats the package lookup.
	 */
	private String mChannelId = "";

	/** 是否单一类型商品 */
	private boolean mSingleType = true;

	/** 最小调用时间：两次调用同一个接口之间最小的间隔时间 */
	private long mTimeOut = 2000;

	/** 最后一次调用init方法的时间 */
	private long mLastInitTime = 0;

	/** 最后一次调用pay方法的时间 */
	private long mLastPayTime = 0;
	
	/********** 该类涉及的变量 end ************/	
	
	/**
	 * 获取单例
	 */
	public static MelleRelManager getInstance()
	{
		// The collaborators are assigned only inside this branch, so they are non-null after the
		// first call and never reassigned.
		if(null == _instance)
		{
			_instance = new MelleRelManager();
			_oneSdkImplManager = MelleRelPlatformManager.getInstance();
			_callBackListenerManager = CallBackListenerManager.getInstance();
			_platformConfig = PlatformConfig.getInstance();
		}
		return _instance;
	}
	
	/***
	 * 供应用在Application.onCreate调用
	 */
	public void applicationOnCreate(Application context)
	{
		MelleRelPlatformManager.getInstance().applicationOnCreate(context);
	}
	
	/***
	 * 供应用在Application.attachBaseContext调用
	 */
	public void attachBaseContext(Application appcontext,Context context)
	{
		MelleRelLog.d(sLogTag, "attachBaseContext");

		MelleRelLog.d(sLogTag, "attachBaseContext : 设置context");
		// The context is stored before the configuration read, so getContext works even when that
		// read fails and the method returns early.
		setContext(context);

		// 使用配置文件初始化
		if (!hasOneSdkInit)
		{
			MelleRelLog.d(sLogTag, "attachBaseContext : 开始读取配置文件");
			// On failure the method returns before platform initialization and the flag stays
			// false, so the next attachBaseContext or init retries the read.
			hasOneSdkInit = MelleRelInitModule.init(context);
			if (!hasOneSdkInit)
			{
				MelleRelLog.d(sLogTag, "attachBaseContext : 读取配置文件失败");
				return;
			}
			MelleRelLog.d(sLogTag, "attachBaseContext : 读取配置文件成功");
		}

		// 开始初始化平台模块
		MelleRelLog.d(sLogTag, "init : 开始初始化平台模块");
		
		// Reached only when the configuration has been loaded, either in this call or in an
		// earlier one.
		MelleRelPlatformManager.getInstance().initPlatformModuleInApplication(appcontext,context);
	}
	
	/**
	 * 供应用在onConfigurationChanged调用
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
		MelleRelPlatformManager.getInstance().onConfigurationChanged(newConfig);
	}
	
	/**
	 * 供应用在onLowMemory调用
	 */
	public void onLowMemory()
	{
		MelleRelPlatformManager.getInstance().onLowMemory();
	}
	
	/**
	 * 对该渠道进行初始化
	 */
	public void init(Activity activity,int spUrlType)
	{

		MelleRelLog.d(sLogTag, "init");
		
		// 设置获取当前Activity
		MelleRelLog.d(sLogTag, "init : 设置activity");
		// The activity and context are updated before the throttle check, so they change even when
		// this call is rejected.
		setActivity(activity);

		// 设置url域名
		setSPUrlType(mContext,spUrlType);
		
		// With mTimeOut 2000: a call at 10000 ms (last accepted 0) is accepted and stores 10000; a
		// call at 11500 gives 1500 < 2000 and is rejected without updating the stamp; a call at
		// 12000 gives exactly 2000 and is accepted.
		if (System.currentTimeMillis() - mLastInitTime >= mTimeOut)
		{
			mLastInitTime = System.currentTimeMillis();
		}
		else
		{
			// Integer division, so 2000 / 1000 prints 2.
			MelleRelLog.d(sLogTag, (mTimeOut / 1000) + "秒钟之内调用过该接口，无法继续调用");
			return;
		}
		
		//获取配置文件SdkVersion中的版本号

		MelleRelLog.d(sLogTag, "init : initSPVersion");
		// The version map must be loaded before the loop below reads its keys and before
		// getDeviceData reads individual entries.
		MelleRelInitModule.initSPVersion(activity.getApplicationContext());
		
		Set<String> set = SdkVersion.getInstance().getMap().keySet();
		Iterator<String> iterator = set.iterator();
		while(iterator.hasNext()){
			String key = iterator.next();
			MelleRelLog.e(sLogTag, "init : SdkVersion= key=" + key + " ,value="
							+ SdkVersion.getInstance().getData(key, ""));
		}

		// 使用配置文件初始化
		if (!hasOneSdkInit)
		{
			MelleRelLog.d(sLogTag, "init : 开始读取配置文件");
			// Here the result is not checked: platform initialization below runs either way, and a
			// false result leaves the flag false for a later retry.
			hasOneSdkInit = MelleRelInitModule.init(activity.getApplicationContext());
			MelleRelLog.d(sLogTag, "init : 读取配置文件成功");
		}

		// 开始初始化平台模块
		MelleRelLog.d(sLogTag, "init : 开始初始化平台模块");
		MelleRelPlatformManager.getInstance().initPlatformModule(null,activity);
	}
	
	/**
	 * 进行支付
	 * @param amount 金额
	 * @param productId 计费点id
	 * @param productName 商品名称
	 * @param productDesc 商品描述
	 * @param pointRate 元宝和人民币的比率
	 * @param pointName 平台（元宝）的名称
	 * @param orderTitle 用于标识所购买的商品
	 * @param customData 自定义透传参数
	 * @param payCallBack 该参数用于处理充值回调结果
	 * @param GameData 游戏相关参数
	 * @param optorattr 计费点信息
	 */
	public void optorpay(int amount, String productId, String productName,
			String productDesc, String pointRate, String pointName, String orderTitle,
			String customData, OptorPayCallBack payCallBack,GameData GameData, String optorattr)
	{

		MelleRelLog.d(sLogTag, "pay");
		MelleRelLog.d(sLogTag, "pay : amount=" + amount + " ,productId=" + productId
						+ " ,productName=" + productName + " ,productDesc=" + productDesc);
		MelleRelLog.d(sLogTag, "pay : pointRate=" + pointRate + " ,pointName=" + pointName
						+ " ,orderTitle=" + orderTitle + " ,customData=" + customData);

		// A null argument keeps the previous sFrameworkGameData; the update happens before the
		// throttle, so even rejected calls replace it.
		if (null != GameData) {
			sFrameworkGameData = GameData;
		}

		// Same throttle as init but with its own timestamp, so an init call does not block a pay
		// call or the reverse.
		if (System.currentTimeMillis() - mLastPayTime >= mTimeOut)
		{
			mLastPayTime = System.currentTimeMillis();
		}
		else
		{
			MelleRelLog.d(sLogTag, (mTimeOut / 1000) + "秒钟之内调用过该接口，无法继续调用");
			return;
		}

		// 设置支付接口回调
		MelleRelLog.d(sLogTag, "pay : 设置支付接口回调");
		// Registered before the platform call so a result reported during or after that call can
		// reach this callback.
		_callBackListenerManager.setPayCallBack(payCallBack);

		MelleRelLog.d(sLogTag, "pay : 调用支付接口");
		// Forwards the argument GameData as given, which may be null, rather than
		// sFrameworkGameData.
		_oneSdkImplManager.optorpay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData,GameData,optorattr);

	}

	/**
	 * 功能说明：暂停游戏时调用此接口
	 *
	 * @param GameData 游戏相关参数
	 */
	public void onPauseGame(GameData GameData)
	{

		MelleRelLog.d(sLogTag, "onPauseGame : 调用暂停游戏事件接口");
		// Clears the process-wide callback flag before forwarding; onResumeGame only forwards and
		// does not touch this flag.
		setDefaultCallbackEnable(false);
		_oneSdkImplManager.onPauseGame(GameData);
	}
	
	/**
	 * 获取平台模块返回的支付信息
	 *
	 * @param GameData 游戏相关参数
	 */
	public JSONObject OptorPayJson(GameData GameData)
	{

		MelleRelLog.d(sLogTag, "hasOptorPay : 调用暂停游戏事件接口");
		// Returns the platform module's JSON unchanged.
		return _oneSdkImplManager.OptorPayJson(GameData);
	}

	/**
	 * 功能说明：继续游戏时调用此接口
	 *
	 * @param GameData 游戏相关参数
	 */
	public void onResumeGame(GameData GameData)
	{

		MelleRelLog.d(sLogTag, "onResumeGame : 调用点击暂停游戏事件接口");
		_oneSdkImplManager.onResumeGame(GameData);
	}

	/**
	 * 获取设备号
	 * @return 设备号
	 */
	public String getDeviceUUID()
	{

		MelleRelLog.d(sLogTag, "getDeviceUUID : 调用获取设备号接口");
		// Uses act_, which is null until setActivity or init has run.
		return DeviceUtil.getDeviceID(act_);
	}
	
	public String getDeviceData(){
		MelleRelLog.d(sLogTag, "getDeviceData : deviceData");
		
		// Built once; any string already stored here is returned without rebuilding.
		if(TextUtils.isEmpty(mDeviceInfo)){
			JSONObject deviceJson = new JSONObject();
			try{
				deviceJson.put("device_id", getDeviceUUID());
				deviceJson.put("sdk_version", "1.1.9");
				
				String thirdLoginVersion = SdkVersion.getInstance().getData("third_version_login_version", "");
				MelleRelLog.d(sLogTag, "getDeviceData : thirdLoginVersion=" + thirdLoginVersion);
				
				String thirdPayVersion = SdkVersion.getInstance().getData("third_version_pay_version", "");
				MelleRelLog.d(sLogTag, "getDeviceData : thirdPayVersion=" + thirdPayVersion);
				
				String pluginLoginVersion = SdkVersion.getInstance().getData("plugin_version_login_version", "");
				MelleRelLog.d(sLogTag, "getDeviceData : pluginLoginVersion" + pluginLoginVersion);
				
				String pluginPayVersion = SdkVersion.getInstance().getData("plugin_version_pay_version", "");
				MelleRelLog.d(sLogTag, "getDeviceData : pluginPayVersion" + pluginPayVersion);
				
				String frameLoginVersion = SdkVersion.getInstance().getData("frame_version_login_version", "");
				MelleRelLog.d(sLogTag, "getDeviceData : frameLoginVersion" + frameLoginVersion);
				
				String framePayVersion = SdkVersion.getInstance().getData("frame_version_pay_version", "");
				MelleRelLog.d(sLogTag, "getDeviceData : framePayVersion" + framePayVersion);
				
				deviceJson.put("login_version", thirdLoginVersion);
				deviceJson.put("pay_version", thirdPayVersion);
				// Login and pay versions of each layer are joined by StringUtil.spliceString with
				// a pipe separator.
				deviceJson.put("plugin_version", StringUtil.spliceString(pluginLoginVersion, pluginPayVersion, "|"));
				deviceJson.put("framework_version", StringUtil.spliceString(frameLoginVersion, framePayVersion, "|"));
				deviceJson.put("mobile", DeviceUtil.getPhoneNumber(act_));
				deviceJson.put("os", "android");
				deviceJson.put("osversion", android.os.Build.VERSION.RELEASE);
				deviceJson.put("screen_resolution", DeviceUtil.getDisplayMetrics(act_));
				deviceJson.put("network", DeviceUtil.getNetWork(act_));
				deviceJson.put("network_operators", DeviceUtil.getProvidersName(act_));
				deviceJson.put("phone_model", DeviceUtil.getMODEL());
			} catch(JSONException e){
				MelleRelLog.d(sLogTag, "getDeviceData : 获取deviceData出JSONException错");
				e.printStackTrace();
			} catch(Exception e){
				MelleRelLog.d(sLogTag, "getDeviceData : 获取deviceData出Exception错");
				e.printStackTrace();
			}
			
			// Assigned even after an exception, so if a DeviceUtil call throws, the JSON lacks
			// that key and all later ones, and that partial result stays cached for the life of
			// the instance.
			mDeviceInfo = deviceJson.toString();
			MelleRelLog.d(sLogTag, "getDeviceData : 获取deviceData结束");
		}
		
		return mDeviceInfo;
	}
	
	/**
	 * 调用平台的扩展接口
	 * @param functionName 方法名
	 * @param functionParam 扩展参数
	 */
	public void callOtherFunction(String functionName, String functionParam)
	{

		MelleRelLog.d(sLogTag, "callOtherFunction : functionName=" + functionName
				+ " ,functionParam=" + functionParam);

		MelleRelLog.d(sLogTag, "callOtherFunction : 调用other接口");
		_oneSdkImplManager.callOtherFunction(functionName, functionParam);
	}
						
	/**
	 * 设置当前activity
	 *
	 */
	public void setActivity(Activity activity)
	{
		MelleRelLog.d(sLogTag, "setActivity : 设置当前的activity");
		act_ = activity;

		MelleRelLog.d(sLogTag, "setActivity : 调用setContext设置当前的context");
		// Replaces any context set by attachBaseContext with the activity's application context; a
		// null activity throws here.
		this.setContext(activity.getApplicationContext());
	}

	/**
	 * 获取当前activity
	 *
	 */
	public Activity getActivity()
	{
		MelleRelLog.d(sLogTag, "getActivity : 获取当前的activity");
		return act_;
	}

	/**
	 * 设置Context
	 *
	 */
	public void setContext(Context context)
	{
		MelleRelLog.d(sLogTag, "setContext : 设置当前的context");
		mContext = context;
		
	}
	public void setSingleType(boolean spSingleType){
		mSingleType=spSingleType;
	}
	public boolean getSingleType(){
		return mSingleType;
	}
	
	public Context getContext(){
		MelleRelLog.d(sLogTag, "getContext : 获取当前的context");
		return mContext;
	}
	
	/**
	 * 获取渠道id
	 */
	public String getChannelId()
	{
		MelleRelLog.d(sLogTag, "getChannelId : 判断channelid是否为空，空则获取channelid");
		// Lazy lookup from the app's manifest meta-data, done only while no id has been found.
		if (TextUtils.isEmpty(mChannelId))
		{
			PackageManager pkgManager = mContext.getPackageManager();
	        
	        try
	        {
	        	// GET_META_DATA is needed, otherwise appInfo.metaData is not populated.
	        	ApplicationInfo appInfo = pkgManager.getApplicationInfo(mContext.getPackageName(),PackageManager.GET_META_DATA);
	        	
        		if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey("spsdk_channelid"))
        		{
        			 // Concatenating with an empty string turns any meta-data value type into
        			 // text, for example an integer 1001 becomes "1001".
        			 mChannelId = appInfo.metaData.get("spsdk_channelid") + "";
        		}
        		// Logged on every path that reaches here without an exception, including when the
        		// key is absent.
        		MelleRelLog.d(sLogTag, "getChannelId : channelid获取成功");
	        }
	        catch (PackageManager.NameNotFoundException e)
	        {
	        	MelleRelLog.d(sLogTag, "getChannelId : manifest 里面没有channelid这个值");
				e.printStackTrace();
			}
	        catch(Exception e)
	        {
	        	MelleRelLog.d(sLogTag, "getChannelId : 获取channelid出错");
	        	e.printStackTrace();
	        }
		}

		MelleRelLog.d(sLogTag, "getChannelId : " + mChannelId);
		return mChannelId;
	}
	
	
	/**
	 * 设置SP的url类型
	 */
	public synchronized static void setSPUrlType(Context context,
			int SpUrlType)
	{

		// url域名类型未设置过就直接设置,已经设置过而和传入域名不一样要提示
		if (!MelleRelPublicVariables.IS_SP_URL_TYPE_SETTED)
		{
			// Only the first call in the process takes effect: the type is stored before setSpUrl
			// reads it, then the flag is set. A later call with 1 after a first call with 2 keeps
			// 2 and only shows the toast.
			MelleRelPublicVariables.SP_URL_TYPE = SpUrlType;
			setSpUrl();
			MelleRelPublicVariables.IS_SP_URL_TYPE_SETTED = true;
		}
		else
		{
			if (MelleRelPublicVariables.SP_URL_TYPE != SpUrlType)
			{
				// The language template is cast to MsgTemplate to read its URL-type mismatch text.
				String ret = ((MsgTemplate) LanguageManager.get()).URL_TYPE_DIFF;
				Toast.makeText(context, ret, Toast.LENGTH_LONG).show();
			}
		}

	}
	
	/**
	 * 根据url类型设置是否海外及http超时时间
	 */
	public static void setSpUrl()
	{

		// Maps the stored URL type to the foreign flag and HTTP timeout; the three foreign types
		// share the foreign timeout, and a type matching no constant leaves both settings
		// unchanged.
		if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_CHINA)
		{
			MelleRelPublicVariables.IS_FOREIGN = false;

			MelleRelPublicVariables.httpTimeOut = MelleRelPublicVariables.HTTP_TIME_OUT_CHINA;
		}
		else if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_FOREIGN)
		{
			MelleRelPublicVariables.IS_FOREIGN = true;

			MelleRelPublicVariables.httpTimeOut = MelleRelPublicVariables.HTTP_TIME_OUT_FOREIGN;
		}
		else if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_FOREIGN_TW)
		{
			MelleRelPublicVariables.IS_FOREIGN = true;

			MelleRelPublicVariables.httpTimeOut = MelleRelPublicVariables.HTTP_TIME_OUT_FOREIGN;
		}
		else if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_FOREIGN_UK)
		{
			MelleRelPublicVariables.IS_FOREIGN = true;

			MelleRelPublicVariables.httpTimeOut = MelleRelPublicVariables.HTTP_TIME_OUT_FOREIGN;

		}
		else if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_TEST)
		{
			MelleRelPublicVariables.IS_FOREIGN = false;

			MelleRelPublicVariables.httpTimeOut = MelleRelPublicVariables.HTTP_TIME_OUT_TEST;

		}
	}

	/**
	 * This sets a process-wide flag in MelleRelPublicVariables, not state of this instance.
	 */
	public void setDefaultCallbackEnable(boolean enable)
	{
		// In this class, onPauseGame is the only caller, and it passes false.
		MelleRelLog.d(sLogTag, "setDefaultCallbackEnable : enable=" + enable);
		MelleRelPublicVariables.CALLBACK_ENABLE = enable;
	}
}
