/*
 * DataTemplate subclass with no members of its own. getInstance creates its single shared instance
 * on first use.
 */
package com.selnovel.operator.framework.data;

public class SdkVersion extends DataTemplate {
    
    private static SdkVersion _instance = null;
    
    public static SdkVersion getInstance() {
        if (_instance == null) {
            _instance = new SdkVersion();
        }
        return _instance;
    }
    
}
