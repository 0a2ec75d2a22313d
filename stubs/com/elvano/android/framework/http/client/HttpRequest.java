package com.elvano.android.framework.http.client;

/**
 * Stand-in for the maker's HTTP library (com.elvano.android.framework, not part of this program):
 * only the request method names that the callers pick from.
 */
public class HttpRequest {

	public static enum HttpMethod {
		GET, POST, PUT, HEAD, MOVE, COPY, DELETE, OPTIONS, TRACE, CONNECT
	}
}
