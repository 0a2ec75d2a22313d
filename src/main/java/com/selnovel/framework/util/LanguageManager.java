/*
 * Creates one MsgTemplate on the first get() and hands back that same instance afterwards, typed
 * as Object.
 */
package com.selnovel.framework.util;

import com.selnovel.framework.util.language.MsgTemplate;

/**
 * 提示文字管理, 调用方把 get() 的结果转成 MsgTemplate 使用
 */
public class LanguageManager {

	private static MsgTemplate sMsgTemplate = null;

	public static Object get() {
		if (sMsgTemplate == null) {
			sMsgTemplate = new MsgTemplate();
		}
		return sMsgTemplate;
	}
}
