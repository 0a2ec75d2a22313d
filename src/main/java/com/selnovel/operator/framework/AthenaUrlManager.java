/*
 * Supplies server addresses for the HTTP layer. getUrls decodes one stored address group, chosen
 * by SP_URL_TYPE, on first use and caches it. The list getters prefix each host with a scheme and
 * append an API path. A separate lastUrl, taken from a GetOrderId address, backs the single-URL
 * getters for Notify, Other and Order.
 */
package com.selnovel.operator.framework;

import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.util.StringUtil;
import com.selnovel.operator.framework.url.China;
import com.selnovel.operator.framework.url.Test;

import java.util.Random;

/**
 * 
 * url管理模块，单例模式。用于http通讯时根据SP_URL_TYPE获取相应url<br/>
 *
 */
public class AthenaUrlManager {

	private static AthenaUrlManager sUrlManager = null;

	public final String STRING_HTTP = "http://";
	public final String STRING_HTTPS = "https://";

	private String[] storeUrls = null;

	private String lastUrl = null;

	// 获取最终url时，使用这些字段进行拼接
	public final String CLIENT_VERIFY = "/Api/ClientVerify";
	public final String GET_ORDER_ID = "/Api/GetOrderId";
	public final String OTHER = "/Api/Other";
	public final String ORDER = "/Api/Order";
	public final String NOTIFY = "/Api/Notify/";

	// 单例实现类
	public static synchronized AthenaUrlManager getInstance() {
		if (sUrlManager == null) {
			sUrlManager = new AthenaUrlManager();
		}
		return sUrlManager;
	}

	/**
	 * 获取lastUrl 获取上次使用的url,getorderid 赋值到这上面来
	 */
	public String getlastUrl() {
		return lastUrl;
	}
	
	// 保存GetOrderId地址中接口路径之前的部分
	public void setLastUrl(String url) {
        if(url!=null&&url.contains(GET_ORDER_ID)){
            int index = url.indexOf(GET_ORDER_ID);
            if(index>-1){
            	lastUrl = url.substring(0,index);
            }
        }
	}

	// 获取所有url集合
	public String[] getUrls() {
		// The group is chosen on first use only, so SP_URL_TYPE should be set beforehand through
		// AthenaOptorManager.setSPUrlType; a later type change does not affect the cached array.
		// For the China type and any unmatched type, nextInt(2) returns 0 or 1, picking one of the
		// first two China groups at random.
		if (storeUrls == null) {
			if (AthenaPublicVariables.SP_URL_TYPE == AthenaPublicVariables.SP_URL_TYPE_CHINA) {
				Random random = new Random();
				int index = random.nextInt(2);
				storeUrls = debase64Urls(China.URLS[index]);
			}  else if (AthenaPublicVariables.SP_URL_TYPE == AthenaPublicVariables.SP_URL_TYPE_TEST) {
				storeUrls = debase64Urls(Test.URLS[0]);
			} else {
				Random random = new Random();
				int index = random.nextInt(2);
				storeUrls = debase64Urls(China.URLS[index]);
			}
		}
		return storeUrls; // 一次性都处理好
	}

	// 解码，解码后地址会变成原来的样子
	private String[] debase64Urls(String[] urls) {
		String[] finalURLs = new String[urls.length];
		for (int i = 0; i < urls.length; i++) {
			finalURLs[i] = StringUtil.deBase64fromString(urls[i]);
		}
		return finalURLs;
	}

	// 获取ClientVerify使用的登陆url集合
	public String[] getLoginVerifyUrls() {
		return modifyHttpUrls(getUrls(), STRING_HTTPS, CLIENT_VERIFY);
	}

	// 获取GetOrderId使用的下单url集合
	public String[] getOrderIDUrls() {
		return modifyHttpUrls(getUrls(), STRING_HTTPS, GET_ORDER_ID);
	}

	// 获取Other使用的url集合
	public String[] getOtherUrls() {
		return modifyHttpUrls(getUrls(), STRING_HTTPS, OTHER);
	}

	// 获取Order使用的url集合
	public String[] getOrderUrls() {
		return modifyHttpUrls(getUrls(), STRING_HTTPS, ORDER);
	}

	// 获取Notify使用的url
	public String getNotifyUrl() {
		return getlastUrl() + NOTIFY;
	}

	// 获取 otherur
	public String getOtherUrl() {
		// Returns null until setLastUrl has stored a prefix.
		if (getlastUrl() == null) {
			return null;
		} else {
			return getlastUrl() + OTHER;
		}
	}

	// 获取 orderurl
	public String getOrderUrl() {
		if (getlastUrl() == null) {
			return null;
		} else {
			return getlastUrl() + ORDER;
		}
	}

	// 获取http开头的url集合
	public String[] getHttpUrls() {
		return modifyHttpUrls(getUrls(), STRING_HTTP, null);
	}

	// 获取https开头的url集合
	public String[] getHttpsUrls() {
		return modifyHttpUrls(getUrls(), STRING_HTTPS, null);
	}

	// 拼接字符串的具体实现
	private String[] modifyHttpUrls(String[] urls, String prefixString, String suffixString) {
		if (prefixString == null) {
			prefixString = "";
		}
		if (suffixString == null) {
			suffixString = "";
		}
		String[] finalURLs = new String[urls.length];
		for (int i = 0; i < urls.length; i++) {
			finalURLs[i] = prefixString + urls[i] + suffixString;
		}
		return finalURLs;
	}

}
