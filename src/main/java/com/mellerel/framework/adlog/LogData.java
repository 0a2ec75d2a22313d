package com.mellerel.framework.adlog;

import android.app.Activity;

import com.mellerel.framework.util.SharedPreferencesUtil;
import com.mellerel.framework.util.StringUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.elvano.android.framework.crypt.Base64;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 监控数据管理
 */
public class LogData {
    /**
     * Lazy, unsynchronized singleton, same as the other managers.
     */
    private static LogData sInstance = null;

    public static LogData getInstance() {
        if (sInstance == null) {
            sInstance = new LogData();
        }
        return sInstance;

    }

    /**
     * 当前的日志请求策略（轮询秒数，1为实时）
     */
    public static int logPolicy = 1;
    /***
     * 10分钟请求一次
     */
    public static final int LOG_REPORT_10 = 60 * 10;
    /***
     * 15分钟请求一次
     */
    public static final int LOG_REPORT_15 = 60 * 15;
    /***
     * 30分钟请求一次
     */
    public static final int LOG_REPORT_30 = 60 * 30;
    /***
     * 5分钟请求一次
     */
    public static final int LOG_REPORT_5 = 60 * 5;
    /***
     * 实时请求
     */
    public static final int LOG_REPORT = 1;
    /**
     * 监控SharedPreferences 文件名
     */
    public static final String LOG_PREFERENCES_NAME = "MelleRel_LogEvent";
    /**
     * 同一毫秒内的多条日志靠序号区分
     */
    private static final AtomicInteger sEventIndex = new AtomicInteger();

    /**
     * log记录
     *
     * @param act       上下文
     * @param eventInfo log集合
     */
    public void logEvent(Activity act, Map<String, String> eventInfo) {
        // 转参数
        String msg = StringUtil.sortParamMap(eventInfo);
        // getBytes() uses the platform default charset, and the reading side decodes with the
        // default charset too, so both stay consistent only on the same device.
        byte[] data = msg.getBytes();
        String event = Base64.encode(data);
        MelleRelLog.d("mellerel", "start event:" + event);
        // The key is "log" plus the current millisecond and a running index, so two events stored
        // in the same millisecond keep their own keys.
        SharedPreferencesUtil.getInstance().putShared(act, LOG_PREFERENCES_NAME, "log" + System.currentTimeMillis() + "_" + sEventIndex.getAndIncrement(), event);
        // 判断是否有发送任务线程在执行中
        if (LogTimerUtils.getInstance().isRunning == false) {
            // Only when no timer is running is an immediate send triggered; otherwise the stored
            // entry waits for the next timer tick.
            logEventPost(act, LOG_REPORT);
        } else {
            MelleRelLog.e("mellerel", "start LogTimerUtils.getInstance().isRunning:" + LogTimerUtils.getInstance().isRunning);
        }
    }

    /**
     * log记录
     *
     * @param act       上下文
     * @param eventInfo log集合 base64编码后字符串
     */
    public void logEvent(Activity act, String eventInfo) {
        MelleRelLog.d("mellerel", "start event:" + eventInfo);
        // The string is stored as given and sendLog later Base64-decodes it, so callers must pass
        // Base64 text.
        SharedPreferencesUtil.getInstance().putShared(act, LOG_PREFERENCES_NAME, "log" + System.currentTimeMillis() + "_" + sEventIndex.getAndIncrement(), eventInfo);
        if (LogTimerUtils.getInstance().isRunning == false) {
            logEventPost(act, LOG_REPORT);
        } else {
            MelleRelLog.e("mellerel", "start LogTimerUtils.getInstance().isRunning:" + LogTimerUtils.getInstance().isRunning);
        }
    }

    /**
     * 设置日志请求策略
     *
     * @param act
     * @param logReport 10分钟请求一次 = LogData.LOG_REPORT_10;15分钟请求一次 =
     *                  LogData.LOG_REPORT_15;30分钟请求一次 = LogData.LOG_REPORT_30;实时
     *                  请求 = LogData.LOG_REPORT;
     */
    public void setLogPolicy(Activity act, int logReport) {
        MelleRelLog.e("mellerel", "start setLogPolicy:" + logReport);
        // Any value other than LOG_REPORT (1) is taken as a period in seconds, for example 600
        // gives a tick every ten minutes.
        logEventPost(act, logReport);
    }

    /***
     * 发送log
     *
     * @param logReport 轮询值
     */
    public void logEventPost(Activity act, final int logReport) {
        LogTimerUtils.getInstance().setActivity(act);
        // The worker thread reads its own logReport, not the static logPolicy, so a quick second
        // call cannot change the branch the first call takes.
        logPolicy = logReport;
        // 在UI主线程中，创建一个线程
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 创建线程，执行任务
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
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
