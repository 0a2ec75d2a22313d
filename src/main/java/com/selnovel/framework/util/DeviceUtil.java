/*
 * Reads device, network and locale details from system services, Build fields and the default
 * Locale, and returns each as a String. The methods are static and share only the log tag. Only
 * the IMEI and phone-number lookups catch SecurityException. They fall back to the Android ID or
 * to an empty string, so a denied permission doesn't throw from them.
 */
package com.selnovel.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 设备信息
 */
public class DeviceUtil {

	private static String sLogTag = DeviceUtil.class.getSimpleName();

	/**
	 * 设备号: Settings.Secure.ANDROID_ID
	 */
	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * IMEI; 没有READ_PHONE_STATE权限或系统不再给普通应用 (Android 10起) 时用ANDROID_ID
	 */
	public static String getDeviceIMEI(Context context) {
		// Only SecurityException is caught; any other exception from the telephony service is not
		// caught and reaches the caller.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm.getDeviceId();
		} catch (SecurityException e) {
			AthenaLog.d(sLogTag, "getDeviceIMEI: 无权限读取IMEI, 使用ANDROID_ID");
			return getDeviceID(context);
		}
	}

	/**
	 * 本机号码; 没有权限时返回""
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm.getLine1Number();
		} catch (SecurityException e) {
			AthenaLog.d(sLogTag, "getPhoneNumber: 无权限读取手机号");
			return "";
		}
	}

	/**
	 * 屏幕分辨率, 宽*高, 例如 "1080*1920"
	 */
	public static String getDisplayMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * 当前网络类型: "WIFI"、"MOBILE"等, 没有网络时为"none"
	 */
	public static String getNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null. A network that exists but isn't connected yet, for example
		// one still connecting, is also reported as none.
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getTypeName();
	}

	/**
	 * 运营商名称 (SIM卡)
	 */
	public static String getProvidersName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// There is no permission handling or fallback here; the name comes straight from the SIM
		// and can be empty when no SIM is present.
		return tm.getSimOperatorName();
	}

	/**
	 * 设备型号
	 */
	public static String getMODEL() {
		return Build.MODEL;
	}

	/**
	 * 设备名称
	 */
	public static String getDivaceName() {
		return Build.DEVICE;
	}

	/**
	 * 系统版本
	 */
	public static String getSDKVer() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 系统语言, 例如 "zh"
	 */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * org.json 会把 "/" 写成 "\/", 这里还原成 "/"
	 */
	public static String replace(String str) {
		return str.replace("\\/", "/");
	}
}
