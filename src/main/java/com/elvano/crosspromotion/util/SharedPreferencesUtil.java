/*
 * Reads, writes and removes single keys in a named SharedPreferences file opened with mode 0, the
 * private mode. Each write is committed synchronously before the method returns.
 */
package com.elvano.crosspromotion.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elvano.crosspromotion.define.AdConstantData;

public class SharedPreferencesUtil {
	
	public static boolean isPreferencesEmpty(Context context ,String preferencesName){
		SharedPreferences preferences;  
		preferences = context.getSharedPreferences(preferencesName, 0); 
		// True only when the file holds no entries at all, such as before anything has been stored
		// in it.
		return preferences.getAll().isEmpty();
	}
	
	public static void setStringShared(Context context,String preferencesName,String key,String value){
		SharedPreferences preferences;  
		preferences = context.getSharedPreferences(preferencesName, 0); 
		SharedPreferences.Editor editor = preferences.edit(); 
		editor.putString(key, value);
		editor.commit();
		LogUtil.d("setStringShared over");
	}
	
	public static void setIntShared(Context context,String preferencesName,String key,int value){
		SharedPreferences preferences;  
		preferences = context.getSharedPreferences(preferencesName, 0); 
		SharedPreferences.Editor editor = preferences.edit(); 
		editor.putInt(key, value);
		editor.commit();
		LogUtil.d("setIntShared over");
	}
	
	public static String getStringShared(Context context,String preferencesName,String key){
		SharedPreferences preferences;  
		preferences = context.getSharedPreferences(preferencesName, 0);  
		// A missing key yields "", so a stored empty string cannot be told apart from an absent
		// key.
		return preferences.getString(key, "");
	}
	
	public static int getIntShared(Context context,String preferencesName,String key){
		SharedPreferences preferences;  
		preferences = context.getSharedPreferences(preferencesName, 0);  
		// A missing key yields 0. A key stored as another type makes getInt throw
		// ClassCastException.
		return preferences.getInt(key, 0);
	}
	
	public static void deleteLoad( Context context,String preferencesName,String key){
		SharedPreferences preferences;  
		preferences = context.getSharedPreferences(preferencesName, 0); 
		SharedPreferences.Editor editor = preferences.edit(); 
		editor.remove(key);
		// Removing a key that is not present leaves the file unchanged.
		editor.commit();
		Log.d(AdConstantData.DebugTAG,"deleteLoad over");
	}
	
}
