package com.amap.api.location;

/**
 * Stand-in for AMap's location options (AMap's location SDK is not served by the registry). The
 * stand-in reads every location provider whatever the mode.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving
    }

    private AMapLocationMode locationMode = AMapLocationMode.Battery_Saving;
    private boolean onceLocation;

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }
}
