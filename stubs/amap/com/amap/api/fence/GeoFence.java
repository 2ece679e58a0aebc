package com.amap.api.fence;

/**
 * Stand-in for AMap's fence (AMap's location SDK is not served by the registry): a circle and the
 * device's last status towards it.
 */
public class GeoFence {
    public static final int ADDGEOFENCE_SUCCESS = 0;
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;
    public static final int STATUS_STAYED = 4;
    public static final String BUNDLE_KEY_FENCESTATUS = "event";

    final double latitude;
    final double longitude;
    final float radius;
    /** 0 until a location is known. */
    int status;

    GeoFence(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }
}
