package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's player (not part of this program): it holds the activity that
 * hosts the game and, instead of handing a message to a scene, writes it to the log under the tag
 * "Unity" as "GameObject.method(argument)", which is what the scene would receive.
 */
public class UnityPlayer {

	public static Activity currentActivity = null;

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
