/*
 * Looks up layout and view ids by name in the context's own package, with no generated R class.
 * getIdentifier returns 0 when no resource matches the name.
 */
package com.elvano.crosspromotion.util;

import android.content.Context;

/**
 * 按名字取资源ID, 包名取自context, 不依赖R类
 */
public class RUtil {

	public static int getLayoutRes(Context context, String name) {
		return getRes(context, name, "layout");
	}

	public static int getIdRes(Context context, String name) {
		return getRes(context, name, "id");
	}

	private static int getRes(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
