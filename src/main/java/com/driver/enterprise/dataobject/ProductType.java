/*
 * Holds a product type's pid, name and type strings and carries them through a Parcel in one fixed
 * order shared by the constructor and writeToParcel.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductType implements Parcelable {
    /**
     * pid has no getter but is still written and read, so it survives a parcel round trip.
     */
    String pid;
    String name;
    String type;

    public ProductType() {
    }

    /**
     * Reads pid, name, type; the order must match writeToParcel.
     */
    protected ProductType(Parcel in) {
        pid = in.readString();
        name = in.readString();
        type = in.readString();
    }

    public static final Creator<ProductType> CREATOR = new Creator<ProductType>() {
        @Override
        public ProductType createFromParcel(Parcel in) {
            return new ProductType(in);
        }

        @Override
        public ProductType[] newArray(int size) {
            return new ProductType[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(name);
        dest.writeString(type);
    }
}
