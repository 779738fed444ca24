/*
 * Holds three strings, name, view and extraCost, with getters and setters. It carries them through
 * an Android Parcel in that order on both the read and the write side.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class ObjectView implements Parcelable {
    /**
     * name and view are package-private, so classes in this package can also read them directly;
     * extraCost is private.
     */
    String name;
    String view;
    /**
     * Kept as text; this class does no numeric parsing.
     */
    private String extraCost;

    public String getExtraCost() {
        return extraCost;
    }

    public void setExtraCost(String extraCost) {
        this.extraCost = extraCost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    /**
     * Reads name, view and extraCost in the order writeToParcel writes them; a swap here would
     * silently exchange values.
     */
    protected ObjectView(Parcel in) {
        name = in.readString();
        view = in.readString();
        extraCost = in.readString();
    }

    public static final Creator<ObjectView> CREATOR = new Creator<ObjectView>() {
        @Override
        public ObjectView createFromParcel(Parcel in) {
            return new ObjectView(in);
        }

        @Override
        public ObjectView[] newArray(int size) {
            return new ObjectView[size];
        }
    };

    public ObjectView() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(view);
        dest.writeString(extraCost);
    }
}
