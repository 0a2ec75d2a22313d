/*
 * Lazily created singleton holding the entries of the login config object. AthenaInitModule fills
 * it, and AthenaPlatformManager reads the plugin class name from it.
 */
package com.selnovel.framework.data;

import com.selnovel.operator.framework.data.DataTemplate;

/**
 * 登录sdk的配置(配置文件中的登录sdk对象), 其中jar_name为平台插件类名
 */
public class LoginSdk extends DataTemplate {

	private static LoginSdk _instance = null;

	public static LoginSdk getInstance() {
		if (_instance == null) {
			_instance = new LoginSdk();
		}
		return _instance;
	}
}
