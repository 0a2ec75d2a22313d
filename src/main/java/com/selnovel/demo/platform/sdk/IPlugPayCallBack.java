package com.selnovel.demo.platform.sdk;

/**
 * demo支付界面的结果回调
 */
public interface IPlugPayCallBack
{
    /**
     * @param payCode 1:支付成功 其他:支付失败或取消
     * @param payMsg  结果说明
     */
    void onFinish(int payCode, String payMsg);
}
