/*
 * Callback that receives an HTTP response body as one string.
 */
package com.elvano.crosspromotion.callback;

public interface HttpCallBack {
	public void httpCallBack(String data);
}
