/*
 * Holds a driver, an optional total and an optional declined flag, and passes them as a
 * Parcelable. Both nullable boxed values are written with a leading marker byte so that a null
 * survives the round trip.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectedDriver  implements Parcelable {

    protected SelectedDriver(Parcel in) {
        // A marker byte of 0 means total was null and no double follows; 1 means the next value is
        // the double.
        if (in.readByte() == 0) {
            total = null;
        } else {
            total = in.readDouble();
        }
        byte tmpDeclined = in.readByte();
        // Three-way decode: 0 gives null, 1 gives true and 2 gives false. For example,
        // declined=false is written as 2; 2 is neither 0 nor 1, so it reads back as false.
        declined = tmpDeclined == 0 ? null : tmpDeclined == 1;
        driver = in.readParcelable(Person.class.getClassLoader());
    }

    public static final Creator<SelectedDriver> CREATOR = new Creator<SelectedDriver>() {
        @Override
        public SelectedDriver createFromParcel(Parcel in) {
            return new SelectedDriver(in);
        }

        @Override
        public SelectedDriver[] newArray(int size) {
            return new SelectedDriver[size];
        }
    };

    public Boolean getDeclined() {
        return declined;
    }

    public Person getDriver() {
        return driver;
    }

    public Double getTotal() {
        return total;
    }

    public void setDeclined(Boolean declined) {
        this.declined = declined;
    }

    public void setDriver(Person driver) {
        this.driver = driver;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    private Double total;
    private Boolean declined;
    private Person driver;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (total == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(total);
        }
        // Encodes declined as 0 for null, 1 for true and 2 for false, matching the decode in the
        // Parcel constructor.
        dest.writeByte((byte) (declined == null ? 0 : declined ? 1 : 2));
        dest.writeParcelable(driver, flags);
    }
}
