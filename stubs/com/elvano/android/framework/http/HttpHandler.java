package com.elvano.android.framework.http;

import java.net.HttpURLConnection;

/**
 * Stand-in for the maker's HTTP library (com.elvano.android.framework, not part of this program):
 * the handle of an async request. cancel() drops the request: the callback then gets onCancelled
 * instead of its result, if that was not delivered yet.
 */
public class HttpHandler<T> {

	private volatile boolean cancelled = false;
	private volatile HttpURLConnection connection = null;

	public void cancel() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}
}
