/*
 * Holds one snapped route point: a nested LocationRoad, the index of the point it came from, and a
 * place id. It serializes them to a Parcel. The LocationRoad is written with writeParcelable,
 * which records its class name, and is read back with that class's loader. The int and the string
 * follow in write order.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 *  Holds the points that place the route
 */

public class SnappedPoints implements Parcelable {

    /**
     * Default constructor
     */
    public SnappedPoints() {
    }

    /**
     * Constructor
     *
     * @param in the serialized data
     */
    protected SnappedPoints(Parcel in) {
        // The LocationRoad class loader lets the Parcel resolve the class name stored by
        // writeParcelable. A null locationRoad round-trips as null.
        locationRoad = in.readParcelable(LocationRoad.class.getClassLoader());
        originalIndex = in.readInt();
        placeId = in.readString();
    }

    /**
     *  Creator
     */
    public static final Creator<SnappedPoints> CREATOR = new Creator<SnappedPoints>() {
        @Override
        public SnappedPoints createFromParcel(Parcel in) {
            return new SnappedPoints(in);
        }

        @Override
        public SnappedPoints[] newArray(int size) {
            return new SnappedPoints[size];
        }
    };

    /**
     *  Parcelable methods
     * @return int
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     *  Parcelable methods
     * @param dest android.os.Parcel
     * @param flags int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed through so the nested object is written under the same context as this
        // one.
        dest.writeParcelable(locationRoad,flags);
        dest.writeInt(originalIndex);
        dest.writeString(placeId);
    }

    /**
     * Fields.
     */
    LocationRoad locationRoad;
    int originalIndex;
    String placeId;

    public LocationRoad getLocationRoad() {
        return locationRoad;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setLocationRoad(LocationRoad locationRoad) {
        this.locationRoad = locationRoad;
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

}
