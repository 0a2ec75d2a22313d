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

/**
 * Turns the server's JSON array into AdDataStruc entries and updates the shared rates.
 */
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
	 * The first missing key or bad value stops the loop; entries already put into adDic stay
	 * there.
	 */
	public void analyzeData(String httpData) {
		try {
			JSONArray jsonArray = new JSONArray(httpData);
			for (int i = 0; i < jsonArray.length(); i++) {
				AdDataStruc adDataStrc = createAdData();
				JSONObject jsonO = (JSONObject) jsonArray.getJSONObject(i);
				adDataStrc.reset();
				adDataStrc.ad_res_id = jsonO.getString("ad_res_id");
				adDataStrc.ad_type = analyzeAdType(jsonO.getInt("ad_type"));
				adDataStrc.orientation = jsonO.getInt("orientation");
				adDataStrc.redirect_url = jsonO.getString("redirect_url");
				adDataStrc.close_count_down_value = jsonO
						.getInt("close_count_down");
				adDataStrc.close_count_down_switch = analyzeswitch(jsonO
						.getInt("close_count_down_switch"));
				adDataStrc.ad_res_url = jsonO.getString("ad_res_url");
				adDataStrc.downloaded_url = jsonO.getString("downloaded_url");
				adDataStrc.downloaded_url.isEmpty();
				if (adDataStrc.ad_res_url != ""
						&& !adDataStrc.ad_res_url.isEmpty()) {
					// Uses the part after the last slash of the URL as the local file name;
					// example: ".../a/b.png" gives "b.png".
					adDataStrc.ad_res_name = adDataStrc.ad_res_url.split("/")[adDataStrc.ad_res_url.split("/").length - 1];
					ToastShowUtil.show(AdTempData.gameActivity,"adData.ad_res_name:" + adDataStrc.ad_res_name);
				}
				adDataStrc.item_id = jsonO.getString("item_id");
				adDataStrc.item_count = jsonO.getInt("item_count");
				adDataStrc.enter_game_rate = jsonO.getInt("enter_game_rate");
				adDataStrc.switch_rate = jsonO.getInt("switch_rate");
				adDataStrc.random_rate = jsonO.getInt("random_rate");
				AdTempData.entergame_rate = adDataStrc.enter_game_rate;
				AdTempData.switchscreen_rate = adDataStrc.switch_rate;
				AdTempData.gamecall_rate = adDataStrc.random_rate;
				// A repeated ad_res_id overwrites the earlier entry.
				AdTempData.adDic.put(jsonO.getString("ad_res_id"), adDataStrc);				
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
	 * Codes 1, 2 and 3 map to Image, Video and TaskImage; any other value gives error.
	 */
	private AdType analyzeAdType(int adtypevalue) {
		AdType adtype = AdType.error;
		adtype = adtypevalue == 1 ? AdType.Image : adtype;
		adtype = adtypevalue == 2 ? AdType.Video : adtype;
		adtype = adtypevalue == 3 ? AdType.TaskImage : adtype;
		return adtype;
	}

	/**
	 * Only 1 means on; every other value means off.
	 */
	private boolean analyzeswitch(int switchvalue) {
		return switchvalue == 1;
	}

	/**
	 * Only 1 means Reward; every other value means Download.
	 */
	public AdTaskState analyzeImageTaskState(int taskvalue) {
		AdTaskState taskstate = AdTaskState.Download;

		taskstate = taskvalue == 1 ? AdTaskState.Reward : taskstate;
		return taskstate;
	}

	/**
	 * Encodes each opportunity as "1", "2" or "3".
	 */
	public String analyzeShowOpportunity(AdShowOpportunity showOpportunity) {
		String temp = "0";
		switch (showOpportunity) {
		case entergame:
			temp = "1";
			break;
		case switchscreen:
			temp = "2";
			break;
		case gamecall:
			temp = "3";
			break;
		}
		return temp;
	}
}
