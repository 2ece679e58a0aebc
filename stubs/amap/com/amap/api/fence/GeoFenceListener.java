package com.amap.api.fence;

import java.util.List;

/**
 * Stand-in for AMap's fence listener (AMap's location SDK is not served by the registry).
 */
public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId);
}
