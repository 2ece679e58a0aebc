package com.amap.api.location;

/**
 * Stand-in for AMap's location listener (AMap's location SDK is not served by the registry).
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
