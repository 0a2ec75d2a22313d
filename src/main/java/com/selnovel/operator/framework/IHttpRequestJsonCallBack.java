/*
 * A single-method callback that receives a request's JSON result.
 */
package com.selnovel.operator.framework;

import org.json.JSONObject;

/**
 * http请求的回调, 返回的结果都带有status和msg
 */
public interface IHttpRequestJsonCallBack {
	void callBack(JSONObject result);
}
