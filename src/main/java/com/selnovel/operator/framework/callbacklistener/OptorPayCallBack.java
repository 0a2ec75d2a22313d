/*
 * Callback interface that receives the outcome of a payment as an integer code and a message.
 */
package com.selnovel.operator.framework.callbacklistener;

public interface OptorPayCallBack {
	void OnFinished(int code, String msg);
}
