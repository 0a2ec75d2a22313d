/*
 * Forwards each received broadcast to the ad implementation that AthenaAdManager loaded. It does
 * so only when an implementation is loaded and the ad module is switched on; otherwise the
 * broadcast is just logged.
 */
package com.selnovel.framework.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnovel.framework.util.AthenaLog;

public class AthenaAdReceiver extends BroadcastReceiver {
    private static String sLogTag = AthenaAdReceiver.class.getSimpleName();

    //广告管理类
    private AthenaAdTemplate mAdSdkManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        AthenaLog.d(sLogTag, "onReceive");
        // Read fresh on every broadcast, so a manager loaded after this receiver was created is
        // still picked up.
        mAdSdkManager = AthenaAdManager.getInstance().getMAdSdkManager();

        if (null == mAdSdkManager) {
            AthenaLog.e(sLogTag, "onReceive: mAdSdkManager is null or empty can not do this interface");
            return;
        }

        if (!AthenaAdManager.getInstance().getIsOpen()) {
            AthenaLog.d(sLogTag, "onReceive: 广告模块被关闭了,结束调用");
            return;
        }

        AthenaLog.d(sLogTag, "onReceive: begin to call ad receiver");
        try {
            // Exceptions from the implementation are printed and not rethrown, so they do not
            // escape onReceive.
            mAdSdkManager.onReceive(context,intent);
        }catch (Exception e){
            e.printStackTrace();
        }
        AthenaLog.d(sLogTag, "onReceive: call ad receiver success");
    }
}
