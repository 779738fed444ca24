/*
 * Holds gas meter readings: an initial percentage, a final percentage and a capacity, each with a
 * getter and setter. It is parcelable so the readings can move between Android components. The
 * fields are boxed, so any of them may be null.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class GasMeterInfo implements Parcelable {
    Double initialPercentage;
    Double finalPercentage;
    /**
     * Uses Integer rather than int so that a capacity that was never set stays null instead of
     * reading as 0.
     */
    Integer capacity;

    public GasMeterInfo() {
    }

    /**
     * Reads the values back with readValue in the order they were written: initialPercentage,
     * finalPercentage, capacity. Because writeValue tags each value with its type, a null field
     * comes back as null rather than as a default number.
     */
    protected GasMeterInfo(Parcel in) {
        initialPercentage = (Double) in.readValue(Double.class.getClassLoader());
        finalPercentage = (Double) in.readValue(Double.class.getClassLoader());
        capacity = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<GasMeterInfo> CREATOR = new Creator<GasMeterInfo>() {
        @Override
        public GasMeterInfo createFromParcel(Parcel in) {
            return new GasMeterInfo(in);
        }

        @Override
        public GasMeterInfo[] newArray(int size) {
            return new GasMeterInfo[size];
        }
    };

    public Double getInitialPercentage() {
        return initialPercentage;
    }

    public void setInitialPercentage(Double initialPercentage) {
        this.initialPercentage = initialPercentage;
    }

    public Double getFinalPercentage() {
        return finalPercentage;
    }

    public void setFinalPercentage(Double finalPercentage) {
        this.finalPercentage = finalPercentage;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(initialPercentage);
        dest.writeValue(finalPercentage);
        dest.writeValue(capacity);
    }
}
