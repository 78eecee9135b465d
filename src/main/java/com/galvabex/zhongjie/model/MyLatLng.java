/*
 * Holds a pair of double coordinates that can travel either through Java serialization or as an
 * Android Parcel.
 */
package com.galvabex.zhongjie.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * There is no equals or hashCode override, so two instances with the same lat and lng are equal
 * only when they are the same object.
 */
public class MyLatLng implements Serializable, Parcelable {

    public double lat;
    public double lng;

    public MyLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public String toString() {
        return "MyLatLng{" +
                "lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes lat before lng; createFromParcel must read in this same order, or the two values come
     * back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
    }

    /**
     * Android finds this creator through the public static field named CREATOR when it rebuilds a
     * MyLatLng from a Parcel.
     */
    public static final Parcelable.Creator<MyLatLng> CREATOR =
            new Parcelable.Creator<MyLatLng>() {
                @Override
                public MyLatLng createFromParcel(Parcel source) {
                    double lat = source.readDouble();
                    double lng = source.readDouble();
                    return new MyLatLng(lat, lng);
                }

                @Override
                public MyLatLng[] newArray(int size) {
                    return new MyLatLng[size];
                }
            };

}
