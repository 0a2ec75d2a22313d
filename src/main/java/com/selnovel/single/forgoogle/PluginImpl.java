/*
 * Connects the framework's platform template to a single-player build that logs in through
 * PluginBase and sells items through the in-app billing service held by YzGooglePayowned. init
 * binds that service. pay stores the buyer's account, server, role, amount and product in instance
 * fields, asks AthenaComImpl for an order id, then starts the billing purchase screen with request
 * code 1001. onActivityResult reads those same fields to build the receipt parameters, which
 * PayHandler saves under the purchase token and sends, so pay must run before its result arrives.
 * Results reach the game through CallBackListenerManager.
 */
package com.selnovel.single.forgoogle;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.selnovel.framework.AthenaManager;
import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.CallBackListenerManager;
import com.selnovel.operator.framework.ErrorCode;
import com.selnovel.framework.data.GameData;
import com.selnovel.operator.framework.data.PlatformConfig;
import com.selnovel.operator.framework.data.SdkConfig;
import com.selnovel.operator.framework.platform.AthenaComImpl;
import com.selnovel.framework.platform.AthenaPlatformTemplate;
import com.selnovel.operator.framework.platform.IGetOrderIdCallBack;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.DeviceUtil;
import com.selnovel.framework.util.SharedPreferencesUtil;
import com.selnovel.framework.util.StringUtil;
import com.selnovel.framework.util.view.utils.DialogUtil;
import com.elvano.android.framework.crypt.Base64;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginImpl extends AthenaPlatformTemplate {

    private String TAG = PluginImpl.class.getSimpleName();
    /**
     * Static so that static helpers such as loginVerify can reach them; they are assigned on every
     * getInstance call, so getInstance must run before loginVerify is used.
     */
    private static CallBackListenerManager _callBackListenerManager = null;
    private static SdkConfig _sdkConfig = null;
    private Activity act_;
    private static PluginImpl instance = null;
    /**
     * Key under which SdkConfig holds this plugin's settings, used in pay to look up its sdk id.
     */
    private String jarname = "com.selnovel.single.forgoogle.PluginImpl";

    /**
     * Purchase context captured by pay and read later by onActivityResult; each new pay call
     * overwrites it, so the result is matched to the most recent pay.
     */
    private GameData mgameData;
    private String muserid;
    private String mchannelid;
    private String mserverid;
    private String mamount;
    private String payment_sdk_id;
    private String osdk_conf_id;
    private String mproductname;
    private String mgameroleid;
    private String isPermanent;

    /**
     * Creates the instance once, but refreshes the static callback manager and SDK config
     * references on every call.
     */
    public static PluginImpl getInstance() {
        if (instance == null) {
            instance = new PluginImpl();
        }
        _callBackListenerManager = CallBackListenerManager.getInstance();
        _sdkConfig = SdkConfig.getInstance();
        return instance;
    }

    @Override
    public void init(Activity act, boolean hasCallBack) {
        // The stored activity is later used for binding, the purchase screen, toasts, the logout
        // dialog and unbinding; setActivity can replace it.
        this.act_ = act;
        AthenaLog.d(TAG, "init");
		//初始化中绑定谷歌支付服务
        YzGooglePayowned.getInstece().getbindService(act_);
        // bindService connects asynchronously, so SUCCESS may be reported before the billing
        // service is available; with hasCallBack false no init result is sent at all.
        if (hasCallBack) {
            _callBackListenerManager.callPlatformInitResult("", ErrorCode.SUCCESS);
        }

    }

    @Override
    public void login(GameData user) {
        // PluginBase.login returns null when there is no user id, which is reported as
        // LOGIN_FAILED with an empty user id.
        String userId = PluginBase.login(act_);
        if (userId != null) {
            loginVerify(userId);
        } else {
            _callBackListenerManager.callLoginResult("userid为空！", "", ErrorCode.LOGIN_FAILED);
        }
    }

    /**
     * 获取用户的信息，并回调到游戏方的登陆接口
     */
    public static void loginVerify(String userId) {
        JSONObject singleMsg = new JSONObject();
        // When getSingleType is false, only status and user_id are sent. Otherwise the message
        // adds user info and a Base64-encoded ticket JSON.
        if (!AthenaManager.getInstance().getSingleType()) {
            try {
                singleMsg.put("status", 1);
                singleMsg.put("user_id", userId != null ? userId : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                singleMsg.put("status", 1);
                singleMsg.put("data", "");
                singleMsg.put("userinfo", getUserInfo(userId));
                singleMsg.put("osdk_ticket", Base64.encode(getTicket(userId).getBytes()));
                singleMsg.put("msg", "登录成功");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reported as SUCCESS in both branches; a JSONException is only printed, so the message
        // can lack fields.
        _callBackListenerManager.callLoginResult(singleMsg.toString(), userId, ErrorCode.SUCCESS);

    }

    /**
     * Builds the userinfo object with a fixed login SDK name and the given user id.
     */
    private static JSONObject getUserInfo(String userId) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("login_sdk_name", "SingleElvaNoSingle");
            msg.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * Builds the login ticket from the platform game id and EXT config plus the user id.
     * channel_id, ip and sign stay empty.
     */
    private static String getTicket(String userId) {
        JSONObject msg = new JSONObject();

        try {
            msg.put("osdk_game_id", "" + PlatformConfig.getInstance().getData(AthenaPublicVariables.GAME_ID, ""));
            msg.put("user_id", userId);
            msg.put("login_sdk_name", "SingleElvaNoSingle");
            msg.put("channel_id", "");
            msg.put("extend", PlatformConfig.getInstance().getData(AthenaPublicVariables.EXT, ""));
            msg.put("account_system_id", "0065002");
            // osdk_user_id joins the fixed account system id and the user id with "_", so user
            // "42" gives "0065002_42".
            msg.put("osdk_user_id", "0065002" + "_" + userId);
            msg.put("ip", "");
            // Milliseconds here, whereas pay sends seconds.
            msg.put("time", System.currentTimeMillis());
            msg.put("sign", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg.toString();
    }

    @Override
    public void onEnterGame(GameData roleInfo) {
        // Runs only when the billing service is already connected. It re-submits any purchases the
        // store still lists as owned, with amount "0" and a last argument of "1".
        if (YzGooglePayowned.getInstece().getmService() != null) {
            YzGooglePayowned.getInstece().ownedItems(
                    roleInfo.getAccountId(),
                    roleInfo.getServerId(),
                    "",
                    "0",
                    DeviceUtil.getDeviceID(act_),
                    roleInfo.getRoleId(),
                    "",
                    "",
                    "1");
        }

    }

    @Override
    public void pay(int amount, final String productId, final String productName, String productDesc, String pointRate, String pointName, String orderTitle, final String customData, GameData gameData) {
        // Without an isPermanent entry in gameData, the call shows a toast and returns without any
        // pay callback.
        if (gameData.getData("isPermanent", null) == null) {
            Toast.makeText(act_, "isPermanent is null!!!", Toast.LENGTH_LONG).show();
            return;
        } else {
            this.mgameData = gameData;
            this.osdk_conf_id = PlatformConfig.getInstance().getData("osdk_conf_id", "");
            // Read from the raw SdkConfig map and saved for onActivityResult; the order request
            // below uses getSdkIdByName instead.
            payment_sdk_id = (String) _sdkConfig.getMapByName(jarname).get("sdk_id");
                this.muserid = gameData.getAccountId();
                this.mserverid = gameData.getServerId();
            this.mchannelid = "";
            this.mproductname = productName;
            this.mgameroleid = gameData.getRoleId();
            AthenaLog.d(TAG, "isPermanent:" + gameData.getData("isPermanent", "null"));
            final String userId = gameData.getAccountId();
            final String serverId = gameData.getServerId();
            final String roleId = gameData.getRoleId();
            // Order timestamp in whole seconds, passed on as a string.
            final long Time = System.currentTimeMillis() / 1000L;
            String deviceId = DeviceUtil.getDeviceID(act_);
            mamount = "" + amount;
            final String paymentSdkId = _sdkConfig.getSdkIdByName(jarname);
            // The "false" default is never used here, because the guard above has already checked
            // that the value exists.
            isPermanent = gameData.getData("isPermanent", "false");
            // If the service is connected, outstanding owned purchases are submitted first with a
            // last argument of "0"; otherwise binding is started. In that case the callback below
            // may still find no service, and the resulting exception becomes PAY_FAILED.
            if (YzGooglePayowned.getInstece().getmService() != null) {
                YzGooglePayowned.getInstece().ownedItems(muserid, mserverid, mchannelid, amount + "", deviceId, mgameroleid, productName, customData, "0");
            } else {
                YzGooglePayowned.getInstece().getbindService(act_);
            }

            AthenaComImpl.getOrderId(amount, userId, paymentSdkId, serverId, deviceId, productId, productName, roleId, Time + "", customData,
                    new IGetOrderIdCallBack() {

                        @Override
                        public void callBack(int error, String e, String orderId) {
                            // getOrderId signals success with error 1; any other code forwards its
                            // message as PAY_FAILED.
                            if (error == 1) {
                                try {
                                    AthenaLog.d(Constants.TAG, "productId = " + productId + ", orderid = " + orderId);
                                    // The order id is passed as the developer payload, which
                                    // onActivityResult reads back as developerPayload. The call
                                    // uses billing API version 3 and the "inapp" item type.
                                    Bundle buyIntentBundle = YzGooglePayowned.getInstece().getmService().getBuyIntent(3, act_.getPackageName(), productId, "inapp", orderId);
                                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                                    // Request code 1001 is the value onActivityResult checks for.
                                    act_.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                                } catch (Exception e1) {
                                    _callBackListenerManager.callPayResult("Exception:" + e1.getLocalizedMessage() + "," + orderId + "," + error, ErrorCode.PAY_FAILED);
                                    e1.printStackTrace();
                                }
                            } else {
                                _callBackListenerManager.callPayResult(e, ErrorCode.PAY_FAILED);
                            }
                        }
                    });
        }
    }

    /**
     * @param commodityId  商品ID
     */
    public static final String PayParam(String orderId, String amount, String commodityId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderId", orderId == null ? "" : orderId);
            obj.put("productId", commodityId == null ? "" : commodityId);
            obj.put("amount", amount == null ? "" : amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData) {
        // The log reads extras from data before the request code is checked, so data is assumed
        // non-null.
        AthenaLog.d(Constants.TAG, "onActivityResult(" + requestCode + "," + resultCode
                + ",INAPP_DATA_SIGNATURE = " + data.getStringExtra("INAPP_DATA_SIGNATURE")
                + " ,INAPP_PURCHASE_DATA =  " + data.getStringExtra("INAPP_PURCHASE_DATA"));
        if (requestCode == 1001) {
            data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // A result other than RESULT_OK produces no pay callback.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The outer catch handles unreadable purchase JSON; the inner catch handles
                    // failures while building, saving or sending the parameters. Both report
                    // PAY_ERROR.
                    JSONObject jo = new JSONObject(purchaseData);
                    String payload = jo.getString("developerPayload");
                    String purchaseToken = jo.getString("purchaseToken");
                    String productId = jo.getString("productId");
                    try {
                        AthenaLog.d(Constants.TAG, "dataSignature  to loginParam ");
                        JSONObject josArray = new JSONObject();
                        josArray.put("data", purchaseData);
                        josArray.put("sign", dataSignature);
                        // The receipt is the Base64 form of {"data": purchase JSON, "sign":
                        // signature}; here it is only logged.
                        String receipt = StringUtil.toBase64fromString(josArray.toString());
                        AthenaLog.d(Constants.TAG, "receipt  to loginParam " + receipt);

                        // Combines the fields saved by pay with the store's purchase data, passing
                        // "0" where onEnterGame passes "1".
                        Map<String, String> paramMap = PluginBase.getInstance().setParam(purchaseData, dataSignature, muserid, mserverid, mchannelid, mamount, DeviceUtil.getDeviceID(act_), mgameroleid, mproductname, payload, "0", osdk_conf_id, payment_sdk_id, productId);
                        // Records isPermanent in shared preferences under "googleplayPermanent",
                        // keyed by the purchase token.
                        SharedPreferencesUtil.getInstance().putShared(act_,"googleplayPermanent",purchaseToken,isPermanent);
                        // The parameters are saved under the purchase token before send, so send
                        // can include this purchase.
                        PayHandler.getInstance().save(purchaseToken, paramMap);
                        PayHandler.getInstance().send(act_);
                        // The payload carries the order id set in pay, so the game receives its
                        // own order id with the amount saved by pay.
                        CallBackListenerManager.getInstance().callPayResult(PayParam(payload, mamount, productId), ErrorCode.SUCCESS);//游戏方支付完成
                        AthenaLog.d("YzGooglePlayActivity", "You have bought the " + "payload = " + payload);

                    } catch (Exception e) {
                        CallBackListenerManager.getInstance().callPayResult(e.getMessage(), ErrorCode.PAY_ERROR);
                        AthenaLog.d("YzGooglePlayActivity", "ExceptionFailed to parse purchase data.");
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    CallBackListenerManager.getInstance().callPayResult(e.getMessage(), ErrorCode.PAY_ERROR);
                    AthenaLog.d("YzGooglePlayActivity", "ExceptionFailed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void callOtherFunction(String functionName, final String functionParam) {
        // Only the SKU query name is handled; any other function name gets no callback.
        if (functionName.equals(Constants.SKUS_NAME)) {
            /*----------------方便getskus 获取本地化多语言商------------------------*/
            if (YzGooglePayowned.getInstece().getmService() == null) {
                YzGooglePayowned.getInstece().getbindService(act_);
            }

            // getSkuDetails is a remote call, so it runs on a new thread. If the bind started
            // above has not finished, the service is null and the call reports ERROR_HTTP_JSON.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        AthenaLog.d("test", "getSkus functionParam:" + functionParam);
                        ArrayList<String> skuList = new ArrayList<String>();
                        skuList.add(functionParam);
                        Bundle querySkus = new Bundle();
                        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                        // Exactly one product id, functionParam, is queried.
                        Bundle skuDetails = YzGooglePayowned.getInstece().getmService().getSkuDetails(Constants.GOOGLEPLAY_VERSION, act_.getPackageName(), Constants.GOOGLEPLAY_TYPE, querySkus);
                        int responseCode = skuDetails.getInt("RESPONSE_CODE");
                        String skuJson = null;
                        // A nonzero RESPONSE_CODE is reported as ERROR_HTTP with an empty result.
                        if (responseCode == 0) {

                            ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                            // skuJson keeps the last entry; an empty list leaves it null, which is
                            // still reported as SUCCESS.
                            for (String thisResponse : responseList) {
                                JSONObject detail = new JSONObject(thisResponse);
                                skuJson = detail.toString();
                            }
                            CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, skuJson, ErrorCode.SUCCESS);
                        } else {
                            CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, "", ErrorCode.ERROR_HTTP);
                        }
                    } catch (Exception e) {
                        CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, "", ErrorCode.ERROR_HTTP_JSON);
                        e.printStackTrace();
                    }
                }
            }).start();
            /*-------------------------end--------------------------*/
        }
    }

    @Override
    public void exit(GameData gameData) {
        AthenaLog.d(TAG, "exit");
        // Always reports exit with an empty message and code 105.
        _callBackListenerManager.callExitGameResult("", 105);
    }

    @Override
    public void onDestroy() {
        // Unbinds only when a service is held; if the service disconnected, mService is null and
        // unbindService is skipped.
        if (YzGooglePayowned.getInstece().getmService() != null) {
            act_.unbindService(YzGooglePayowned.getInstece().getmServiceConn());
        }
    }

    @Override
    public void setActivity(Activity act) {
        AthenaLog.d(TAG, "setActivity");
        this.act_ = act;
    }

    @Override
    public void onPauseGame(GameData gameData) {
        AthenaLog.d(TAG, "onPauseGame");

    }

    @Override
    public void onResumeGame(GameData gameData) {
        AthenaLog.d(TAG, "onResumeGame");

    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void applicationOnCreate(Context context) {

    }

    @Override
    public void onStopGame(GameData gameData) {

    }

    @Override
    public void onStartGame(GameData gameData) {

    }

    @Override
    public void onRestartGame() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onClickPauseGame(GameData user) {

    }

    @Override
    public void onCreatRole(GameData gamedata) {

    }

    @Override
    public void onLevelUp(GameData gamedata) {

    }

	@Override
    public void logout(GameData gamedata) {
        // Confirming the dialog reports logout SUCCESS; cancelling reports LOGOUT_FAILED. Both use
        // code 109.
        DialogUtil.show(act_, new DialogUtil.onDefineListener() {
            @Override
            public void onClick() {
                CallBackListenerManager.getInstance().callLogoutResult("logout success", ErrorCode.SUCCESS, 109);
            }
        }, new DialogUtil.onCancelListener() {
            @Override
            public void onClick() {
                _callBackListenerManager.callLogoutResult("logout cancle", ErrorCode.LOGOUT_FAILED, 109);
            }
        });
    }

    @Override
    public void onExitGame(GameData gameData) {

    }
}
