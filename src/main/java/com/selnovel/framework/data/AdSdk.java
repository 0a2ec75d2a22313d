/*
 * Lazily created singleton store for ad SDK parameters. AthenaInitModule fills it with one map per
 * ad entry, keyed by sdk_id.
 */
package com.selnovel.framework.data;

import com.selnovel.operator.framework.data.DataTemplate;

/**
 * 广告sdk的配置, 按sdk id保存每个广告sdk的参数
 */
public class AdSdk extends DataTemplate {

	private static AdSdk _instance = null;

	public static AdSdk getInstance() {
		if (_instance == null) {
			_instance = new AdSdk();
		}
		return _instance;
	}
}
