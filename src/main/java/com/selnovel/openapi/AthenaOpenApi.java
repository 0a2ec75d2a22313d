package com.selnovel.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.selnovel.framework.AthenaManager;
import com.selnovel.framework.callbacklistener.IExitCallBack;
import com.selnovel.framework.callbacklistener.ILoginCallBack;
import com.selnovel.framework.callbacklistener.ILogoutCallBack;
import com.selnovel.framework.callbacklistener.IOtherFunctionCallBack;
import com.selnovel.framework.callbacklistener.IPayCallBack;
import com.selnovel.framework.callbacklistener.IPlatformInitCallBack;
import com.selnovel.framework.callbacklistener.IShowLogoCallBack;
import com.selnovel.framework.data.GameData;
import com.selnovel.operator.framework.AthenaOptorManager;

import java.util.Map;

/**
 * Facade that forwards each game lifecycle and account call to AthenaManager, and the lifecycle
 * calls that the operator layer also needs to AthenaOptorManager.
 */
public class AthenaOpenApi {

	private static AthenaOpenApi sInstance = null;
	
	/**
	 * Lazy singleton with no synchronization; two threads calling this at the same moment can each
	 * build an instance, so call it first from the main thread.
	 */
	public static AthenaOpenApi getInstance(){
		if(sInstance==null){
			sInstance = new AthenaOpenApi(); 	
		}
		return sInstance;
	}
	
	/**
	 * Both managers get the base context here, before any other call; the operator manager also
	 * receives the Application.
	 */
	public void attachBaseContext(Application appcontext,Context context){
		AthenaManager.getInstance().attachBaseContext(context);
		AthenaOptorManager.getInstance().attachBaseContext(appcontext,context);
	}
	
    /**
     * 屏幕横竖屏切换时调用  参照 Activity 对应  onConfigurationChanged 
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig){
    	AthenaManager.getInstance().onConfigurationChanged(newConfig);
    	AthenaOptorManager.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 系统内存不足时调用
     */
    public void onLowMemory(){
    	AthenaManager.getInstance().onLowMemory();
    	AthenaOptorManager.getInstance().onLowMemory();
    }
    
    /**
     * application onCreate 
     * @param context 必须是 Application
     */
    public void applicationOnCreate(Context context){
    	AthenaManager.getInstance().applicationOnCreate(context);
    	// The cast throws ClassCastException if context is not an Application, so this must be
    	// called from Application.onCreate.
    	AthenaOptorManager.getInstance().applicationOnCreate((Application)context);
    }
	
	/**
	 * 初始化
	 * @param activity 必须是Activity
	 * @param spUrlType 对应环境
	 * @param spSingleType 是否支持多账号
	 * @param platformInitCallBack    异步反馈接口
	 * @param logoutCallBack    游戏退出登录回调接口
	 */
	public void init(Activity activity,int spUrlType,boolean spSingleType,IPlatformInitCallBack platformInitCallBack,
			ILogoutCallBack logoutCallBack){
		// AthenaManager is initialised before the operator manager, and the log policy is set only
		// after both have been initialised.
		AthenaManager.getInstance().init(activity, spUrlType, spSingleType, platformInitCallBack, logoutCallBack);
		AthenaOptorManager.getInstance().init(activity, spUrlType);
		// Every init call forces log policy 1, so a setLogPolicy call made before init is
		// overwritten; to use another policy, call setLogPolicy after init.
		AthenaManager.getInstance().setLogPolicy(1);
	}

	/**
	 * 登录调用
	 * @param loginCallBack  异步反馈接口
	 */
	public void login( ILoginCallBack loginCallBack){
		AthenaManager.getInstance().login(loginCallBack);
	}

	/**
	 * 玩家登出
	 * @param gameData  数据集合  
	 */
	public void logout(GameData gameData){
		AthenaManager.getInstance().logout(gameData);
	}

	/**
	 * 充值
	 * @param amount
	 *            价格
	 * @param productId
	 *            商品ID
	 * @param productName
	 *            商品名称
	 * @param productDesc
	 *            商品描述
	 * @param pointRate
	 *            兑换游戏币比例
	 * @param pointName
	 *            游戏币单位名
	 * @param orderTitle
	 *            订单名称
	 * @param customData
	 *            自定义数据
	 * @param payCallBack
	 *            异步反馈接口
	 * @param gameData
	 *            数据集合
	 */
	public void pay(int amount,
                    String productId,
                    String productName,
                    String productDesc,
                    String pointRate,
                    String pointName,
                    String orderTitle,
                    String customData,
                    IPayCallBack payCallBack,
                    GameData gameData) {
		AthenaManager.getInstance().pay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle,
				customData, payCallBack, gameData);
	}

	/**
     * 角色进入游戏接口
	 * @param gameData  数据集合
	 */
	public void onEnterGame(GameData gameData){
		AthenaManager.getInstance().onEnterGame(gameData);
	}
	
	/**
	 * 角色等级升级   接口调用  
	 * @param gameData  数据集合
	 */
	public void onLevelUp(GameData gameData){
		AthenaManager.getInstance().onLevelUp(gameData);
	}
	
	/**
	 * 角色创建  接口调用  
	 * @param gameData
	 */
	public void onCreatRole(GameData gameData){
		AthenaManager.getInstance().onCreatRole(gameData);
	}
	
	/**
	 * 直接  点击 HOME  进入后台 调用  
	 * @param gameData
	 */
	public void onPauseGame(GameData gameData){
		// Only a HOME press reaches the operator manager; onClickPauseGame does not notify it.
		AthenaManager.getInstance().onPauseGame(gameData);
		AthenaOptorManager.getInstance().onPauseGame(gameData);
	}
	
	/**
	 * 通过 点击按键  让界面进入 后台 调用 
	 * @param gameData
	 */
	public void onClickPauseGame(GameData gameData){
		AthenaManager.getInstance().onClickPauseGame(gameData);
	}
	
	/**
	 * 游戏恢复时所调用的方法
	 * @param gameData  数据集合 
	 */
	public void onResumeGame(GameData gameData){
		AthenaManager.getInstance().onResumeGame(gameData);
		AthenaOptorManager.getInstance().onResumeGame(gameData);
	}
	
	/**
	 * 游戏 stop 调用
	 * @param gameData  数据集合
	 */
	public void onStopGame(GameData gameData){
		AthenaManager.getInstance().onStopGame(gameData);
	}
	
	/**
	 * 游戏start  调用
	 */
	public void onStartGame(GameData gameData){
		AthenaManager.getInstance().onStartGame(gameData);
	}
	
	/**
	 * 游戏 restart 调用
	 */
	public void onRestartGame(){
		AthenaManager.getInstance().onRestartGame();
	}
	
	/**
	 * 游戏退出调用
	 * @param gameData 数据集合
	 */
	public void onExitGame(GameData gameData){
		AthenaManager.getInstance().onExitGame(gameData);
	}
	
	/**
	 * 游戏退出的回调  需要参照 接口IExitCallBack
	 * @param exitCallBack 异步反馈接口
	 * @param gameData   数据集合
	 */
	public void exit(IExitCallBack exitCallBack,GameData gameData){
		AthenaManager.getInstance().exit(exitCallBack,gameData);
	}
	
	/**
	 * 游戏销毁调用
	 */
	public void onDestroy(){
		AthenaManager.getInstance().onDestroy();
	}
	
	/**
	 * Activity onActivityResult 调用
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param gameData
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data,GameData gameData){
		AthenaManager.getInstance().onActivityResult(requestCode, resultCode, data,gameData);
	}
	
	/**
	 * Activity onNewIntent 调用
	 * @param intent
	 */
	public void onNewIntent(Intent intent){
		AthenaManager.getInstance().onNewIntent(intent);
	}
	
	/**
	 * Delegates to AthenaManager and returns its answer unchanged.
	 */
	public boolean hasPlatformPay(){
		return AthenaManager.getInstance().hasPlatformPay();
	}
	
	/**
	 * 获取设备唯一ID
	 * @return
	 */
	public String getDeviceUUID(){
		return AthenaManager.getInstance().getDeviceUUID();
	}
	
	/**
	 * 是否显示控制台日志 
	 * @param openLog true  false
	 */
	public void isOpenLog(boolean openLog){
		AthenaManager.getInstance().isOpenLog(openLog);
	}
	
	/**
	 * 获取自定义渠道参数
	 * @param key     key
	 * @param defaultValue  默认值
	 * @return  对应值
	 */
	public String getPlatformConfig(String key ,String defaultValue){
		return AthenaManager.getInstance().getPlatformConfig(key, defaultValue);
	}
	
	/**
	 * 异步反馈接口是否打开
	 * 参照  IPlatformInitCallBack 接口
	 * @param enable true 打开  false关闭
	 */
	public void setDefaultCallbackEnable(boolean enable){
		AthenaManager.getInstance().setDefaultCallbackEnable(enable);
	}
	
	/**
	 * 显示 logo
	 * @param activity  必须是Activity
	 * @param logoName  对应名称
	 * @param showLogoCallBack  异步反馈接口
	 */
	public void showLogo(Activity activity,String logoName,final IShowLogoCallBack showLogoCallBack){
		AthenaManager.getInstance().showLogo(activity, logoName, showLogoCallBack);
	}
	
	/**
	 * 显示 默认的logo  sdk_logo.png
	 * @param activity  必须是Activity
	 * @param showLogoCallBack  异步反馈接口
	 */
	public void showLogo(Activity activity,final IShowLogoCallBack showLogoCallBack){
		// Same as the three-argument overload with the logo name fixed to "sdk_logo.png".
		AthenaManager.getInstance().showLogo(activity, "sdk_logo.png", showLogoCallBack);
	}
	    
    /**
     * 其他功能接口调用
     * @param functionName 功能名称
     * @param functionParam
     * @param mOtherInterfaceCallBack
     */
	public void callOtherFunction(String functionName,String functionParam,IOtherFunctionCallBack mOtherInterfaceCallBack){
		AthenaManager.getInstance().callOtherFunction(functionName, functionParam, mOtherInterfaceCallBack);
	}
    
    /**
     * 日志上报事件 
     * @param eventInfo
     */
    public void logEvent(Map<String,String> eventInfo){
    	AthenaManager.getInstance().logEvent(eventInfo);
    }
    
    /**
     * 日志上报事件相关数据  
     * @param eventInfo
     */
    public void logEvent(String eventInfo){
    	AthenaManager.getInstance().logEvent(eventInfo);
    }
    
    
    /**
     * 日志上报策略
     * @param logReport
     */
    public void setLogPolicy(int logReport){
    	AthenaManager.getInstance().setLogPolicy(logReport);
    }
    
    /**
     * 获取采集的信息
     */
    public String getCollectionData(){
    	// The public name says "Collection" but it forwards to getCollectingData.
    	return AthenaManager.getInstance().getCollectingData();
    }
    
    /**
     * 是否显示控制台广告日志 
     * @param openAdModuleLog true  false
     */
    public void setOpenAdModuleLog(boolean openAdModuleLog){
    	// Forwards to isOpenAdModuleLog; the setter name and the target name differ.
    	AthenaManager.getInstance().isOpenAdModuleLog(openAdModuleLog);
    }

    /**
     * Ad setup takes the same environment type that init takes, but it is a separate call and init
     * does not invoke it.
     */
    public void adInit(Activity activity,int spUrlType){
        AthenaManager.getInstance().adInit(activity,spUrlType);
    }
    public void adEvent(String eventId,Map<String,String> eventInfo){
        AthenaManager.getInstance().adEvent(eventId,eventInfo);
    }
}
