/*
 * Computes the great-circle distance in kilometres between two coordinates with the haversine
 * formula, on a sphere of radius 6371 km.
 */
package com.fennevex.common.utils;

/**
 * 坐标辅助计算
 */
public class XxAssistTool {

    private static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * 两点间的球面距离（公里），参数顺序：纬度1、纬度2、经度1、经度2
     */
    public static double getDistance(double lat1, double lat2, double lon1, double lon2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Clamping sqrt(a) to 1 keeps asin defined when rounding pushes a just above 1 for nearly
        // antipodal points.
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
