/*
 * Holds one ad entry as parsed from the server's JSON array: the resource, display and
 * close-countdown settings, the reward item, and the show rate for each opportunity.
 * AdDataManager.analyzeData builds a fresh instance, calls reset, then overwrites the fields it
 * finds in the JSON and stores the entry in AdTempData.adDic, keyed by ad_res_id.
 */
package com.elvano.crosspromotion.datastruc;

import com.elvano.crosspromotion.enumeration.AdTaskState;
import com.elvano.crosspromotion.enumeration.AdType;

public class AdDataStruc {
	public String ad_res_id; // 资源ID
	public String ad_res_name;// 资源名称
	public AdType ad_type; // 资源类型
	public int orientation; // 资源方向
	public String redirect_url; // 点击跳转URL
	public String ad_package;// 下载所使用的包名
	public int close_count_down_value; // 关闭倒计时逻辑
	public boolean close_count_down_switch = true; // 关闭倒计时开关

	public String ad_res_url = ""; // 资源URL
	public String downloaded_url=""; // 下载URL
	public int enter_game_rate=0; // 进入游戏概率
	public int switch_rate=0; // 游戏内切出切回概率
	public int random_rate=0; // 游戏内随机概率
	
	public String item_id; // 奖励的道具ID
	public int item_count; // 道具奖励的数量
	
	
	public AdTaskState taskimage_state; // 任务类型的当前状态

	/**
	 * The defaults here differ from the field initializers: the countdown becomes 100 and the id
	 * becomes "0". analyzeData does not set ad_package or taskimage_state, so parsed entries keep
	 * "" and Download.
	 */
	public void reset() {
		ad_res_id = "0";
		ad_res_name = "";
		ad_type = AdType.error;
		orientation = 0;
		redirect_url = "";
		close_count_down_value = 100;
		close_count_down_switch = true;
		ad_res_url = "";
		downloaded_url = "";
		item_id = "";
		item_count = 0;
		enter_game_rate = 0;
		switch_rate = 0;
		random_rate = 0;
		taskimage_state = AdTaskState.Download;
		ad_package = "";
	}
}
