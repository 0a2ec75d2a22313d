package com.selnovel.operator.framework.url;

/**
 * 测试地址: 本机上游戏服务器的替身 (SP_URL_TYPE_TEST 时使用)
 *
 * 这里是明文, 不是Base64: StringUtil.deBase64fromString 原样返回参数, 所以地址就按原样使用。
 * AthenaUrlManager 会在前面加 "https://", 后面加接口路径。
 */

public class Test extends UrlTemplate
{

    /**
     * Each row holds one entry in host:port form, with no scheme or path.
     */
    public static final String URLS[][] =
            {
                    { "localhost:18443" },
            };
}
