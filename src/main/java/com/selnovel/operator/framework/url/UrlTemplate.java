package com.selnovel.operator.framework.url;

/**
 * 各地区地址类的基类, 子类提供 URLS
 *
 */

public class UrlTemplate
{

}
