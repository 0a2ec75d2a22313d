/*
 * Logs the URL and starts an ACTION_VIEW intent for it, so the system picks the app that handles
 * it.
 */
package com.elvano.crosspromotion.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 用系统浏览器打开广告跳转地址
 */
public class OpenBrowserUtil {

	public static void openurl(Activity activity, String url) {
		LogUtil.d("openurl:" + url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}
}
