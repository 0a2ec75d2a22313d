/*
 * Application base class that passes four lifecycle events to the AthenaOpenApi singleton, each
 * after the superclass call.
 */
package com.mellerel.openapi;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selnovel.openapi.AthenaOpenApi;

/**
 * 游戏的 Application 基类，把 Application 生命周期转给 AthenaOpenApi
 */
public class MelleRelApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, and this call passes both this Application and
		// its base context.
		AthenaOpenApi.getInstance().attachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AthenaOpenApi.getInstance().applicationOnCreate(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AthenaOpenApi.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		AthenaOpenApi.getInstance().onLowMemory();
	}
}
