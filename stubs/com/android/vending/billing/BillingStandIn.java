package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Google Play Store's billing service on a device (not part of this program; no
 * real payment). It sells nothing on its own: getBuyIntent answers BILLING_UNAVAILABLE (3) until a
 * test calls setSelling(true). Then getBuyIntent answers a BUY_INTENT and keeps the wanted buy;
 * the test's completePurchase() makes the purchase (owned from then on) and gives the Intent that
 * Play hands to onActivityResult. getPurchases lists the owned purchases, consumePurchase removes
 * one, getSkuDetails answers the details a test put, ITEM_UNAVAILABLE (4) when none is known.
 * Purchases carry an empty signature: there is no Play key here.
 * A test hands it to the plug-in by binding it as the service of the intent
 * "com.android.vending.billing.InAppBillingService.BIND" (package "com.android.vending").
 */
public class BillingStandIn extends IInAppBillingService.Stub {

	public static final int RESULT_OK = 0;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ITEM_UNAVAILABLE = 4;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context context;
	private boolean selling = false;
	private final Map<String, String> skuDetails = new LinkedHashMap<String, String>();
	/** purchase token → sku, purchase data JSON */
	private final Map<String, String[]> purchases = new LinkedHashMap<String, String[]>();
	/** the buy getBuyIntent last answered: package name, sku, developer payload */
	private String[] pendingBuy = null;
	private int orderCount = 0;

	public BillingStandIn(Context context) {
		this.context = context;
	}

	public synchronized void setSelling(boolean selling) {
		this.selling = selling;
	}

	public synchronized void putSkuDetails(String sku, String detailsJson) {
		skuDetails.put(sku, detailsJson);
	}

	/**
	 * Makes the purchase that the last getBuyIntent asked for and returns the Intent Play gives
	 * onActivityResult (RESPONSE_CODE 0, INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE).
	 */
	public synchronized Intent completePurchase() {
		if (pendingBuy == null) {
			throw new IllegalStateException("no buy intent was given");
		}
		String purchaseData = addPurchase(pendingBuy[0], pendingBuy[1], pendingBuy[2]);
		pendingBuy = null;
		Intent data = new Intent();
		data.putExtra("RESPONSE_CODE", RESULT_OK);
		data.putExtra("INAPP_PURCHASE_DATA", purchaseData);
		data.putExtra("INAPP_DATA_SIGNATURE", "");
		return data;
	}

	/**
	 * Puts an owned (not yet consumed) purchase and returns its purchase data JSON.
	 */
	public synchronized String addPurchase(String packageName, String sku, String developerPayload) {
		orderCount++;
		String token = "standin-" + UUID.randomUUID();
		JSONObject purchase = new JSONObject();
		try {
			purchase.put("orderId", "GPA.STANDIN-" + orderCount);
			purchase.put("packageName", packageName);
			purchase.put("productId", sku);
			purchase.put("purchaseTime", System.currentTimeMillis());
			purchase.put("purchaseState", 0);
			purchase.put("developerPayload", developerPayload);
			purchase.put("purchaseToken", token);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		purchases.put(token, new String[] { sku, purchase.toString() });
		return purchase.toString();
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		if (skus != null) {
			for (String sku : skus) {
				if (skuDetails.containsKey(sku)) {
					details.add(skuDetails.get(sku));
				}
			}
		}
		Bundle result = new Bundle();
		if (details.isEmpty()) {
			result.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
		} else {
			result.putInt("RESPONSE_CODE", RESULT_OK);
			result.putStringArrayList("DETAILS_LIST", details);
		}
		return result;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle result = new Bundle();
		if (!selling) {
			result.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
			return result;
		}
		pendingBuy = new String[] { packageName, sku, developerPayload };
		Intent buy = new Intent("com.android.vending.billing.PURCHASE");
		buy.setPackage("com.android.vending");
		buy.putExtra("sku", sku);
		buy.putExtra("developerPayload", developerPayload);
		result.putInt("RESPONSE_CODE", RESULT_OK);
		result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		return result;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> dataList = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		// Unlike Play, this lists every owned purchase whatever the package, type or continuation
		// token, all in one page.
		for (String[] purchase : purchases.values()) {
			items.add(purchase[0]);
			dataList.add(purchase[1]);
			signatures.add("");
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", RESULT_OK);
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", dataList);
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return purchases.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}
}
