/*
 * Uploads queued log entries stored in a SharedPreferences file, either once on demand or
 * periodically on a java.util.Timer. setActivity must be called before any send, since sendLog
 * reads the file through that Activity. sendLog decodes each Base64 value, posts it with a 5000 ms
 * timeout, and removes the entry only on an exact "0|ok" reply, so entries with any other reply
 * are retried on the next pass. startTimer and stopTimer share mTimer, mTimerTask and isRunning,
 * and a second startTimer replaces the running schedule with the new period.
 */
package com.mellerel.framework.adlog;

import android.app.Activity;
import android.content.SharedPreferences;

import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.util.SharedPreferencesUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.elvano.android.framework.crypt.Base64;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器
 */
public class LogTimerUtils {

    /**
     * 输出信息的Tag
     */
    private static String sLogTag = MelleRelManager.class.getSimpleName();

    /**
     * 单例模式的实例
     */
    private static LogTimerUtils mlogInstance = null;

    /**
     * Timer的对象
     */
    private Timer mTimer = null;

    /**
     * TimerTask的对象
     */
    private TimerTask mTimerTask = null;

    /**
     * 监控SharedPreferences 文件名
     */
    private static final String LOG_PREFERENCES_NAME = "MelleRel_LogEvent";
    /**
     * 当前请求的Url
     */
    private static final String LOG_URL = "http://websdk.example/log";

    /**
     * Timer的运行状态标志
     */
    public boolean isRunning = false;
    /**
     * gameId and activity are not read in this class; sendLog uses act.
     */
    String gameId;
    /**
     * setActivity sets this field and sendLog reads it, so it must be set before the first send.
     */
    Activity act;
    protected Activity activity;

    /**
     * 构造函数
     */
    public LogTimerUtils() {

    }

    /**
     * 获取单例实例
     *
     * @return LogTimerUtils的实例
     */
    public static LogTimerUtils getInstance() {
        if (mlogInstance == null)
            mlogInstance = new LogTimerUtils();
        return mlogInstance;
    }

    /**
     * 设置上下文
     *
     * @param activity
     */
    public void setActivity(Activity activity) {
        act = activity;
    }

    /**
     * 设置Timer参数并启动
     *
     * @param logReport 时间轮寻值
     */
    public void startTimer(final int logReport) {
        // 判断Timer是否为空
        if (mTimer == null)
            mTimer = new Timer();
        // 判断TimerTask是否为空
        if (mTimerTask == null) {
            // A cancelled TimerTask cannot be scheduled again, which is why stopTimer nulls both
            // objects and this method creates fresh ones.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendLog();
                }
            };
        }
        // 判断Timer是否运行
        if (!isRunning) {
            // The first run waits one full period, for example logReport 300 gives 300000 ms
            // before the first send and between later sends.
            mTimer.schedule(mTimerTask, logReport * 1000, logReport * 1000);
            isRunning = true;
            MelleRelLog.d(sLogTag, "is Running");
        } else {
            MelleRelLog.d(sLogTag, "is  un Run");
            // stopTimer clears isRunning, so the recursive call takes the scheduling branch and
            // recursion goes only one level deep.
            stopTimer();
            startTimer(logReport);
        }
    }

    /**
     * SharedPreferences记录log发送
     *
     */
    public synchronized void sendLog() {
        // 遍历SharedPreferences的log
        if (!SharedPreferencesUtil.getInstance().isPreferencesEmpty(act, LOG_PREFERENCES_NAME)) {
            // LogData writes entries under this same file name. Keys identify entries and values
            // hold Base64 text.
            SharedPreferences preferences = act.getSharedPreferences(LOG_PREFERENCES_NAME, Activity.MODE_PRIVATE);

            Map<String, ?> allContent = preferences.getAll();

            for (Map.Entry<String, ?> entry : allContent.entrySet()) {
                // 循环SharedPreferences,发送log log为键值 base64编码
                String singleTime = entry.getKey();
                // Every value is assumed to be a String. A value of another type in this file
                // throws ClassCastException.
                String msg = (String) entry.getValue();
                // base64解码成参数字符串
                String logParam = new String(Base64.decode(msg));
                MelleRelLog.d(sLogTag, "singleTime:" + singleTime + " , loginParam" + logParam);
                // 发送Log信息
                String codemsg = LogHttpUtil.callHttpPost(LOG_URL, logParam, 5 * 1000);
                if (codemsg.equals("0|ok")) {
                    MelleRelLog.d(sLogTag, "log:" + codemsg);
                    // Any other reply leaves the entry in place for the next pass.
                    SharedPreferencesUtil.getInstance().deleteLoad(act, LOG_PREFERENCES_NAME, singleTime);
                }

            }
        }
    }

    /**
     * 停止Timer
     */
    public void stopTimer() {
        // 停止Timer、TimerTask
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // The flag is cleared even when nothing was running, so the next startTimer always
        // schedules.
        isRunning = false;
    }
}
