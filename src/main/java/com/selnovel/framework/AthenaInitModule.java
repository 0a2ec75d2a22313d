/*
 * Reads the JSON config file named by AthenaPublicVariables.OS_CONFIG and spreads its data object
 * over the config singletons. Scalar entries go to PlatformConfig and the login object goes to
 * LoginSdk. Each payment entry goes to PaySdk and SdkConfig under its sdk_id, and each ad entry
 * goes to AdSdk. init has to run before anything reads these singletons, for example before
 * AthenaPlatformManager looks up the plugin class name in LoginSdk. initSPVersion does not depend
 * on the file and writes fixed version strings.
 */
package com.selnovel.framework;

import android.content.Context;

import com.selnovel.framework.data.AdSdk;
import com.selnovel.framework.data.LoginSdk;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.FileUtil;
import com.selnovel.framework.util.StringUtil;
import com.selnovel.operator.framework.data.PaySdk;
import com.selnovel.operator.framework.data.PlatformConfig;
import com.selnovel.operator.framework.data.SdkConfig;
import com.selnovel.operator.framework.data.SdkVersion;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析配置文件, 设置PlatformConfig、LoginSdk、PaySdk、SdkConfig、AdSdk数据; 设置SdkVersion
 */
public class AthenaInitModule {

	private static String sLogTag = AthenaInitModule.class.getSimpleName();

	// 插件及第三方sdk版本号(固定值)
	private static final String PLUGIN_VERSION = "1.0";
	private static final String THIRD_VERSION = "1.0";

	/**
	 * 读取assets中的配置文件
	 *
	 * @return 配置文件读取并解析出data时返回true
	 */
	public static boolean init(Context context) {
		AthenaLog.d(sLogTag, "init: 读取配置文件" + AthenaPublicVariables.OS_CONFIG);
		String result = FileUtil.readFileToString(context, AthenaPublicVariables.OS_CONFIG);
		AthenaLog.d(sLogTag, "init: readFileToString result=" + result);
		JSONObject data;
		try {
			// Any failure is caught here, whether the text is not a JSON object or data is missing
			// or not an object. init then returns false before any singleton is touched.
			data = new JSONObject(result).getJSONObject("data");
			AthenaLog.d(sLogTag, "init: 解析配置文件成功，data=" + data.toString());
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "init: 解析配置文件失败");
			e.printStackTrace();
			return false;
		}

		// data中的普通参数(game_id、osdk_conf_id等)存入PlatformConfig
		Iterator<String> keys = data.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = data.opt(key);
			// Nested objects and arrays are left to the section setters below. Scalars are stored
			// as strings: {"game_id": 12} stores "12", and a JSON null becomes "null".
			if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
				PlatformConfig.getInstance().setData(key, String.valueOf(value));
			}
		}

		setLoginSdkData(data.optJSONObject(AthenaPublicVariables.LOGIN_SDK_NAME));
		setPaySdkData(data.optJSONArray(AthenaPublicVariables.PAYMENT_SDK_NAME));
		setAdSdkData(data.optJSONArray(AthenaPublicVariables.AD_SDK_NAME));
		// Returns true once data has parsed, even if a section is missing or some entries fail
		// below, because those failures are only logged.
		return true;
	}

	/**
	 * 设置loginSdk参数, 其中jar_name为平台插件类名
	 */
	private static void setLoginSdkData(JSONObject loginSdk) {
		if (loginSdk == null) {
			AthenaLog.d(sLogTag, "setLoginSdkData: loginSdk == null");
			return;
		}
		AthenaLog.d(sLogTag, "setLoginSdkData: loginSdk=" + loginSdk.toString());
		try {
			// jsonToMap and the copy share one try, so an exception ends the copy and leaves in
			// LoginSdk any entries already stored.
			Map<String, String> map = StringUtil.jsonToMap(loginSdk);
			for (String key : map.keySet()) {
				LoginSdk.getInstance().setData(key, map.get(key));
			}
		} catch (Exception e) {
			AthenaLog.d(sLogTag, "setLoginSdkData: 设置出Exception错");
			e.printStackTrace();
		}
	}

	/**
	 * 设置paySdk参数, 按sdk_id存入PaySdk和SdkConfig, ext~ext4存入PlatformConfig
	 */
	private static void setPaySdkData(JSONArray paySdkArray) {
		if (paySdkArray == null) {
			AthenaLog.d(sLogTag, "setPaySdkData: paySdkArray == null");
			return;
		}
		for (int i = 0; i < paySdkArray.length(); i++) {
			// The try sits inside the loop, so a bad entry is logged and skipped while the
			// remaining entries are still processed.
			try {
				JSONObject paySdk = paySdkArray.getJSONObject(i);
				AthenaLog.d(sLogTag, "setPaySdkData: paySdk=" + paySdk.toString());
				Map<String, String> map = StringUtil.jsonToMap(paySdk);
				// Keyed by the entry's sdk_id; an entry without one passes null as the id.
				PaySdk.getInstance().setMap(map, map.get(AthenaPublicVariables.SDK_ID));
				SdkConfig.getInstance().setMap(map, map.get(AthenaPublicVariables.SDK_ID));

				String[] exts = { AthenaPublicVariables.EXT, AthenaPublicVariables.EXT2,
						AthenaPublicVariables.EXT3, AthenaPublicVariables.EXT4 };
				// Every payment entry writes its ext keys to the same PlatformConfig names. With
				// two entries that both carry ext, the later entry's value is written last.
				for (String ext : exts) {
					if (map.containsKey(ext)) {
						PlatformConfig.getInstance().setData(ext, map.get(ext));
					}
				}
			} catch (Exception e) {
				AthenaLog.d(sLogTag, "setPaySdkData: 第" + i + "次循环设置出Exception错");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置adSdk参数, 按sdk_id存入AdSdk
	 */
	private static void setAdSdkData(JSONArray adSdkArray) {
		if (adSdkArray == null) {
			AthenaLog.d(sLogTag, "setAdSdkData: adSdkArray == null");
			return;
		}
		for (int i = 0; i < adSdkArray.length(); i++) {
			try {
				JSONObject adSdk = adSdkArray.getJSONObject(i);
				AthenaLog.d(sLogTag, "setAdSdkData: adSdk=" + adSdk.toString());
				Map<String, String> map = StringUtil.jsonToMap(adSdk);
				// Handles each entry the same way as payment entries, without the ext copy.
				AdSdk.getInstance().setMap(map, map.get(AthenaPublicVariables.SDK_ID));
			} catch (Exception e) {
				AthenaLog.d(sLogTag, "setAdSdkData: 第" + i + "次循环设置出Exception错");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置SdkVersion: 框架版本为ONESDK_VERSION, 插件及第三方sdk版本为固定值
	 */
	public static void initSPVersion(Context context) {
		AthenaLog.d(sLogTag, "initSPVersion");
		SdkVersion version = SdkVersion.getInstance();
		// The login and pay keys of each layer get the same value, and nothing here depends on the
		// config file.
		version.setData("third_version_login_version", THIRD_VERSION);
		version.setData("third_version_pay_version", THIRD_VERSION);
		version.setData("plugin_version_login_version", PLUGIN_VERSION);
		version.setData("plugin_version_pay_version", PLUGIN_VERSION);
		version.setData("frame_version_login_version", AthenaPublicVariables.ONESDK_VERSION);
		version.setData("frame_version_pay_version", AthenaPublicVariables.ONESDK_VERSION);
	}
}
