/*
 * Uploads the events that LogData stores, either once or on a repeating Timer. sendLog posts each
 * entry of the "Athena_LogEvent" file to LOG_URL. It deletes an entry only when the server replies
 * exactly "0|ok", so failed entries are retried on the next send. isRunning tells LogData whether
 * a timer will pick up new entries, and act must be set through setActivity before any send.
 */
package com.selnovel.framework.adlog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.selnovel.framework.AthenaManager;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.SharedPreferencesUtil;
import com.elvano.android.framework.crypt.Base64;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LogTimerUtils {
	
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	
	private static final String LOG_URL = "http://websdk.logs.example/log";
	private static String sLogTag = AthenaManager.class.getSimpleName();
	private static LogTimerUtils mlogInstance = null;

	protected Activity activity;
	private static final String LOG_PREFERENCES_NAME = "Athena_LogEvent";
	public boolean isRunning = false;
	Activity act;
	String gameId;

	public static LogTimerUtils getInstance() {
		if (mlogInstance == null) {
			mlogInstance = new LogTimerUtils();
		}
		return mlogInstance;
	}

	public void setActivity(Activity activity) {
		act = activity;
	}

	/**
	 * 多少时间上报一次
	 * 
	 * @param logReport
	 */
	public void startTimer(final int logReport) {
		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					sendLog();
				}
			};
		}

		if (isRunning == false) {
			// Delay and period are both logReport seconds, e.g. 300 gives a first upload after
			// 300000 ms and then one every 300000 ms.
			mTimer.schedule(mTimerTask, logReport * 1000, logReport * 1000);
			isRunning = true;
			AthenaLog.d(sLogTag, "is Running");
		} else {
			AthenaLog.d(sLogTag, "is  un Run");
			// A cancelled Timer cannot be scheduled again, so stopTimer drops both objects and the
			// recursive call builds fresh ones with isRunning false.
			stopTimer();
			startTimer(logReport);
		}
	}

	/**
	 * Synchronized because the timer thread and LogData's threads can call it at the same time; a
	 * second caller then reads the file after the first has deleted what it sent.
	 */
	public synchronized void sendLog() {

		if (SharedPreferencesUtil.getInstance().isPreferencesEmpty(act, LOG_PREFERENCES_NAME)) {
			// 空的
		} else {
			// 有值
			SharedPreferences preferences = act.getSharedPreferences(LOG_PREFERENCES_NAME, Context.MODE_PRIVATE);
			Map<String, ?> allContent = preferences.getAll();
			for (Map.Entry<String, ?> entry : allContent.entrySet()) {
				String singleTime = entry.getKey();
				String msg = (String) entry.getValue();
				String logParam = new String(Base64.decode(msg));
				AthenaLog.d(sLogTag, "singleTime:" + singleTime + " , loginParam" + logParam);
					String codemsg = LogHttpUtil.callHttpPost(LOG_URL, logParam, 5 * 1000);
					if (codemsg.equals("0|ok")) {
						AthenaLog.d(sLogTag, "log:" + codemsg);
						SharedPreferencesUtil.getInstance().deleteLoad(act, LOG_PREFERENCES_NAME, singleTime);
					}
			}
		}
	}

	/**
	 * 结束定时器上传
	 */
	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		isRunning = false;
	}
}
