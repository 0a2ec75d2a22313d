/*
 * Holds one shared connection to the in-app billing service and re-submits purchases the store
 * still lists as owned. getbindService records the activity, reads the config ids and binds. The
 * ServiceConnection sets mService on connect and clears it on disconnect, so getmService returns
 * null until binding finishes. ownedItems needs that connection: it turns each owned purchase into
 * a parameter map through PluginBase, saves it in PayHandler under its purchase token, then asks
 * PayHandler to send.
 */
package com.selnovel.single.forgoogle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.selnovel.operator.framework.data.PlatformConfig;
import com.selnovel.operator.framework.data.SdkConfig;
import com.selnovel.framework.util.AthenaLog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class YzGooglePayowned {

    /**
     * Null until onServiceConnected runs, and again after a disconnect.
     */
    IInAppBillingService mService;

    ServiceConnection mServiceConn;

    private static YzGooglePayowned mPayowned = null;
    /**
     * Static activity set by getbindService; ownedItems uses it for the package name and for
     * PayHandler.send.
     */
    private static Activity act;
    /**
     * Read at bind time and copied into every map built by ownedItems.
     */
    String osdk_conf_id;
    String payment_sdk_id;
    private YzGooglePayowned() {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
            }
        };
    }

    /**
     * Creates the single shared instance the first time it is needed.
     */
    public static YzGooglePayowned getInstece() {
        if (mPayowned == null) {
            mPayowned = new YzGooglePayowned();
        }
        return mPayowned;
    }

	//绑定谷歌支付服务
    public void getbindService(Activity context1) {

        act = context1;
        AthenaLog.e(Constants.TAG, "getbindService ivending");
        osdk_conf_id = PlatformConfig.getInstance().getData("osdk_conf_id", "");
        payment_sdk_id = (String) SdkConfig.getInstance().getMapByName("com.selnovel.single.forgoogle.PluginImpl").get("sdk_id");
            // setPackage makes the intent explicit, which Android requires for bindService.
            Intent intent = new Intent(
                    "com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            act.bindService(intent, mServiceConn,
					Context.BIND_AUTO_CREATE);
    		AthenaLog.e(Constants.TAG, "getbindService getApplicationContext");
    }

    public  IInAppBillingService getmService() {
        return mService;
    }

    public ServiceConnection getmServiceConn() {
        return mServiceConn;
    }

    public void ownedItems(String userid1,String server_id,String channel_id,String amount,String device_id,String game_role_id,String product_name,String custom_data,String islose) {
        AthenaLog.e(Constants.TAG, "ownedItems");
        try {

            // Billing API version 3, "inapp" items, with a null continuation token, which requests
            // the first page of owned purchases.
            Bundle ownedItems = mService.getPurchases(3, act.getPackageName(), "inapp", null);

            int response = ownedItems.getInt("RESPONSE_CODE");
            // A nonzero RESPONSE_CODE skips the purchases and the send.
            if (response == 0) {
                ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList =
                        ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                AthenaLog.e(Constants.TAG, "ownedItems ownedItems = " + ownedItems.toString());

                // Purchase data and signature lists are parallel: index i of each belongs to the
                // same purchase.
                for (int i = 0; i < purchaseDataList.size(); ++i) {

                   try {

                        String purchaseData = purchaseDataList.get(i);
                        String dataSignature = signatureList.get(i);

                        JSONObject jo = new JSONObject(purchaseData);
                        String payload = jo.getString("developerPayload");
                        String purchaseToken = jo.getString("purchaseToken");
                        String productId = jo.getString("productId");
                        Map<String, String> paramMap = PluginBase.getInstance().setParam(purchaseData, dataSignature, userid1, server_id, channel_id, amount, device_id, game_role_id, product_name, payload, islose, osdk_conf_id, payment_sdk_id, productId);
                        PayHandler.getInstance().save(purchaseToken,paramMap);
                    } catch (Exception e) {
                        AthenaLog.e(Constants.TAG, "ownedItems Exception"+e.getLocalizedMessage());
						continue;
                    }
                }
                // Sends once after the loop, even when nothing was saved.
                PayHandler.getInstance().send(act);
            }
        } catch (RemoteException e) {
            AthenaLog.e(Constants.TAG, "ownedItems RemoteException "+e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
