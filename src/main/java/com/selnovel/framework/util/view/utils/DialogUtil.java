/*
 * Shows a fixed-text confirmation dialog and routes its outcome to one of two listener objects.
 * The positive button calls the define listener. Both the negative button and a cancel such as a
 * back press call the cancel listener. The listeners are classes with no-op onClick methods, so a
 * caller subclasses them and overrides only what it needs.
 */
package com.selnovel.framework.util.view.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 确认对话框 (注销时使用)
 */
public class DialogUtil {

	/**
	 * 点击"确认"的监听
	 */
	public static class onDefineListener {
		public void onClick() {
		}
	}

	/**
	 * 点击"取消"或取消对话框的监听
	 */
	public static class onCancelListener {
		public void onClick() {
		}
	}

	public static void show(Activity activity, final onDefineListener defineListener,
			final onCancelListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("确认注销吗？");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Neither listener is checked for null, so both must be non-null or the matching
				// click throws.
				defineListener.onClick();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				cancelListener.onClick();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				cancelListener.onClick();
			}
		});
		builder.create().show();
	}
}
