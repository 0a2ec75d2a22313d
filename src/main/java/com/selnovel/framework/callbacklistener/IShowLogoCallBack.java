package com.selnovel.framework.callbacklistener;

/**
 * 闪屏结束回调
 */
public interface IShowLogoCallBack {
	/**
	 * @param msg 提示信息
	 * @param code 结果码
	 */
	void onFinished(String msg, int code);
}
