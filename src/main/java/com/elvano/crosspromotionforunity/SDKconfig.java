/*
 * Names the Unity GameObject and method that receive SDKBase callbacks, and sets the Android log
 * tag.
 */
package com.elvano.crosspromotionforunity;

public class SDKconfig {
	public static final String callbackobjname = "CrossPromotionSDK";		//----设置UNITY回调对象的名字----
	public static final String callbackfunname = "CallBack";				//----设置UNITY回调函数的名字----
    public static final String DEBUG_TAG = "----------crosspromotionforunity";
}
