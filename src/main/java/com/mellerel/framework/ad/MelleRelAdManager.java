/*
 * Loads an ad implementation at runtime by class name and forwards initialization, events and
 * lifecycle callbacks to it. A single lazily created instance holds the loaded MelleRelAdTemplate,
 * while the on/off flag is static and shared. initAdModule is the entry point: it checks the flag,
 * configures the module through AdInitModule, and then calls adInit. adInit resolves the class
 * through reflection and calls its adInit with the shared config. Each later forwarding method
 * returns quietly when the flag is off or no implementation was loaded, and prints and ignores
 * exceptions thrown by the implementation.
 */
package com.mellerel.framework.ad;

import android.app.Activity;

import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.data.AdSdk;
import com.mellerel.framework.util.MelleRelLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class MelleRelAdManager {
    /**
     * 输出日志到logcat的标识
     */
    private static String sLogTag = MelleRelAdManager.class.getSimpleName();
    /**
     * 单例的Sdk管理类的实例
     */
    private static MelleRelAdManager sOneSdkAdManager = null;
    /**
     * SDK的对象
     */
    private static AdSdk sAdSdk = null;
    /**
     * 广告模块的控制开关
     */
    private static boolean isAdModuleOpen = true;
    // 广告模块
    private MelleRelAdTemplate mAdSdkManager = null;

    /**
     * 获取单例对象 建立对象实例
     *
     * @return MelleRelAdManager类的对象
     */
    public static MelleRelAdManager getInstance() {
        // The first call also caches the AdSdk singleton in sAdSdk. Later calls return the same
        // manager and leave sAdSdk as it is.
        if (sOneSdkAdManager == null) {
            sOneSdkAdManager = new MelleRelAdManager();
            sAdSdk = AdSdk.getInstance();
        }
        return sOneSdkAdManager;
    }

    private MelleRelAdManager() {
    }

    /**
     * 广告模块开关设置接口
     *
     * @param openAdModuleLog 广告模块的开关
     */
    public void isOpenAdModuleLog(boolean openAdModuleLog) {
        MelleRelLog.d(sLogTag, "isOpenAdModuleLog openAdModuleLog=" + openAdModuleLog);
        // The flag is static, so it is shared by every caller. Turning it off does not clear a
        // loaded implementation, so turning it back on resumes forwarding without another adInit.
        isAdModuleOpen = openAdModuleLog;
        MelleRelLog.d(sLogTag, "isOpenAdModuleLog end");
    }

    /**
     * 获取广告模块的开关
     *
     * @return true 打开 false 关闭
     */
    public boolean getIsOpen() {
        return isAdModuleOpen;
    }

    /**
     * 广告调用接口 ，广告容错调用流程
     *
     * @param activity 广告调用
     */
    public void initAdModule(Activity activity) {
        // 开启反射的广告的调用
        MelleRelLog.d(sLogTag, "initAdModule: 判断广告模块是否被关闭了");
        // When the flag is off, neither AdInitModule nor the reflective load runs. Unless an
        // implementation was loaded earlier, mAdSdkManager stays null and every forwarding method
        // becomes a no-op.
        if (!isAdModuleOpen) {
            MelleRelLog.d(sLogTag, "initAdModule: 广告模块被关闭了,结束调用");
            return;
        } else {
            // 开启广告模块
            MelleRelLog.d(sLogTag, "initAdModule: 调用初始化广告模块的初始化，初始化广告模块的配置");
            AdInitModule.init(activity);
            // 广告初始化
            MelleRelLog.d(sLogTag, "initAdModule: 调用广告的初始化");
            // adInit is public and can also be called directly, but then neither the open flag nor
            // AdInitModule is involved.
            adInit(activity);
        }

    }

    /**
     * 广告的初始化接口，反射获取广告实例并进行广告的初始化调用
     *
     * @param activity 广告上下文
     */
    public void adInit(Activity activity) {
        MelleRelLog.d(sLogTag, "adInit");
        try {
            // 反射的实例化广告
            MelleRelLog.d(sLogTag, "adInit: MelleRelAdManager add a new instance start");
            // The class name comes from MelleRelPublicVariables.AD_JAR_NAME; the class must expose
            // a public static no-arg getInstance() whose result implements MelleRelAdTemplate, or
            // the cast throws ClassCastException, which none of the catches below handle.
            Class<?> adManagerClass = Class
                    .forName(MelleRelPublicVariables.AD_JAR_NAME);
            // getMethod finds only public methods, inherited ones included. A missing or
            // non-public getInstance lands in the NoSuchMethodException branch.
            Method method = adManagerClass.getMethod("getInstance");
            // The receiver is ignored for a static method.
            mAdSdkManager = (MelleRelAdTemplate) method.invoke(adManagerClass);

            MelleRelLog.d(sLogTag, "adInit: MelleRelAdManager add a new instance success");
        } catch (ClassNotFoundException e) {
            // Each reflective failure is logged and swallowed, so control still reaches the null
            // check below instead of the exception leaving this method.
            MelleRelLog.e(sLogTag, "adInit: " + MelleRelPublicVariables.AD_JAR_NAME
                    + " NotFound,and ignore it,it is an error catched");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            MelleRelLog.e(sLogTag, "adInit: " + MelleRelPublicVariables.AD_JAR_NAME
                    + ".getInstance() NotFound,and ignore it,it is an error catched");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            MelleRelLog.e(sLogTag, "adInit: IllegalArgumentException. ignore it,it is an error catched");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            MelleRelLog.e(sLogTag, "adInit: IllegalAccessException. ignore it,it is an error catched");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            MelleRelLog.e(sLogTag, "adInit: InvocationTargetException. ignore it,it is an error catched");
            e.printStackTrace();
        }
        // mAdSdkManager is not reset before the reflective load, so a failed reload keeps an
        // implementation loaded by an earlier call. It is null only when no load has ever
        // succeeded.
        if (mAdSdkManager == null) {
            MelleRelLog.e(sLogTag, "adInit: mAdSdkManager is null can not do this interface");
            return;
        } else {
            MelleRelLog.d(sLogTag, "adInit: 执行广告实例的初始化");
            try {
                // Any exception from the implementation's own initialization is printed and
                // ignored, and the end-of-init log line still runs.
                mAdSdkManager.adInit(activity, MelleRelPublicVariables.AD_CONFIG);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MelleRelLog.d(sLogTag, "adInit: 初始化所有广告结束");
        }
    }

    /**
     * 进行广告的激活事件的调用
     *
     * @param eventId   事件标识
     * @param eventInfo 事件信息
     */
    public void adEvent(String eventId, Map<String, String> eventInfo) {
        MelleRelLog.d(sLogTag, "adEvent");
        // The flag is tested before the instance, so a closed module logs at debug level instead
        // of reporting a missing implementation as an error.
        if (!isAdModuleOpen) {
            MelleRelLog.d(sLogTag, "adEvent: 广告模块被关闭了,结束调用");
            return;
        }
        if (mAdSdkManager == null) {
            MelleRelLog.e(sLogTag, "adEvent: mAdSdkManager is null can not do this interface");
            return;
        } else {
            MelleRelLog.d(sLogTag, "adEvent: 循环执行所有广告激活");
            try {
                // The event id and map are handed over unchanged, and only Exception is caught
                // around this call.
                mAdSdkManager.adEvent(eventId, eventInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MelleRelLog.d(sLogTag, "adEvent: 激活所有广告结束");
        }
    }

    /**
     * 进行广告的激活start事件的调用
     */
    public void onStartAd() {
        MelleRelLog.d(sLogTag, "onStartAd");
        if (!isAdModuleOpen) {
            MelleRelLog.d(sLogTag, "onStartAd: 广告模块被关闭了,结束调用");
            return;
        }
        if (mAdSdkManager == null) {
            MelleRelLog.e(sLogTag, "onStartAd: mAdSdkManager is null can not do this interface");
            return;
        } else {
            MelleRelLog.d(sLogTag, "onStartAd: 循环执行所有广告激活");
            try {
                // The implementation is linked at runtime, so if its class lacks onStartAd the
                // call fails with AbstractMethodError, an Error rather than an Exception, which is
                // why it has its own catch.
                mAdSdkManager.onStartAd();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (AbstractMethodError e) {
                e.printStackTrace();
            }
            MelleRelLog.d(sLogTag, "onStartAd: 激活所有广告结束");
        }
    }

    /**
     * 进行广告的激活stop事件的调用
     */
    public void onStopAd() {
        MelleRelLog.d(sLogTag, "onStopAd");
        if (!isAdModuleOpen) {
            MelleRelLog.d(sLogTag, "onStopAd: 广告模块被关闭了,结束调用");
            return;
        }
        if (mAdSdkManager == null) {
            MelleRelLog.e(sLogTag, "onStopAd: mAdSdkManager is null can not do this interface");
            return;
        } else {
            MelleRelLog.d(sLogTag, "onStopAd: 循环执行所有广告激活");
            try {
                mAdSdkManager.onStopAd();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (AbstractMethodError e) {
                e.printStackTrace();
            }
            MelleRelLog.d(sLogTag, "onStopAd: 激活所有广告结束");
        }
    }

    /**
     * 进行广告的激活resume事件的调用
     */
    public void onResumeAd() {
        MelleRelLog.d(sLogTag, "onResumeAd");
        if (!isAdModuleOpen) {
            MelleRelLog.d(sLogTag, "onResumeAd: 广告模块被关闭了,结束调用");
            return;
        }
        if (mAdSdkManager == null) {
            MelleRelLog.e(sLogTag, "onResumeAd: mAdSdkManager is null can not do this interface");
            return;
        } else {
            MelleRelLog.d(sLogTag, "onResumeAd: 循环执行所有广告激活");
            try {
                mAdSdkManager.onResumeAd();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (AbstractMethodError e) {
                e.printStackTrace();
            }
            MelleRelLog.d(sLogTag, "onResumeAd: 激活所有广告结束");
        }
    }

    /**
     * 进行广告的激活onPause事件的调用
     */
    public void onPauseAd() {
        MelleRelLog.d(sLogTag, "onPauseAd");
        if (!isAdModuleOpen) {
            MelleRelLog.d(sLogTag, "onPauseAd: 广告模块被关闭了,结束调用");
            return;
        }
        if (mAdSdkManager == null) {
            MelleRelLog.e(sLogTag, "onPauseAd: mAdSdkManager is null can not do this interface");
            return;
        } else {
            MelleRelLog.d(sLogTag, "onPauseAd: 循环执行所有广告激活");
            try {
                mAdSdkManager.onPauseAd();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (AbstractMethodError e) {
                e.printStackTrace();
            }
            MelleRelLog.d(sLogTag, "onPauseAd: 激活所有广告结束");
        }
    }

    public MelleRelAdTemplate getMAdSdkManager() {
        MelleRelLog.d(sLogTag, "getMAdSdkManager");
        // This returns null until adInit has loaded an implementation, and it ignores the open
        // flag, so callers must handle both cases.
        return mAdSdkManager;
    }
}
