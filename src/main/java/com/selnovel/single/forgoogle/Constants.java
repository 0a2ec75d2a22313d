/*
 * Holds the string keys, preference names and numeric settings shared by the Google Play plugin
 * classes, mainly the parameter names PluginBase puts into the order map that PayHandler posts.
 */
package com.selnovel.single.forgoogle;

public class Constants {
	
	/**
	 * Taken from PluginImpl's simple name, so it follows that class if renamed.
	 */
	public static final String TAG = PluginImpl.class.getSimpleName();
	public static final String JAR_NAME = "com.selnovel.single.forgoogle.PluginImpl";
	public static final String PAY_NAME = "google_pay";
	public static final String SKUS_NAME = "getskus";
	public static final int GOOGLEPLAY_REQUESTCODE = 1001;
	
	
	//获取配置文件参数
	public static final String PAYMENT_SDK_ID = "payment_sdk_id";
	public static final String OSDK_CONF_ID = "osdk_conf_id";
	
	//为发送后台参数命的名
	public static final String DATA = "data";
	public static final String SIGN = "sign";
	public static final String USER_ID = "user_id";
	public static final String DEVICE_ID = "device_id";
	public static final String CHANNEL_ID = "channel_id";
	public static final String AMOUNT = "amount";
	public static final String IS_LOSE = "is_lose";
	public static final String SERVER_ID = "server_id";
	public static final String GAME_ROLE_ID = "game_role_id";
	public static final String ORDER_ID = "order_id";
	public static final String PRODUCT_ID = "product_id";
	public static final String PRODUCT_NAME = "product_name";
	public static final String CUSTOM_DATA = "custom_data";
	public static final String VERSION = "version";
	public static final String IS_SANDBOX = "is_sandbox";
	/**
	 * transaction_id and order_id are both filled from the same payload in PluginBase.setParam.
	 */
	public static final String TEANSACTION_ID = "transaction_id";
	public static final String RECEIPT = "receipt";
	
	//存放数据的名
	public static final String PAY_PREFERENCES_NAME = "googleplayPermanent";
	public static final String LOG_PREFERENCES_NAME = "logEvent";
	public static final String LOGIN_PREFERENCES_NAME = "loginUserId";
	public static final String LOGIN_KEY = "login_user";
	
	//googleplay 升级APIS
	public static final String GOOGLEPLAY_TYPE = "inapp";
	/**
	 * Passed as the API version to consumePurchase in PayHandler and to getSkuDetails in PluginImpl.
	 */
	public static final int GOOGLEPLAY_VERSION = 3;
	
	/**
	 * PayHandler keeps an entry's retry count in its map under NUMBERMSG and strips it before
	 * posting. NUMBER is the highest count that still earns another try.
	 */
	public static final String NUMBERMSG = "number";
	public static final int NUMBER = 5;
}
