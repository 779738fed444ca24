/*
 * Wraps a list of Notification entries with five int counters and moves the whole page through an
 * Android Parcel: the five ints first, in declaration order, then the list.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NotificationList implements Parcelable {

    /**
     * Counters are stored as given; nothing here checks them against the size of data.
     */
    int pages;
    int current;
    int from;
    int to;
    int totalItems ;

    List<Notification> data;

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public List<Notification> getData() {
        return data;
    }

    public void setData(List<Notification> data) {
        this.data = data;
    }

    protected NotificationList(Parcel in) {
        pages = in.readInt();
        current = in.readInt();
        from = in.readInt();
        to = in.readInt();
        totalItems = in.readInt();
        // createTypedArrayList reads the count written by writeTypedList and rebuilds each entry
        // with Notification.CREATOR; a null data list comes back as null.
        data = in.createTypedArrayList(Notification.CREATOR);
    }

    /**
     * Public static CREATOR required by Parcelable; it reaches the protected constructor.
     */
    public static final Creator<NotificationList> CREATOR = new Creator<NotificationList>() {
        @Override
        public NotificationList createFromParcel(Parcel in) {
            return new NotificationList(in);
        }

        @Override
        public NotificationList[] newArray(int size) {
            return new NotificationList[size];
        }
    };

    public NotificationList() {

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
        // Must stay last to match the read order; writeTypedList calls each Notification's
        // writeToParcel in turn.
        dest.writeTypedList(data);
    }


}
