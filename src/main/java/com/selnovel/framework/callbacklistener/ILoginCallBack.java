package com.selnovel.framework.callbacklistener;

/**
 * 登录回调
 */
public interface ILoginCallBack {
	/**
	 * @param msg 登录结果数据(json字符串)
	 * @param userid 用户id
	 * @param code 结果码, 成功为ErrorCode.SUCCESS
	 */
	void onFinished(String msg, String userid, int code);
}
