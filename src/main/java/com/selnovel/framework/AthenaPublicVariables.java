/*
 * Shared constants and process-wide mutable flags. They include the JSON key names read by
 * AthenaInitModule and AthenaPlatformManager, the URL type codes with their HTTP timeouts, and
 * switches that other classes change at run time.
 */
package com.selnovel.framework;

/**
 * 框架公共变量: 配置文件的key名、url类型、http超时时间以及运行时开关
 */
public class AthenaPublicVariables {

	// 框架版本号
	public static final String ONESDK_VERSION = "1.2.1";

	// 框架自身的sdk id
	public static final String FRAMEWORK_SDK_ID = "0";

	// assets里的配置文件名
	public static String OS_CONFIG = "athena_config.json";

	// 配置文件data中的key
	public static final String GAME_ID = "game_id";
	public static final String OSDK_CONFIG_ID = "osdk_conf_id";
	public static final String SERVICE_DEBUG_MODE = "servicedebugmode";
	/**
	 * Looked up in data as an object (login) and as arrays (payment, ad). A key of the wrong type
	 * counts as absent, because the opt getters return null for it.
	 */
	public static final String LOGIN_SDK_NAME = "login_sdk";
	public static final String PAYMENT_SDK_NAME = "payment_sdk";
	public static final String AD_SDK_NAME = "ad_sdk";

	// 每个sdk配置中的key
	public static final String SDK_ID = "sdk_id";
	/**
	 * The value is a fully qualified class name that AthenaPlatformManager loads by reflection.
	 */
	public static final String JAR_NAME = "jar_name";
	public static final String EXT = "ext";
	public static final String EXT2 = "ext2";
	public static final String EXT3 = "ext3";
	public static final String EXT4 = "ext4";

	// 广告实现类
	public static final String AD_JAR_NAME = "com.selnovel.framework.ad.network.AdNetworkImpl";

	// 配置文件中的广告数组(json字符串), 由AdInitModule写入
	public static String AD_CONFIG = "";

	// url类型
	public static final int SP_URL_TYPE_CHINA = 1;
	public static final int SP_URL_TYPE_FOREIGN = 2;
	public static final int SP_URL_TYPE_FOREIGN_TW = 3;
	public static final int SP_URL_TYPE_FOREIGN_UK = 4;
	public static final int SP_URL_TYPE_TEST = 5;

	// http超时时间(毫秒)
	public static final int HTTP_TIME_OUT_CHINA = 10000;
	public static final int HTTP_TIME_OUT_FOREIGN = 20000;
	public static final int HTTP_TIME_OUT_TEST = 10000;

	// 当前url类型, 进程内只设置一次
	public static int SP_URL_TYPE = SP_URL_TYPE_CHINA;
	public static boolean IS_SP_URL_TYPE_SETTED = false;
	public static boolean IS_FOREIGN = false;
	/**
	 * Starts at the China timeout, which matches the default SP_URL_TYPE.
	 */
	public static int httpTimeOut = HTTP_TIME_OUT_CHINA;

	// 默认回调是否可用, onPauseGame关闭, onResumeGame打开
	public static boolean CALLBACK_ENABLE = true;
}
