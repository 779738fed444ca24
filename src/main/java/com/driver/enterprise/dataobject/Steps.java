/*
 * Holds one route step: its instruction text, travel mode and polyline. It carries the step
 * through a Parcel, with the polyline nested through OverviewPolyLine's own Parcelable code.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class Steps implements Parcelable {
    String html_instructions;
    /**
     * travel_mode has no getter but is still written and read, so it survives a parcel round trip.
     */
    String travel_mode;
    OverviewPolyLine polyline;

    public Steps() {
    }

    protected Steps(Parcel in) {
        html_instructions = in.readString();
        travel_mode = in.readString();
        // The class loader lets the nested OverviewPolyLine be found; a null polyline is read back
        // as null.
        polyline = in.readParcelable(OverviewPolyLine.class.getClassLoader());
    }

    public static final Creator<Steps> CREATOR = new Creator<Steps>() {
        @Override
        public Steps createFromParcel(Parcel in) {
            return new Steps(in);
        }

        @Override
        public Steps[] newArray(int size) {
            return new Steps[size];
        }
    };

    public String getHtml_instructions() {
        return html_instructions;
    }

    public OverviewPolyLine getPolyline() {
        return polyline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(html_instructions);
        dest.writeString(travel_mode);
        dest.writeParcelable(polyline, flags);
    }
}
