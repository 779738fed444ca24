/*
 * Carries a text string and an int value that are read through getters only. It is parcelable so
 * it can be passed between Android components.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class ArrivalTime implements Parcelable {
    String text;
    int value;

    public ArrivalTime() {
    }

    /**
     * Reads the string first and then the int, the order writeToParcel writes them. A mismatch
     * would misread the Parcel.
     */
    protected ArrivalTime(Parcel in) {
        text = in.readString();
        value = in.readInt();
    }

    public static final Creator<ArrivalTime> CREATOR = new Creator<ArrivalTime>() {
        @Override
        public ArrivalTime createFromParcel(Parcel in) {
            return new ArrivalTime(in);
        }

        @Override
        public ArrivalTime[] newArray(int size) {
            return new ArrivalTime[size];
        }
    };

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(value);
    }
}
