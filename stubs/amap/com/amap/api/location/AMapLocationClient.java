package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's location client (AMap's location SDK is not served by the registry): its
 * locations come from Android's LocationManager.
 */
public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final List<LocationListener> updates = new ArrayList<>();

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Tells the listener, on the main thread, the newest location known, or ERROR_NO_LOCATION when
     * there is none; unless the option asks for one location, each new location follows.
     */
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                newest = known;
            }
            if (!option.isOnceLocation()) {
                LocationListener update = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(new AMapLocation(location, 0));
                    }
                };
                updates.add(update);
                manager.requestLocationUpdates(provider, 1000, 0, update, Looper.getMainLooper());
            }
        }
        final AMapLocation first = newest != null ? new AMapLocation(newest, 0)
                : new AMapLocation(new Location(""), AMapLocation.ERROR_NO_LOCATION);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(first);
            }
        });
    }

    /** Stops the locations that startLocation asked for. */
    public void onDestroy() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (LocationListener update : updates) {
            manager.removeUpdates(update);
        }
        updates.clear();
    }
}
