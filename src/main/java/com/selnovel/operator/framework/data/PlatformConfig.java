/*
 * Holds platform-level settings through DataTemplate. getInstance creates one shared instance on
 * its first call and returns that same instance afterward. getOrderId reads OSDK_CONFIG_ID from
 * it.
 */
package com.selnovel.operator.framework.data;

public class PlatformConfig extends DataTemplate {
    
    private static PlatformConfig _instance = null;
    
    public static PlatformConfig getInstance() {
        if (_instance == null) {
            _instance = new PlatformConfig();
        }
        return _instance;
    }
}
