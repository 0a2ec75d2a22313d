/*
 * Turns the server's ad-list JSON into AdDataStruc entries in AdTempData.adDic and copies the show
 * rates into AdTempData for AdCacheManager. Small helpers map integer codes to AdType, a boolean
 * switch and AdTaskState, and map a show opportunity back to a code string.
 */
package com.elvano.crosspromotion.manager;

import com.elvano.crosspromotion.datastruc.AdDataStruc;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.enumeration.AdShowOpportunity;
import com.elvano.crosspromotion.enumeration.AdTaskState;
import com.elvano.crosspromotion.enumeration.AdType;
import com.elvano.crosspromotion.util.ToastShowUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDataManager {

	private static AdDataManager instance = null;

	public static AdDataManager getinstance() {
		if (instance == null) {
			instance = new AdDataManager();
		}
		return instance;
	}

	private AdDataManager() {
	}

	/**
	 * Expects a JSON array of objects. A missing or mistyped field throws JSONException, which
	 * ends the loop after a toast and leaves the earlier entries in adDic. adDic must already be
	 * non-null.
	 */
	public void analyzeData(String httpData) {
		try {
			JSONArray jsonArray = new JSONArray(httpData);
			for (int i = 0; i < jsonArray.length(); i++) {
				AdDataStruc adData = createAdData();
				JSONObject adJson = jsonArray.getJSONObject(i);
				adData.reset();
				adData.ad_res_id = adJson.getString("ad_res_id");
				adData.ad_type = analyzeAdType(adJson.getInt("ad_type"));
				adData.orientation = adJson.getInt("orientation");
				adData.redirect_url = adJson.getString("redirect_url");
				adData.close_count_down_value = adJson
						.getInt("close_count_down");
				adData.close_count_down_switch = analyzeswitch(adJson
						.getInt("close_count_down_switch"));
				adData.ad_res_url = adJson.getString("ad_res_url");
				adData.downloaded_url = adJson.getString("downloaded_url");
				if (adData.ad_res_url != ""
						&& !adData.ad_res_url.isEmpty()) {
					// Takes the last path segment as the file name: "a/b/c.png" gives "c.png".
					// split drops trailing empty strings, so "a/b/" gives "b".
					adData.ad_res_name = adData.ad_res_url.split("/")[adData.ad_res_url.split("/").length - 1];
					ToastShowUtil.show(AdTempData.gameActivity,"adData.ad_res_name:" + adData.ad_res_name);
				}
				adData.item_id = adJson.getString("item_id");
				adData.item_count = adJson.getInt("item_count");
				adData.enter_game_rate = adJson.getInt("enter_game_rate");
				adData.switch_rate = adJson.getInt("switch_rate");
				adData.random_rate = adJson.getInt("random_rate");
				// The global rates are overwritten for each element, so the last ad in the array
				// decides them.
				AdTempData.entergame_rate = adData.enter_game_rate;
				AdTempData.switchscreen_rate = adData.switch_rate;
				AdTempData.gamecall_rate = adData.random_rate;
				// A repeated ad_res_id replaces the earlier entry.
				AdTempData.adDic.put(adJson.getString("ad_res_id"), adData);				
			}
		} catch (JSONException e) {
			ToastShowUtil.show(AdTempData.gameActivity, "数据异常:" + e.getMessage());
			e.printStackTrace();
		}
	}

	private AdDataStruc createAdData() {
		return new AdDataStruc();
	}

	/**
	 * 1 gives Image, 2 Video, 3 TaskImage; any other value gives error.
	 */
	private AdType analyzeAdType(int adtypevalue) {
		AdType adtype = AdType.error;
		adtype = adtypevalue == 1 ? AdType.Image : adtype;
		adtype = adtypevalue == 2 ? AdType.Video : adtype;
		adtype = adtypevalue == 3 ? AdType.TaskImage : adtype;
		return adtype;
	}

	/**
	 * Only 1 turns the switch on; 0 or any other value means off.
	 */
	private boolean analyzeswitch(int switchvalue) {
		return switchvalue == 1;
	}

	public AdTaskState analyzeImageTaskState(int taskvalue) {
		AdTaskState taskstate = AdTaskState.Download;

		taskstate = taskvalue == 1 ? AdTaskState.Reward : taskstate;
		return taskstate;
	}

	/**
	 * Maps entergame, switchscreen and gamecall to "1", "2" and "3". A null argument makes the
	 * switch throw NullPointerException.
	 */
	public String analyzeShowOpportunity(AdShowOpportunity showOpportunity) {
		String opportunityCode = "0";
		switch (showOpportunity) {
		case entergame:
			opportunityCode = "1";
			break;
		case switchscreen:
			opportunityCode = "2";
			break;
		case gamecall:
			opportunityCode = "3";
			break;
		}
		return opportunityCode;
	}
}
