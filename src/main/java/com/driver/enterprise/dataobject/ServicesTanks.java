/*
 * Carries one gas-cylinder line item (tank name, quantity, weight and total cost) so Android can
 * pass it between components as a Parcel. writeToParcel emits the four fields as int, double,
 * double, string. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Any new field must be added at the same position in both methods.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the rates of the gas cylinders
 *
 */
public class ServicesTanks implements Parcelable {

    /**
     * Default constructor
     */
    public ServicesTanks() {
    }

    /**
     * Constructor
     *
     * @param in the serialized data
     */
    protected ServicesTanks(Parcel in) {
        // The reads mirror writeToParcel exactly. totalCost and weight are both doubles, so
        // reading them in the other order would not fail; it would silently swap the two values.
        quantity = in.readInt();
        totalCost = in.readDouble();
        weight = in.readDouble();
        gasTank = in.readString();
    }

    /**
     *  Creator
     */
    public static final Parcelable.Creator<ServicesTanks> CREATOR = new Parcelable.Creator<ServicesTanks>() {
        @Override
        public ServicesTanks createFromParcel(Parcel in) {
            return new ServicesTanks(in);
        }

        @Override
        public ServicesTanks[] newArray(int size) {
            return new ServicesTanks[size];
        }
    };

    /**
     *  Parcelable methods
     * @return int
     */
    @Override
    public int describeContents() {
        // Zero tells the framework that the object holds no file descriptors.
        return 0;
    }

    /**
     *  Parcelable methods
     * @param dest android.os.Parcel
     * @param flags int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null gasTank is written as a null string and comes back as null. The primitive fields
        // default to 0 or 0.0 when never set.
        dest.writeInt(quantity);
        dest.writeDouble(totalCost);
        dest.writeDouble(weight);
        dest.writeString(gasTank);
    }

    /**
     * Fields
     */
    public int quantity;
    public double totalCost;
    public double weight;
    public String gasTank;


    public String getGasTank() {
        return gasTank;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public double getWeight() {
        return weight;
    }

    public void setGasTank(String gasTank) {
        this.gasTank = gasTank;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

}
