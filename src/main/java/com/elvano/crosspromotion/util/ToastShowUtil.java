/*
 * Always logs the text. Only when AdTempData.Toastshow is on does it also show a short toast,
 * posted through runOnUiThread, which runs at once when the caller is already on the UI thread.
 */
package com.elvano.crosspromotion.util;

import android.app.Activity;
import android.widget.Toast;

import com.elvano.crosspromotion.define.AdTempData;

/**
 * 调试用Toast: 只在AdTempData.Toastshow打开时显示, 任意线程都可调用
 */
public class ToastShowUtil {

	public static void show(final Activity activity, final String content) {
		LogUtil.d(content);
		if (AdTempData.Toastshow) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
