/*
 * Stores configuration in two maps: a flat key-value table and a table of sub-maps keyed by sdk
 * id. The getters return the live maps rather than copies, so changes a caller makes through them
 * affect this object. setMap(map) adopts the caller's own map object.
 */
package com.selnovel.operator.framework.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置数据的基类: 一个key-value表, 以及一个按sdk id保存的key-map表
 */
public class DataTemplate {
    
    private Map<String, String> mMap = new HashMap<String, String>();
    
    private Map<String, Map<String, String>> mMaps = new HashMap<String, Map<String, String>>();
    
    /**
     * 取key对应的值, 没有时返回defaultValue
     */
    public String getData(String key, String defaultValue) {
        String value = mMap.get(key);
        // A key mapped to null is treated as absent and also returns defaultValue.
        if (value == null) {
            return defaultValue;
        }
        return value;
    }
    
    public void setData(String key, String value) {
        mMap.put(key, value);
    }
    
    public Map<String, String> getMap() {
        return mMap;
    }
    
    /**
     * 整个替换key-value表
     */
    public void setMap(Map<String, String> map) {
        mMap = map;
    }
    
    /**
     * 以key保存一组数据, 同一个key后设置的覆盖先设置的
     */
    public void setMap(Map<String, String> map, String key) {
        mMaps.put(key, map);
    }
    
    public Map<String, Map<String, String>> getMaps() {
        return mMaps;
    }
}
