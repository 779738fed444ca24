/*
 * Parcelable model of a brand with two nullable prices, an image, a pid and a nested product list,
 * so instances can pass between Android components. writeToParcel and the Parcel constructor must
 * visit fields in the same order: name, pid, imageUrl, priceExchange, priceContainer, then
 * products. CREATOR routes unparceling through that constructor. The selection flag is not written
 * to the parcel, so it reads back null on a rebuilt copy.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Brand implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild Brand objects and arrays from a
     * Parcel.
     */
    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };
    private List<Product> products;
    private String imageUrl;
    private String pid;
    private String name;
    private Double priceExchange;
    private Double priceContainer;
    /**
     * Transient and skipped by writeToParcel, so it is null on any copy rebuilt from a Parcel even
     * if it was set before.
     */
    private transient Boolean isSelected;

    public Brand() {
    }

    protected Brand(Parcel in) {
        name = in.readString();
        pid = in.readString();
        imageUrl = in.readString();
        // A zero presence byte marks a null price; any other byte means a double follows,
        // mirroring the 0/1 written in writeToParcel.
        if (in.readByte() == 0) {
            priceExchange = null;
        } else {
            priceExchange = in.readDouble();
        }
        if (in.readByte() == 0) {
            priceContainer = null;
        } else {
            priceContainer = in.readDouble();
        }
        // Products are rebuilt with Product.CREATOR, so Product must be Parcelable; a null list
        // written by writeTypedList reads back as null.
        products = in.createTypedArrayList(Product.CREATOR);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public Double getPriceContainer() {
        return priceContainer;
    }

    public Double getPriceExchange() {
        return priceExchange;
    }

    public List<Product> getProducts() {
        return products;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPriceContainer(Double priceContainer) {
        this.priceContainer = priceContainer;
    }

    public void setPriceExchange(Double priceExchange) {
        this.priceExchange = priceExchange;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(pid);
        dest.writeString(imageUrl);
        // A price of 12.5 writes byte 1 and then 12.5, while a null price writes only byte 0, so
        // the reader must check the byte before reading a double.
        if (priceExchange == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(priceExchange);
        }
        if (priceContainer == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(priceContainer);
        }
        dest.writeTypedList(products);
    }
}
