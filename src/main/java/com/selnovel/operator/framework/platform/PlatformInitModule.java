/*
 * Reads the operator config file through the framework context, parses its "data" object and fills
 * the PlatformConfig, PaySdk and SdkConfig singletons, then starts AthenaOptorPlatformManager.
 * init is the entry point and hands off to getOSConfigFromFile. That method pulls the login
 * object, the payment array and the game id in separate try blocks, so a missing part does not
 * stop the others. setPaySdkData spreads the payment array out, one map per SDK entry. The
 * platform manager is then started with the Activity stored earlier by setActivity, or through
 * attachBaseContext when running inside the Application.
 */
package com.selnovel.operator.framework.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.FileUtil;
import com.selnovel.framework.util.StringUtil;
import com.selnovel.operator.framework.AthenaOptorManager;
import com.selnovel.operator.framework.data.PaySdk;
import com.selnovel.operator.framework.data.PlatformConfig;
import com.selnovel.operator.framework.data.SdkConfig;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析配置文件, 设置PlatformConfig、PaySdk、SdkConfig数据
 *
 */

public class PlatformInitModule
{

    private static String sLogTag = "operator:" + PlatformInitModule.class.getSimpleName();

    /**
     * Static and shared across calls. When init runs with isInApplication false, setActivity must
     * already have been called, or the platform manager is given null.
     */
    private static Activity mActivity = null;

    /**
     * 设置Activity, 非Application方式初始化时使用
     */
    public static void setActivity(Activity activity)
    {
        AthenaLog.d(sLogTag, "setActivity");
        mActivity = activity;
    }

    /**
     * 根据接入平台提供的配置, 初始化配置对象
     */
    public static void init(Application appcontext, Context context, boolean isInApplication)
    {
        AthenaLog.d(sLogTag, "init: 获取servicedebugmode参数");
        // Compared to the string "true" exactly, so any other value, including the default
        // "false", gives false. The flag is only logged here.
        Boolean serviceDebugMode = PlatformConfig.getInstance().getData(AthenaPublicVariables.SERVICE_DEBUG_MODE, "false").equals("true");

        AthenaLog.d(sLogTag, "init serviceDebugMode= " + serviceDebugMode);

        AthenaLog.d(sLogTag, "init: 从本地读取参数,调用getOSConfigFromFile");
        // Only appcontext and the flag are passed on; the file name comes from
        // AthenaPublicVariables.OS_CONFIG.
        getOSConfigFromFile(appcontext, AthenaPublicVariables.OS_CONFIG, isInApplication);
    }

    /**
     * 读取配置文件内容并解析
     *
     * @param fileName
     * 文件名
     */
    private static void getOSConfigFromFile(Application appcontext, String fileName, boolean isInApplication)
    {
        AthenaLog.d(sLogTag, "getOSConfigFromFile");
        AthenaLog.d(sLogTag, "getOSConfigFromFile: readFileToString");
        // The file is read with the framework manager's context rather than appcontext, so
        // AthenaOptorManager must already hold a context.
        String result = FileUtil.readFileToString(AthenaOptorManager.getInstance().getContext(), fileName);
        AthenaLog.d(sLogTag, "getOSConfigFromFile: readFileToString before decode, result=" + result);

        AthenaLog.d(sLogTag, "getOSConfigFromFile: readFileToString after decode result=" + result);
        JSONObject data = null, loginSdk = null;
        JSONArray paySdk = null;

        AthenaLog.d(sLogTag, "getOSConfigFromFile: 开始解析json数据，获取data");
        try
        {
            JSONObject jsonObj = new JSONObject(result);
            AthenaLog.d(sLogTag, "getOSConfigFromFile: json result : jsonObj=" + jsonObj.toString());
            // If the text is not valid JSON or lacks "data", data stays null. The later
            // getJSONObject, getJSONArray and getString calls then throw NullPointerException,
            // which their own catch blocks absorb, leaving loginSdk, paySdk and the game id unset.
            data = jsonObj.getJSONObject("data");
            AthenaLog.d(sLogTag, "getOSConfigFromFile: json result :data=" + data.toString());

            AthenaLog.d(sLogTag, "getOSConfigFromFile: 解析json数据成功，获取到data");
        }
        catch (Exception e)
        {
            AthenaLog.d(sLogTag, "getOSConfigFromFile: 解析json数据失败");
            e.printStackTrace();
        }

        // 获取login和payment的数据
        try
        {
            AthenaLog.d(sLogTag, "getOSConfigFromFile: 开始解析data，获取登录数据");
            loginSdk = data.getJSONObject(AthenaPublicVariables.LOGIN_SDK_NAME);
            AthenaLog.d(sLogTag, "getOSConfigFromFile: json result :loginSdk=" + loginSdk.toString());
            AthenaLog.d(sLogTag, "getOSConfigFromFile: 解析data，获取登录数据成功");
        }
        catch (Exception e)
        {
            AthenaLog.d(sLogTag, "getOSConfigFromFile: json result :loginSdk=null data里面没有loginSDK参数");
            e.printStackTrace();
        }
        try
        {
            AthenaLog.d(sLogTag, "getOSConfigFromFile: 开始解析data，获取支付数据");
            paySdk = data.getJSONArray(AthenaPublicVariables.PAYMENT_SDK_NAME);
            AthenaLog.d(sLogTag, "getOSConfigFromFile: json result :paySdk=" + paySdk.toString());
            AthenaLog.d(sLogTag, "getOSConfigFromFile: 解析data，获取支付数据成功");
        }
        catch (Exception e)
        {
            AthenaLog.d(sLogTag, "getOSConfigFromFile: json result :paySdk=null data里面没有paySdk参数");
            e.printStackTrace();
        }
        AthenaLog.d(sLogTag, "getOSConfigFromFile: 开始设置登录参数");
        // 设置loginSdk参数
        setLoginSdkData(loginSdk);

        AthenaLog.d(sLogTag, "getOSConfigFromFile: 开始设置支付参数");
        // 设置paySdk参数
        setPaySdkData(paySdk);

        try
        {
            // A missing GAME_ID key throws JSONException, so no value is stored and PlatformConfig
            // keeps whatever it held before.
            PlatformConfig.getInstance().setData(AthenaPublicVariables.GAME_ID, data.getString(AthenaPublicVariables.GAME_ID));
        }
        catch (Exception e)
        {
            // 不设置数据
        }
        AthenaLog.d(sLogTag, "getOSConfigFromFile: 开始初始化platform");
        // 初始化Platform
        AthenaLog.e(sLogTag, " PlatformConfig , " + PlatformConfig.getInstance().getData(AthenaPublicVariables.OSDK_CONFIG_ID, "0"));
        
        // The platform manager is started whatever the parsing outcome above, even if nothing was
        // stored.
        if (!isInApplication) {
            AthenaOptorPlatformManager.getInstance().init(mActivity);
		} else {
			AthenaOptorPlatformManager.getInstance().attachBaseContext(appcontext, AthenaOptorManager.getInstance().getContext());
		}
    }

    /**
     * 设置loginSdk参数
     */
    private static void setLoginSdkData(JSONObject loginSdk)
    {
        AthenaLog.d(sLogTag, "setLoginSdkData");

    }

    /**
     * 设置paySdk参数
     */
    private static void setPaySdkData(JSONArray paySdkArray)
    {
        AthenaLog.d(sLogTag, "setPaySdkData");
        if (paySdkArray == null)
        {
            AthenaLog.d(sLogTag, "setPaySdkData: paySdkArray == null");
        }
        else
        {
            AthenaLog.d(sLogTag, "setPaySdkData: 开始循环设置PaySdk");
            // Each element is handled in its own try, so one bad entry is logged and skipped while
            // the rest are still stored.
            int length = paySdkArray.length();
            for (int i = 0; i < length; i++)
            {
                try
                {
                    JSONObject paySdk = paySdkArray.getJSONObject(i);
                    AthenaLog.d(sLogTag, "setPaySdkData : paySdk=" + paySdk.toString());

                    Map<String, String> map = StringUtil.jsonToMap(paySdk);

                    // Both singletons receive the same map under the entry's SDK_ID value, which
                    // is null when the entry has no such key.
                    PaySdk.getInstance().setMap(map, map.get(AthenaPublicVariables.SDK_ID));
                    AthenaLog.d(sLogTag, "setPaySdkData : SdkConfigData=" + paySdk.toString());

                    SdkConfig.getInstance().setMap(map, map.get(AthenaPublicVariables.SDK_ID));
                    AthenaLog.d(sLogTag, "setPaySdkData: 第" + i + "次设置成功");


                    AthenaLog.d(sLogTag, "setPaySdkData: platform里面传入自定义参数");

                    String ext;
                    // EXT to EXT4 each map to one PlatformConfig slot, so across several pay
                    // entries the last entry carrying a key wins. For example, if entries 0 and 2
                    // both carry EXT, entry 2's value remains.
                    if (map.containsKey(AthenaPublicVariables.EXT))
                    {
                        ext =    map.get(AthenaPublicVariables.EXT);
                        PlatformConfig.getInstance().setData(AthenaPublicVariables.EXT, ext);
                    }
                    if (map.containsKey(AthenaPublicVariables.EXT2))
                    {
                    	ext = map.get(AthenaPublicVariables.EXT2);
                        PlatformConfig.getInstance().setData(AthenaPublicVariables.EXT2, ext);
                    }
                    if (map.containsKey(AthenaPublicVariables.EXT3))
                    {
                    	ext = map.get(AthenaPublicVariables.EXT3);
                        PlatformConfig.getInstance().setData(AthenaPublicVariables.EXT3, ext);
                    }
                    if (map.containsKey(AthenaPublicVariables.EXT4))
                    {
                    	ext = map.get(AthenaPublicVariables.EXT4);
                        PlatformConfig.getInstance().setData(AthenaPublicVariables.EXT4, ext);
                    }
                }
                catch (JSONException e)
                {
                    AthenaLog.d(sLogTag, "setPaySdkData: 第" + i + "次循环设置出JSONException错");
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    AthenaLog.d(sLogTag, "setPaySdkData: 第" + i + "次循环设置出Exception错");
                    e.printStackTrace();
                }
            }
        }
    }


}
