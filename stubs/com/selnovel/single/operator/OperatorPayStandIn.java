package com.selnovel.single.operator;

import com.selnovel.framework.data.GameData;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.operator.framework.CallBackListenerManager;
import com.selnovel.operator.framework.ErrorCode;
import com.selnovel.operator.framework.platform.AthenaPlatformTemplate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared part of the carrier pay plug-in stand-ins (cmcc, cucc, ctcc, cmmm, fusionpay): each real
 * plug-in wraps a carrier's billing SDK, which is not part of this program; no real payment. A
 * stand-in sells nothing on its own: optorpay answers ErrorCode.PAY_FAILED with a message naming
 * the plug-in, the product and the carrier asked for, until a test calls setSelling(true). Then it
 * answers ErrorCode.SUCCESS with the order's own data as JSON (carrier, optorattr, productId,
 * amount). Answers go through the operator CallBackListenerManager, as the loader expects.
 */
public class OperatorPayStandIn extends AthenaPlatformTemplate {

	private static String sLogTag = "operator:" + OperatorPayStandIn.class.getSimpleName();

	private boolean selling = false;

	public synchronized void setSelling(boolean selling) {
		this.selling = selling;
	}

	@Override
	public synchronized void optorpay(int amount, String productId, String productName, String productDesc,
			String pointRate, String pointName, String orderTitle, String customData,
			GameData gameData, String optorattr) {
		String carrier = getClass().getSimpleName();
		AthenaLog.d(sLogTag, carrier + " optorpay: amount=" + amount + " ,productId=" + productId + " ,optorattr=" + optorattr);
		if (!selling) {
			CallBackListenerManager.getInstance().callPayResult(
					carrier + ": " + productId + " not paid (" + optorattr + ")", ErrorCode.PAY_FAILED);
			return;
		}
		String order;
		try {
			order = new JSONObject().put("carrier", carrier).put("optorattr", optorattr)
					.put("productId", productId).put("amount", amount).toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		CallBackListenerManager.getInstance().callPayResult(order, ErrorCode.SUCCESS);
	}
}
