package com.amap.api.location;

/**
 * Stand-in for AMap's point (AMap's location SDK is not served by the registry).
 */
public class DPoint {
    public double latitude;
    public double longitude;
}
