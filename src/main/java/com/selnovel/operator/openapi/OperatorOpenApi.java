/*
 * Public entry point for operator payments: a lazily created singleton whose methods pass straight
 * through to AthenaOptorManager. The four pay methods take identical arguments. They differ only
 * in the fixed package-style string each appends as the last argument of optorpay.
 */
package com.selnovel.operator.openapi;

import com.selnovel.framework.data.GameData;
import com.selnovel.operator.framework.AthenaOptorManager;
import com.selnovel.operator.framework.callbacklistener.OptorPayCallBack;

import org.json.JSONObject;

/**
 * 运营商支付对外接口,单例实现
 */

public class OperatorOpenApi
{

    private static OperatorOpenApi mInstance = null;

    public static OperatorOpenApi getInstance()
    {
        // Created on the first call and returned on every later one.
        if (mInstance == null)
        {
            mInstance = new OperatorOpenApi();
        }

        return mInstance;
    }

    /**
     * Returns whatever JSON the manager builds; nothing is added here.
     */
    public JSONObject OptorPayJson()
    {
        return AthenaOptorManager.getInstance().OptorPayJson();
    }

    public void callOtherFunction(String functionName, String functionParam)
    {
        // Name and parameter are forwarded unchanged.
        AthenaOptorManager.getInstance().callOtherFunction(functionName, functionParam);
    }


    public void mobilepay(int amount, String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String customData, OptorPayCallBack payCallBack, GameData gameData)
    {
        // All arguments, including the callback and game data, go to optorpay as given; only the
        // final class-name string sets this channel apart.
        AthenaOptorManager.getInstance().optorpay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, payCallBack, gameData, "com.selnovel.single.operator.cmcc");
    }

    public void unicompay(int amount, String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String customData, OptorPayCallBack payCallBack, GameData gameData)
    {
        AthenaOptorManager.getInstance().optorpay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, payCallBack, gameData, "com.selnovel.single.operator.cucc");
    }

    public void egamepay(int amount, String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String customData, OptorPayCallBack payCallBack, GameData gameData)
    {
        AthenaOptorManager.getInstance().optorpay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, payCallBack, gameData, "com.selnovel.single.operator.ctcc");
    }

    public void mobilemmpay(int amount, String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String customData, OptorPayCallBack payCallBack, GameData gameData)
    {
        AthenaOptorManager.getInstance().optorpay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, payCallBack, gameData, "com.selnovel.single.operator.cmmm");
    }
}
