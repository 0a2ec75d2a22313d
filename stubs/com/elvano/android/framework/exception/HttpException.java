package com.elvano.android.framework.exception;

/**
 * Stand-in for the maker's HTTP library (com.elvano.android.framework, not part of this program):
 * the failure of a request, after its last retry.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
