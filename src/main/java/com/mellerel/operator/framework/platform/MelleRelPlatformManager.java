/*
 * Forwards platform lifecycle, payment and exit calls to operator payment SDKs that it loads by
 * reflection from the PaySdk configuration. attachBaseContext or init fills paySdkManager by
 * mapping each configured sdkid to the object returned by the public no-argument getInstance of
 * the class named under JAR_NAME. Only five known operator class names are kept, and the later
 * forwarding methods loop over that map. Pause, resume, callOtherFunction, optorpay and exit post
 * to the activity saved by initPlatformModule, so that call must come first or they only log.
 * optorpay charges the first entry in map order that can take the requested operator, and
 * OptorPayJson reports which operators are available.
 */
package com.mellerel.operator.framework.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;

import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.operator.framework.CallBackListenerManager;
import com.mellerel.operator.framework.data.LoginSdk;
import com.mellerel.operator.framework.data.PaySdk;
import com.mellerel.operator.framework.data.PlatformConfig;
import com.mellerel.operator.framework.data.SdkConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MelleRelPlatformManager extends MelleRelPlatformTemplate {
    /**
     * Tag passed to every MelleRelLog call here; getSimpleName drops the package, so it reads
     * "operator:MelleRelPlatformManager".
     */
    private static String sLogTag = "operator:" + MelleRelPlatformManager.class.getSimpleName();
    /**
     * Created lazily by getInstance; the static config references below are filled in the same
     * first call, so they stay null until getInstance has run once.
     */
    private static MelleRelPlatformManager _instance = null;
    private static CallBackListenerManager _callBackListenerManager = null;
    private static PlatformConfig _platformConfig = null;
    private static SdkConfig _sdkConfig = null;
    private static MelleRelPlatformTemplate loginSdkManager = null;
    private static LoginSdk _loginSdk = null;
    private static PaySdk _paySdk = null;
    /**
     * Maps sdkid to the loaded SDK object. It starts empty and is replaced wholesale by
     * attachBaseContext and init, so whichever ran last decides who gets the forwarded calls. Its
     * keys are taken from _paySdk's maps, which lets the pay helpers look up each sdkid's config
     * entry.
     */
    private Map<String, MelleRelPlatformTemplate> paySdkManager = new HashMap<>();
    /**
     * Set only by initPlatformModule; the UI-bound calls post to it and do nothing but log while
     * it is null.
     */
    private Activity act_ = null;

    /**
     * The first call creates the manager and caches the config singletons; later calls return the
     * same object without fetching them again. Methods that read _paySdk rely on this having run,
     * since the field stays null otherwise.
     */
    public static MelleRelPlatformManager getInstance() {
        if (_instance == null) {
            _instance = new MelleRelPlatformManager();
            _callBackListenerManager = CallBackListenerManager.getInstance();
            _platformConfig = PlatformConfig.getInstance();
            _sdkConfig = SdkConfig.getInstance();
            _loginSdk = LoginSdk.getInstance();
            _paySdk = PaySdk.getInstance();
        }
        return _instance;
    }

    /**
     * Stores the activity before anything else so the UI-bound calls can post to it. Then it runs
     * PlatformInitModule with the activity's application context, passing false where
     * initPlatformModuleInApplication passes true.
     */
    public void initPlatformModule(Application appcontext, Activity act) {
        this.act_ = act;
        PlatformInitModule.setActivity(act);
        MelleRelLog.d(sLogTag, "initPlatformModule: 调用PlatformInitModule.init()");
        PlatformInitModule.init(appcontext, act.getApplicationContext(), false);
    }

    /**
     * Runs the same PlatformInitModule.init with the flag true and saves no activity, so act_
     * stays null unless initPlatformModule also runs.
     */
    public void initPlatformModuleInApplication(Application appcontext, Context context) {
        MelleRelLog.d(sLogTag, "initPlatformModuleInApplication: 调用PlatformInitModule.init()");
        PlatformInitModule.init(appcontext, context, true);
    }

    /**
     * Forwards to every loaded SDK; if neither attachBaseContext nor init has filled
     * paySdkManager, the map is empty and nothing is forwarded.
     */
    @Override
    public void applicationOnCreate(Application context) {
        MelleRelLog.d(sLogTag, "applicationOnCreate");
        try {
            if (!paySdkManager.isEmpty()) {
                for (String sdkid : paySdkManager.keySet()) {
                    paySdkManager.get(sdkid).applicationOnCreate(context);

                }
            }
            MelleRelLog.d(sLogTag, "applicationOnCreate: call loginSdkManager init end");
        } catch (Exception e) {
            MelleRelLog.d(sLogTag, "applicationOnCreate: 平台模块初始化崩溃了。。。");
            e.printStackTrace();
        } catch (AbstractMethodError e) {
            MelleRelLog.d(sLogTag, "applicationOnCreate: 平台模块初始化崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds paySdkManager from the PaySdk config, then calls init on each loaded SDK. The
     * loading loop matches attachBaseContext's, so calling both loads the list twice. A null or
     * empty config returns before any SDK is touched.
     */
    @Override
    public void init(final Activity act) {
        MelleRelLog.d(sLogTag, "init");
        // Replacing the map drops entries from an earlier attachBaseContext or init, so only
        // objects loaded in this call receive later forwards.
        paySdkManager = new HashMap<>();
        if (_paySdk.getMaps() == null || _paySdk.getMaps().isEmpty()) {
            MelleRelLog.d(sLogTag, "init paySdkManager failed, _paySdk is empty");
            return;
        }
        MelleRelLog.d(sLogTag, "init: 开始实例化paySdkManager");
        for (String sdkid : _paySdk.getMaps().keySet()) {
            Map<String, String> payMap = _paySdk.getMaps().get(sdkid);
            try {
                // JAR_NAME holds a fully qualified class name; a missing class or a missing public
                // getInstance is caught below and logged, and the loop moves on to the next sdkid.
                Class<?> paySdkClass = Class.forName(payMap.get(MelleRelPublicVariables.JAR_NAME));
                Method getInstanceMethod = paySdkClass.getMethod("getInstance");
                // Only these five class names are registered; any other class that loads and has
                // getInstance is left out, though the success line below is still logged for it.
                if ((payMap.get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator.cmcc")
                        || payMap.get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator.cucc")
                        || payMap.get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator.ctcc")
                        || payMap.get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator.cmmm")
                        || payMap.get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator.fusionpay"))) {
                    // getInstance is static, so invoke ignores the receiver argument. The returned
                    // object must be a MelleRelPlatformTemplate, or the cast throws outside these
                    // catch clauses.
                    paySdkManager.put(sdkid, (MelleRelPlatformTemplate) getInstanceMethod.invoke(paySdkClass));
                }
                MelleRelLog.d(sLogTag, "init: paySdkManager success once,sdkid=" + sdkid);
            } catch (ClassNotFoundException e) {
                MelleRelLog.d(sLogTag, "init: paySdkManager failed,sdkid=" + sdkid);
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                MelleRelLog.d(sLogTag, "init: paySdkManager failed,sdkid=" + sdkid);
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                MelleRelLog.d(sLogTag, "init: IllegalArgumentException paySdkManager failed ,sdkid=" + sdkid);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                MelleRelLog.d(sLogTag, "init: IllegalAccessException paySdkManager failed,sdkid=" + sdkid);
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                MelleRelLog.d(sLogTag, "init: InvocationTargetException paySdkManager failed,sdkid=" + sdkid);
                e.printStackTrace();
            }
        }
        MelleRelLog.d(sLogTag, "init: 实例化paySdkManager结束");

        // Second phase: each registered SDK is initialised with the passed activity, which is not
        // stored in act_. One SDK throwing ends the loop, so SDKs after it in HashMap order are
        // not initialised.
        try {
            if (!paySdkManager.isEmpty()) {
                for (String sdkid : paySdkManager.keySet()) {
                    paySdkManager.get(sdkid).init(act);
                }
                MelleRelLog.d(sLogTag, "init: call loginSdkManager init end");
            } else {
                MelleRelLog.d(sLogTag, "init: call loginSdkManager=null  paySdkManager isempty, init Failed");
            }
        } catch (Exception e) {
            //渠道SDK 崩溃才回调这，,,,
            MelleRelLog.d(sLogTag, "init: 平台模块初始化崩溃了。。。");
            e.printStackTrace();
        }
    }

    /**
     * Forwards the pause on the UI thread. The surrounding try only guards posting the Runnable,
     * so when this is called off the UI thread, an exception from an SDK's onPauseGame is thrown
     * inside run(), beyond this catch.
     */
    @Override
    public void onPauseGame(final GameData GameData) {
        MelleRelLog.d(sLogTag, "onPauseGame");
        try {
            if (isActivityMissing(act_)) {
                MelleRelLog.d(sLogTag, "act_== null！！！！");
            } else {
                act_.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        for (String sdkid : paySdkManager.keySet()) {
                            paySdkManager.get(sdkid).onPauseGame(GameData);
                        }
                    }
                });
            }
        } catch (Exception e) {
            MelleRelLog.d(sLogTag, "onPauseGame: 调用崩溃了。。。");
            e.printStackTrace();
        }

    }

    /**
     * Same path as onPauseGame, forwarding the resume to every loaded SDK on the UI thread in
     * HashMap order.
     */
    @Override
    public void onResumeGame(final GameData GameData) {
        MelleRelLog.d(sLogTag, "onResumeGame");
        try {
            if (isActivityMissing(act_)) {
                MelleRelLog.d(sLogTag, "act_== null！！！！");
            } else {
                act_.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        for (String sdkid : paySdkManager.keySet()) {
                            paySdkManager.get(sdkid).onResumeGame(GameData);
                        }
                    }
                });
            }
        } catch (Exception e) {
            MelleRelLog.d(sLogTag, "onResumeGame: 调用崩溃了。。。");
            e.printStackTrace();
        }

    }

    /**
     * Every loaded SDK gets the same name and parameter; this manager does not filter by SDK and
     * collects no return value.
     */
    @Override
    public void callOtherFunction(final String functionName, final String functionParam) {
        MelleRelLog.d(sLogTag, "callOtherFunction");
        try {
            if (isActivityMissing(act_)) {
                MelleRelLog.d(sLogTag, "act_== null！！！！");
            } else {
                act_.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        for (String sdkid : paySdkManager.keySet()) {
                            paySdkManager.get(sdkid).callOtherFunction(functionName, functionParam);
                        }
                    }
                });
            }
        } catch (Exception e) {
            MelleRelLog.d(sLogTag, "callOtherFunction: 调用崩溃了。。。");
            e.printStackTrace();
        }

    }

    /**
     * Runs on the UI thread and loops over every registered SDK until one takes the payment: a
     * fusion SDK that allows the requested operator, or that operator's own SDK. Only that one is
     * charged; when none takes it, the failure callback fires once.
     */
    @Override
    public void optorpay(final int amount, final String productId, final String productName, final String productDesc, final String pointRate, final String pointName, final String orderTitle, final String customData, final GameData GameData, final String optorattr) {
        MelleRelLog.d(sLogTag, "pay begin");
        try {
            if (isActivityMissing(act_)) {
                MelleRelLog.d(sLogTag, "act_== null！！！！");
            } else {
                act_.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Example: optorattr "cucc" with one fusion entry whose showcucc is "true"
                        // and one plain cucc entry: whichever comes first in HashMap order is
                        // charged. With showcucc "false", the fusion entry also fails the name
                        // test against "com.mellerel.single.operator.cucc", so only the cucc entry
                        // pays.
                        for (String sdkid : paySdkManager.keySet()) {
                            // A fusion SDK that allows the requested operator takes this branch.
                            // If it does not, the operator's own SDK still gets a chance below.
                            if (hasFUSION(_paySdk.getMaps().get(sdkid)) && checkFusionPay(optorattr)) {
                                pay(paySdkManager.get(sdkid), amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, GameData, optorattr);
                                return;
                            } else {
                                // checkFusionPay is always false for "cmmm", so only the cmmm
                                // class can take that request. An optorattr outside the four codes
                                // fails both tests and falls through to the failure callback.
                                if (checkOptorPay(optorattr) && _paySdk.getMaps().get(sdkid).get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator." + optorattr)) {
                                    pay(paySdkManager.get(sdkid), amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, GameData, optorattr);
                                    return;
                                }
                            }
                        }
                        // Reached only when no entry matched, including when paySdkManager is
                        // empty; the caller is told through the operator-side
                        // CallBackListenerManager with PAY_FAILED.
                        MelleRelLog.d(sLogTag, "0个充值,未配置运营商支付");
                        CallBackListenerManager.getInstance().callPayResult("没有接入这个运营商支付", ErrorCode.PAY_FAILED);
                    }
                });
            }
        } catch (Exception e) {
            MelleRelLog.d(sLogTag, "pay: 调用崩溃了。。。");
            e.printStackTrace();
        }

    }

    /**
     * Hands the full request to the chosen SDK; the manager posts no pay result on this path,
     * leaving the result to that SDK's optorpay.
     */
    private void pay(MelleRelPlatformTemplate paySdk, int amount, String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String customData, GameData GameData, String optorattr) {
            paySdk.optorpay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, GameData, optorattr);

    }

    /**
     * Each has* helper compares the config entry's JAR_NAME with one fixed class name; these are
     * the five names accepted when loading, so a registered sdkid satisfies exactly one of them.
     */
    private boolean hasCMCC(Map<String, String> payMap) {
        return payMap.get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator.cmcc");
    }

    private boolean hasCUCC(Map<String, String> payMap) {
        return payMap.get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator.cucc");
    }

    private boolean hasCTCC(Map<String, String> payMap) {
        return payMap.get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator.ctcc");
    }

    private boolean hasCMMM(Map<String, String> payMap) {
        return payMap.get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator.cmmm");
    }

    private boolean hasFUSION(Map<String, String> payMap) {
        return payMap.get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator.fusionpay");
    }

    /**
     * Builds availability flags from loaded SDKs only, so configured entries whose class failed to
     * load count as absent.
     */
    public JSONObject OptorPayJson(GameData GameData) {
        MelleRelLog.e(sLogTag, "OptorPayJson：_paySdk");
        boolean mobilepay = false;
        boolean unicompay = false;
        boolean egamepay = false;
        boolean mobilemmpay = false;
        for (String sdkid : paySdkManager.keySet()) {
            // The config lookup by the same sdkid finds an entry because paySdkManager keys are
            // copied from _paySdk's maps.
            MelleRelLog.e(sLogTag, "OptorPayJson name:" + _paySdk.getMaps().get(sdkid).get(MelleRelPublicVariables.JAR_NAME));
            if (hasCMCC(_paySdk.getMaps().get(sdkid))) {
                mobilepay = true;
            }
            if (hasCUCC(_paySdk.getMaps().get(sdkid))) {
                unicompay = true;
            }
            if (hasCTCC(_paySdk.getMaps().get(sdkid))) {
                egamepay = true;
            }
            if (hasCMMM(_paySdk.getMaps().get(sdkid))) {
                mobilemmpay = true;
            }
            // A fusion entry ORs its own "show" settings into the three operator flags, so a plain
            // cmcc SDK keeps mobilepay true beside a fusion SDK whose showcmcc is "false", in any
            // HashMap order. mobilemmpay is never touched here.
            if (hasFUSION(_paySdk.getMaps().get(sdkid))) {
                mobilepay = (_paySdk.getMaps().get(sdkid).get("showcmcc").equals("true")) ? true : mobilepay;
                unicompay = (_paySdk.getMaps().get(sdkid).get("showcucc").equals("true")) ? true : unicompay;
                egamepay = (_paySdk.getMaps().get(sdkid).get("showctcc").equals("true")) ? true : egamepay;
            }

        }
        // Keys written are mobilepay, unicompay, egamepay and mobilemmpay, each a boolean; with no
        // loaded SDKs all four are false.
        JSONObject payFlags = new JSONObject();
        try {
            payFlags.put("mobilepay", mobilepay);
            payFlags.put("unicompay", unicompay);
            payFlags.put("egamepay", egamepay);
            payFlags.put("mobilemmpay", mobilemmpay);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return payFlags;
    }
    /**
     * True as soon as a registered SDK is the single-operator class of the requested optorattr
     * ("cmcc", "cucc", "ctcc" or "cmmm").
     */
    private boolean checkOptorPay(String optorattr) {
        // Stays false when no loaded SDK matches, or when optorattr is not one of the four codes,
        // for example "fusionpay".
        boolean result = false;
        for (String sdkid : paySdkManager.keySet()) {
            if (optorattr.equals("cmcc") && hasCMCC(_paySdk.getMaps().get(sdkid))) {
                return true;
            }
            if (optorattr.equals("cucc") && hasCUCC(_paySdk.getMaps().get(sdkid))) {
                return true;
            }
            if (optorattr.equals("ctcc") && hasCTCC(_paySdk.getMaps().get(sdkid))) {
                return true;
            }
            if (optorattr.equals("cmmm") && hasCMMM(_paySdk.getMaps().get(sdkid))) {
                return true;
            }
        }
        return result;
    }

    /**
     * Decides from the first fusion entry met in HashMap order: its show flag for the requested
     * operator is returned at once, so a second fusion entry is never consulted. Codes other than
     * cmcc, cucc and ctcc, "cmmm" included, skip every fusion entry and yield false.
     */
    private boolean checkFusionPay(String optorattr) {
        boolean result = false;
        for (String sdkid : paySdkManager.keySet()) {
            if (!hasFUSION(_paySdk.getMaps().get(sdkid))) {
                continue;
            }
            if (optorattr.equals("cmcc")) {
                // A flag value other than the exact string "true", such as "TRUE" or "1", counts
                // as false.
                result = (_paySdk.getMaps().get(sdkid).get("showcmcc").equals("true")) ? true : false;
                return result;
            }
            if (optorattr.equals("cucc")) {
                result = (_paySdk.getMaps().get(sdkid).get("showcucc").equals("true")) ? true : false;
                return result;
            }
            if (optorattr.equals("ctcc")) {
                result = (_paySdk.getMaps().get(sdkid).get("showctcc").equals("true")) ? true : false;
                return result;
            }
        }
        return result;
    }

    /**
     * Returns true when the activity is missing, so callers run the real work in the else branch.
     */
    private boolean isActivityMissing(Activity act) {
        if (act == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Behaviour depends on how many SDKs are loaded. Two or more get a local confirmation dialog,
     * exactly one handles exit itself, and none reports PAY_SDK_INIT_FAILED. With no saved
     * activity, nothing is reported at all.
     */
    @Override
    public void exit() {
        MelleRelLog.d(sLogTag, "exit");
        if (act_ != null) {
            act_.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // With several SDKs the manager asks the user itself and never calls any
                        // SDK's exit.
                        if (paySdkManager.size() > 1) {
                            MelleRelLog.d(sLogTag, "exit: 存在多个支付运营商");
                            AlertDialog.Builder builder = new AlertDialog.Builder(act_);
                            builder.setMessage("你确定要退出游戏吗？");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    MelleRelLog.d(sLogTag, "exit: 开始调用底层sdk");
                                    // Confirming reports code 103 through the framework-level
                                    // CallBackListenerManager, not the operator one imported
                                    // above; cancelling reports 104.
                                    com.mellerel.framework.CallBackListenerManager.getInstance().callExitGameResult("确认退出", 103);
                                }
                            });
                            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    com.mellerel.framework.CallBackListenerManager.getInstance().callExitGameResult("取消退出", 104);
                                }
                            });
                            // Dismissing the dialog with back or an outside touch lands here and
                            // reports nothing, so the caller gets no exit result in that case.
                            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                }
                            };
                            builder.setOnCancelListener(cancelListener);
                            builder.create().show();
                        } else {
                            // The loop runs exactly once; this branch reports nothing itself,
                            // leaving the result to that SDK's exit.
                            if (paySdkManager.size() == 1) {
                                MelleRelLog.d(sLogTag, "exit: 开始调用底层sdk");
                                for (String sdkid : paySdkManager.keySet()) {
                                    paySdkManager.get(sdkid).exit();
                                }
                            } else {
                                MelleRelLog.d(sLogTag, "exit: call paySdkManager=null  can not do this interface");
                                com.mellerel.framework.CallBackListenerManager.getInstance().callExitGameResult("支付模块初始化失败", ErrorCode.PAY_SDK_INIT_FAILED);
                            }
                        }
                    } catch (Exception e) {
                        MelleRelLog.d(sLogTag, "exit: 调用崩溃了。。。");
                        e.printStackTrace();
                    }
                }

            });
        } else {
            MelleRelLog.e(sLogTag, "act_ =null");
        }
    }

    /**
     * Loads the same SDK list as init, but with no activity, then forwards attachBaseContext to
     * each loaded SDK. A null or empty PaySdk config returns early and leaves the map empty.
     */
    @Override
    public void attachBaseContext(final Application context, Context base) {
        MelleRelLog.d(sLogTag, "attachBaseContext");
        paySdkManager = new HashMap<>();
        if (_paySdk.getMaps() == null || _paySdk.getMaps().isEmpty()) {
            MelleRelLog.d(sLogTag, "init paySdkManager failed, _paySdk is empty");
            return;
        }
        MelleRelLog.d(sLogTag, "init: 开始实例化paySdkManager");
        for (String sdkid : _paySdk.getMaps().keySet()) {
            Map<String, String> payMap = _paySdk.getMaps().get(sdkid);
            try {
                Class<?> paySdkClass = Class.forName(payMap.get(MelleRelPublicVariables.JAR_NAME));
                Method getInstanceMethod = paySdkClass.getMethod("getInstance");
                if ((payMap.get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator.cmcc")
                        || payMap.get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator.cucc")
                        || payMap.get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator.ctcc")
                        || payMap.get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator.cmmm")
                        || payMap.get(MelleRelPublicVariables.JAR_NAME).equals("com.mellerel.single.operator.fusionpay"))) {
                    paySdkManager.put(sdkid, (MelleRelPlatformTemplate) getInstanceMethod.invoke(paySdkClass));
                }
                MelleRelLog.d(sLogTag, "init: paySdkManager success once,sdkid=" + sdkid);
            } catch (ClassNotFoundException e) {
                MelleRelLog.d(sLogTag, "init: paySdkManager failed,sdkid=" + sdkid);
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                MelleRelLog.d(sLogTag, "init: paySdkManager failed,sdkid=" + sdkid);
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                MelleRelLog.d(sLogTag, "init: IllegalArgumentException paySdkManager failed ,sdkid=" + sdkid);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                MelleRelLog.d(sLogTag, "init: IllegalAccessException paySdkManager failed,sdkid=" + sdkid);
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                MelleRelLog.d(sLogTag, "init: InvocationTargetException paySdkManager failed,sdkid=" + sdkid);
                e.printStackTrace();
            }
        }
        // Runs only after loading finishes, so every registered SDK is reached; an exception from
        // one stops the rest, as in applicationOnCreate.
        MelleRelLog.d(sLogTag, "attachBaseContext: call loginSdkManager init");
        try {
            if (!paySdkManager.isEmpty()) {
                for (String sdkid : paySdkManager.keySet()) {
                    paySdkManager.get(sdkid).attachBaseContext(context, base);
                }
            }
            MelleRelLog.d(sLogTag, "attachBaseContext: call loginSdkManager init end");
        } catch (Exception e) {
            MelleRelLog.d(sLogTag, "attachBaseContext: 平台模块初始化崩溃了。。。");
            e.printStackTrace();
        } catch (AbstractMethodError e) {
            MelleRelLog.d(sLogTag, "attachBaseContext: 平台模块初始化崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
            e.printStackTrace();
        }

    }

    /**
     * Forwards the new configuration synchronously on the caller's thread, unlike the UI-bound
     * calls, and needs no activity.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        MelleRelLog.d(sLogTag, "onConfigurationChanged");
        try {
            if (!paySdkManager.isEmpty()) {
                for (String sdkid : paySdkManager.keySet()) {
                    paySdkManager.get(sdkid).onConfigurationChanged(newConfig);
                }
            }
            MelleRelLog.d(sLogTag, "onConfigurationChanged: call loginSdkManager init end");
        } catch (Exception e) {
            MelleRelLog.d(sLogTag, "onConfigurationChanged: 平台模块初始化崩溃了。。。");
            e.printStackTrace();
        } catch (AbstractMethodError e) {
            MelleRelLog.d(sLogTag, "onConfigurationChanged: 平台模块初始化崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
            e.printStackTrace();
        }
    }

    /**
     * Same forwarding pattern as onConfigurationChanged; with an empty map it does nothing but
     * log.
     */
    @Override
    public void onLowMemory() {
        MelleRelLog.d(sLogTag, "onLowMemory");
        try {
            if (!paySdkManager.isEmpty()) {
                for (String sdkid : paySdkManager.keySet()) {
                    paySdkManager.get(sdkid).onLowMemory();
                }
            }
            MelleRelLog.d(sLogTag, "onLowMemory: call loginSdkManager init end");
        } catch (Exception e) {
            MelleRelLog.d(sLogTag, "onLowMemory: 平台模块初始化崩溃了。。。");
            e.printStackTrace();
        } catch (AbstractMethodError e) {
            MelleRelLog.d(sLogTag, "onLowMemory: 平台模块初始化崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
            e.printStackTrace();
        }
    }

}
