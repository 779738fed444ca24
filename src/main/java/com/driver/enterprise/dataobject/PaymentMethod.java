/*
 * Holds a payment method's pid and name and carries them through a Parcel, nested in
 * OrderResponse, with both strings written and read in the same order.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentMethod implements Parcelable {
    String pid;
    String name;

    public PaymentMethod() {
    }

    /**
     * Reads pid then name, matching writeToParcel; swapping either side swaps the values.
     */
    protected PaymentMethod(Parcel in) {
        pid = in.readString();
        name = in.readString();
    }

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    /**
     * Either getter returns null when the value was never set.
     */
    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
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
