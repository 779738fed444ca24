/*
 * Wraps a list of SnappedPoints so it can be passed as a Parcelable, with each point written and
 * rebuilt through SnappedPoints.CREATOR.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RoadMap implements Parcelable {
    List<SnappedPoints> snappedPoints;

    public RoadMap() {
    }

    protected RoadMap(Parcel in) {
        // A list written as null comes back null here rather than empty, so callers of
        // getSnappedPoints have to allow for null.
        snappedPoints = in.createTypedArrayList(SnappedPoints.CREATOR);
    }

    public static final Creator<RoadMap> CREATOR = new Creator<RoadMap>() {
        @Override
        public RoadMap createFromParcel(Parcel in) {
            return new RoadMap(in);
        }

        @Override
        public RoadMap[] newArray(int size) {
            return new RoadMap[size];
        }
    };

    public List<SnappedPoints> getSnappedPoints() {
        return snappedPoints;
    }

    public void setSnappedPoints(List<SnappedPoints> snappedPoints) {
        this.snappedPoints = snappedPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(snappedPoints);
    }

}
