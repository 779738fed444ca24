/*
 * Holds an ordered list of Steps and parcels it as a typed list. Each element is rebuilt through
 * Steps.CREATOR.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Legs implements Parcelable {
    List<Steps> steps;

    public Legs() {
    }

    protected Legs(Parcel in) {
        // createTypedArrayList pairs with writeTypedList. A null list written there comes back as
        // null, and each element is rebuilt in its original order.
        steps = in.createTypedArrayList(Steps.CREATOR);
    }

    public static final Creator<Legs> CREATOR = new Creator<Legs>() {
        @Override
        public Legs createFromParcel(Parcel in) {
            return new Legs(in);
        }

        @Override
        public Legs[] newArray(int size) {
            return new Legs[size];
        }
    };

    public List<Steps> getSteps() {
        return steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(steps);
    }
}
