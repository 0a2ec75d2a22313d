/*
 * Looks up SDK entries in DataTemplate's map of maps by their jar name. Each outer key maps to an
 * inner map of string fields, one of which is JAR_NAME. getInstance creates one shared instance on
 * first use.
 */
package com.selnovel.operator.framework.data;

import com.selnovel.framework.AthenaPublicVariables;

import java.util.Map;

public class SdkConfig extends DataTemplate {
    
    private static SdkConfig _instance = null;
    
    public static SdkConfig getInstance() {
        if (_instance == null) {
            _instance = new SdkConfig();
        }
        return _instance;
    }
    
    /**
     * Returns the first outer key whose entry's JAR_NAME equals jar_name, or null when no entry
     * matches; "first" follows the map's key iteration order.
     */
    public String getSdkIdByName(String jar_name) {
        String sdkId = null;
        Map<String, Map<String, String>> sdkMaps = getMaps();
        for (String key : sdkMaps.keySet()) {
            Map<String, String> map = sdkMaps.get(key);
            // Every entry must carry JAR_NAME, because equals is called on that value.
            if (map.get(AthenaPublicVariables.JAR_NAME).equals(jar_name)) {
                sdkId = key;
                break;
            }
        }
        return sdkId;
    }
    
    /**
     * Runs the same scan as getSdkIdByName but returns the matching inner map instead of its key,
     * or null when nothing matches.
     */
    public Map<String, String> getMapByName(String jar_name) {
        Map<String, String> sdk_map = null;
        Map<String, Map<String, String>> sdkMaps = getMaps();
        for (String key : sdkMaps.keySet()) {
            Map<String, String> map = sdkMaps.get(key);
            if (map.get(AthenaPublicVariables.JAR_NAME).equals(jar_name)) {
                sdk_map = map;
                break;
            }
        }
        return sdk_map;
    }
    
}
