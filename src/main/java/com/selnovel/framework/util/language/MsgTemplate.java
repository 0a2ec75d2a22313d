/*
 * Holds the user-facing prompt texts as public, non-final instance fields, so callers read them
 * from one instance and could reassign them at run time.
 */
package com.selnovel.framework.util.language;

/**
 * 提示文字 (中文)
 */
public class MsgTemplate {

	public String URL_TYPE_DIFF = "url类型与第一次设置的不同，仍使用第一次设置的类型";

	public String HTTP_RETURN_NOT_JSON_EMPTY_RESPONE = "服务器返回内容为空";

	public String HTTP_RETURN_NOT_JSON = "服务器返回的不是json数据";

	public String HTTP_NOT_INIT = "http模块没有初始化";

	public String HTTP_ERROR = "网络请求失败";

	public String READ_SPSDK_CONFIG_FAILED = "读取配置文件失败";

	public String SHOW_LOGO_END_WITH_LOGO = "闪屏结束";

	public String SHOW_LOGO_END_WITHOUT_LOGO = "没有闪屏图片，闪屏结束";
}
