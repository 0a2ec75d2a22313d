package com.selnovel.framework.callbacklistener;

/**
 * 平台初始化回调
 */
public interface IPlatformInitCallBack {
	/**
	 * @param code 结果码, 成功为ErrorCode.SUCCESS
	 * @param msg 提示信息
	 */
	void OnInitedCallback(int code, String msg);
}
