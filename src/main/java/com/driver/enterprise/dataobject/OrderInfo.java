/*
 * Carries a delivery address and its coordinates, and is parcelable so they can be passed between
 * Android components. Latitude and longitude are kept as strings, so callers must parse them
 * before using them as numbers.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfo implements Parcelable {
    String delivery_address;
    String latitude;
    String longitude;

    public OrderInfo() {
    }

    /**
     * Reads delivery_address, latitude and longitude in the order writeToParcel writes them. All
     * three are strings, so a mismatch in order would not fail; it would silently swap the values.
     */
    protected OrderInfo(Parcel in) {
        delivery_address = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    public String getDelivery_address() {
        return delivery_address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(delivery_address);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }
}
