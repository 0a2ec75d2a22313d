package com.selnovel.operator.framework;

import com.selnovel.framework.util.AthenaLog;
import com.selnovel.operator.framework.callbacklistener.OptorPayCallBack;

/**
 * 分发和管理SDK的支付回调结果的模块
 *
 */
public class CallBackListenerManager {
	// 日志标签
    private static String sLogTag = "operator" + CallBackListenerManager.class.getSimpleName();
    // 单例对象
    private static CallBackListenerManager _instance = null;

    // 单例方法
    public static CallBackListenerManager getInstance() {
        if (_instance == null) {
            _instance = new CallBackListenerManager();
        }
        return _instance;
    }

    // 供平台内部调用，在UI线程分发支付回调值
    public boolean callPayResult(final String result, final int ret) {
        AthenaLog.d(sLogTag, "callPayResult：result=" + result + " ,ret=" + ret);
        boolean hasCallBack = false;
        if (getPayCallBack() != null) {
            hasCallBack = true;
        }

        AthenaOptorManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the task runs, not when it is posted, so a
                // setPayCallBack call in between redirects this result. With none set yet the
                // result is dropped.
                if (getPayCallBack() != null) {
                    getPayCallBack().OnFinished(ret, result);
                }
                AthenaLog.d(sLogTag, "callPayResult：充值回调调用结束");
            }
        });
        return hasCallBack;
    }

    // 供应用层调用，设置支付回调监听器
    public void setPayCallBack(OptorPayCallBack payCallBack) {
        AthenaLog.d(sLogTag, "setPayCallBack");
        mPayCallBack = payCallBack;
    }

    private OptorPayCallBack getPayCallBack() {
        AthenaLog.d(sLogTag, "getPayCallBack");
        return mPayCallBack;
    }

    private OptorPayCallBack mPayCallBack;// 客户支付回调接口
}
