/*
 * Decides for each show opportunity whether to skip an ad. It keeps a persistent call counter in
 * SharedPreferences and compares it with the matching rate in AdTempData. The three handlers share
 * one algorithm and differ only in preference key and rate field. Each call reads and advances its
 * counter, so the result depends on how many calls came before. AdTempData.gameActivity and the
 * rates must be set before any call, and the lazy singleton has no locking.
 */
package com.elvano.crosspromotion.manager;

import com.elvano.crosspromotion.define.AdConstantData;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.util.SharedPreferencesUtil;

public class AdCacheManager {
	
	private static AdCacheManager instance = null;
	
	public static AdCacheManager getinstance(){
		if (instance == null){
			instance = new AdCacheManager();
		}
		return instance;
	}
	
	private AdCacheManager()
	{
	}
	
	/**
	 * Returns true to skip the ad. The first call (stored value 0) stores 1 and shows. Each later
	 * call stores count+1 and shows only when the old count is a multiple of the rate. With rate
	 * 3, calls 1, 4 and 7 show, while calls 2, 3, 5 and 6 skip. Rate 0 skips every call after the
	 * first, and rate 1 shows every call.
	 */
	public  boolean handlerEntergameShowAd() {
		boolean skipShow = false;
		int storedCount = SharedPreferencesUtil.getIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, AdConstantData.SHAREDPREFERENCE_ENTERGAMEKey);
		if (storedCount == 0) { // 如果没有值，那么直接设为1
			SharedPreferencesUtil.setIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, AdConstantData.SHAREDPREFERENCE_ENTERGAMEKey, 1);
		} else 
		{
			// Re-reads the same key, so showtime-1 equals storedCount, the count before this call.
			int showtime = SharedPreferencesUtil.getIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, AdConstantData.SHAREDPREFERENCE_ENTERGAMEKey)+1;
			if (AdTempData.entergame_rate != 0 && (showtime -1) % AdTempData.entergame_rate == 0)
			{
				// The counter is stored on both branches, so the cycle keeps advancing whether or
				// not the ad shows.
				SharedPreferencesUtil.setIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, AdConstantData.SHAREDPREFERENCE_ENTERGAMEKey, showtime);
				skipShow = false;
			} 
			else 
			{
				SharedPreferencesUtil.setIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, AdConstantData.SHAREDPREFERENCE_ENTERGAMEKey, showtime);
				skipShow = true;
			}
		}
		return skipShow;
	}
	/**
	 * Same counting as handlerEntergameShowAd, using the switch-screen key and switchscreen_rate.
	 */
	public  boolean handlerSwitchScreenShowAd() {
		boolean skipShow = false;
		
		int storedCount = SharedPreferencesUtil.getIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, AdConstantData.SHAREDPREFERENCE_SWITCHSCREENKey);
		if (storedCount == 0) { // 如果没有值，那么直接设为1
			SharedPreferencesUtil.setIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, AdConstantData.SHAREDPREFERENCE_SWITCHSCREENKey, 1);
			
		} else 
		{
			int showtime = SharedPreferencesUtil.getIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, AdConstantData.SHAREDPREFERENCE_SWITCHSCREENKey)+1;
			if (AdTempData.switchscreen_rate != 0 && (showtime -1) % AdTempData.switchscreen_rate == 0)
			{
				SharedPreferencesUtil.setIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, AdConstantData.SHAREDPREFERENCE_SWITCHSCREENKey, showtime);
				skipShow = false;
			} 
			else 
			{
				SharedPreferencesUtil.setIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, AdConstantData.SHAREDPREFERENCE_SWITCHSCREENKey, showtime);
				skipShow = true;
			}
		}
		return skipShow;
	}
	/**
	 * Same counting as handlerEntergameShowAd, using the game-call key and gamecall_rate.
	 */
	public  boolean handlerGameCallShowAd() {
		boolean skipShow = false;
		int storedCount = SharedPreferencesUtil.getIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, AdConstantData.SHAREDPREFERENCE_GAMECALLKey);
		if (storedCount == 0) { // 如果没有值，那么直接设为1
			SharedPreferencesUtil.setIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, AdConstantData.SHAREDPREFERENCE_GAMECALLKey, 1);
			
		} else 
		{
			int showtime = SharedPreferencesUtil.getIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, AdConstantData.SHAREDPREFERENCE_GAMECALLKey) + 1;
			if (AdTempData.gamecall_rate != 0 && (showtime - 1) % AdTempData.gamecall_rate == 0)
			{
				// 把当前的执行次数计算出来并记录
				SharedPreferencesUtil.setIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, AdConstantData.SHAREDPREFERENCE_GAMECALLKey, showtime);
				skipShow = false;
			} 
			else 
			{
				SharedPreferencesUtil.setIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, AdConstantData.SHAREDPREFERENCE_GAMECALLKey, showtime);
				skipShow = true;
			}
		}
		return skipShow;
	}
		
}
