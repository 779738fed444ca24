/*
 * Carries a quantity, a weight and a pid as a Parcelable. The fields are public and can also be
 * reached through getters and setters.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestedTanksP implements Parcelable {
    public int quantity;
    public double weight;
    public String pid;

    public RequestedTanksP() {
    }

    /**
     * Reads an int, a double, then a string, the order writeToParcel uses. A Parcel stores no
     * field names, so this order is the only link between the two methods.
     */
    protected RequestedTanksP(Parcel in) {
        quantity = in.readInt();
        weight = in.readDouble();
        pid = in.readString();
    }

    public static final Creator<RequestedTanksP> CREATOR = new Creator<RequestedTanksP>() {
        @Override
        public RequestedTanksP createFromParcel(Parcel in) {
            return new RequestedTanksP(in);
        }

        @Override
        public RequestedTanksP[] newArray(int size) {
            return new RequestedTanksP[size];
        }
    };

    public String getPid() {
        return pid;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getWeight() {
        return weight;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null pid is written as a null string and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(quantity);
        dest.writeDouble(weight);
        dest.writeString(pid);
    }
}
