package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Route implements Parcelable {
    @SerializedName("legs")
    private List<Legs> legs;
    @SerializedName("overview_polyline")
    OverviewPolyLine overview_polyline;
    String copyrights;
    String summary;

    public Route() {
    }

    /**
     * The parcel order differs from the field order. Reading overview_polyline anywhere but last
     * would misread the strings that come before it.
     */
    protected Route(Parcel in) {
        legs = in.createTypedArrayList(Legs.CREATOR);
        copyrights = in.readString();
        summary = in.readString();
        overview_polyline = in.readParcelable(OverviewPolyLine.class.getClassLoader());
    }

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel in) {
            return new Route(in);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    public String getCopyrights() {
        return copyrights;
    }

    public List<Legs> getLegs() {
        return legs;
    }

    public OverviewPolyLine getOverview_polyline() {
        return overview_polyline;
    }

    public String getSummary() {
        return summary;
    }

    public void setCopyrights(String copyrights) {
        this.copyrights = copyrights;
    }

    public void setLegs(List<Legs> legs) {
        this.legs = legs;
    }

    public void setOverview_polyline(OverviewPolyLine overview_polyline) {
        this.overview_polyline = overview_polyline;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(legs);
        dest.writeString(copyrights);
        dest.writeString(summary);
        dest.writeParcelable(overview_polyline, flags);
    }
}
