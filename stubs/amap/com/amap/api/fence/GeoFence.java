package com.amap.api.fence;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for AMap's fence (AMap's location SDK is not served by the registry): a circle and the
 * device's last status towards it.
 */
public class GeoFence implements Parcelable {
    public static final int ADDGEOFENCE_SUCCESS = 0;
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;
    public static final int STATUS_STAYED = 4;
    public static final String BUNDLE_KEY_FENCESTATUS = "event";
    public static final String BUNDLE_KEY_CUSTOMID = "customId";
    public static final String BUNDLE_KEY_FENCEID = "fenceId";
    public static final String BUNDLE_KEY_FENCE = "fence";

    final String fenceId;
    final String customId;
    final double latitude;
    final double longitude;
    final float radius;
    /** 0 until a location is known. */
    int status;

    GeoFence(String fenceId, String customId, double latitude, double longitude, float radius) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(fenceId);
        out.writeString(customId);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeFloat(radius);
        out.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel in) {
            GeoFence fence = new GeoFence(in.readString(), in.readString(), in.readDouble(), in.readDouble(), in.readFloat());
            fence.status = in.readInt();
            return fence;
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };
}
