/*
 * Returns the device's Settings.Secure.ANDROID_ID string, read through the given activity's
 * content resolver.
 */
package com.elvano.crosspromotion.util;

import android.app.Activity;
import android.provider.Settings;

/**
 * 设备ID: 取系统的ANDROID_ID
 */
public class GetDeviceIDUtil {

	public static String getUDID(Activity activity) {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
