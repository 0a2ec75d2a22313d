/*
 * Routes ad calls from the host to one ad implementation that is loaded by reflection.
 * initAdModule first has AdInitModule read the config into AthenaPublicVariables.AD_CONFIG. It
 * then calls adInit, which loads the class named AD_JAR_NAME, gets its instance through a static
 * getInstance, and passes it the Activity and that config. adEvent and the
 * onStart/onStop/onResume/onPause forwarders relay to that instance. Each returns early when the
 * static open flag is false or no instance was loaded, and each swallows exceptions from the
 * implementation so they do not reach the caller.
 */
package com.selnovel.framework.ad;

import android.app.Activity;

import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.data.AdSdk;
import com.selnovel.framework.util.AthenaLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class AthenaAdManager {

    private static String sLogTag = AthenaAdManager.class.getSimpleName();

    /**
     * Created lazily; sAdSdk is fetched at the same moment, on the first getInstance call.
     */
    private static AthenaAdManager sOneSdkAdManager = null;
    private static AdSdk sAdSdk = null;
    /**
     * Static and on by default. Although isOpenAdModuleLog, which sets it, is named as a log
     * switch, this flag gates initAdModule, adEvent and every lifecycle forwarder.
     */
    private static boolean isAdModuleOpen = true;

    //广告管理类
    private AthenaAdTemplate mAdSdkManager = null;

    private AthenaAdManager() {
    }

    /**
     * Only the first call constructs the object; later calls return the same one, so all callers
     * share the loaded mAdSdkManager.
     */
    public static AthenaAdManager getInstance() {
        if (null == sOneSdkAdManager) {
            sOneSdkAdManager = new AthenaAdManager();
            sAdSdk = AdSdk.getInstance();
        }
        return sOneSdkAdManager;
    }

    /**
     * 设置广告模块是否打开
     */
    public void isOpenAdModuleLog(boolean openADModuleLog) {
        AthenaLog.d(sLogTag, "isOpenAdModuleLog openAdModuleLog=" + openADModuleLog);
        // Affects only later calls to the gated methods. An already loaded instance is kept, so
        // switching back on resumes forwarding without another adInit.
        isAdModuleOpen = openADModuleLog;
        AthenaLog.d(sLogTag, "isOpenAdModuleLog end");
    }

    /**
     * 获得广告模块是否被打开
     */
    public boolean getIsOpen() {
        return isAdModuleOpen;
    }

    /**
     * 初始化广告模块配置
     */
    public void initAdModule(Activity activity) {
        AthenaLog.d(sLogTag, "initAdModule: 判断广告模块是否被关闭了");
        if (!isAdModuleOpen) {
            AthenaLog.d(sLogTag, "initAdModule: 广告模块被关闭了,结束调用");
            return;
        }

        //调取AdInitModule 中的初始化函数
        AthenaLog.d(sLogTag, "initAdModule: 调用初始化广告模块的初始化，初始化广告模块的配置");
        // Must run before adInit because it fills AD_CONFIG, which adInit passes on. If the config
        // read fails, adInit still runs with whatever AD_CONFIG held before.
        AdInitModule.init(activity);
        //初始化所有广告
        AthenaLog.d(sLogTag, "initAdModule: 调用广告的初始化");
        adInit(activity);
    }

    /**
     * 广告统一的初始化接口
     */
    public void adInit(Activity activity) {
        // Unlike initAdModule, this method does not check the open flag, so calling it directly
        // loads and initialises the implementation even while the module is switched off.
        AthenaLog.d(sLogTag, "adInit");

        //这里利用反射来进行广告的实例化
        try {
            AthenaLog.d(sLogTag, "adInit: AthenaAdManager add a new instance start");
            // AD_JAR_NAME must be a fully qualified class name with a public static no-arg
            // getInstance that returns an AthenaAdTemplate. Because the method is static, the
            // object passed to invoke is ignored.
            Class<?> classType = Class.forName(AthenaPublicVariables.AD_JAR_NAME);
            Method method = classType.getMethod("getInstance");
            mAdSdkManager = (AthenaAdTemplate) method.invoke(classType);
            AthenaLog.d(sLogTag, "adInit: AthenaAdManager add a new instance success");
        } catch (ClassNotFoundException e) {
            AthenaLog.e(sLogTag, "adInit: " + AthenaPublicVariables.AD_JAR_NAME + " NotFound,and ignore it,it is an error catched");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            AthenaLog.e(sLogTag, "adInit: " + AthenaPublicVariables.AD_JAR_NAME + ".getInstance() NotFound,and ignore it,it is an error catched");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            AthenaLog.e(sLogTag, "adInit: IllegalArgumentException. ignore it,it is an error catched");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            AthenaLog.e(sLogTag, "adInit: IllegalAccessException. ignore it,it is an error catched");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            AthenaLog.e(sLogTag, "adInit: InvocationTargetException. ignore it,it is an error catched");
            e.printStackTrace();
        }

        if (null == mAdSdkManager) {
            AthenaLog.e(sLogTag, "adInit: mAdSdkManager is null can not do this interface");
            return;
        }

        AthenaLog.d(sLogTag, "adInit: 执行广告实例的初始化");
        try {
            //传入广告配置进行初始化
            mAdSdkManager.adInit(activity,AthenaPublicVariables.AD_CONFIG);
        }catch (Exception e){
            e.printStackTrace();
        }
        AthenaLog.d(sLogTag, "adInit: 初始化所有广告结束");
    }

    /**
     * 广告统一的激活接口
     */
    public void adEvent(String id, Map<String, String> params) {
        AthenaLog.d(sLogTag, "adEvent");

        if (!isAdModuleOpen) {
            AthenaLog.d(sLogTag, "adEvent: 广告模块被关闭了,结束调用");
            return;
        }

        //判断管理类是否有实例化，因为可能由于工程内没有广告，或者广告的jar包名写错了
        if (null == mAdSdkManager) {
            AthenaLog.e(sLogTag, "adEvent: mAdSdkManager is null can not do this interface");
            return;
        }

        //调用个广告的激活
        AthenaLog.d(sLogTag, "adEvent: 循环执行所有广告激活");
        try {
            // Unlike the lifecycle forwarders below, this catches only Exception, so an Error
            // thrown by the implementation reaches the caller.
            mAdSdkManager.adEvent(id, params);
        }catch (Exception e){
            e.printStackTrace();
        }
        AthenaLog.d(sLogTag, "adEvent: 激活所有广告结束");
    }

    /**
     * 广告模块:onStart
     */
    public void onStartAd() {
        AthenaLog.d(sLogTag, "onStartAd");

        if (!isAdModuleOpen) {
            AthenaLog.d(sLogTag, "onStartAd: 广告模块被关闭了,结束调用");
            return;
        }

        //判断管理类是否有实例化，因为可能由于工程内没有广告，或者广告的jar包名写错了
        if (null == mAdSdkManager) {
            AthenaLog.e(sLogTag, "onStartAd: mAdSdkManager is null can not do this interface");
            return;
        }

        //调用个广告的激活
        AthenaLog.d(sLogTag, "onStartAd: 循环执行所有广告激活");
        try {
            mAdSdkManager.onStartAd();
        }catch (Exception e){
            e.printStackTrace();
        }catch (AbstractMethodError e){
            e.printStackTrace();
        }
        AthenaLog.d(sLogTag, "onStartAd: 激活所有广告结束");
    }

    /**
     * 广告模块:onStop
     */
    public void onStopAd() {
        AthenaLog.d(sLogTag, "onStopAd");

        if (!isAdModuleOpen) {
            AthenaLog.d(sLogTag, "onStopAd: 广告模块被关闭了,结束调用");
            return;
        }

        //判断管理类是否有实例化，因为可能由于工程内没有广告，或者广告的jar包名写错了
        if (null == mAdSdkManager) {
            AthenaLog.e(sLogTag, "onStopAd: mAdSdkManager is null can not do this interface");
            return;
        }

        //调用个广告的激活
        AthenaLog.d(sLogTag, "onStopAd: 循环执行所有广告激活");
        try {
            mAdSdkManager.onStopAd();
        }catch (Exception e){
            e.printStackTrace();
        }catch (AbstractMethodError e){
            e.printStackTrace();
        }
        AthenaLog.d(sLogTag, "onStopAd: 激活所有广告结束");
    }

    /**
     * 广告模块:onResume
     */
    public void onResumeAd () {
        AthenaLog.d(sLogTag, "onResumeAd");

        if (!isAdModuleOpen) {
            AthenaLog.d(sLogTag, "onResumeAd: 广告模块被关闭了,结束调用");
            return;
        }

        //判断管理类是否有实例化，因为可能由于工程内没有广告，或者广告的jar包名写错了
        if (null == mAdSdkManager) {
            AthenaLog.e(sLogTag, "onResumeAd: mAdSdkManager is null can not do this interface");
            return;
        }

        //调用个广告的激活
        AthenaLog.d(sLogTag, "onResumeAd: 循环执行所有广告激活");
        try {
            mAdSdkManager.onResumeAd();
        }catch (Exception e){
            e.printStackTrace();
        }catch (AbstractMethodError e){
            e.printStackTrace();
        }
        AthenaLog.d(sLogTag, "onResumeAd: 激活所有广告结束");
    }

    /**
     * 广告模块:onPause
     */
    public void onPauseAd() {
        AthenaLog.d(sLogTag, "onPauseAd");

        if (!isAdModuleOpen) {
            AthenaLog.d(sLogTag, "onPauseAd: 广告模块被关闭了,结束调用");
            return;
        }

        //判断管理类是否有实例化，因为可能由于工程内没有广告，或者广告的jar包名写错了
        if (null == mAdSdkManager) {
            AthenaLog.e(sLogTag, "onPauseAd: mAdSdkManager is null can not do this interface");
            return;
        }

        //调用个广告的激活
        AthenaLog.d(sLogTag, "onPauseAd: 循环执行所有广告激活");
        try {
            mAdSdkManager.onPauseAd();
        }catch (Exception e){
            e.printStackTrace();
        }catch (AbstractMethodError e){
            e.printStackTrace();
        }
        AthenaLog.d(sLogTag, "onPauseAd: 激活所有广告结束");
    }

    /**
     * 获得广告管理类
     */
    public AthenaAdTemplate getMAdSdkManager() {
        AthenaLog.d(sLogTag, "getMAdSdkManager");
        return mAdSdkManager;
    }
}
