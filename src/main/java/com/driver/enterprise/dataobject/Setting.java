package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  Holds the settings data
 *
 *
 */
public class Setting implements Parcelable {

    /**
     * Default constructor
     */
    public Setting() {
    }

    /**
     * Constructor
     *
     * @param in the serialized data
     */
    protected Setting(Parcel in) {
        // A boolean travels as a single byte, and any nonzero byte reads back as true.
        onDriver = in.readByte() != 0;
    }

    /**
     *  Creator
     */
    public static final Creator<Setting> CREATOR = new Creator<Setting>() {
        @Override
        public Setting createFromParcel(Parcel in) {
            return new Setting(in);
        }

        @Override
        public Setting[] newArray(int size) {
            return new Setting[size];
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
        // Writes 1 for true and 0 for false, which matches the nonzero check in the Parcel
        // constructor.
        dest.writeByte((byte) (onDriver ? 1 : 0));
    }

    boolean onDriver;

    public boolean isOnDriver() {
        return onDriver;
    }

    public void setOnDriver(boolean onDriver) {
        this.onDriver = onDriver;
    }
}
