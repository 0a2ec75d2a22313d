/*
 * Acts as a demo platform plugin for the game framework, where the tester picks the init, exit and
 * logout outcomes from on-screen choice lists instead of a real SDK producing them. The shared
 * singleton keeps one static Activity, which every toast and dialog uses, so init or setActivity
 * must run before any other call. init sets isInited once the tester picks an outcome, and login
 * refuses to run until that flag is true. Login creates or reuses a stored user id and reports it
 * through loginVerify. Pay fetches an order id and then shows the PlugPay view, and each result
 * goes back through CallBackListenerManager.
 */
package com.selnovel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.selnovel.demo.platform.sdk.utils.ListUtil;
import com.selnovel.framework.AthenaManager;
import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.CallBackListenerManager;
import com.selnovel.framework.data.GameData;
import com.selnovel.framework.data.LoginSdk;
import com.selnovel.operator.framework.data.PlatformConfig;
import com.selnovel.operator.framework.platform.AthenaComImpl;
import com.selnovel.framework.platform.AthenaPlatformTemplate;
import com.selnovel.operator.framework.platform.IGetOrderIdCallBack;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.DeviceUtil;
import com.selnovel.framework.util.SharedPreferencesUtil;
import com.selnovel.framework.util.view.utils.DialogUtil;
import com.elvano.android.framework.crypt.Base64;
import com.elvano.android.framework.crypt.Md5;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 目的:某些游戏尝试加入框架，框架有不同的联运和单机的游戏回调接口函数的格式要求。
 * 该PluginImpl类中的方法回调处理可以根据需要加入各游戏的处理逻辑， 此处仅作为演示使用
 */

public class PluginImpl extends AthenaPlatformTemplate {

    /**
     * Preference key under which localLogin stores the generated user id; it pairs with
     * LOGIN_PREFERENCES_NAME, the preferences file that holds it.
     */
    private static final String LOGIN_KEY = "testsinlelogin";
    private static final String LOGIN_PREFERENCES_NAME = "test_sinlelogin";
    /**
     * Created lazily by getInstance; every later call returns this same object.
     */
    private static PluginImpl instance = null;

    //运行环境
    private static Activity activity = null;
    /**
     * Cleared by a successful logout choice and read by checkGameData, which only runs its checks
     * while this is true.
     */
    private static boolean isLogin = false;
    private static String TAG = PluginImpl.class.getSimpleName();

    /**
     * platformConfig and oneSdkManager are assigned from the framework singletons in initSdk, not
     * at construction.
     */
    private PlatformConfig platformConfig = null;
    //oneSdkManager封装类
    private AthenaManager oneSdkManager = null;
    //是否进行了初始化,初始化成功之后isInited = true
    private boolean isInited = false;

    /**
     * Set to 2 by login; the value is kept as it stands.
     */
    private int mLoginMode = 1;

    private boolean debugMode = false;
    /**
     * Filled from the framework's game id setting in init; it stays empty until init has run.
     */
    private String gameId = "";

    private String statUrl = "http://stats.example/Home/MuBao/insertinfo";

    /**
     * Bridges the tester's choice in initSdk back to init, which then records the result and
     * notifies the framework.
     */
    private interface localInitCallBack
    {
        void onFinished(boolean initSuccess);
    }

    /**
     * Lazy singleton: the first call constructs the plugin and every later call returns the same
     * object.
     */
    public static PluginImpl getInstance()
    {
        if (instance == null)
        {
            instance = new PluginImpl();
        }
        return instance;
    }

    
    /**
     * Application-level hooks that only log, so the framework can confirm they are reached.
     */
    public void attachBaseContext(Context base) {
        AthenaLog.e(TAG, "attachBaseContext: 调用到了");
    }

    public void applicationOnCreate(Context context) {
        AthenaLog.e(TAG, "applicationOnCreate: 调用到了");
    }


    /**
     * 该平台初始化接口，建议游戏作为第一个接口调用 <br>
     * Athena框架回调接口:
     * CallBackListenerManager.getInstance().callPlatformInitResult(msg,
     * result); <br>
     *
     * @param activity :程序入口activity
     */
    public void init(Activity activity, boolean hasCallBack)
    {
        AthenaLog.d(TAG, "init start");
        // Stored in the static field first, because every later toast, dialog, preference and
        // device-id call goes through this Activity.
        PluginImpl.activity = activity;
        AthenaLog.d(TAG, "init call initSdk hasCallBack:" + hasCallBack);

        // The empty string default leaves gameId empty when the framework config has no game id.
        gameId = AthenaManager.getInstance().getPlatformConfig(AthenaPublicVariables.GAME_ID, "");
        // Toast.makeText throws when the calling thread has no Looper; the catch then posts a hint
        // to the UI thread telling the caller to invoke init from the launch Activity's onCreate.
        try
        {
            Toast.makeText(activity, "init begin", Toast.LENGTH_LONG).show();
        }
        catch (Exception e)
        {
            activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Toast.makeText(activity, "please call init in onCreate in launch Activity", Toast.LENGTH_LONG).show();
                }
            });
        }

        // initSdk shows a dialog, so it is posted to the UI thread no matter which thread called
        // init.
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                initSdk(new localInitCallBack()
                {
                    public void onFinished(final boolean initSuccess)
                    {
                        // The result is handled on the UI thread again, so isInited and the
                        // framework callback are updated on one thread.
                        activity.runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                if (initSuccess)
                                {
                                    AthenaLog.d(TAG, "init success");
                                    // The flag is set before the framework is notified, so a login
                                    // started from the init callback already passes localLogin's
                                    // check. Success reports code 1 and failure reports -10300.
                                    isInited = true;
                                    CallBackListenerManager.getInstance().callPlatformInitResult("初始化成功",
                                            1);
                                } else
                                {
                                    AthenaLog.d(TAG, "init failed");
                                    isInited = false;
                                    CallBackListenerManager.getInstance().callPlatformInitResult("初始化失败",
                                            -10300);
                                }
                                AthenaLog.d(TAG, "init end");
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * 演示初始化，由用户选择返回初始化成功还是失败
     */
    private void initSdk(final localInitCallBack initCallBack) {
        // Returns right after showing the list; the outcome reaches initCallBack only when the
        // tester taps an item.
        AthenaLog.d(TAG, "initSdk start");
        this.oneSdkManager = AthenaManager.getInstance();
        this.platformConfig = PlatformConfig.getInstance();

        // The two items are the Chinese words for "success" and "failure"; onClick compares
        // against these exact strings, so renaming one here without changing it below would leave
        // that choice doing nothing.
        List<String> list = new ArrayList<String>();
        list.add("成功");
        list.add("失败");
        ListUtil.show(activity, "选择返回初始化成功还是失败", list, new ListUtil.onItemsListener() {
            public void onClick(String item) {
                if (item.equals("成功")) {
                    initCallBack.onFinished(true);
                } else if (item.equals("失败")) {
                    initCallBack.onFinished(false);
                }
            }
        });
        AthenaLog.d(TAG, "initSdk call sdk init");
    }

    /**
     * 各sdk的登陆接口
     * @param gameData 具体游戏角色信息
     * Athena框架回调接口CallBackListenerManager.getInstance().callLoginResult(data,uin,resultCode);
     * <br>
     */
    public void login(GameData gameData)
    {
        // login ignores its GameData argument, which is why logout can call login(null).
        this.mLoginMode = 2;
        AthenaLog.d(TAG, "loginMode start");

        localLogin();
    }

    private void localLogin()
    {
        AthenaLog.d(TAG, "localLogin start");

        // Login is rejected with -10310 until init's dialog has reported success; failed or
        // pending init both leave isInited false.
        if (!this.isInited)
        {
            AthenaLog.d(TAG, "localLogin init failed");
            CallBackListenerManager.getInstance().callLoginResult("登录检测到初始化未成功", "",
                    -10310);
            return;
        }
        AthenaLog.d(TAG, "localLogin begin");

        // The debug flag from the login config is only logged here; localPay reads the same key
        // again for the pay view.
        boolean isDebugMode = LoginSdk.getInstance().getData("debugmode", "false").equals("true");
        AthenaLog.d(TAG, "debugmode=" + isDebugMode);

        String uin = null;

        // 首次登录生成随机用户标识并保存，之后复用
        if (SharedPreferencesUtil.getInstance().isPreferencesEmpty(activity,LOGIN_PREFERENCES_NAME))
        {
            // The first login derives an id from the MD5 of the current millisecond time joined
            // with a random UUID, and stores it so later logins on this device reuse the same id.
            uin = Md5.getMD5(System.currentTimeMillis() + UUID.randomUUID().toString());
            SharedPreferencesUtil.getInstance().putShared(activity, LOGIN_PREFERENCES_NAME, LOGIN_KEY, uin);
        }else
        {
            // Later logins read the stored id back; if this lookup yields null, the check below
            // reports -10301 instead of calling loginVerify.
            uin = SharedPreferencesUtil.getInstance().getShared(activity, LOGIN_PREFERENCES_NAME, LOGIN_KEY);
        }

        // A non-null id is passed to loginVerify, which always reports result code 1.
        if(uin != null)
            loginVerify(uin);
        else
            CallBackListenerManager.getInstance().callLoginResult("userid为空！", "", -10301);

        // Shown after the framework callback has already fired, and it also runs on the null-id
        // path, where it displays the null id.
        Toast.makeText(activity, "login end userid：" + uin, Toast.LENGTH_LONG).show();
        AthenaLog.d(TAG, "end");
    }

    /**
     * sdk 成功登录后形成的用户登录态校验，游戏客户端需要调用此接口返回联运结果信息
     *
     * @param uin    唯一标识用户
     */
    public static void loginVerify(String uin) {
        // Builds the login payload in one of two shapes, chosen by the framework's single type
        // flag.
        JSONObject data = new JSONObject();
        // When getSingleType is false, the payload is just status 1 plus user_id, with an empty
        // string if uin is null.
        if (!AthenaManager.getInstance().getSingleType()) {
            try {
                data.put("status", 1);
                data.put("user_id", uin != null ? uin : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // When getSingleType is true, the payload also carries userinfo as a nested object, a
            // Base64-encoded ticket and a message meaning "login succeeded". For uin "ab12" the
            // ticket is the JSON text of getTicket("ab12"), whose user_id is "ab12" and
            // osdk_user_id is "0065002_ab12".
            try {
                data.put("status", 1);
                data.put("data", "");
                data.put("userinfo", getUserInfo(uin));
                // getBytes uses the platform default charset before Base64 encoding, so the ticket
                // is the encoded JSON text and not a JSON object.
                data.put("osdk_ticket", Base64.encode(getTicket(uin).getBytes()));
                data.put("msg", "登录成功");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // uin goes out both inside the JSON payload and as its own argument, always with result
        // code 1.
        CallBackListenerManager.getInstance().callLoginResult(data.toString(), uin, 1);
    }

    /**
     * 获取用户信息 模板
     */
    private static JSONObject getUserInfo(String uin) {
        // The user_id here must match the one in getTicket and in the top-level payload; all three
        // come from the same uin.
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("login_sdk_name", "SingleElvaNoSingle");//固定值，不用改
            userInfo.put("user_id", uin);//和上面的user_id一致
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * 获取ticket 模板
     */
    private static String getTicket(String uin) {
        // The game id and extend values come from PlatformConfig at call time, and the time field
        // is in milliseconds. channel_id, ip and sign are sent as empty strings.
        JSONObject ticket = new JSONObject();
        try {
            //游戏的id
            ticket.put("osdk_game_id", "" + PlatformConfig.getInstance().getData(AthenaPublicVariables.GAME_ID, ""));
            //用户标识
            ticket.put("user_id", uin);//和上面的user_id一致
            //固定值，不用改
            ticket.put("login_sdk_name", "SingleElvaNoSingle");
            //网游渠道id
            ticket.put("channel_id", "");
            //网游的透传参数
            ticket.put("extend", PlatformConfig.getInstance().getData(AthenaPublicVariables.EXT, ""));
            //账户系统id
            ticket.put("account_system_id", "0065002");
            //0065002_uin =  账户系统id+"_"+上面的user_id
            ticket.put("osdk_user_id", "0065002" + "_" + uin);
            //玩家ip
            ticket.put("ip", "");
            //登录时间
            ticket.put("time", System.currentTimeMillis());

            //签名
            ticket.put("sign", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returned as JSON text; loginVerify Base64-encodes this string.
        return ticket.toString();
    }

    /**
     * 游戏退出游戏接口
     *
     * @param gameData 具体游戏角色信息
     * Athena框架回调接口CallBackListenerManager.getInstance().callExitGameResult(msg, resultCode);
     */
    public void exit(GameData gameData)
    {
        AthenaLog.d(TAG, "exit start");
        // Null server name and role level become empty strings so the concatenation below never
        // contains the text "null"; roleCreateTime defaults to empty.
        String serverName = gameData.getServerName() == null ? "" : gameData.getServerName();
        String level = gameData.getRoleLevel() == null ? "" : gameData.getRoleLevel();
        String cTime = gameData.getData("roleCreateTime", "");
        String extData = gameId + "|" + serverName + "|" + level + "|" + cTime;
        List<String> list = new ArrayList<String>();
        list.add("有退出页，不退出");
        list.add("有退出页，退出");
        list.add("没退出页");
        // The three choices mean "has exit page, don't exit" (104), "has exit page, exit" (103)
        // and "no exit page" (105), and each reports its code with a matching message.
        ListUtil.show(activity, "选择exit接口的返回值", list, new ListUtil.onItemsListener()
        {
            public void onClick(String item)
            {
                // Matching is by exact item text, so a tap that matches none of the three sends no
                // callback.
                if (item.equals("有退出页，不退出"))
                {
                    CallBackListenerManager.getInstance().callExitGameResult(
                            "该平台有退出页，不退出",
                            104);
                }
                else if (item.equals("有退出页，退出"))
                {
                    CallBackListenerManager.getInstance().callExitGameResult(
                            "该平台有退出页，退出",
                            103);
                }
                else if (item.equals("没退出页"))
                {
                    CallBackListenerManager.getInstance().callExitGameResult(
                            "该平台没有退出页",
                            105);
                }
            }
        });

        AthenaLog.d(TAG, "exit end");
    }

    /**
     * 游戏对应OnDestroy()接口
     */
    public void onDestroy()
    {
        Toast.makeText(activity, "onDestroy ", Toast.LENGTH_LONG).show();
        AthenaLog.d(TAG, "onDestroy start");

        String extData = gameId + "|" + "|";
        AthenaLog.d(TAG, "onDestroy end");

        try
        {
            Thread.sleep(3000L);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 计费接口
     *
     * @param amount              计费金额
     * @param paymentProductId    计费点id
     * @param paymentProductName  计费点名称
     * @param paymentProductDesc  计费点详细描述
     * @param paymentPointRate    计费点对应游戏虚拟币换算比例
     * @param paymentPointName    计费点对应游戏虚拟币名称
     * @param orderTitle          计费商品名称
     * @param paymentExt          计费扩展参数
     * @param gameData            具体游戏角色信息
     *                            Athena框架回调接口CallBackListenerManager.getInstance().callPayResult(msg,resultCode);
     */
    public void pay(int amount, String paymentProductId, String paymentProductName, String paymentProductDesc, String paymentPointRate, String paymentPointName, String orderTitle, String paymentExt, GameData gameData)
    {
        AthenaLog.d(TAG, "pay start");

        // The same null-to-empty defaults as exit; the real work is delegated unchanged to
        // localPay.
        String serverName = gameData.getServerName() == null ? "" : gameData.getServerName();
        String level = gameData.getRoleLevel() == null ? "" : gameData.getRoleLevel();
        String extData = gameId + "|" + serverName + "|" + level;

        localPay(amount, paymentProductId, paymentProductName, paymentProductDesc, paymentPointRate, paymentPointName, orderTitle, paymentExt, gameData);

        AthenaLog.d(TAG, "pay end");
    }


    /**
     * （demo支付接口，游戏可以根据自己需要进行相应的定义和接口调用） 创建订单，获取订单号，拉起支付界面
     *
     * @param amount              计费金额
     * @param paymentProductId    计费点id
     * @param paymentProductName  计费点名称
     * @param paymentProductDesc  计费点详细描述
     * @param paymentPointRate    计费点对应游戏虚拟币比例
     * @param paymentPointName    计费点对应游戏虚拟币名称
     * @param orderTitle          计费商品名称
     * @param paymentExt          计费点扩展参数
     * @param gameData            具体游戏角色信息
     *                            <p>
     *                            调用CallBackListenerManager.getInstance().callPayResult(msg, resultCode);
     *                            返回支付的结果，msg 为 JSON 的字符串，结构为{@link
     *                            #PayParam(String, String, String)}
     */
    private void localPay(int amount, String paymentProductId, String paymentProductName, String paymentProductDesc, String paymentPointRate, String paymentPointName, String orderTitle, String paymentExt, GameData gameData)
    {
        AthenaLog.d(TAG, "localPay start");

        // Account, server and role values are read as given, with no null defaults, and passed
        // straight to the order request.
        String userId = gameData.getAccountId();
        String paymentSdkId = AthenaPublicVariables.FRAMEWORK_SDK_ID;
        String serverId = gameData.getServerId();
        String roleId = gameData.getRoleId();
        String roleName = gameData.getRoleName();
        // The timestamp is sent in seconds: 123456789012 ms becomes 123456789 after integer
        // division by 1000.
        long timestamp = System.currentTimeMillis() / 1000L;
        // The device id comes from the static Activity, so setActivity or init must have run
        // first.
        String deviceCode = DeviceUtil.getDeviceID(activity);

        AthenaLog.d(TAG, "localPay call getOrderId start");
        // Returns before the order id arrives; the pay view and the result callback are driven
        // entirely from this callback.
        AthenaComImpl.getOrderId(amount, userId, paymentSdkId, serverId, deviceCode, paymentProductId, paymentProductName, roleId, String.valueOf(timestamp), paymentExt, new IGetOrderIdCallBack()
        {
            public void callBack(int code, String msg, final String orderId)
            {
                // With an empty order id, single-type games stop here with -10304. In other modes
                // the toast is shown but the pay view still opens with the empty order id.
                if (orderId.isEmpty())
                {
                    Toast.makeText(activity, "orderId为空！ ", Toast.LENGTH_LONG).show();
                    if (AthenaManager.getInstance().getSingleType())
                    {
                        CallBackListenerManager.getInstance().callPayResult("支付失败", -10304);
                        return;
                    }

                }
                // The pay view gets the debug flag from the login config, which is true only when
                // the stored value equals "true", plus all the product fields unchanged.
                PlugPay.getInstance().showPayView(activity, LoginSdk.getInstance().getData("debugmode", "false").equals("true"), amount, orderId, paymentProductId, paymentProductName, paymentProductDesc, paymentPointRate, paymentPointName, orderTitle, paymentExt, new IPlugPayCallBack()
                {
                    public void onFinish(int payCode, String payMsg)
                    {
                        // Only payCode 1 counts as success and reports the PayParam JSON with code
                        // 1; any other code reports -10304 with a message meaning "payment
                        // failed".
                        if (payCode == 1)
                        {
                            CallBackListenerManager.getInstance().callPayResult(PayParam(orderId, "" + amount, paymentProductId), 1);
                        }
                        else
                        {
                            CallBackListenerManager.getInstance().callPayResult("支付失败", -10304);
                        }
                    }
                });
            }
        });
        AthenaLog.d(TAG, "localPay call getOrderId end");
        AthenaLog.d(TAG, "localPay end");
    }

    /**
     * demo专用，请游戏自行定义 正确回调之后，返回的msg字符串
     *
     * @param orderId   计费的订单号
     * @param moneyNum  计费的金额
     * @param productId 计费id
     * @return JSON 字符串：
     * <p>
     * { "orderId":订单号,"productId":计费Id(paymentProductId),
     * "amount":"计费的金额"
     * <p>
     * }
     */
    public static final String PayParam(String orderId, String moneyNum, String productId)
    {
        // Null inputs become empty strings, so all three keys are always present. For
        // PayParam("A1", "600", "p1") the JSON has orderId "A1", productId "p1" and amount "600"
        // as a string, because localPay passes the amount as text.
        JSONObject obj = new JSONObject();
        try
        {
            obj.put("orderId", orderId == null ? "" : orderId);
            obj.put("productId", productId == null ? "" : productId);
            obj.put("amount", moneyNum == null ? "" : moneyNum);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 设置页面
     */
    public void setActivity(Activity activity)
    {
        AthenaLog.d(TAG, "setActivity start");
        // The Activity field is static, so this replaces the Activity for every caller of the
        // singleton, not just this instance.
        this.activity = activity;
        AthenaLog.d(TAG, "setActivity end");
    }

    protected void dialog()
    {

        // Builds a confirmation dialog whose title means "prompt" and whose message asks "confirm
        // exit?", with confirm and cancel buttons; none of the listeners act on the choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确认退出吗？");

        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialog)
            {
            }

        });

        builder.create().show();
    }

    private String checkGameData(GameData gameData)
    {
        // Returns an empty string when not logged in or when every checked field is present.
        String checkResult = "";
        // When isLogin is true, a null gameData gives a single message; otherwise every failed
        // check appends its own text with no separator. Missing role id and server name give both
        // condition strings joined end to end.
        if (isLogin)
        {
            if (gameData == null) {
                checkResult = "gameData is null";
            } else {
                // Account, role, level and server fields fail on null or empty; login data and
                // roleCreateTime fail only on null.
                if ((gameData.getAccountId() == null) || (gameData.getAccountId().equals(""))) {
                    checkResult = checkResult + "gameData.getAccountId()==null || gameData.getAccountId().equals(\"\")";
                }
                if ((gameData.getRoleId() == null) || (gameData.getRoleId().equals(""))) {
                    checkResult = checkResult + "gameData.getRoleId()==null || gameData.getRoleId().equals(\"\")";
                }
                if ((gameData.getRoleName() == null) || (gameData.getRoleName().equals(""))) {
                    checkResult = checkResult + "gameData.getRoleName()==null || gameData.getRoleName().equals(\"\")";
                }

                if ((gameData.getRoleLevel() == null) || (gameData.getRoleLevel().equals(""))) {
                    checkResult = checkResult + "gameData.getRoleLevel()==null || gameData.getRoleLevel().equals(\"\")";
                }
                if ((gameData.getServerId() == null) || (gameData.getServerId().equals(""))) {
                    checkResult = checkResult + "gameData.getServerId()==null || gameData.getServerId().equals(\"\")";
                }
                if ((gameData.getServerName() == null) || (gameData.getServerName().equals(""))) {
                    checkResult = checkResult + "gameData.getServerName()==null || gameData.getServerName().equals(\"\")";
                }
                if (gameData.getLoginData() == null) {
                    checkResult = checkResult + "gameData.getLoginData()==null";
                }
                if (gameData.getData("roleCreateTime", null) == null) {
                    checkResult = checkResult + "gameData.getData(\"roleCreateTime\")==null";
                }

                // The combined result is both toasted and logged, even when it is empty.
                Toast.makeText(activity, "checkGameData: checkResult=" + checkResult, Toast.LENGTH_LONG).show();

                AthenaLog.d(TAG, "checkGameData: checkResult=" + checkResult);
            }
        }
        return checkResult;
    }

    /**
     * 玩家状态接口
     *
     * @param gameData 具体游戏角色信息
     */
    public void onPauseGame(GameData gameData)
    {
        AthenaLog.d(TAG, "onPauseGame start");
        Toast.makeText(activity, "onPauseGame接口调用成功", Toast.LENGTH_SHORT).show();

        AthenaLog.d(TAG, "onPauseGame end");
    }

    /**
     * 玩家状态接口
     *
     * @param gameData 具体游戏角色信息
     */
    public void onResumeGame(GameData gameData)
    {
        AthenaLog.d(TAG, "onResumeGame start");
        Toast.makeText(activity, "onResumeGame接口调用成功", Toast.LENGTH_SHORT).show();

        AthenaLog.d(TAG, "onResumeGame end");
    }

    /**
     * 玩家状态接口
     *
     * @param gameData gameData 具体游戏角色信息
     */
    public void onEnterGame(GameData gameData)
    {
        AthenaLog.d(TAG, "onEnterGame start");
        Toast.makeText(activity, "onEnterGame接口调用成功", Toast.LENGTH_SHORT).show();

        AthenaLog.d(TAG, "onEnterGame end");
    }

    /**
     * Activity结果回调接口
     *
     * @param gameData: gamedata 传入
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent, GameData gameData)
    {
        // This and the other lifecycle and player-state hooks only toast or log; they do not
        // report back to the framework.
        Toast.makeText(activity, "onActivityResult 接口调用成功", Toast.LENGTH_LONG).show();
        AthenaLog.d(TAG, "onActivityResult start");
    }

    @Override
    public void onNewIntent(Intent intent) {
        AthenaLog.d(TAG, "onConfigurationChanged start");
    }

    public void onStopGame(GameData gameData) {
        Toast.makeText(activity, "onStopGame接口调用成功", Toast.LENGTH_SHORT).show();
    }

    public void onStartGame(GameData gameData) {
        Toast.makeText(activity, "onStartGame接口调用成功", Toast.LENGTH_SHORT).show();
    }

    public void onRestartGame() {
        Toast.makeText(activity, "onRestartGame接口调用成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 该平台的注销接口 Athena框架回调接口:<br>
     * <p>
     * CallBackListenerManager.getInstance().callLogoutResult(msg, result, flag);
     * msg:显示给用户的提示 result:执行结果 1:登出成功 -10302:登出失败 -10303:取消登出
     * flag:109 注销后不打开登录页面 110 注销后自动打开登录页面
     *
     * @param gameData 具体游戏角色信息
     */
    public void logout(GameData gameData)
    {
        // The first listener runs when the tester confirms the logout dialog. Cancelling reports
        // -10303 with flag 109 instead.
        DialogUtil.show(activity, new DialogUtil.onDefineListener()
        {
            public void onClick()
            {
                super.onClick();
                AthenaLog.d(TAG, "logout start");

                List<String> list = new ArrayList<String>();
                list.add("注销成功后不会打开登录页面");
                list.add("注销成功后会自动打开登录页面");
                list.add("注销失败");
                ListUtil.show(activity, "选择注销接口的返回值", list, new ListUtil.onItemsListener()
                {
                    public void onClick(String item)
                    {
                        // Flag 109 means the login page is not reopened after logout, and 110
                        // means it opens again automatically, following the result codes in the
                        // javadoc above. isLogin is cleared only on the two success choices.
                        if (item.equals("注销成功后不会打开登录页面"))
                        {
                            isLogin = false;
                            CallBackListenerManager.getInstance().callLogoutResult("logout success", 1, 109);
                        }
                        else if (item.equals("注销成功后会自动打开登录页面"))
                        {
                            isLogin = false;
                            CallBackListenerManager.getInstance().callLogoutResult("logout success", 1, 110);
                            // Runs right after the success callback with flag 110. login ignores
                            // its argument, and it still requires isInited.
                            login(null);
                        }
                        else if (item.equals("注销失败"))
                        {
                            // A failed logout leaves isLogin unchanged and reports -10302 with
                            // flag 109.
                            CallBackListenerManager.getInstance().callLogoutResult("logout failed", -10302, 109);
                        }
                    }
                });

            }

        }, new DialogUtil.onCancelListener()
                {
                    public void onClick()
                    {
                        super.onClick();
                        CallBackListenerManager.getInstance().callLogoutResult("logout cancle", -10303, 109);
                    }
                });

        AthenaLog.d(TAG, "logout end");
    }

    public void onClickPauseGame(GameData gameData) {
        Toast.makeText(activity, "onClickPauseGame接口调用成功", Toast.LENGTH_SHORT).show();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        AthenaLog.d(TAG, "onConfigurationChanged end");
    }

    public void onLowMemory() {
        AthenaLog.d(TAG, "onLowMemory end");
    }

    public void onCreatRole(GameData gameData) {
        Toast.makeText(activity, "onCreatRole 接口调用成功", Toast.LENGTH_LONG).show();
        AthenaLog.d(TAG, "onCreatRole end");
    }

    public void onLevelUp(GameData gameData) {
        Toast.makeText(activity, "onLevelUp 接口调用成功", Toast.LENGTH_LONG).show();
        AthenaLog.d(TAG, "onLevelUp end");
    }

    public void onExitGame(GameData gameData) {
        Toast.makeText(activity, "onExitGame 接口调用成功", Toast.LENGTH_LONG).show();
        AthenaLog.d(TAG, "onExitGame end");
    }

    public void callOtherFunction(String functionName, String functionParam)
    {
        AthenaLog.d(TAG, "callOtherFunction start functionName=" + functionName + " ,functionParam=" + functionParam);


        // Echoes the function name back with the parameter prefixed by "functionParam=", always
        // with result code 1.
        CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, "functionParam=" + functionParam, 1);

        AthenaLog.d(TAG, "callOtherFunction end");
    }
}
