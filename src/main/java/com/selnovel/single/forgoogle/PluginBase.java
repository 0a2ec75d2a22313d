/*
 * Builds the local user id and the parameter map for a Google Play order. login creates a random
 * id once and afterwards returns the stored one. setParam packs the purchase data, signature and
 * game details into the flat map that PayHandler queues and posts.
 */
package com.selnovel.single.forgoogle;

import android.app.Activity;
import android.util.Log;

import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.SharedPreferencesUtil;
import com.selnovel.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class PluginBase {
	private static PluginBase _instance = null;

	public PluginBase() {
	}

	public static PluginBase getInstance() {
		if (_instance == null) {
			_instance = new PluginBase();
		}
		return _instance;
	}
	/**
	 * 用uuid生成用户名(保存后生成一次即可)
	 */
	public static String login(Activity act) {
		String userId;
		// A new id is made only while the login preference file is empty, so the same id is
		// returned on later calls until that file is cleared.
		if (SharedPreferencesUtil.getInstance().isPreferencesEmpty(act, Constants.LOGIN_PREFERENCES_NAME)) {
			// MD5 of the current time in milliseconds joined with a random UUID string.
			userId = StringUtil.MD5(System.currentTimeMillis()+UUID.randomUUID().toString());
			SharedPreferencesUtil.getInstance().putShared(act, Constants.LOGIN_PREFERENCES_NAME, Constants.LOGIN_KEY, userId);
		}else {		
			userId = SharedPreferencesUtil.getInstance().getShared(act, Constants.LOGIN_PREFERENCES_NAME, Constants.LOGIN_KEY);
		}
		Log.d(Constants.TAG, "id:" + userId);
		return userId;
	}
	
	
	/**
	 * 设置参加参数
	 * @param userid
	 * @param server_id
	 * @param channel_id
	 * @param amount
	 * @param device_id
	 * @param game_role_id
	 * @param product_name
	 * @param payload
	 * @param islose
	 */
	public Map<String, String> setParam(String purchaseData,String dataSignature,String userid,String server_id,String channel_id,String amount,String device_id,String game_role_id,String product_name,String payload,String islose,String osdk_conf_id, String payment_sdk_id,String productId) {
		Map<String, String> paramMap = new HashMap<String, String>();
		try {
			// The receipt is the Base64 form of a JSON object holding the purchase data under
			// "data" and its signature under "sign".
			JSONObject josArray = new JSONObject();
			josArray.put(Constants.DATA, purchaseData);
			josArray.put(Constants.SIGN, dataSignature);
			String receipt = StringUtil.toBase64fromString(josArray.toString());
			AthenaLog.d(Constants.TAG, "receipt  to loginParam ");
			paramMap.put(Constants.IS_LOSE, islose);
			// payload fills both order_id and transaction_id.
			paramMap.put(Constants.ORDER_ID, payload);
			paramMap.put(Constants.USER_ID, userid);
			paramMap.put(Constants.OSDK_CONF_ID, osdk_conf_id);
			paramMap.put(Constants.PAYMENT_SDK_ID, payment_sdk_id);
			paramMap.put(Constants.SERVER_ID, server_id);
			paramMap.put(Constants.CHANNEL_ID, channel_id);
			paramMap.put(Constants.AMOUNT, amount);
			paramMap.put(Constants.DEVICE_ID, device_id);
			// version, is_sandbox and custom_data get fixed values, not values from the arguments.
			paramMap.put(Constants.VERSION, "1.0");
			paramMap.put(Constants.PRODUCT_ID, productId);
			paramMap.put(Constants.PRODUCT_NAME, product_name);
			paramMap.put(Constants.GAME_ROLE_ID, game_role_id);
			paramMap.put(Constants.TEANSACTION_ID, payload);
			paramMap.put(Constants.IS_SANDBOX, "0");
			paramMap.put(Constants.CUSTOM_DATA, "custom_data");
			paramMap.put(Constants.RECEIPT, receipt);
		} catch (Exception e) {
			// Building the receipt comes first, so if it throws the returned map is empty.
			e.printStackTrace();
		}
		return paramMap;
	}
}
