package com.selnovel.framework.callbacklistener;

/**
 * 退出游戏回调
 */
public interface IExitCallBack {
	/**
	 * @param msg 提示信息
	 * @param code 103:有退出页,退出 104:有退出页,不退出 105:没有退出页
	 */
	void onFinished(String msg, int code);
}
