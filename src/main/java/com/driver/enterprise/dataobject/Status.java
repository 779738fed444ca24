/*
 * Holds a status's pid and name and carries both through a Parcel, nested in OrderResponse; only
 * name has a getter, though pid is parcelled too.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class Status implements Parcelable {
    String pid;
    String name;

    public Status() {
    }

    /**
     * Reads pid then name, the order writeToParcel writes them; null strings come back as null.
     */
    protected Status(Parcel in) {
        pid = in.readString();
        name = in.readString();
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    public String getName() {
        return name;
    }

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
