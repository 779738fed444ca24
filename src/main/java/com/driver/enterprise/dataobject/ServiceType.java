/*
 * Describes a service type by name and pid, with lists of extra costs, minimum prices and maximum
 * prices, plus an extra cost per service. The Parcel constructor and writeToParcel carry only pid
 * and then name. No initializer sets the lists or extraCostByService, so after unparceling they
 * are null until their setters are called.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ServiceType implements Parcelable {
    String name;
    String pid;
    private List<ExtraCost> extraCosts;
    List<MinPrices> minPrices;
    List<MaxPrices> maxPrices;
    /**
     * Boxed Double, so it stays null until a value is set.
     */
    private Double extraCostByService;

    /**
     * The only constructor takes a Parcel. It reads pid before name to match writeToParcel.
     */
    protected ServiceType(Parcel in) {
        pid = in.readString();
        name = in.readString();
    }

    public static final Creator<ServiceType> CREATOR = new Creator<ServiceType>() {
        @Override
        public ServiceType createFromParcel(Parcel in) {
            return new ServiceType(in);
        }

        @Override
        public ServiceType[] newArray(int size) {
            return new ServiceType[size];
        }
    };

    public List<ExtraCost> getExtraCosts() {
        return extraCosts;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public List<MaxPrices> getMaxPrices() {
        return maxPrices;
    }

    public List<MinPrices> getMinPrices() {
        return minPrices;
    }

    public Double getExtraCostByService() {
        return extraCostByService;
    }

    public void setExtraCosts(List<ExtraCost> extraCosts) {
        this.extraCosts = extraCosts;
    }

    public void setMaxPrices(List<MaxPrices> maxPrices) {
        this.maxPrices = maxPrices;
    }

    public void setMinPrices(List<MinPrices> minPrices) {
        this.minPrices = minPrices;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setExtraCostByService(Double extraCostByService) {
        this.extraCostByService = extraCostByService;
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
