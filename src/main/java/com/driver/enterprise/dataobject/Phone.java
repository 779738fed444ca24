/*
 * Holds one phone entry as a pid plus separate code and number strings, and carries it through a
 * Parcel; the constructor reads the three strings in the order writeToParcel writes them.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class Phone implements Parcelable {
    String pid;
    String code;
    String number;

    public Phone() {
    }

    /**
     * Reached through CREATOR, and through it by Person when it rebuilds its phones list.
     */
    protected Phone(Parcel in) {
        pid = in.readString();
        code = in.readString();
        number = in.readString();
    }

    public static final Creator<Phone> CREATOR = new Creator<Phone>() {
        @Override
        public Phone createFromParcel(Parcel in) {
            return new Phone(in);
        }

        @Override
        public Phone[] newArray(int size) {
            return new Phone[size];
        }
    };

    public String getPid() {
        return pid;
    }

    public String getCode() {
        return code;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Only the number can be changed; pid and code stay as received.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(code);
        dest.writeString(number);
    }
}
