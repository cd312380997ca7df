/*
 * Converts GCJ-02 longitude and latitude to BD-09. The point's polar radius and angle are nudged
 * by small sine and cosine terms of X_PI, then fixed offsets are added to the result.
 */
package com.valvora.accessory.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 地图坐标转换
 */
public class MapUtil {
    public static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 火星坐标(GCJ-02) 转 百度坐标(BD-09)；结果的键为 "lat"、"lon"
     */
    public static Map<String, Double> bd_encrypt(double lon, double lat) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        Map<String, Double> result = new HashMap<>();
        result.put("lon", z * Math.cos(theta) + 0.0065);
        result.put("lat", z * Math.sin(theta) + 0.006);
        return result;
    }
}
