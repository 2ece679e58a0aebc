package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's location (AMap's location SDK is not served by the registry): an Android
 * location with an error code, 0 when it holds a fix.
 */
public class AMapLocation extends Location {
    /** The error code when no location is known. */
    public static final int ERROR_NO_LOCATION = 12;

    private final int errorCode;

    public AMapLocation(Location location, int errorCode) {
        super(location);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
