/*
 * Holds one static Handler per bridge command, and each one casts the message object to a
 * JSONObject and forwards it to the method of the same name on the SDKcall singleton. SDKBase maps
 * lower-case command names to these handlers and posts delayed messages to them, so every SDK call
 * runs later on the handler's thread, not on the caller's thread. The no-argument Handler
 * constructor binds all of them to the Looper of whichever thread first loads this class, so that
 * thread must have a Looper.
 */
package com.elvano.crosspromotionforunity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

public class HandlerCollect {
	public static Handler handler_test = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is null when the command came with an empty parameter string; most targets
			// ignore it, but CPInit reads fields from it.
			JSONObject jsonobj = (JSONObject) msg.obj;
			SDKcall.getinstance().test(jsonobj);
		}
	};
	public static Handler handler_CPInit = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			JSONObject jsonobj = (JSONObject) msg.obj;
			SDKcall.getinstance().CPInit(jsonobj);
		}
	};
    public static Handler handler_CPShowAdInEnterGame = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonobj = (JSONObject) msg.obj;
            SDKcall.getinstance().CPShowAdInEnterGame(jsonobj);
        }
    };
    public static Handler handler_CPEnterBackground = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonobj = (JSONObject) msg.obj;
            SDKcall.getinstance().CPEnterBackground(jsonobj);
        }
    };
    public static Handler handler_CPBecomeActive = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonobj = (JSONObject) msg.obj;
            SDKcall.getinstance().CPBecomeActive(jsonobj);
        }
    };
    public static Handler handler_CPShowAdInGame = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonobj = (JSONObject) msg.obj;
            SDKcall.getinstance().CPShowAdInGame(jsonobj);
        }
    };
    public static Handler handler_CPRewardSuccess = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonobj = (JSONObject) msg.obj;
            SDKcall.getinstance().CPRewardSuccess(jsonobj);
        }
    };
    public static Handler handler_CPSetRewardCallBack = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonobj = (JSONObject) msg.obj;
            SDKcall.getinstance().CPSetRewardCallBack(jsonobj);
        }
    };
}
