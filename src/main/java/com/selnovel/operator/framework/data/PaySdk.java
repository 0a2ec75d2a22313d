/*
 * A lazily created, process-wide DataTemplate; every caller of getInstance shares its maps.
 */
package com.selnovel.operator.framework.data;

/**
 * 支付sdk的配置, 按sdk id保存每个支付sdk的参数
 */
public class PaySdk extends DataTemplate {
    
    private static PaySdk _instance = null;
    
    public static PaySdk getInstance() {
        if (_instance == null) {
            _instance = new PaySdk();
        }
        return _instance;
    }
}
