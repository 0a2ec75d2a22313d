/*
 * Requests a payment order id from the server. getOrderId gathers purchase, user and device fields
 * into a form map and POSTs it to the order-id URLs. It then reduces the JSON reply to a status, a
 * message and an order id for the caller's IGetOrderIdCallBack. On success the order id is filled
 * in and the message is empty; otherwise the message comes from the server or the parser, and the
 * order id stays empty.
 */
package com.selnovel.operator.framework.platform;

import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.operator.framework.ErrorCode;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.operator.framework.AthenaHttpApi;
import com.selnovel.operator.framework.AthenaOptorManager;
import com.selnovel.operator.framework.AthenaUrlManager;
import com.selnovel.operator.framework.IHttpRequestJsonCallBack;
import com.selnovel.operator.framework.data.PlatformConfig;
import com.elvano.android.framework.CryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AthenaComImpl {

	private static final String sLogTag = "operator:" + AthenaComImpl.class.getName();

	public static void getOrderId(int amount, String userId,
			String paymentSdkId, final String serverId,
			String deviceId, final String productId, final String productName, String roleId, String time, String customData,
			final IGetOrderIdCallBack callBack) {

		AthenaLog.d(sLogTag, "getOrderId");
		
		AthenaLog.d(sLogTag, "getOrderId: 开始拼接http参数");

		Map<String, String> payParam = new HashMap<String, String>();
		payParam.put("user_id", userId);
		// "0" is passed as the default, for when the platform config has no OSDK_CONFIG_ID.
		payParam.put(AthenaPublicVariables.OSDK_CONFIG_ID, PlatformConfig.getInstance().getData(AthenaPublicVariables.OSDK_CONFIG_ID, "0"));
		payParam.put("payment_sdk_id", paymentSdkId);
		// An empty serverId is sent as "1"; serverId must not be null, since isEmpty is called on
		// it.
		payParam.put("server_id", serverId.isEmpty() ? "1"
				: serverId);
		payParam.put("amount", String.valueOf(amount));
		payParam.put("device_id", deviceId);
		payParam.put("version", "1.0");
		payParam.put("product_id", productId);
		payParam.put("product_name", productName);
		payParam.put("game_role_id", roleId);
		payParam.put("time", time);
		payParam.put("custom_data", customData);
		// The device data string is turned into bytes with the platform default charset and then
		// Base64-encoded.
		payParam.put("data", CryptUtils.base64Encode(AthenaOptorManager.getInstance().getDeviceData().getBytes()));
		AthenaLog.d(sLogTag, "payParam=" + payParam.toString());

		String[] urls = AthenaUrlManager.getInstance().getOrderIDUrls();
		
		AthenaLog.d(sLogTag, "getOrderId: 拼接http参数结束，开始http请求");
		
		IHttpRequestJsonCallBack httpCallback = new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject result) {
				AthenaLog.d(sLogTag, "getOrderId: http回调");
				String msg = "";
				int status = 0;
				String orderid = "";
				try {
					AthenaLog.d(sLogTag, "getOrderId: 开始解析static msg orderid");
					status = result.getInt("status");
					// A non-success status takes msg from the reply; a success status reads
					// orderId instead.
					if (ErrorCode.SUCCESS != status) {
						AthenaLog.d(sLogTag, "getOrderId: 获取订单号失败");
						msg = result.getString("msg");
					} else {
						orderid = result.getString("orderId");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AthenaLog.d(sLogTag, "getOrderId: 解析崩溃获取订单号失败");
					// If the reply lacks status, or has SUCCESS but no orderId, the status read so
					// far is replaced by GET_ORDER_ID_JSON_ERROR and msg carries the parser's
					// message.
					status = ErrorCode.GET_ORDER_ID_JSON_ERROR;
					msg = e.getMessage();
				}
				AthenaLog.d(sLogTag, "json result :" + result.toString()
						+ ",status=" + status + ", msg=" + msg);
				// callBack may be null; the result is then only logged.
				if (callBack != null) {
					AthenaLog.d(sLogTag, "getOrderId: http回调");
					callBack.callBack(status, msg, orderid);
				}
			}
		};
		AthenaHttpApi apiUtils = new AthenaHttpApi();
		// The caller gets the reply only through httpCallback, never as a return value.
		apiUtils.send(AthenaHttpApi.AthenaHttpMethod.POST, urls, payParam, httpCallback);
	}
}
