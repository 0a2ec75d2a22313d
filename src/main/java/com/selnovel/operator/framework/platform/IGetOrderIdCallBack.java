package com.selnovel.operator.framework.platform;

/**
 * 获取订单号的回调
 */
public interface IGetOrderIdCallBack {
	/**
	 * @param status 服务器返回的状态, 成功为ErrorCode.SUCCESS
	 * @param msg 失败时的信息, 成功时为空
	 * @param orderId 成功时的订单号, 失败时为空
	 */
	void callBack(int status, String msg, String orderId);
}
