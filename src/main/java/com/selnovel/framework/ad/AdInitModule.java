/*
 * Loads the OS config file named by AthenaPublicVariables.OS_CONFIG and publishes its ad section
 * as a JSON string. init stores the Activity in a static field before anything else, because the
 * file helpers take it as their context. It then parses the file in three steps: the top-level
 * object, its data object, and the array under AD_SDK_NAME. Only that array's serialized form
 * leaves the class. It is written to AthenaPublicVariables.AD_CONFIG, which AthenaAdManager later
 * passes to the ad implementation.
 */
package com.selnovel.framework.ad;

import android.app.Activity;

import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.data.AdSdk;
import com.selnovel.operator.framework.data.PlatformConfig;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.FileUtil;
import com.selnovel.framework.util.StringUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInitModule {
    private static String sLogTag = AdInitModule.class.getSimpleName();
    /**
     * Shared by the static readers here as the context handed to FileUtil, so init or setActivity
     * must run before any read.
     */
    private static Activity mActivity = null;

    public static void setActivity(Activity activity) {
        AthenaLog.d(sLogTag, "setActivity");
        mActivity = activity;
    }

    public static void init(Activity activity) {
        AthenaLog.d(sLogTag, "init: 调用setActivity");
        // The Activity is stored first because getOSConfigFromFile reads mActivity, not the
        // activity parameter.
        setActivity(activity);
        AthenaLog.d(sLogTag, "init: 开始调用接口读取配置文件" + AthenaPublicVariables.OS_CONFIG);
        getOSConfigFromFile(AthenaPublicVariables.OS_CONFIG);
    }

    /**
     * Parses the XML at path, using mActivity as context, and hands the resulting key-value map to
     * the PlatformConfig singleton.
     */
    private static void readPlatformConfig(String path) {
        AthenaLog.d(sLogTag, "readPlatformConfig: readXML");
        Map<String, String> map = FileUtil.readXML(mActivity, path);
        AthenaLog.d(sLogTag, "readPlatformConfig: setMap");
        PlatformConfig.getInstance().setMap(map);
    }

    /**
     * 从配置文件中读取配置项
     *
     * @param path 配置文件路径
     */
    private static void getOSConfigFromFile(String path) {
        AthenaLog.d(sLogTag, "getOSConfigFromFile: readFileToString");
        // Reads the whole file into one string using mActivity as context; that string is what the
        // JSON parsing below works on.
        String result = FileUtil.readFileToString(mActivity, path);
        AthenaLog.d(sLogTag, "getOSConfigFromFile: readFileToString before decode, result=" + result);
        AthenaLog.d(sLogTag, "getOSConfigFromFile: readFileToString result=" + result);
        // These start as null so that a failed parsing step leaves a null behind, which the later
        // steps either trip over inside a catch or test for explicitly.
        JSONObject jsonAll = null;
        JSONObject jsonData = null;
        JSONArray jsonAdSdk =null;
        AthenaLog.d(sLogTag, "getOSConfigFromFile: 开始解析配置文件数据");
        try {
            //读取整个配置文件中的json数据
            jsonAll = new JSONObject(result);
            AthenaLog.d(sLogTag, "getOSConfigFromFile: json result : jsonObj=" + jsonAll.toString());
            //获取json中的data数据
            jsonData = jsonAll.getJSONObject("data");
            AthenaLog.d(sLogTag, "getOSConfigFromFile: json result :data=" + jsonData.toString());
            AthenaLog.d(sLogTag, "getOSConfigFromFile: 解析配置文件成功，获取到data");
        }
        catch (Exception e){
            AthenaLog.d(sLogTag, "getOSConfigFromFile: 解析配置文件数据出错，catch it");
            e.printStackTrace();
        }

        AthenaLog.d(sLogTag, "getOSConfigFromFile: 开始解析data中广告数据");
        // If the first parse failed, jsonData is still null and this call throws, which the
        // generic catch absorbs. A bad file and a missing ad key therefore end the same way, with
        // jsonAdSdk left null.
        try {
            //获取json中data里的广告模块数据
            jsonAdSdk = jsonData.getJSONArray(AthenaPublicVariables.AD_SDK_NAME);
            AthenaLog.d(sLogTag, "getOSConfigFromFile: json result :adSdk=" + jsonAdSdk.toString());
            AthenaLog.d(sLogTag, "getOSConfigFromFile: 解析data成功，获取到adsdk数据");
        } catch (Exception e) {
            AthenaLog.d(sLogTag, "getOSConfigFromFile: json result :adSdk=null 配置文件里面没有adSdk参数");
            e.printStackTrace();
        }

        AthenaLog.d(sLogTag, "getOSConfigFromFile: 开始设置广告模块数据，调用setAdSdkData");
        // The array is stored re-serialized on its own, without the surrounding data object; when
        // it was not found, AD_CONFIG keeps its previous value.
        if (jsonAdSdk != null) {
            AthenaPublicVariables.AD_CONFIG = jsonAdSdk.toString();
        }
    }



    /**
     * 设置广告的渠道组
     */
    private static void setAdSdkData(JSONArray jsonAdSdk) {
        AthenaLog.d(sLogTag, "setAdSdkData");
        if (jsonAdSdk != null) {
            AthenaLog.d(sLogTag, "setAdSdkData: 开始遍历adSdkArray");
            int length = jsonAdSdk.length();
            // Each element is converted to a string map and registered in AdSdk under its own
            // SDK_ID value; an element that fails is logged and skipped, so the remaining ones are
            // still registered.
            for (int i = 0; i < length; i++) {
                try {
                    //取出一个渠道
                    JSONObject object = jsonAdSdk.getJSONObject(i);
                    AthenaLog.d(sLogTag, "setAdSdkData : adSdk=" + object.toString());
                    //将渠道json转换成map
                    Map<String, String> map = StringUtil.jsonToMap(object);
                    //将map存入AdSdk的map中
                    AdSdk.getInstance().setMap(map, map.get(AthenaPublicVariables.SDK_ID));

                    AthenaLog.d(sLogTag, "setAdSdkData: 设置成功 sdkid="+map.get(AthenaPublicVariables.SDK_ID));
                } catch (JSONException e) {
                    AthenaLog.d(sLogTag, "setAdSdkData: 设置出JSONException错");
                    e.printStackTrace();
                } catch (Exception e) {
                    AthenaLog.d(sLogTag, "setAdSdkData: 设置出Exception错");
                    e.printStackTrace();
                }
            }
            AthenaLog.d(sLogTag, "setAdSdkData: 设置结束");
        } else {
            AthenaLog.d(sLogTag, "setAdSdkData: adSdkArray == null");
        }
    }
}
