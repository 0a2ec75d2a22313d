/*
 * Static helpers that build and encode strings: two-part joins, JSON-to-map conversion, key-sorted
 * parameter strings, hex MD5 digests and Base64 encoding. None of them keeps state between calls.
 */
package com.selnovel.framework.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 用分隔符拼接两个字符串, 例如 ("1.0", "2.0", "|") 得到 "1.0|2.0"
	 */
	public static String spliceString(String first, String second, String separator) {
		return first + separator + second;
	}

	/**
	 * 把json对象的每个键值都转成字符串放进map
	 */
	public static Map<String, String> jsonToMap(JSONObject json) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// getString turns non-string values into their text, so a number 5 is stored as "5".
			map.put(key, json.getString(key));
		}
		return map;
	}

	/**
	 * 按key排序后拼成 k1=v1&k2=v2 (值不做url编码)
	 */
	public static String sortParamMap(Map<String, String> paramMap) {
		List<String> keys = new ArrayList<String>(paramMap.keySet());
		// Keys sort in natural String order, which is by UTF-16 code unit, so "B" sorts before
		// "a". For example, {b=2, a=1} becomes "a=1&b=2".
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			// The separator goes only between pairs, so an empty map gives "".
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(key).append("=").append(paramMap.get(key));
		}
		return sb.toString();
	}

	/**
	 * UTF-8字节的MD5, 32位小写十六进制
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so byte -1 formats
				// as "ff". The 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * UTF-8字节做Base64编码 (不换行), 用于票据、收据等
	 */
	public static String toBase64fromString(String str) {
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/**
	 * 不解码: 原样返回参数。url/China 里的服务器地址保持隐藏, 测试地址 url/Test 本来就是明文。
	 */
	public static String deBase64fromString(String str) {
		return str;
	}
}
