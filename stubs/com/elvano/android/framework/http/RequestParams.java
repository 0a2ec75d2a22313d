package com.elvano.android.framework.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's HTTP library (com.elvano.android.framework, not part of this program):
 * the headers, query string and form (application/x-www-form-urlencoded, UTF-8) body of a request,
 * and the URLs to move through on retries.
 */
public class RequestParams {

	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<String[]> queryParams = new ArrayList<String[]>();
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final List<String> retryUrls = new ArrayList<String>();

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/**
	 * Try i (from 0) of a request goes to the i-th retry URL, when there is one.
	 */
	public void addRetryUrl(String url) {
		retryUrls.add(url);
	}

	public List<String[]> getHeaders() {
		return headers;
	}

	public List<String> getRetryUrls() {
		return retryUrls;
	}

	/**
	 * The query string, URL-encoded, "" when there is none.
	 */
	public String getQueryString() {
		return join(queryParams, true);
	}

	/**
	 * The form body, URL-encoded, null when there is no body parameter.
	 */
	public String getBody() {
		return bodyParams.isEmpty() ? null : join(bodyParams, true);
	}

	/**
	 * The query and body parameters as k=v&k=v, not encoded, for logs.
	 */
	@Override
	public String toString() {
		List<String[]> all = new ArrayList<String[]>(queryParams);
		all.addAll(bodyParams);
		return join(all, false);
	}

	private static String join(List<String[]> params, boolean encode) {
		StringBuilder sb = new StringBuilder();
		for (String[] param : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode ? encode(param[0]) : param[0]).append('=').append(encode ? encode(param[1]) : param[1]);
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
