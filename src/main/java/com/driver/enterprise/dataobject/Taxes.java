/*
 * Holds a tax line as a name plus a primitive percentage and total. The Parcel layout is one
 * string followed by two doubles, read back in the same order by the Parcel constructor.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  Holds the tax data
 */
public class Taxes implements Parcelable {

    /**
     * Default constructor
     */
    public Taxes() {
    }

    /**
     * Constructor
     *
     * @param in the serialized data
     */
    protected Taxes(Parcel in) {
        name = in.readString();
        // Because these fields are primitive doubles, an unset value is 0.0 rather than null.
        // After parceling, a missing percentage cannot be told apart from a zero rate.
        percentage = in.readDouble();
        total = in.readDouble();
    }

    /**
     *  Creator
     */
    public static final Creator<Taxes> CREATOR = new Creator<Taxes>() {
        @Override
        public Taxes createFromParcel(Parcel in) {
            return new Taxes(in);
        }

        @Override
        public Taxes[] newArray(int size) {
            return new Taxes[size];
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
        // This order defines the Parcel layout. Swapping the two writeDouble calls would silently
        // exchange percentage and total on the reading side.
        dest.writeString(name);
        dest.writeDouble(percentage);
        dest.writeDouble(total);
    }

    String name;
    double percentage;
    double total;

    public String getName() {
        return name;
    }

    public double getPercentage() {
        return percentage;
    }

    public double getTotal() {
        return total;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
