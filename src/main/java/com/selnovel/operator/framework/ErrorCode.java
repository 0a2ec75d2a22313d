package com.selnovel.operator.framework;

/**
 * 框架定义的返回值，用于提供给游戏端识别
 *
 */
public class ErrorCode {
	
    /**
     * These fields are public and not final, so any code can reassign them at runtime.
     */
    public static int SUCCESS = 1; //成功

    public static int READ_ATHENA_PLATFORM_CONFIG_FAILED = -1; //初始化读取平台配置文件失败

    public static int ERROR_HTTP = -2; //网络接口调用失败
    public static int ERROR_NOT_INIT_HTTP = -3; //未初始化http
    /**
     * Shares the value -3 with ERROR_NOT_INIT_HTTP, so a caller cannot tell these two apart by
     * code.
     */
    public static int ERROR_HTTP_JSON = ERROR_NOT_INIT_HTTP; //服务器返回json数据错误

    //init
    public static int LOGIN_SDK_INIT_FAILED = -100; //登录模块初始化失败
    public static int PAY_SDK_INIT_FAILED = -101; //充值模块初始化失败
    public static int INIT_FAILED = -102; //初始化失败
    public static int ERROR_INIT_JSON_DATA = -103; //解析init接口的json错误
    public static int ERROR_PLATFORM_INIT_FAILED = -104; //平台初始化失败
    public static int ERROR_LOGIN_INIT_FAILED = -105; //平台渠道登录初始化失败
    public static int ERROR_PAY_INIT_FAILED = -106; //平台渠道支付初始化失败
    public static int ERROR_CALL_PLATFORM_INTERFACE_FAILED = -107; //平台接口调用失败

    //login
    public static int LOGIN_FAILED = -120; //登录失败
    public static int LOGIN_ERROR = -124; //登录出错
    public static int LOGIN_CANCEL = -125; //登录取消
    public static int LOGIN_END = -126; //登录结束
    public static int LOGIN_VERIFY_FAILED = -121; //登录验证失败
    public static int LOGIN_VERIFY_RSA_FAILED = -122; //登录解析verify的RSA报错
    public static int LOGIN_VERIFY_JSON_ERROR = -123; //服务器返回json数据错误

    //logout
    public static int LOGOUT_FAILED = -130; //登出失败

    //pay
    public static int GET_ORDER_ID_JSON_ERROR = -140; //获取支付订单号json错误
    public static int PAY_FAILED = -141; //支付失败
    public static int PAY_ERROR = -142; //支付出错
    public static int PAY_CANCEL = -143; //支付取消
    public static int PAY_END = -144; //支付结束

    //notify
    public static int NOTIFY_ERROR = -150; //Notify接口出错


    public static int ABSTRACT_METHOD_ERROR = -160; //没有实现的抽象方法

}
