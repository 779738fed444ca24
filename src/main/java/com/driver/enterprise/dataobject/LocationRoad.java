/*
 * Holds a latitude and longitude pair that can be written to and read from a Parcel. It has no
 * getters or setters.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationRoad implements Parcelable {
    double latitude;
    double longitude;

    public LocationRoad() {
    }

    /**
     * Reads latitude before longitude, matching writeToParcel. Both are primitives, so fields that
     * were never set travel as 0.0.
     */
    protected LocationRoad(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<LocationRoad> CREATOR = new Creator<LocationRoad>() {
        @Override
        public LocationRoad createFromParcel(Parcel in) {
            return new LocationRoad(in);
        }

        @Override
        public LocationRoad[] newArray(int size) {
            return new LocationRoad[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
