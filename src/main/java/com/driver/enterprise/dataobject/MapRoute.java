/*
 * Holds a list of Route objects with a status string and an error message, filled by Gson and
 * carried through an Android Parcel, where routes goes first and status second on both the read
 * and the write side.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MapRoute implements Parcelable {
    /**
     * Gson uses the explicit key routes here; status and error_message carry no annotation, so
     * Gson matches them by field name.
     */
    @SerializedName("routes")
    private  List<Route> routes;
    String status;
    String error_message;

    protected MapRoute(Parcel in) {
        // Each element is rebuilt through Route.CREATOR; a null list written by writeTypedList
        // reads back as null.
        routes = in.createTypedArrayList(Route.CREATOR);
        status = in.readString();
    }

    public static final Creator<MapRoute> CREATOR = new Creator<MapRoute>() {
        @Override
        public MapRoute createFromParcel(Parcel in) {
            return new MapRoute(in);
        }

        @Override
        public MapRoute[] newArray(int size) {
            return new MapRoute[size];
        }
    };

    public MapRoute() {

    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(routes);
        dest.writeString(status);
    }
}
