/*
 * Holds one page of order responses with its paging counters and passes it as a Parcelable. The
 * five ints are written first and the list last through writeList, and the Parcel constructor
 * reads them back in that order.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrders implements Parcelable {
    int pages;
    int current;
    int from;
    int to;
    int totalItems;
    /**
     * Elements are OrderResponse. writeList tags each element with its type, so readList rebuilds
     * the elements from those tags rather than from the declared element type.
     */
    List<OrderResponse> data;

    public ServiceOrders() {
    }

    protected ServiceOrders(Parcel in) {
        pages = in.readInt();
        current = in.readInt();
        from = in.readInt();
        to = in.readInt();
        totalItems = in.readInt();
        // readList fills a fresh ArrayList, so data is never null after unparceling; even a list
        // written as null comes back empty.
        data = new ArrayList<>();
        // The class loader passed here resolves the class named in the parcel for each element.
        in.readList(data, Service.class.getClassLoader());
    }

    public static final Creator<ServiceOrders> CREATOR = new Creator<ServiceOrders>() {
        @Override
        public ServiceOrders createFromParcel(Parcel in) {
            return new ServiceOrders(in);
        }

        @Override
        public ServiceOrders[] newArray(int size) {
            return new ServiceOrders[size];
        }
    };

    public int getCurrent() {
        return current;
    }

    public List<OrderResponse> getData() {
        return data;
    }

    public int getFrom() {
        return from;
    }

    public int getPages() {
        return pages;
    }

    public int getTo() {
        return to;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setData(List<OrderResponse> data) {
        this.data = data;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setTotalItems(int totalItems) {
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
        dest.writeList(data);
    }
}
