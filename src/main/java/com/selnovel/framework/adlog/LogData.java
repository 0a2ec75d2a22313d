/*
 * Queues log events in the "Athena_LogEvent" SharedPreferences file and triggers their upload
 * through LogTimerUtils. Each logEvent stores one entry under a unique key. It then sends at once
 * unless LogTimerUtils reports its timer is running; in that case the entry waits for the next
 * tick. logEventPost records the policy, hands the activity to LogTimerUtils and, on a new
 * background thread, either sends once or restarts the periodic timer.
 */
package com.selnovel.framework.adlog;

import android.app.Activity;

import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.SharedPreferencesUtil;
import com.selnovel.framework.util.StringUtil;
import com.elvano.android.framework.crypt.Base64;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LogData {

	private static LogData sInstance = null;
	/**
	 * Not a period: the value 1 means send immediately, while the other constants are timer
	 * periods in seconds, e.g. LOG_REPORT_5 is 300.
	 */
	public static final int LOG_REPORT = 1;
	public static final int LOG_REPORT_5 = 5 * 60;
	public static final int LOG_REPORT_10 = 10 * 60;
	public static final int LOG_REPORT_15 = 15 * 60;
	public static final int LOG_REPORT_30 = 30 * 60;
	public static int logPolicy = LOG_REPORT;
	public static final String LOG_PREFERENCES_NAME = "Athena_LogEvent";
	// 同一毫秒内的多条日志靠序号区分, 不会互相覆盖
	private static final AtomicInteger sEventIndex = new AtomicInteger();

	public static LogData getInstance() {
		if (sInstance == null) {
			sInstance = new LogData();
		}
		return sInstance;
	}

	/**
	 * 上报当前事件
	 * @param act
	 * @param param
	 */
	public void logEvent(Activity act, Map<String, String> param) {
		
		String msg = StringUtil.sortParamMap(param);
		// Encoded to Base64 because sendLog decodes every stored value with Base64 before posting
		// it.
		byte[] data = msg.getBytes();
		
		String event = Base64.encode(data);

		AthenaLog.d("Athena", "start event:" + event);

		SharedPreferencesUtil.getInstance().putShared(act, LOG_PREFERENCES_NAME, "log" 
				+ System.currentTimeMillis() + "_" + sEventIndex.getAndIncrement(), event);
		
		if (LogTimerUtils.getInstance().isRunning == false) {
			logEventPost(act, LOG_REPORT);
		} else {
			AthenaLog.e("Athena", "start LogTimerUtils.getInstance().isRunning:"+LogTimerUtils.getInstance().isRunning);
		}
	}
	
	/**
	 * 上报当前事件
	 * @param act
	 * @param msg
	 */
	public void logEvent(Activity act, String msg) {

		// msg is stored as given, and sendLog Base64-decodes every stored value, so callers pass
		// an already encoded string.
		AthenaLog.d("Athena", "start event:" + msg);

		SharedPreferencesUtil.getInstance().putShared(
				act,
				LOG_PREFERENCES_NAME,
				"log" + System.currentTimeMillis() + "_" + sEventIndex.getAndIncrement(), msg);

		if (LogTimerUtils.getInstance().isRunning == false) {
			logEventPost(act, LOG_REPORT);
		} else {
			AthenaLog.e("Athena", "start LogTimerUtils.getInstance().isRunning:"+LogTimerUtils.getInstance().isRunning);
		}
		
	}
	
	/**
	 * 每多少秒检查一次本地存储中是否有还没有上报的日志
	 * @param act
	 * @param logReport，多少秒一次
	 */
	public void setLogPolicy(Activity act, int logReport) {
		AthenaLog.e("Athena", "start setLogPolicy:"+logReport);
		logEventPost(act, logReport);
	}

	/**
	 * 立即上报或启动定时器
	 * @param act
	 * @param logReport，多少秒一次
	 */
	public void logEventPost(Activity act, final int logReport) {
		LogTimerUtils.getInstance().setActivity(act);
		logPolicy = logReport;
		// The work runs on a new thread, off the UI thread, because sendLog blocks on one HTTP
		// request per stored entry; any exception there is only printed.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try{
							if (logReport == LOG_REPORT) {
								LogTimerUtils.getInstance().sendLog();
							} else {
								LogTimerUtils.getInstance().startTimer(logReport);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}
}
