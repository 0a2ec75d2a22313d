/*
 * Concrete bridge that passes each command on to CrosspromotionSDKAPI, using the Activity captured
 * when the singleton was first built. The singleton is created on the first getinstance call,
 * usually from a HandlerCollect handler, and its constructor registers the built-in handlers.
 * Reward events travel the other way: a callback registered by CPSetRewardCallBack turns each
 * reward into JSON and sends it to the Unity object named in SDKconfig.
 */
package com.elvano.crosspromotionforunity;

import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.elvano.crosspromotion.api.CrosspromotionSDKAPI;
import com.elvano.crosspromotion.callback.RewardCallBack;

import org.json.JSONException;
import org.json.JSONObject;

//-----调用函数封装-----
public class SDKcall extends SDKBase {

	private static SDKcall instance = null;

	public static SDKcall getinstance() {
		if (SDKcall.instance == null) {
			SDKcall.instance = new SDKcall();
		}
		return SDKcall.instance;
	}

	private SDKcall() {
		inithandlerMap();
		// The activity is captured only once, so this instance does not see a later change of
		// UnityPlayer.currentActivity.
		gameActivity = UnityPlayer.currentActivity;
	}

	public void test(JSONObject jsonparm) {
		ToastShow("test Toast", true);
	}

	public void CPInit(JSONObject jsonparm) {
		try {
			String game_id = jsonparm.getString("game_id");
			String platform_id = jsonparm.getString("platform_id");
			// getString coerces values, so both "1" and 1 turn debug on, and any other value, such
			// as "0" or "true", leaves it off. A missing key raises JSONException, which is
			// reported by toast and log, and Init is skipped.
			String isdebugstr = jsonparm.getString("isdebug");
			boolean isdebug = false;
			if(isdebugstr.equals("1")){
                isdebug=true;
            }
            CrosspromotionSDKAPI.getinstance().Init(gameActivity,game_id,platform_id,isdebug);
        } catch (JSONException e) {
            ToastShow("CPInit JSONException:"+e.getMessage(),true);
            Log.e(SDKconfig.DEBUG_TAG,"CPInit JSONException:"+e.getMessage());
            e.printStackTrace();
        }
    }
    public void CPShowAdInEnterGame(JSONObject jsonparm){
        CrosspromotionSDKAPI.getinstance().ShowAdInEnterGame();
    }
    public void CPShowAdInGame(JSONObject jsonparm){
        CrosspromotionSDKAPI.getinstance().ShowAdInGame();
    }
    public void CPEnterBackground(JSONObject jsonparm){
        CrosspromotionSDKAPI.getinstance().onStop(gameActivity);
    }
    public void CPBecomeActive(JSONObject jsonparm){
        CrosspromotionSDKAPI.getinstance().onResume(gameActivity);
    }
    public void CPRewardSuccess(JSONObject jsonparm){
        CrosspromotionSDKAPI.getinstance().RewardSuccess();
    }
    public void CPSetRewardCallBack(JSONObject jsonparm){
        CrosspromotionSDKAPI.getinstance().SetRewardCallBack(new RewardCallBack() {
            @Override
            public void receiveReward(String item_id, int item_count) {
                JSONObject callbackJsonObject = new JSONObject();
                try {
                    // Unity receives a payload such as
                    // {"_FUNC_":"CROSSPROMOTIONREWARD","item_id":"x","item_count":3}.
                    callbackJsonObject.put("_FUNC_","CROSSPROMOTIONREWARD");
                    callbackJsonObject.put("item_id",item_id);
                    callbackJsonObject.put("item_count",item_count);
                }catch (JSONException e){
                    e.printStackTrace();
                    return;
                }
                SDKcall.this.SendUnityMessage(callbackJsonObject);
            }
        });
    }
}
