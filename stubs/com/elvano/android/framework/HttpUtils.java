package com.elvano.android.framework;

import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the maker's HTTP library (com.elvano.android.framework, not part of this program):
 * requests over HttpURLConnection with a connect and read timeout. A failed try (no answer, or an
 * HTTP status outside 2xx) is tried again up to configRetryTimes more times: try i (from 0) goes
 * to the request's i-th retry URL when it has one, else to the URL of the try before (the first
 * try to url). send runs on a background daemon thread and calls the callback on the main (UI)
 * thread, as its callers expect (they show toasts and start activities there); the answer
 * body becomes a json.JSONObject (null for an empty body) or stays a String, as the callback /
 * class asks.
 */
public class HttpUtils {

	private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final int timeout;
	private int retryTimes = 0;

	/**
	 * @param connTimeout   connect and read timeout, ms
	 */
	public HttpUtils(int connTimeout) {
		timeout = connTimeout;
	}

	/**
	 * Tries after the first one; a negative count is taken as 0. Read when a request is sent.
	 */
	public HttpUtils configRetryTimes(int count) {
		retryTimes = count;
		return this;
	}

	public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params, final RequestCallBack<T> callBack) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		final int retries = retryTimes;
		final Type type = resultType(callBack);
		sExecutor.execute(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				String body = null;
				HttpException error = null;
				try {
					body = execute(method, url, params, retries, handler, callBack);
				} catch (HttpException e) {
					error = e;
				}
				final String result = body;
				final HttpException failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (handler.isCancelled()) {
							callBack.onCancelled();
						} else if (failure != null) {
							callBack.onFailure(failure, failure.getCause() instanceof ErrorAnswer ? ((ErrorAnswer) failure.getCause()).body : "");
						} else {
							callBack.onSuccess((T) convert(result, type));
						}
					}
				});
			}
		});
		return handler;
	}

	@SuppressWarnings("unchecked")
	public <T> T sendSync(HttpRequest.HttpMethod method, String url, RequestParams params, Class<T> clazz) throws HttpException {
		String body = execute(method, url, params, retryTimes, new HttpHandler<T>(), null);
		return (T) convert(body, clazz);
	}

	private String execute(HttpRequest.HttpMethod method, String url, RequestParams params, int retries,
			HttpHandler<?> handler, RequestCallBack<?> callBack) throws HttpException {
		List<String> retryUrls = params.getRetryUrls();
		String tryUrl = url;
		HttpException failure = new HttpException("cancelled");
		for (int i = 0; i <= Math.max(retries, 0) && !handler.isCancelled(); i++) {
			if (i < retryUrls.size()) {
				tryUrl = retryUrls.get(i);
			}
			if (callBack != null) {
				callBack.setRequestUrl(tryUrl);
			}
			try {
				return connect(method, tryUrl, params, handler);
			} catch (IOException e) {
				failure = new HttpException((e instanceof ErrorAnswer ? e.getMessage() : e.toString()) + " " + tryUrl, e);
			}
		}
		throw failure;
	}

	private String connect(HttpRequest.HttpMethod method, String url, RequestParams params, HttpHandler<?> handler) throws IOException {
		String query = params.getQueryString();
		if (query.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		handler.setConnection(conn);
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method.name());
		for (String[] header : params.getHeaders()) {
			conn.addRequestProperty(header[0], header[1]);
		}
		String body = params.getBody();
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
		}
		int code = conn.getResponseCode();
		String text = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
		if (code < 200 || code >= 300) {
			throw new ErrorAnswer("HTTP " + code + " " + conn.getResponseMessage(), text);
		}
		return text;
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/**
	 * The T of the caller's RequestCallBack subclass; String when it cannot be seen.
	 */
	private static Type resultType(RequestCallBack<?> callBack) {
		Type type = callBack.getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			return ((ParameterizedType) type).getActualTypeArguments()[0];
		}
		return String.class;
	}

	private static Object convert(String body, Type type) {
		if (type == JSONObject.class) {
			return body == null || body.trim().length() == 0 ? null : new JSONObject(body);
		}
		return body;
	}

	/**
	 * An answer with an HTTP status outside 2xx, and its body.
	 */
	private static class ErrorAnswer extends IOException {
		private static final long serialVersionUID = 1L;
		final String body;

		ErrorAnswer(String msg, String body) {
			super(msg);
			this.body = body;
		}
	}
}
