/*
 * Holds one page of products plus its paging counters, and moves it between components as a
 * Parcelable. The five int counters are written first and the product list last. The Parcel
 * constructor reads them back in that order, rebuilding each element through Product.CREATOR.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ProductList implements Parcelable {
    public ProductList() {
    }

    protected ProductList(Parcel in) {
        pages = in.readInt();
        current = in.readInt();
        from = in.readInt();
        to = in.readInt();
        totalItems = in.readInt();
        // Every element is rebuilt as a Product through Product.CREATOR, whatever subtype was
        // stored. A list written as null comes back null.
        data = in.createTypedArrayList(Product.CREATOR);
    }

    public static final Creator<ProductList> CREATOR = new Creator<ProductList>() {
        @Override
        public ProductList createFromParcel(Parcel source) {
            return new ProductList(source);
        }

        @Override
        public ProductList[] newArray(int size) {
            return new ProductList[size];
        }
    };

    private int pages;
    private int current;
    private int from;
    private int to;
    private int totalItems;
    /**
     * The wildcard type lets setData accept a list of any Product subtype.
     */
    private List<? extends Product> data;

    public final int getCurrent() {
        return current;
    }

    /**
     * Unchecked cast of the wildcard list to List<Product>. It returns the same list object, not a
     * copy, so changes made through it reach the stored list.
     */
    public final List<Product> getData() {
        return ((List<Product>) data);
    }

    public final int getFrom() {
        return from;
    }

    public final int getPages() {
        return pages;
    }

    public final int getTo() {
        return to;
    }

    public final int getTotalItems() {
        return totalItems;
    }

    public final void setCurrent(int current) {
        this.current = current;
    }

    public final void setData(List<? extends Product> data) {
        this.data = data;
    }

    public final void setFrom(int from) {
        this.from = from;
    }

    public final void setPages(int pages) {
        this.pages = pages;
    }

    public final void setTo(int to) {
        this.to = to;
    }

    public final void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pages);
        dest.writeInt(current);
        dest.writeInt(from);
        dest.writeInt(to);
        dest.writeInt(totalItems);
        dest.writeTypedList(data);
    }
}
