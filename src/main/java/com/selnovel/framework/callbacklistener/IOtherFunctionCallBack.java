package com.selnovel.framework.callbacklistener;

/**
 * 其他功能接口回调
 */
public interface IOtherFunctionCallBack {
	/**
	 * @param functionName 调用的功能名称
	 * @param result 返回数据
	 * @param code 结果码, 成功为ErrorCode.SUCCESS
	 */
	void onFinished(String functionName, String result, int code);
}
