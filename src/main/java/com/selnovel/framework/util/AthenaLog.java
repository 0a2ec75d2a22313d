/*
 * Sends debug and error output to android.util.Log only after setOpenLog(true). The switch is
 * process-wide and starts off, so earlier calls print nothing.
 */
package com.selnovel.framework.util;

import android.util.Log;

/**
 * SDK日志, 只有打开后才通过android.util.Log输出 (游戏用 isOpenLog 打开)
 */
public class AthenaLog {

	private static boolean sOpenLog = false;

	public static void setOpenLog(boolean openLog) {
		sOpenLog = openLog;
	}

	public static void d(String tag, String msg) {
		if (sOpenLog) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (sOpenLog) {
			Log.e(tag, msg);
		}
	}
}
