/*
 * Holds a single client rating and carries it through a Parcel as one double; OrderResponse nests
 * it.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class Rating implements Parcelable {
    /**
     * A primitive, so an unset rating reads 0.0 rather than null.
     */
    double clientRating;

    public Rating() {
    }

    protected Rating(Parcel in) {
        clientRating = in.readDouble();
    }

    public static final Creator<Rating> CREATOR = new Creator<Rating>() {
        @Override
        public Rating createFromParcel(Parcel in) {
            return new Rating(in);
        }

        @Override
        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };

    public double getClientRating() {
        return clientRating;
    }

    /**
     * This is the only mutable value here; a change is what the next writeToParcel sends.
     */
    public void setClientRating(double clientRating) {
        this.clientRating = clientRating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(clientRating);
    }
}
