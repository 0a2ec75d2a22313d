/*
 * Application subclass that logs each startup callback under the tag "test" before passing it to
 * MelleRelApplication's own handling.
 */
package com.elvano.onesdk.test;

import android.content.Context;
import android.util.Log;

import com.mellerel.openapi.MelleRelApplication;

public class MainApplication extends MelleRelApplication{

	@Override
	protected void attachBaseContext(Context base) {
		Log.e("test", "MainApplication attachBaseContext");
		super.attachBaseContext(base);
	}
	

	@Override
	public void onCreate() {
		Log.e("test", "MainApplication onCreate");
		super.onCreate();
	} 
	

}
