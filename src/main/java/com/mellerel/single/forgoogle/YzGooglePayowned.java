/*
 * Reads the one-time items the user already owns from the Google Play billing service and hands
 * each purchase to PayHandler. One shared instance holds the bound service and two config ids.
 * getbindService must run first: it stores the activity, loads the ids and starts the bind,
 * leaving mService null until mServiceConn receives the connection. ownedItems then queries the
 * service, saves one parameter map per purchase under its token and asks PayHandler to send them.
 */
package com.mellerel.single.forgoogle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.MelleRelLog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class YzGooglePayowned{

    /**
     * Set and cleared only by mServiceConn, so it is null before the bind completes and after a
     * disconnect.
     */
    IInAppBillingService mService;
    private static YzGooglePayowned mPayowned = null;
    /**
     * Static, so the activity passed to the latest getbindService call is the one every later
     * ownedItems call uses.
     */
    private static Activity act;
    String osdk_conf_id;
    String payment_sdk_id;


    private YzGooglePayowned(){

    }

    public static YzGooglePayowned getInstece(){
        if(mPayowned == null){
            mPayowned = new YzGooglePayowned();
        }
        return mPayowned;
    }

    public void getbindService(Activity contentActivity)
    {
        act = contentActivity;
        MelleRelLog.e(Constants.TAG, "getbindService ivending");
        // Both ids are copied into every purchase map built in ownedItems; the conf id falls back
        // to an empty string.
        osdk_conf_id = PlatformConfig.getInstance().getData("osdk_conf_id", "");
        Map<?, ?> data = SdkConfig.getInstance().getMapByName("com.mellerel.single.forgoogle.PluginImpl");
        payment_sdk_id = (String) data.get("sdk_id");
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        act.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        MelleRelLog.e(Constants.TAG, "getbindService getApplicationContext");
    }


    public IInAppBillingService getmService() {
        return mService;
    }

    public ServiceConnection getmServiceConn() {
        return mServiceConn;
    }

    ServiceConnection mServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }


    };

    public void ownedItems ( String userid, String server_id ,String channel_id ,String amount, String device_id, String game_role_id, String product_name, String custom_data,String islose) {
        MelleRelLog.e(Constants.TAG, "ownedItems");
        try {

            // API version 3 query for one-time products; a null continuation token asks for the
            // first page of results.
            Bundle ownedItems = mService.getPurchases(3, act.getPackageName(), "inapp", null);

            int response = ownedItems.getInt("RESPONSE_CODE");
            // Zero is the billing OK code; any other code leaves nothing saved or sent.
            if (response == 0) {
                ArrayList<String>  purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                ArrayList<String>  signatureList =
                        ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");



                MelleRelLog.e(Constants.TAG, "ownedItems ownedItems = " + ownedItems.toString());

                // Store every owned purchase, then send them all in one go
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    try {
                        String purchaseData = purchaseDataList.get(i);
                        // The signature list runs parallel to the purchase list, so index i pairs
                        // each purchase with its own signature.
                        String signature = signatureList.get(i);
                        JSONObject jo = new JSONObject(purchaseData);
                        // The developer payload is passed on as the order number; a missing field
                        // throws and skips just this purchase.
                        String out_trade_no = jo.getString("developerPayload");
                        String purchaseToken = jo.getString("purchaseToken");
                        String product_id = jo.getString("productId");
                        Map<String, String> data = PluginBase.getInstance().setParam(purchaseData, signature , userid, server_id ,channel_id ,amount, device_id, game_role_id, product_name, out_trade_no,islose,osdk_conf_id,payment_sdk_id,product_id);
                        // Saved under its purchase token, so the same purchase seen twice maps to
                        // one key.
                        PayHandler.getInstance().save(purchaseToken, data);
                    }catch (Exception e ){
                        MelleRelLog.e(Constants.TAG, "ownedItems Exception" + e.getLocalizedMessage());
                    }
                }
                int size = purchaseDataList.size();
                PayHandler.getInstance().send(act);

            }
        }catch (RemoteException e){
            MelleRelLog.e(Constants.TAG, "ownedItems RemoteException " + e.getLocalizedMessage());
            e.printStackTrace();
        }

    }

}
