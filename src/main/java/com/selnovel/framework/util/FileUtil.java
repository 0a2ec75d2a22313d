/*
 * Loads assets in one of three forms: as UTF-8 text, as a flat tag-to-text map parsed from XML, or
 * as a Drawable. Each method opens its own stream in try-with-resources, so the stream is closed
 * on success and on failure. readFileToString and getDrawableFromAsset return null on an
 * IOException, while readXML never returns null.
 */
package com.selnovel.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读取assets里的文件
 */
public class FileUtil {

	private static String sLogTag = FileUtil.class.getSimpleName();

	/**
	 * 以UTF-8读取assets文件的全部内容, 文件不存在或读取失败时返回null
	 */
	public static String readFileToString(Context context, String fileName) {
		try (InputStream in = context.getAssets().open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding once, after all chunks are joined, keeps a multi-byte UTF-8 character that
			// straddles a 1024-byte boundary intact.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			AthenaLog.e(sLogTag, "readFileToString: 读取失败 " + fileName);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取assets里的xml文件, 每个带文字的节点以节点名为key、文字为value放进map;
	 * 读取失败时返回已读到的内容
	 */
	public static Map<String, String> readXML(Context context, String fileName) {
		Map<String, String> map = new HashMap<String, String>();
		try (InputStream in = context.getAssets().open(fileName)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			String name = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					name = parser.getName();
				} else if (eventType == XmlPullParser.TEXT && name != null && !parser.isWhitespace()) {
					// Later text for the same tag name overwrites earlier text, so
					// <a>1</a><a>2</a> yields a=2. Nesting is flattened: <cfg> <id> 7 </id> </cfg>
					// yields only id=7, because cfg's only text is whitespace.
					map.put(name, parser.getText().trim());
				} else if (eventType == XmlPullParser.END_TAG) {
					// Clearing the name on each end tag drops text that follows a closing tag, so
					// in <a><b>1</b>x</a> the x is stored under neither a nor b.
					name = null;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			AthenaLog.e(sLogTag, "readXML: 读取失败 " + fileName);
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 从assets里的图片生成Drawable, 图片不存在时返回null
	 */
	public static Drawable getDrawableFromAsset(Context context, String fileName) {
		try (InputStream in = context.getAssets().open(fileName)) {
			return Drawable.createFromStream(in, fileName);
		} catch (IOException e) {
			AthenaLog.e(sLogTag, "getDrawableFromAsset: 图片不存在 " + fileName);
			return null;
		}
	}
}
