package com.selnovel.framework.util;

/**
 * 异步http请求的回调, 收到返回的内容 (失败或为空时是null)
 */
public interface HttpCallBack {
	/**
	 * Null covers both a failure and an empty reply, so the two cannot be told apart.
	 */
	public void httpCallBack(String data);
}
