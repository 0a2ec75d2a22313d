/*
 * Sends GET or POST requests through an HTTP utility client, with optional headers, retry URLs and
 * a request signature, and turns every outcome into an org.json.JSONObject. The send overloads are
 * non-blocking and pass that object to an IHttpRequestJsonCallBack from the client's success or
 * failure callback, while sendSync blocks and returns it after first adding a Base64 device-data
 * entry to the params. Both paths build their RequestParams through generateParams, which copies
 * headers and params and replaces a sign_key entry with a sign value computed by signParams. The
 * instance keeps the handler and description of its latest non-blocking request, so a later send
 * on the same instance overwrites what cancelHttp and failure messages refer to.
 */
package com.selnovel.operator.framework;

import android.text.TextUtils;

import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.LanguageManager;
import com.selnovel.framework.util.StringUtil;
import com.selnovel.framework.util.language.MsgTemplate;
import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.crypt.Base64;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AthenaHttpApi{
	
	private final static String TAG = AthenaHttpApi.class.getSimpleName();
	
	/**
	 * Created once in the constructor with AthenaPublicVariables.httpTimeOut and shared by every
	 * request made through this instance; each call resets its retry count before sending.
	 */
	private HttpUtils mHttpUtils = null;
	/**
	 * Holds only the handler of the most recent non-blocking send, so cancelHttp can stop that
	 * request alone; earlier in-flight requests are no longer reachable from here.
	 */
	private HttpHandler<JSONObject> mHandler = null;
	/**
	 * Set on each non-blocking send and read later, inside onFailure, so a failure reports
	 * whatever request was started last on this instance, which may be a newer one.
	 */
	private String lastRequestInfo = null;
	
	/**
	 * Retry count for the single-URL overloads; 0 means one attempt with no retries.
	 */
	private int defaultRetryTimes = 0;
	
	public AthenaHttpApi(){
		mHttpUtils = new HttpUtils(AthenaPublicVariables.httpTimeOut);
	}
	/**
	 * http 非阻塞请求
	 * @param method    请求类型
	 * @param url  链接地址
	 * @param params    参数
	 * @param callBack   请求返回
	 */
	public void send(AthenaHttpMethod method, final String url, final Map<String,String> params, IHttpRequestJsonCallBack callBack){
		// Passes null headers, which generateParams skips because it only copies a non-null,
		// non-empty header map.
		send(method, url, null, params, callBack);
	}
	/**
	 * http 非阻塞请求
	 * @param method    请求类型
	 * @param urls  重试链接地址
	 * @param params    参数
	 * @param callBack   请求返回
	 */
	public void send(AthenaHttpMethod method, final String[] urls, final Map<String, String> params,IHttpRequestJsonCallBack callBack){
		send(method, urls, null, params, callBack);
	}
	/**
	 * http 阻塞请求
	 * @param method    请求类型
	 * @param url  链接地址
	 * @param params    参数
	 * @return   请求返回
	 */
	public org.json.JSONObject sendSync(AthenaHttpMethod method, final String url, final Map<String,String> params) {
		return sendSync(method, url, null, params);
	}
	/**
	 * http 阻塞请求
	 * @param method    请求类型
	 * @param urls  重试链接地址
	 * @param params    参数
	 * @return   请求返回
	 */
	public org.json.JSONObject sendSync(AthenaHttpMethod method, final String[] urls, final Map<String, String> params) {
		// Passes null headers; the four-argument sendSync still adds the device-data entry, so
		// params must be non-null and writable.
		return sendSync(method, urls, null, params);
	}
	
	/**
	 * HTTP 非阻塞请求
	 * @param method   请求类型
	 * @param url   链接地址
	 * @param headers    头文件参数
	 * @param params   参数
	 * @param callBack   请求返回
	 */
	public void send(AthenaHttpMethod method, final String url, Map<String, String> headers, final Map<String, String> params ,final IHttpRequestJsonCallBack callBack){
		RequestParams requestParams = new RequestParams();
		// Building the params first means the logged text and lastRequestInfo show the computed
		// sign, never the raw sign_key.
		generateParams(requestParams, method, headers, params);
		AthenaLog.d(TAG, "url=" +url+ " requestParams:" + requestParams.toString());
		lastRequestInfo = "url=" +url+ " requestParams:" + requestParams.toString();
		final RequestParams requestParamsForLog = requestParams;
		mHttpUtils.configRetryTimes(defaultRetryTimes);
		if(mHttpUtils!=null){
		mHandler= mHttpUtils.send(method.toHttpMethod(),
				url,
				requestParams,
				new RequestCallBack<JSONObject>() {
					@Override
					public void onCancelled() {
						super.onCancelled();
					}
					@Override
					public void onSuccess(JSONObject response) {
						// getRequestUrl gives the URL the client actually used; it is recorded
						// with AthenaUrlManager on both success and failure.
						AthenaUrlManager.getInstance().setLastUrl(getRequestUrl());
						AthenaLog.d(TAG, "lastUrl=" +getRequestUrl()+ " requestParamsForLog:" + requestParamsForLog.toString());
						org.json.JSONObject result = null;
						if(response==null){
							AthenaLog.d(TAG, "response=null");
							try {
								result = new org.json.JSONObject();
								result.put("status", ErrorCode.ERROR_HTTP_JSON);
								result.put("msg",((MsgTemplate)LanguageManager.get()).HTTP_RETURN_NOT_JSON_EMPTY_RESPONE);
								AthenaLog.d(TAG, result.toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}else{
							AthenaLog.d(TAG, response.toString());
							try {
								// The server JSON is passed through unchanged after a round trip
								// through its string form, which converts the client library's
								// JSONObject into org.json; no status field is added on success.
								result = new org.json.JSONObject(response.toString());
							} catch (JSONException e1) {
								// A body that is not valid JSON becomes status ERROR_HTTP_JSON
								// with the not-JSON message, and an absent body gets the same
								// status with the empty-response message, so the caller can tell
								// the two apart only by msg.
								try {
								result = new org.json.JSONObject();
								result.put("status", ErrorCode.ERROR_HTTP_JSON);
								result.put("msg",((MsgTemplate)LanguageManager.get()).HTTP_RETURN_NOT_JSON);
								AthenaLog.d(TAG, result.toString());
								} catch (JSONException e2) {
									e2.printStackTrace();
								}
								e1.printStackTrace();
							}
						}
						
						
						if(callBack != null){
							callBack.callBack(result);
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						AthenaUrlManager.getInstance().setLastUrl(getRequestUrl());
						AthenaLog.d(TAG, "lastUrl=" +getRequestUrl()+ " requestParamsForLog:" + requestParamsForLog.toString());
						try {
							org.json.JSONObject result = new org.json.JSONObject();
							result.put("status", ErrorCode.ERROR_HTTP);
							// The message joins the exception text, the client's msg and
							// lastRequestInfo with no separators; for example "timeout" + "fail" +
							// "url=u requestParams:p" becomes "timeoutfailurl=u requestParams:p".
							result.put("msg",error.getMessage()+msg+lastRequestInfo);
							AthenaLog.d(TAG, result.toString());
							if(callBack != null){
								callBack.callBack(result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
			});
		}else{
			// Reports ERROR_NOT_INIT_HTTP through the callback instead of sending, so callers get
			// one callback shape in every case.
			try {
				org.json.JSONObject result = new org.json.JSONObject();
				result.put("status",ErrorCode.ERROR_NOT_INIT_HTTP);
				result.put("msg", ((MsgTemplate)LanguageManager.get()).HTTP_NOT_INIT);
				AthenaLog.d(TAG, result.toString());
				if(callBack != null){
					callBack.callBack(result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * HTTP 非阻塞请求
	 * @param method   请求类型
	 * @param urls   重试链接地址
	 * @param headers   头文件参数
	 * @param params   参数
	 * @param callBack   请求返回
	 */
	public void send(AthenaHttpMethod method, final String[] urls, Map<String, String> headers, final Map<String, String> params ,final IHttpRequestJsonCallBack callBack){
		RequestParams requestParams = new RequestParams();
		generateParams(requestParams, method, headers, params,urls);
		String url = "";
		// Falls back to an empty URL when the array is empty or its first entry is null; the first
		// URL is the one sent first.
		if(urls != null && urls.length>0 && urls[0] != null){
			url = urls[0];
		}
		AthenaLog.d(TAG, "url=" +url+ " requestParams:" + requestParams.toString());
		lastRequestInfo = "url=" +url+ " requestParams:" + requestParams.toString();
		final RequestParams requestParamsForLog = requestParams;
		// The retry count matches the number of extra URLs: three URLs give two retries, one URL
		// gives none.
		mHttpUtils.configRetryTimes(urls.length-1);
		if(mHttpUtils!=null){
		mHandler= mHttpUtils.send(method.toHttpMethod(),
				url,
				requestParams,
				new RequestCallBack<JSONObject>() {
					@Override
					public void onCancelled() {
						super.onCancelled();
					}
					@Override
					public void onSuccess(JSONObject response) {
						
						org.json.JSONObject result = null;
                        // The last URL is recorded before the response is examined, so it is set
                        // even when the body turns out to be empty or not JSON.
                        AthenaUrlManager.getInstance().setLastUrl(getRequestUrl());
						AthenaLog.d(TAG, "lastUrl=" +getRequestUrl()+ " requestParamsForLog:" + requestParamsForLog.toString());

						if(response==null){
							AthenaLog.d(TAG, "response=null");
							try {
								result = new org.json.JSONObject();
								result.put("status", ErrorCode.ERROR_HTTP_JSON);
								result.put("msg",((MsgTemplate)LanguageManager.get()).HTTP_RETURN_NOT_JSON_EMPTY_RESPONE);
								AthenaLog.d(TAG, result.toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}else{
							AthenaLog.d(TAG, response.toString());
							try {
								result = new org.json.JSONObject(response.toString());
							} catch (JSONException e1) {
								try {
								result = new org.json.JSONObject();
								result.put("status", ErrorCode.ERROR_HTTP_JSON);
								result.put("msg",((MsgTemplate)LanguageManager.get()).HTTP_RETURN_NOT_JSON);
								AthenaLog.d(TAG, result.toString());
								} catch (JSONException e2) {
									e2.printStackTrace();
								}
								e1.printStackTrace();
							}
						}
						
						if(callBack != null){
							callBack.callBack(result);
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						try {
							AthenaUrlManager.getInstance().setLastUrl(getRequestUrl());
							AthenaLog.d(TAG, "lastUrl=" +getRequestUrl()+ " requestParamsForLog:" + requestParamsForLog.toString());
							org.json.JSONObject result = new org.json.JSONObject();
							result.put("status", ErrorCode.ERROR_HTTP);
							result.put("msg",error.getMessage()+msg+lastRequestInfo);
							AthenaLog.d(TAG, result.toString());
							if(callBack != null){
								callBack.callBack(result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
			});
		}else{
			try {
				org.json.JSONObject result = new org.json.JSONObject();
				result.put("status",ErrorCode.ERROR_NOT_INIT_HTTP);
				result.put("msg", ((MsgTemplate)LanguageManager.get()).HTTP_NOT_INIT);
				AthenaLog.d(TAG, result.toString());
				if(callBack != null){
					callBack.callBack(result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * HTTP  阻塞请求
	 * @param method  请求类型   
	 * @param url   链接地址
	 * @param headers   头文件参数    可以为空  null
	 * @param params  参数
	 * @return 请求反馈
	 */
	public org.json.JSONObject sendSync(AthenaHttpMethod method, final String url, Map<String, String> headers, final Map<String, String> params){
		// Adding data before generateParams includes it in the signature and the request; any
		// caller value under data is replaced, and params must be a non-null, writable map.
		params.put("data", Base64.encode(AthenaOptorManager.getInstance().getDeviceData().getBytes()));
		RequestParams requestParams = new RequestParams();
		generateParams(requestParams, method, headers, params);
		JSONObject response = null;
		AthenaLog.d(TAG, "url="+url+" temp:"+requestParams.toString());
		if(mHttpUtils!=null){
			mHttpUtils.configRetryTimes(defaultRetryTimes);
			try {
				// An HttpException is swallowed, leaving response null, which then becomes an
				// ERROR_HTTP response.
				response = mHttpUtils.sendSync(method.toHttpMethod(),url,requestParams,JSONObject.class);
			} catch (HttpException e) {
				e.printStackTrace();
			}
		}
		// A null response, whether from a swallowed exception or a missing client, becomes status
		// ERROR_HTTP with the HTTP_ERROR message, so the code below always has an object to
		// convert.
		if(response==null){
			response = new JSONObject();
			response.put("status",  ErrorCode.ERROR_HTTP);
			response.put("msg", ((MsgTemplate)LanguageManager.get()).HTTP_ERROR);
		}
		AthenaLog.d(TAG, response.toString());
		org.json.JSONObject result = null;
		try {
			// Converts the client library's JSONObject to org.json through its string form; if
			// that fails, the block below substitutes the same ERROR_HTTP result, so this method
			// never returns null.
			result = new org.json.JSONObject(response.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (result == null) {
			try {
				result = new org.json.JSONObject();
				result.put("status", ErrorCode.ERROR_HTTP);
				result.put("msg", ((MsgTemplate)LanguageManager.get()).HTTP_ERROR);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	/**
	 * HTTP  阻塞请求
	 * @param method  请求类型   
	 * @param urls   重试链接地址
	 * @param headers   头文件参数    可以为空  null
	 * @param params  参数
	 * @return 请求反馈
	 */
	public org.json.JSONObject sendSync(AthenaHttpMethod method, final String[] urls, Map<String, String> headers, final Map<String, String> params){
		params.put("data", Base64.encode(AthenaOptorManager.getInstance().getDeviceData().getBytes()));
		RequestParams requestParams = new RequestParams();
		// The retry URLs are registered on the params before sending, while url below picks the
		// first one for the initial attempt.
		generateParams(requestParams, method, headers, params,urls);
		String url = "";
		if(urls != null && urls.length>0 && urls[0] != null){
			url = urls[0];
		}
		JSONObject response = null;
		AthenaLog.d(TAG, "url="+url+" temp:"+requestParams.toString());
		if(mHttpUtils!=null){
			try {
				// Same rule as the non-blocking overload: N URLs give N-1 retries.
				mHttpUtils.configRetryTimes(urls.length-1);
				response = mHttpUtils.sendSync(method.toHttpMethod(),url,requestParams,JSONObject.class);
			} catch (HttpException e) {
				e.printStackTrace();
			}
		}
		if(response==null){
			response = new JSONObject();
			response.put("status",  ErrorCode.ERROR_HTTP);
			response.put("msg",  ((MsgTemplate)LanguageManager.get()).HTTP_ERROR);
		}
		AthenaLog.d(TAG, response.toString());
		org.json.JSONObject result = null;
		try {
			result = new org.json.JSONObject(response.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (result == null) {
			try {
				result = new org.json.JSONObject();
				result.put("status", ErrorCode.ERROR_HTTP);
				result.put("msg", ((MsgTemplate)LanguageManager.get()).HTTP_ERROR);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	/**
	 * 停止http请求
	 */
	public void cancelHttp(){
		// Clearing the field after cancel makes a second call do nothing until another
		// non-blocking send starts.
		if(mHandler != null){
			mHandler.cancel();
			mHandler = null;
		}
	}
	/**
	 * 重试 参数设置
	 * @param requestParams    请求的封装
	 * @param method    请求类型 
	 * @param headers   头文件参数   可为空 
	 * @param params   参数
	 * @param urls   重试链接地址
	 */
    private void generateParams(final RequestParams requestParams, AthenaHttpMethod method, final Map<String,String> headers, final Map<String,String> params,String[] urls){
    	// Every entry, including urls[0] and any null entries, is added to the retry list in array
    	// order.
    	if(urls != null && urls.length>0){
    		for (int i = 0; i < urls.length; i++) {
        		requestParams.addRetryUrl(urls[i]);
			}
    	}
    	// Headers and params are added after the retry URLs, through the same path the single-URL
    	// overloads use.
    	generateParams(requestParams, method, headers, params);
    }
    /**
	 * 请求参数设置  sign_key 替换为签名 sign
	 * @param requestParams    请求的封装
	 * @param method     请求类型
	 * @param headers       头文件参数
	 * @param params      参数
	 */
    private void generateParams(final RequestParams requestParams, AthenaHttpMethod method, final Map<String,String> headers, final Map<String,String> params){
    	if(headers != null && !headers.isEmpty()){
			for (String key : headers.keySet()) {
				requestParams.addHeader(key, headers.get(key));
			}
		}
		if(params != null && !params.isEmpty()){
			// Only GET (query string) and POST (body) receive params; for PUT, DELETE and the
			// other methods the params map is not sent at all, only the headers.
			if(method.equals(AthenaHttpMethod.GET)){
				for (String key : params.keySet()) {
					// The sign entry takes the place of sign_key in map iteration order, and
					// sign_key itself is never sent; without a sign_key entry no sign is added.
					if("sign_key".equals(key)){
						requestParams.addQueryStringParameter("sign", signParams(params));
					}else{
						requestParams.addQueryStringParameter(key, params.get(key));
					}
				}
			}else if(method.equals(AthenaHttpMethod.POST)){
				for (String key : params.keySet()) {
					if("sign_key".equals(key)){
						requestParams.addBodyParameter("sign", signParams(params));
					}else{
						requestParams.addBodyParameter(key, params.get(key));
					}
				}
			}
		}
    }

	/**
	 * Sorts the entries by key with String.compareTo, which is case-sensitive (uppercase keys come
	 * before lowercase), then joins every pair except sign_key as key=value with &, with no URL
	 * encoding.
	 */
	private String signParams(Map<String,String> paramMap){
		List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(paramMap.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<String, String>>(){
			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				return (o1.getKey().compareTo(o2.getKey()));
			}
		});

		String paramStr = "";
		// Example: {b=2, a=1, sign_key=K} sorts to a, b, sign_key and builds "a=1&b=2"; a null
		// value is written as the text null.
		for(int i = 0; i < entries.size();i++){
			if(!"sign_key".equals(entries.get(i).getKey())){
				if(TextUtils.isEmpty(paramStr)){
					paramStr += String.format("%s=%s",entries.get(i).getKey(),entries.get(i).getValue());
				}else{
					paramStr += String.format("&%s=%s",entries.get(i).getKey(),entries.get(i).getValue());
				}
			}
		}
		// The hash input is the joined string followed directly by the sign_key value, so the
		// example above hashes "a=1&b=2K"; if sign_key is the only entry, the string stays empty
		// and is returned unhashed, giving an empty sign.
		if(!TextUtils.isEmpty(paramStr)){
			paramStr = StringUtil.MD5(paramStr+ paramMap.get("sign_key"));
		}

		return paramStr;
	}
	
	/**
	 * Wraps the client library's HTTP methods one to one, so callers name methods without
	 * importing HttpRequest; generateParams only treats GET and POST specially.
	 */
	public static enum AthenaHttpMethod {
		GET(HttpRequest.HttpMethod.GET),
		
		POST(HttpRequest.HttpMethod.POST),
		
		PUT(HttpRequest.HttpMethod.PUT),
		
		HEAD(HttpRequest.HttpMethod.HEAD),
		
		MOVE(HttpRequest.HttpMethod.MOVE),
		
		COPY(HttpRequest.HttpMethod.COPY),
		
		DELETE(HttpRequest.HttpMethod.DELETE),
		
		OPTIONS(HttpRequest.HttpMethod.OPTIONS),
		
		TRACE(HttpRequest.HttpMethod.TRACE),
		
		CONNECT(HttpRequest.HttpMethod.CONNECT);
		
		private HttpRequest.HttpMethod method;

		private AthenaHttpMethod(HttpRequest.HttpMethod method) {
			this.method = method;
		}
		
		/**
		 * Returns the wrapped library method's string form instead of this enum's constant name.
		 */
		public String toString() {
			return method.toString();
		}
		
		public HttpRequest.HttpMethod toHttpMethod() {
			return method;
		}
	}
	
}
