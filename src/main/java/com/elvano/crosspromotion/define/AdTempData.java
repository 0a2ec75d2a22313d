/*
 * Process-wide mutable state that the managers share through static fields: the game's identity,
 * the current ad's display settings, the parsed ad map, the show rates and the reward callback.
 * Nothing is synchronized, so the next reader sees whatever value any caller last wrote.
 */
package com.elvano.crosspromotion.define;

import android.app.Activity;

import com.elvano.crosspromotion.callback.RewardCallBack;
import com.elvano.crosspromotion.datastruc.AdDataStruc;
import com.elvano.crosspromotion.enumeration.AdTaskState;

import java.util.Map;

public class AdTempData {
	public static boolean isActive = true; // 是否继续运行
	public static boolean Toastshow = true; // 是否允许Toast输出
	public static boolean LogSwitch = true; // Log开关
	public static String game_id; // 游戏ID  
	public static String platform_id; // 渠道ID,包名
	public static boolean gameactivity_orientation = true; // 当前游戏屏幕的方向
	public static String ad_res_id; // 当前广告ID号
	public static boolean ad_Countdown_switch = true; // 关闭倒计时开关
	public static int ad_Countdown_startvalue = 5; // 关闭倒计时开始值
	public static String ad_redirect_url = ""; // 广告跳转URL
	// 游戏Activity
	public static Activity gameActivity;

	/**
	 * Stays null until a caller assigns a map, and AdDataManager.analyzeData puts into it without
	 * a null check.
	 */
	public static Map<String, AdDataStruc> adDic = null;
	public static boolean adDataCorrect = false; // 广告数据正确
	public static String adres_name;// 当前广告的资源名字
	/**
	 * analyzeData overwrites these three rates for each parsed ad, so the last ad in the response
	 * sets them; AdCacheManager reads them.
	 */
	public static int entergame_rate = 0; // 进入游戏概率
	public static int switchscreen_rate = 0; // 游戏内切出切回概率
	public static int gamecall_rate = 0; // 游戏内随机概率

	public static AdTaskState TaskbtnState = AdTaskState.Download;
	
	// 游戏奖励回调
	public static RewardCallBack gameRewardCallBack = null;
	public static String item_id = "";// 当前道具ID
	public static int item_count = 0;// 当前道具数量
	
	public static boolean adLock = false;

}
