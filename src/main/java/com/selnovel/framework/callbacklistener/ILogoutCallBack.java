package com.selnovel.framework.callbacklistener;

/**
 * 注销回调
 */
public interface ILogoutCallBack {
	/**
	 * @param msg 提示信息
	 * @param code 结果码, 成功为ErrorCode.SUCCESS
	 * @param type 109:注销后不打开登录页面 110:注销后自动打开登录页面
	 */
	void onFinished(String msg, int code, int type);
}
