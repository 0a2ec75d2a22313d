/*
 * Fixed server endpoints, the debug log tag, the ad download folder, and the SharedPreferences
 * file and keys that AdCacheManager uses to count show opportunities.
 */
package com.elvano.crosspromotion.define;

import android.app.Activity;

public class AdConstantData {
	// 接口地址
	public static final String HttpInitAdURL = "https://api.crosspromo.example/api/get"; // 初始化接口
	public static final String HttpSHOWADURL = "https://api.crosspromo.example/api/getAd"; // 获取广告接口
	public static final String HttpCLICKADURL = "https://api.crosspromo.example/api/click"; // 广告点击数统计接口
	public static final String HttpREWARDSUCCESSURL = "https://api.crosspromo.example/api/prize"; // 道具非重复应用接口
	
	// Log调试 
	public	static final String DebugTAG = "CrosspromotionSDK-----";
	
	
	// 对应的文件夹路径
	public	static String getAdPath(Activity gameActivity){
		// The folder sits in the app's internal files directory and ends with a slash, so a file
		// name can be appended directly.
		return gameActivity.getFilesDir().getAbsolutePath()+"/crossad/Download/";
	}
	// SharedPreference名和键
	public	static final String CROSSPROMOTION_PREFERENCES_NAME = "xcrosspromotiontime";
	public	static final String SHAREDPREFERENCE_ENTERGAMEKey = "entergametime";
	public	static final String SHAREDPREFERENCE_SWITCHSCREENKey = "switchscreentime";
	public	static final String SHAREDPREFERENCE_GAMECALLKey = "gamecalltime";
	
}
