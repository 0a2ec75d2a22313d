package com.selnovel.framework.callbacklistener;

/**
 * 支付回调
 */
public interface IPayCallBack {
	/**
	 * @param code 结果码, 成功为ErrorCode.SUCCESS
	 * @param msg 成功时为订单json字符串, 失败时为提示信息
	 */
	void OnFinished(int code, String msg);
}
