/*
 * Describes one extra cost with a name, a cost or percentage, and two flags. It is parcelable so
 * it can be passed between Android components. Every numeric and flag field is a boxed type, so
 * any of them may be null.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraCost implements Parcelable {
    String name;
    Double cost;
    Double percentage;
    Boolean delete;
    Boolean shouldBeADiscount;

    public ExtraCost() {
    }

    /**
     * Uses readValue instead of readDouble or readBoolean because writeValue stores a type tag,
     * which lets a null survive the round trip. The five values must be read in the order they
     * were written.
     */
    protected ExtraCost(Parcel in) {
        name = in.readString();
        cost = (Double) in.readValue(Double.class.getClassLoader());
        percentage = (Double) in.readValue(Double.class.getClassLoader());
        delete = (Boolean) in.readValue(Boolean.class.getClassLoader());
        shouldBeADiscount = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<ExtraCost> CREATOR = new Creator<ExtraCost>() {
        @Override
        public ExtraCost createFromParcel(Parcel in) {
            return new ExtraCost(in);
        }

        @Override
        public ExtraCost[] newArray(int size) {
            return new ExtraCost[size];
        }
    };

    public String getName() {
        return name;
    }

    public Double getCost() {
        return cost;
    }

    public Double getPercentage() {
        return percentage;
    }

    /**
     * Returns the boxed Boolean, so a caller that tests it directly in a condition must check for
     * null first to avoid an unboxing failure.
     */
    public Boolean getDelete() {
        return delete;
    }

    public Boolean getShouldBeADiscount() {
        return shouldBeADiscount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeValue(cost);
        dest.writeValue(percentage);
        dest.writeValue(delete);
        dest.writeValue(shouldBeADiscount);
    }
}
