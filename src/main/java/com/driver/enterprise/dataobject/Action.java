/*
 * Holds a pid and a name that can be sent between Android components as a Parcel. The class has no
 * getters or setters.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class Action implements Parcelable {
    String pid;
    String name;

    public Action() {
    }

    /**
     * Reads pid and then name, the order writeToParcel writes them. Both are strings, so swapping
     * the order on one side would not fail; it would quietly swap the two values.
     */
    protected Action(Parcel in) {
        pid = in.readString();
        name = in.readString();
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(name);
    }
}
