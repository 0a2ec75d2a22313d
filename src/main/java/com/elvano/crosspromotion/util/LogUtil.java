/*
 * Writes debug and error log lines under the shared debug tag, but only while AdTempData.LogSwitch
 * is true.
 */
package com.elvano.crosspromotion.util;

import android.util.Log;

import com.elvano.crosspromotion.define.AdConstantData;
import com.elvano.crosspromotion.define.AdTempData;

public class LogUtil {
	public static void d(String content){
		if(AdTempData.LogSwitch)Log.d(AdConstantData.DebugTAG, content);
	}
	public static void e(String content){
		if(AdTempData.LogSwitch)Log.e(AdConstantData.DebugTAG, content);
	}
}
