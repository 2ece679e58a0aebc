package com.example.user.tms1.utils;

import com.amap.api.location.AMapLocation;

/**
 * Text of AMap locations for the screens.
 */
public class GDUtils {
    /**
     * The location as text to show, or "666" when the location failed. The callers pass type 1,
     * the only form there is.
     */
    public static String getLocationStr2(AMapLocation location, int type) {
        if (location == null || location.getErrorCode() != 0) {
            return "666";
        }
        return "经度：" + location.getLongitude() + "\n纬度：" + location.getLatitude();
    }
}
