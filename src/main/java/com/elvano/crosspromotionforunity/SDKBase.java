/*
 * Base for the Unity bridge: it declares empty command methods for subclasses to override, plus
 * shared helpers for dispatch, messages back to Unity and toasts. A command name and its JSON text
 * go into unitycall, which finds the matching handler in handlerMap and posts the parsed object to
 * it; that handler then calls back into the subclass method. handlerMap must be filled by
 * inithandlerMap before any dispatch, and after disposevariable it is null, so no lookup or
 * registration can follow.
 */
package com.elvano.crosspromotionforunity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKBase{
    public void CPInit(JSONObject jsonparm){}
    public void CPShowAdInEnterGame(JSONObject jsonparm){}
    public void CPShowAdInGame(JSONObject jsonparm){}
    public void CPEnterBackground(JSONObject jsonparm){}
    public void CPBecomeActive(JSONObject jsonparm){}
    public void CPRewardSuccess(JSONObject jsonparm){}
    public void CPSetRewardCallBack(JSONObject jsonparm){}
    public void test(JSONObject jsonparm){}
    public Activity gameActivity;
	
	private Map<String,Handler> handlerMap = new HashMap<String,Handler>();
	
	/**
	 * Empty text dispatches with a null object, and malformed JSON is logged and dropped. The name
	 * must match a key exactly, so "cpinit" reaches handler_CPInit, but "CPInit" matches nothing
	 * and is ignored without notice. Because of the 500 ms delay, the call runs half a second
	 * later on the handler's thread.
	 */
	private void unitycall(String funname,String jsonparmstr){
		JSONObject jsonobj = null;
		if(jsonparmstr.length()>0){
			try {
				jsonobj = new JSONObject(jsonparmstr);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
		}
		Iterator<String> handlerIterator = handlerMap.keySet().iterator();
		while(handlerIterator.hasNext()){
			String handlerkey = handlerIterator.next();
			if(handlerkey.equals(funname)){		
				Message msg = handlerMap.get(handlerkey).obtainMessage(0,jsonobj);
				handlerMap.get(handlerkey).sendMessageDelayed(msg,500);//延时发送消息
				break;
			}
		}
	}
	
	protected void SendUnityMessage(JSONObject jsonobj){
		UnityPlayer.UnitySendMessage(SDKconfig.callbackobjname, SDKconfig.callbackfunname,jsonobj.toString());
	}
	
	/**
	 * Does nothing when no activity is held; the toast is built on the UI thread because Toast
	 * needs a Looper thread.
	 */
	protected void ToastShow(final String content, final boolean isshowlongtime){
		if(gameActivity!=null){
			gameActivity.runOnUiThread(new Runnable(){
				
				@Override
				public void run() {
					if(isshowlongtime){
						Toast toast = Toast.makeText(gameActivity, content, Toast.LENGTH_LONG);
						toast.show();
					}else{
						Toast toast = Toast.makeText(gameActivity, content, Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			});
     	}
	}
	
	protected void disposevariable(){
		gameActivity = null;
		handlerMap = null;
	}
	
	protected void inithandlerMap(){
		handlerMap.put("test", HandlerCollect.handler_test);
		handlerMap.put("cpinit", HandlerCollect.handler_CPInit);
        handlerMap.put("cpshowadinentergame", HandlerCollect.handler_CPShowAdInEnterGame);
        handlerMap.put("cpshowadingame", HandlerCollect.handler_CPShowAdInGame);
        handlerMap.put("cpenterbackground", HandlerCollect.handler_CPEnterBackground);
        handlerMap.put("cpbecomeactive", HandlerCollect.handler_CPBecomeActive);
        handlerMap.put("cprewardsuccess", HandlerCollect.handler_CPRewardSuccess);
        handlerMap.put("cpsetrewardcallback", HandlerCollect.handler_CPSetRewardCallBack);
	}
	
	protected void addhandlerMap(String funname,Handler handler){
		// The first registration wins: a name that is already present, including the built-in
		// names, is not overwritten.
		if(!handlerMap.containsKey(funname)){
			handlerMap.put(funname,handler);
		}
	}

}
