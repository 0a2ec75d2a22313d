/*
 * Opens the full-screen activity that matches an ad type, starting it from the game's activity.
 * ShowAd first records in AdTempData whether the game is landscape. It then posts startActivity
 * through runOnUiThread, which runs the call at once when already on the UI thread. Unknown types
 * only produce a toast.
 */
package com.elvano.crosspromotion.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.elvano.crosspromotion.activity.AdImageActivity;
import com.elvano.crosspromotion.activity.AdTaskImageActivity;
import com.elvano.crosspromotion.activity.AdVideoActivity;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.enumeration.AdType;
import com.elvano.crosspromotion.util.ToastShowUtil;

public class AdShowManager {
	
	
	private static AdShowManager instance = null;

	public static AdShowManager getinstance() {
		if (instance == null) {
			instance = new AdShowManager();
		}	
		return instance;
	}
	private AdShowManager(){}

	/**
	 * Orientation is recorded synchronously before the launch is posted, so it is already set when
	 * the posted Runnable runs.
	 */
	public void ShowAd(AdType type, Activity gameActivity) {
		
		setOrientation(gameActivity);
		switch(type){
		case Image:
			showImageGameAd(gameActivity);
			break;
		case Video:
			showVideoGameAd(gameActivity);
			break;
		case TaskImage:
			showTaskImageGameAd(gameActivity);
			break;
		default:
			{
				// This branch covers AdType.error, which analyzeAdType returns for unknown codes.
				ToastShowUtil.show(gameActivity, "错误广告类型");
			}
			break;
		}
	}

	private void showImageGameAd(final Activity gameActivity) {
		gameActivity.runOnUiThread(new Runnable(){
			public void run() {
				Intent intent = new Intent(gameActivity, AdImageActivity.class);
				gameActivity.startActivity(intent);
			}
		});
	}

	private void showVideoGameAd(final Activity gameActivity) {
		gameActivity.runOnUiThread(new Runnable(){
			public void run() {
				Intent intent = new Intent(gameActivity, AdVideoActivity.class);
				gameActivity.startActivity(intent);
			}
		});
	}

	private void showTaskImageGameAd(final Activity gameActivity) {
		gameActivity.runOnUiThread(new Runnable(){
			public void run() {
				Intent intent = new Intent(gameActivity, AdTaskImageActivity.class);
				gameActivity.startActivity(intent);
			}
		});
	}
	// 处理横竖屏
	private void setOrientation(Activity gameActivity)
	{
		// Any value other than landscape, including undefined, is stored as false.
		if (gameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {  
			 AdTempData.gameactivity_orientation = true;
        }else
        {
        	 AdTempData.gameactivity_orientation = false;
        }
	}
}
