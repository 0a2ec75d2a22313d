/*
 * Queues purchase records and posts them to the order server, one at a time, on a dedicated
 * background thread. Callers store a parameter map with save, keyed by the purchase token later
 * given to consumePurchase. They then call send, which records the application context and posts a
 * message to the handler thread. There, sendOrder sends one entry per pass until the network is
 * down or the queue is empty. Failed entries are counted and retried; successful ones are consumed
 * through Google Play and removed.
 */
package com.selnovel.single.forgoogle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.selnovel.operator.framework.AthenaHttpApi;
import com.selnovel.operator.framework.AthenaUrlManager;
import com.selnovel.operator.framework.ErrorCode;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采用单例模式负责与后台交互
 *
 */
public class PayHandler {
	private final int MESSAGE_SEND = 1;
	private Map<String, Map<String, String>> maps = new HashMap<String, Map<String, String>>();
	private Handler mHandler;
	private Context mContext;
	private AthenaHttpApi mHttpApi;

	public static PayHandler getInstance() {
		// Holder class: the instance is built when InstanceImpl is first loaded, which the JVM
		// does once. Construction and the thread start therefore happen on the first getInstance
		// call.
		return InstanceImpl.mInstance;
	}
	
	public static class InstanceImpl {
		private static final PayHandler mInstance = new PayHandler();
	}
	
	
	private PayHandler() {
		init();
	}
	
	private void init() {
		mHttpApi = new AthenaHttpApi();
		
		// sendSync blocks, so posting runs on this thread's looper instead of the caller's thread.
		HandlerThread thread = new HandlerThread("payHandler");
		thread.start();
		mHandler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (MESSAGE_SEND == msg.what) {
					sendOrder();
				}
			};
		};
	}
	
	public void save(String key, Map<String, String> value) {
		maps.put(key, value);
	}
	
	public void send(Context context) {
		// Must happen before the handler runs, because allowSend and sendData both use mContext.
		mContext = context.getApplicationContext();
		Message.obtain(mHandler, MESSAGE_SEND).sendToTarget();
	}
	
	private  void  sendOrder() {
		if (allowSend()) {
			sendData();
			
			// Recurses after each send, one entry per level, until allowSend says to stop.
			sendOrder();
		}
	}

	private void sendData() {
		Iterator<Map.Entry<String, Map<String, String>>> iterator = maps.entrySet().iterator();
		// Only the first entry the iterator yields is sent per call; HashMap order is unspecified.
		if (iterator.hasNext()) {
			Map.Entry<String, Map<String, String>> next = iterator.next();
			String key = next.getKey();
			Map<String, String> value = next.getValue();
			
			String url = AthenaUrlManager.getInstance().getOrderUrl();
			int number = 0;
			String numberStr = value.get(Constants.NUMBERMSG); 
			if (!TextUtils.isEmpty(numberStr)) {
				number = Integer.parseInt(numberStr);
			}
			// The count is removed so it is not posted to the server, and it is put back if the
			// send fails.
			value.remove(Constants.NUMBERMSG);
			
			JSONObject json = null;
			// An empty single order URL falls back to the list of order URLs.
			if (!TextUtils.isEmpty(url)) {
				json = mHttpApi.sendSync(AthenaHttpApi.AthenaHttpMethod.POST, url, value);
			}else {
				String[] urls = AthenaUrlManager.getInstance().getOrderUrls();
				json = mHttpApi.sendSync(AthenaHttpApi.AthenaHttpMethod.POST, urls, value);
			}
			
			if (json != null) {
				String msg;
				int status = -1;
				try {
					msg = json.getString("msg");
					status = json.getInt("status");
				} catch (JSONException e) {
					e.printStackTrace();
					msg = e.getClass() + e.getMessage();
				}
				// If "msg" or "status" cannot be read, status stays -1. A count of 0 to 5 is
				// raised by one and the entry kept; at 6 it is dropped. Starting with no count, an
				// entry can therefore be posted seven times, failing at counts 0 through 6.
				if (ErrorCode.SUCCESS != status) {
					if (number <= Constants.NUMBER) {
						++ number;
						value.put(Constants.NUMBERMSG, number + "");
						maps.put(key, value);
						AthenaLog.e(Constants.TAG,"json result error:" + status + "," + msg);
					}else {
						maps.remove(key);
					}
				}else {
					try {
						// The purchase is consumed unless its flag in the pay preferences is the
						// string "true". If the consume call throws, the entry stays queued.
						if (!SharedPreferencesUtil.getInstance().getShared(mContext, Constants.PAY_PREFERENCES_NAME, key).equals("true")) {
							YzGooglePayowned.getInstece().getmService()
							.consumePurchase(Constants.GOOGLEPLAY_VERSION, mContext.getPackageName(), key);
						}
						maps.remove(key);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	private boolean allowSend() {
		if (!isNetworkConnected(mContext)) {
			AthenaLog.d(Constants.TAG, "no network");
			return false;
		}else if (maps.isEmpty()) {
			AthenaLog.d(Constants.TAG, "maps is empty");
			return false;
		}else {
			return true;
		}
	}
	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
				return activeNetworkInfo != null && activeNetworkInfo.isConnected();
			}
		} catch (Exception e) {
		}
		// With no ConnectivityManager, or on any exception, the device is treated as online.
		return true;

	}
	

}
