package com.elvano.android.framework.http.callback;

import com.elvano.android.framework.exception.HttpException;

/**
 * Stand-in for the maker's HTTP library (com.elvano.android.framework, not part of this program):
 * the answer of an async request. HttpUtils calls exactly one of onSuccess / onFailure /
 * onCancelled, on the main (UI) thread. T is the type the callback is declared with
 * (json.JSONObject or String).
 */
public abstract class RequestCallBack<T> {

	private volatile String requestUrl;

	public abstract void onSuccess(T result);

	/**
	 * @param error   what went wrong on the last try
	 * @param msg     the body of the error answer, "" when there was none
	 */
	public abstract void onFailure(HttpException error, String msg);

	public void onCancelled() {
	}

	/**
	 * The URL that answered, or the one tried last (without the query string).
	 */
	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
}
