package com.selnovel.framework.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * 广告插件的基类, AthenaAdManager 按 AthenaPublicVariables.AD_JAR_NAME 反射加载子类
 * (子类需提供 public static getInstance()), AthenaAdReceiver 把广播转发给它。
 */
public abstract class AthenaAdTemplate {

    /**
     * 广告初始化
     *
     * @param adConfig 配置文件中的广告数组(json字符串)
     */
    public abstract void adInit(Activity activity, String adConfig);

    /**
     * 广告事件
     */
    public abstract void adEvent(String eventId, Map<String, String> eventInfo);

    /**
     * Four lifecycle hooks named after the Activity callbacks; every subclass must implement all
     * of them, even as no-ops.
     */
    public abstract void onStartAd();

    public abstract void onStopAd();

    public abstract void onResumeAd();

    public abstract void onPauseAd();

    /**
     * 广播接收
     */
    public abstract void onReceive(Context context, Intent intent);
}
