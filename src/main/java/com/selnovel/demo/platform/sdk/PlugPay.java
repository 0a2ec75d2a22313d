/*
 * Demo payment screen that puts order details into an AlertDialog and turns the user's choice into
 * one IPlugPayCallBack.onFinish call. Pay reports code 1; Cancel, or any other cancellation of the
 * dialog, reports ErrorCode.PAY_CANCEL. The instance keeps no order state, so each showPayView
 * call builds its own independent dialog.
 */
package com.selnovel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selnovel.framework.util.AthenaLog;
import com.selnovel.operator.framework.ErrorCode;

/**
 * demo支付界面: 显示订单信息，由用户选择支付或取消，结果通过IPlugPayCallBack.onFinish返回
 */
public class PlugPay
{
    private static String TAG = PlugPay.class.getSimpleName();
    private static PlugPay instance = null;

    public static PlugPay getInstance()
    {
        if (instance == null)
        {
            instance = new PlugPay();
        }
        return instance;
    }

    /**
     * 显示支付界面
     *
     * @param callBack  支付:onFinish(1, ..) 取消:onFinish(ErrorCode.PAY_CANCEL, ..)
     */
    public void showPayView(Activity activity, boolean debugMode, int amount, String orderId, String paymentProductId, String paymentProductName, String paymentProductDesc, String paymentPointRate, String paymentPointName, String orderTitle, String paymentExt, final IPlugPayCallBack callBack)
    {
        AthenaLog.d(TAG, "showPayView orderId=" + orderId);
        // The body lists five values, one per line, with the amount last and no trailing newline.
        StringBuilder message = new StringBuilder();
        message.append("订单号：").append(orderId).append("\n");
        message.append("计费点id：").append(paymentProductId).append("\n");
        message.append("商品：").append(paymentProductName).append("\n");
        message.append("描述：").append(paymentProductDesc).append("\n");
        message.append("金额：").append(amount);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(orderTitle);
        builder.setMessage(message.toString());
        builder.setPositiveButton("支付", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                AthenaLog.d(TAG, "showPayView 支付");
                // Button clicks dismiss the dialog rather than cancel it. So this button and the
                // Cancel button each lead to exactly one onFinish call, and the cancel listener
                // does not fire as well.
                callBack.onFinish(1, "支付成功");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                AthenaLog.d(TAG, "showPayView 取消");
                callBack.onFinish(ErrorCode.PAY_CANCEL, "取消支付");
            }
        });
        // Handles cancellation that does not come from a button, such as the back key, and reports
        // it the same way as the Cancel button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialog)
            {
                callBack.onFinish(ErrorCode.PAY_CANCEL, "取消支付");
            }
        });
        builder.create().show();
    }
}
