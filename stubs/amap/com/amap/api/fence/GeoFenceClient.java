package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AMap's fence client (AMap's location SDK is not served by the registry): it follows
 * the device's locations from Android's LocationManager and, when the device goes in or out of a
 * circle, broadcasts the action given to createPendingIntent to this app alone.
 */
public class GeoFenceClient {
    /** The same bits as GeoFence.STATUS_IN and STATUS_OUT. */
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;

    private final Context context;
    private final List<GeoFence> fences = new ArrayList<>();
    private int activateAction = GEOFENCE_IN;
    private GeoFenceListener listener;
    private String action;
    private AMapLocationClient locationClient;

    public GeoFenceClient(Context context) {
        this.context = context;
    }

    public void setActivateAction(int activateAction) {
        this.activateAction = activateAction;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    /** Adds a circle; the listener hears of it on the main thread. */
    public void addGeoFence(DPoint center, float radius, final String customId) {
        final GeoFence fence = new GeoFence(center.latitude, center.longitude, radius);
        fences.add(fence);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeoFenceCreateFinished(Collections.singletonList(fence), GeoFence.ADDGEOFENCE_SUCCESS, customId);
                }
            }
        });
    }

    /** Starts following the device's locations and broadcasting action. */
    public void createPendingIntent(String action) {
        this.action = action;
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationOption(new AMapLocationClientOption());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() == 0) {
                    check(location);
                }
            }
        });
        locationClient.startLocation();
    }

    /** Drops the fences and stops following the device's locations. */
    public void removeGeoFence() {
        fences.clear();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    private void check(Location location) {
        for (GeoFence fence : fences) {
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), fence.latitude, fence.longitude, distance);
            int status = distance[0] <= fence.radius ? GeoFence.STATUS_IN : GeoFence.STATUS_OUT;
            if (status == fence.status) {
                continue;
            }
            fence.status = status;
            if ((activateAction & status) != 0) {
                context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                        .putExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, status));
            }
        }
    }
}
