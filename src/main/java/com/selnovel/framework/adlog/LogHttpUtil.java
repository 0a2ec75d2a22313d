/*
 * Performs blocking HTTP GET and POST requests through URLConnection and returns the response body
 * with its line breaks removed, or an empty string when the request fails. httpSynRequest picks
 * the method by comparing httpType with the Get and Post strings and turns an empty body into
 * null. Any other httpType also yields null. httpAsynRequest runs the same dispatch inside
 * HttpTask on a shared pool and hands the result to the callback on the main thread.
 */
package com.selnovel.framework.adlog;

import android.os.AsyncTask;

import com.selnovel.framework.AthenaManager;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.HttpCallBack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogHttpUtil {

	/**
	 * Matched with equals, so case matters: "post" selects neither method.
	 */
	public static String Post = "Post";
	public static String Get = "Get";
	private static String sLogTag = AthenaManager.class.getSimpleName();
	// 所有异步请求共用一个线程池
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(10);
	
	/**
	 * Blocks the calling thread for up to the connect plus read timeout; httpType must be
	 * non-null.
	 */
	public static String httpSynRequest(String httpType, String url, String param, int timeout) {
		String resultMsg = null;
		if(httpType.equals(Get)){
			resultMsg = LogHttpUtil.callHttpGet(url, param, timeout);
		}else if(httpType.equals(Post)){
			resultMsg = LogHttpUtil.callHttpPost(url, param, timeout);
        }
        
        if(resultMsg == null || resultMsg.equals("")){
        	resultMsg = null;
        }
		return resultMsg;
	}
	
	public static void httpAsynRequest(String httpType, String url, String param, int timeout, HttpCallBack httpCallBack) {
		
		// The varargs order httpType, url, param must match the indices read in doInBackground.
		new HttpTask(httpCallBack, timeout).executeOnExecutor(sExecutor, httpType, url, param);
	}
	
	/**
     * 向指定 URL 发送POST方法的请求,返回远程资源的响应
     */
    public final static String callHttpPost(String url, String param, int timeout) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";

        try {
            URL realUrl = new URL(url);
            URLConnection conn = realUrl.openConnection();
            // 设置超时间
            conn.setConnectTimeout(timeout);
            // timeout is in milliseconds and applies separately to connecting and to reading, so
            // one request can take about twice timeout.
            conn.setReadTimeout(timeout);
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(param);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            // readLine drops line terminators, so a body "a\nb" comes back as "ab".
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            // Any failure is only printed; result keeps whatever lines were read before it, so the
            // caller may get an empty or partial body.
            e.printStackTrace();
        }finally{
        	try{
				if(out != null){
					out.close();
				}
	            if(in != null){
	                in.close();
	            }
			}
			catch(IOException ex){
				ex.printStackTrace();
			}
        }
        return result;
    }
    
    /**
     * 向指定 URL 发送GET方法的请求，返回远程资源的响应
     */
    public final static String callHttpGet(String url, String param, int timeout) {
        // param is appended even when empty, giving a URL that ends in "?".
        String urlNameString = url + "?" + param;
        AthenaLog.d(sLogTag, "HttpTask： url=" + urlNameString);
        URL realUrl = null;
		try {
			realUrl = new URL(urlNameString);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
        // 打开和URL之间的连接
        URLConnection connection = null;
		try {
			connection = realUrl.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String result = "";
		// connection is null when openConnection threw, and the empty result then tells the caller
		// the request failed.
		if (connection == null) {
        	AthenaLog.d(sLogTag, "callHttpGet： connection is null");
        	return result;
        } else {
	        // 设置超时间
	        connection.setConnectTimeout(timeout);
	        connection.setReadTimeout(timeout);
	        // 设置通用的请求属性
	        connection.setRequestProperty("accept", "*/*");
	        connection.setRequestProperty("connection", "Keep-Alive");
	        connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
	        // 建立实际的连接
			try {
				// A connect failure is only printed; getInputStream below then fails too, in stays
				// null and the empty result is returned.
				connection.connect();
				AthenaLog.d(sLogTag, "callHttpGet： "+connection.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
	        BufferedReader in = null;
			try {
				in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	        String line;
	        if (in != null) {
		        try {
					while ((line = in.readLine()) != null) {
					    result += line;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
	        }
        }
        return result;
    }
    
	static class HttpTask extends AsyncTask<String, String, String> {
		HttpCallBack callback;
		/**
		 * Timeout in milliseconds, passed to both callHttpGet and callHttpPost.
		 */
		int connectTime;

		public HttpTask(HttpCallBack caller, int timeout) {
			callback = caller;
			connectTime = timeout;
		}

		@Override
		protected String doInBackground(String... params) {
			String httpType = params[0];
			String url = params[1];
			String param = params[2];
			AthenaLog.d(sLogTag, "HttpTask： url=" + url+"?"+param);
			String resultMsg = null;
			if(httpType.equals(Get)){
				resultMsg = LogHttpUtil.callHttpGet(url, param, connectTime);
			}else if(httpType.equals(Post)){
				resultMsg = LogHttpUtil.callHttpPost(url, param, connectTime);
            }
            
            if(resultMsg == null || resultMsg.equals("")){
            	resultMsg = null;
            }
	        
			return resultMsg;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread, so the callback may touch the UI; it receives null rather
			// than an empty string.
			callback.httpCallBack(result);
		}

	}
}
