/*
 * Holds one tax line whose fields are all wrapper types, so any of them may be null, and the
 * Parcel format keeps that null. Percentage and total are written as a presence byte, followed by
 * a double only when present. The four Boolean flags go through writeValue, which tags each value
 * with its type so null survives. The constructor consumes bytes in the same sequence.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the tax data
 */
public class Tax implements Parcelable {

    protected Tax(Parcel in) {
        name = in.readString();
        // Example: percentage 16.0 and total null are read as byte 1, double 16.0, then byte 0
        // with no double. Reading a double when the flag is 0 would shift every later field.
        if (in.readByte() == 0) {
            percentage = null;
        } else {
            percentage = in.readDouble();
        }
        if (in.readByte() == 0) {
            total = null;
        } else {
            total = in.readDouble();
        }
        // readValue returns what writeValue stored, including null, so the cast targets Boolean
        // rather than boolean. Callers of the getters must handle null.
        shouldDisplayToUser = (Boolean) in.readValue(Boolean.class.getClassLoader());
        shouldBeADiscount = (Boolean) in.readValue(Boolean.class.getClassLoader());
        shouldDisplayToDriver = (Boolean) in.readValue(Boolean.class.getClassLoader());
        delete = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<Tax> CREATOR = new Creator<Tax>() {
        @Override
        public Tax createFromParcel(Parcel in) {
            return new Tax(in);
        }

        @Override
        public Tax[] newArray(int size) {
            return new Tax[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The flag byte is what lets the reader tell a missing percentage apart from 0.0.
        if (percentage == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(percentage);
        }
        if (total == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(total);
        }
        dest.writeValue(shouldDisplayToUser);
        dest.writeValue(shouldBeADiscount);
        dest.writeValue(shouldDisplayToDriver);
        dest.writeValue(delete);
    }

    private Boolean delete;
    private String name;
    private Double percentage;
    private Boolean shouldBeADiscount;
    private Boolean shouldDisplayToDriver;
    private Boolean shouldDisplayToUser;
    private Double total;

    public Boolean getDelete() {
        return delete;
    }

    public String getName() {
        return name;
    }

    public Double getPercentage() {
        return percentage;
    }

    public Boolean getShouldBeADiscount() {
        return shouldBeADiscount;
    }

    public Boolean getShouldDisplayToDriver() {
        return shouldDisplayToDriver;
    }

    public Boolean getShouldDisplayToUser() {
        return shouldDisplayToUser;
    }

    public Double getTotal() {
        return total;
    }

    public void setDelete(Boolean delete) {
        this.delete = delete;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercentage(Double percentage) {
        this.percentage = percentage;
    }

    public void setShouldBeADiscount(Boolean shouldBeADiscount) {
        this.shouldBeADiscount = shouldBeADiscount;
    }

    public void setShouldDisplayToDriver(Boolean shouldDisplayToDriver) {
        this.shouldDisplayToDriver = shouldDisplayToDriver;
    }

    public void setShouldDisplayToUser(Boolean shouldDisplayToUser) {
        this.shouldDisplayToUser = shouldDisplayToUser;
    }

    public void setTotal(Double total) {
        this.total = total;
    }
}
