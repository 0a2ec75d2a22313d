/*
 * Sends GET or POST requests on a shared ten-thread pool and hands the response body to a callback
 * on the main thread. It also builds the sorted key=value strings those requests carry.
 * httpAsynRequest starts an HttpTask, whose doInBackground picks callHttpGet or callHttpPost by
 * the request type string. Both return the concatenated body lines, and the task turns an empty
 * result into null before onPostExecute passes it to HttpCallBack. The handle...Parm methods
 * gather locale, orientation and device id into a map. Apart from the init variant, they also read
 * the activity and ids held in AdTempData, then call getParamMap.
 */
package com.elvano.crosspromotion.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;

import com.elvano.crosspromotion.callback.HttpCallBack;
import com.elvano.crosspromotion.define.AdConstantData;
import com.elvano.crosspromotion.define.AdTempData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtil {
	/**
	 * These strings are matched by equals in doInBackground; any other request type sends nothing
	 * and yields null.
	 */
	public static String Post = "Post" ;
	public static String Get = "Get" ;
	/**
	 * Ten threads serve every request; further tasks wait in the pool's queue until a thread is
	 * free.
	 */
	private static final ExecutorService requestPool = Executors.newFixedThreadPool(10);
	
	public static void httpAsynRequest(String requestType,String urlStr,String textParm,int connectTime,HttpCallBack callback){
			
		Log.d(AdConstantData.DebugTAG, "httpAsynRequest");
		// Every call runs its task on the one ten-thread pool that all requests share.
		new HttpTask(callback,connectTime).executeOnExecutor(
				requestPool,
				requestType,urlStr,textParm);
	}
	
	static class HttpTask extends AsyncTask<String, String,String> {

		HttpCallBack callback ;
		int connectTime;

		public HttpTask(HttpCallBack callback,int connectTime){
			this.callback = callback ;
			this.connectTime = connectTime;
		}
		
		/**
		 * params must arrive as request type, URL and parameter text, in that order, as
		 * httpAsynRequest passes them.
		 */
		@Override
		protected String doInBackground(String... params) {
	
			String requestType = params[0];
			String urlStr = params[1] ;
			String textParam = params[2] ;
			String resultStr = null ;
			
			Log.d(AdConstantData.DebugTAG, "HttpTask： url="+urlStr+"?"+textParam);
			
			if(requestType.equals("Get")){
				resultStr = callHttpGet(urlStr, textParam, connectTime);
			}else if(requestType.equals("Post")){
				resultStr = callHttpPost(urlStr,textParam,connectTime);
			}
			// An empty body, including the empty string left by a caught failure, reaches the
			// callback as null, so callers test only for null.
			if(null != resultStr  && resultStr.equals(""))
				resultStr = null ;
			 	
			return resultStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			 // The callback is called without a null check, so httpAsynRequest needs a non-null
			 // callback.
			 callback.httpCallBack(result);
		}

	}//class end
	
	 /**
	  * Writes param as the request body and reads the reply line by line. Line breaks are dropped,
	  * so a reply "a\nb" becomes "ab". Exceptions are printed and swallowed, and the method
	  * returns whatever was read before the failure, or "" if nothing was.
	  */
	 public static final String callHttpPost(String url,String param,int connectTime){
         PrintWriter out = null;
         BufferedReader in = null;
         String result = "";
         try {
             URL realUrl = new URL(url);
             URLConnection conn = realUrl.openConnection();
             // connectTime is in milliseconds and bounds both connecting and each read; 0 means no
             // timeout for URLConnection.
             conn.setConnectTimeout(connectTime);
             conn.setReadTimeout(connectTime);
             conn.setRequestProperty("accept", "*/*");
             conn.setRequestProperty("connection", "Keep-Alive");
             conn.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
             // Enabling output is required before getOutputStream, and for HTTP it turns the
             // request into a POST.
             conn.setDoOutput(true);
             conn.setDoInput(true);
             out = new PrintWriter(conn.getOutputStream());
             out.print(param);
             out.flush();
             in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
             String line;
             while ((line = in.readLine()) != null) {
                 result += line;
             }
         } catch (Exception e) {
             e.printStackTrace();
         }finally{
             // Both streams are closed here whether or not the exchange succeeded, and a failure
             // while closing is only printed.
             try{
                 if(out!=null){
                     out.close();
                 }
                 if(in!=null){
                     in.close();
                 }
             }catch(IOException ex){
                 ex.printStackTrace();
             }
         }
         return result;
     }
	 
	 public static final String callHttpGet(String url,String param,int connectTime)  {
	        String urlNameString = url + "?" + param;
	        Log.d(AdConstantData.DebugTAG, "HttpTask： url="+urlNameString);
	        URL realUrl = null;
	        try {
	            realUrl = new URL(urlNameString);
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	        }

	        URLConnection connection = null;
	        try {
	            connection = realUrl.openConnection();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        connection.setConnectTimeout(connectTime);
	        connection.setReadTimeout(connectTime);
	        connection.setRequestProperty("accept", "*/*");
	        connection.setRequestProperty("connection", "Keep-Alive");
	        connection.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
	        try {
	            connection.connect();
	            Log.d(AdConstantData.DebugTAG, "callHttpGet： " +connection.toString());
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        
	        BufferedReader in = null;
	        try {
	            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	        } catch (IOException e1) {
	            e1.printStackTrace();
	        }       
	        String result = "";
	        // in is null when getInputStream failed, and then the method returns "".
	        if(in !=null ){
	            try {
	                String line;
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
	        return result;
	    }
	 
	 /**
	  * language is "CN" only when the default locale's language is "zh", otherwise "EN", and
	  * orientation is "1" for portrait, otherwise "0". The sorted result looks like
	  * "device_id=…&game_id=…&language=EN&orientation=1&os=Android&platform_id=…".
	  */
	 public static String handleInitHttpPostParm(Activity gameActivity,String game_id,String platform_id){
	    	
	    	Map messageMap=new HashMap();

		    String language="EN";
		    if(Locale.getDefault().getLanguage().equals("zh")){
		 	   language="CN";
		    }
		    String timestamp = System.currentTimeMillis()+"";
		    String orientation="0";
		    if(gameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
		    	orientation="1";
		    }
		    String os="Android";
		    
		    messageMap.put("language", language);
		    messageMap.put("game_id", game_id);
		    messageMap.put("platform_id", platform_id);
			messageMap.put("os", os);
		    messageMap.put("orientation",orientation);
		    messageMap.put("device_id",GetDeviceIDUtil.getUDID(gameActivity));
		    
		    return getParamMap(messageMap);	
	    }
	 
	 /**
	  * Reads the activity and both ids from AdTempData, so those must be set before this is
	  * called. It sends the opportunity and a fixed package_name along with language and
	  * orientation.
	  */
	 public static String handleShowAdHttpPostParm(String opportunity){
	    	
	    	Map messageMap=new HashMap();
	    	
		    String language="EN";
		    if(Locale.getDefault().getLanguage().equals("zh")){
		 	   language="CN";
		    }
		    String timestamp = System.currentTimeMillis()+"";
		    String orientation="0";
		    if(AdTempData.gameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
		    	orientation="1";
		    }
		    
		    messageMap.put("language", language);
		    messageMap.put("game_id", AdTempData.game_id);
		    messageMap.put("platform_id", AdTempData.platform_id);
		    messageMap.put("orientation",orientation);
		    messageMap.put("opportunity",opportunity);
		    
		    messageMap.put("device_id",GetDeviceIDUtil.getUDID(AdTempData.gameActivity));
		    messageMap.put("package_name","sao");

		    return getParamMap(messageMap);	
	    }
	 
	 //REWARD
	 public static String handleREWARDSUCCESSAdHttpPostParm(String ad_res_id){
	    	
	    	Map messageMap=new HashMap();

		    String language="EN";
		    if(Locale.getDefault().getLanguage().equals("zh")){
		 	   language="CN";
		    }
		    String timestamp = System.currentTimeMillis()+"";
		    String orientation="0";
		    if(AdTempData.gameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
		    	orientation="1";
		    }
		    messageMap.put("game_id", AdTempData.game_id);
		    messageMap.put("device_id",GetDeviceIDUtil.getUDID(AdTempData.gameActivity));
		    messageMap.put("ad_res_id", ad_res_id);
		    						    
		    return getParamMap(messageMap);	
	    }
	 
	//CLICKAD
	 public static String handleCLICKADAdHttpPostParm(String ad_res_id){
		    	
		    	Map messageMap=new HashMap();

			    String language="EN";
			    if(Locale.getDefault().getLanguage().equals("zh")){
			 	   language="CN";
			    }
			    String timestamp = System.currentTimeMillis()+"";
			    String orientation="0";
			    if(AdTempData.gameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			    	orientation="1";
			    }
			    messageMap.put("game_id", AdTempData.game_id);
			    messageMap.put("device_id",GetDeviceIDUtil.getUDID(AdTempData.gameActivity));
			    messageMap.put("ad_res_id", ad_res_id);
			    						    
			    return getParamMap(messageMap);	
		 }
	 
	
	 	    // Joins the entries sorted by key as key=value pairs separated by '&'
	 	    @SuppressWarnings("unchecked")
		    private static String getParamMap(Map paramMap){
		    	// The raw map is treated as String to String; a non-String key makes the
		    	// comparison throw ClassCastException.
		    	List<Map.Entry<String, String>> sortedEntries = new ArrayList<Map.Entry<String, String>>(paramMap.entrySet());
				    Collections.sort(sortedEntries, new Comparator<Map.Entry<String, String>>() {
				      public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				     return (o1.getKey().compareTo(o2.getKey()));
				    }
				});
				    
				String paramStr="";
			    for(int i=0;i<sortedEntries.size();i++){
			    	// Only the first pair lacks a leading '&'. For example, {b=2, a=1} gives
			    	// "a=1&b=2", and an empty map gives "".
			    	if(paramStr.equals("")){
			    		paramStr += String.format("%s=%s", sortedEntries.get(i).getKey(),sortedEntries.get(i).getValue());
			    	}else{
			    		paramStr += String.format("&%s=%s", sortedEntries.get(i).getKey(),sortedEntries.get(i).getValue());
			    	}
			    }
			    return paramStr;
		}
}
