/*
 * Wraps one points string so it can travel inside a Parcel, nested in Steps; the Parcel
 * constructor and writeToParcel each handle that single string.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class OverviewPolyLine implements Parcelable {
    String points;

    public OverviewPolyLine() {
    }

    protected OverviewPolyLine(Parcel in) {
        points = in.readString();
    }

    /**
     * Steps rebuilds this object through readParcelable, which locates this field.
     */
    public static final Creator<OverviewPolyLine> CREATOR = new Creator<OverviewPolyLine>() {
        @Override
        public OverviewPolyLine createFromParcel(Parcel in) {
            return new OverviewPolyLine(in);
        }

        @Override
        public OverviewPolyLine[] newArray(int size) {
            return new OverviewPolyLine[size];
        }
    };

    public String getPoints() {
        return points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(points);
    }
}
