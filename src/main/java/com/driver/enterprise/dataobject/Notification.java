/*
 * Carries one notification's title and body with several string identifiers and labels, each
 * behind a get/set pair. It moves them through an Android Parcel so a notification can be handed
 * between components.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notification entry that can travel through a Parcel. Ten string fields are written in a fixed
 * sequence, and the Parcel constructor and writeToParcel must list them in the same order.
 * NotificationList rebuilds each of its entries through this class's CREATOR.
 */
public class Notification extends Item implements Parcelable{
    public String title;
    public String body;

    /**
     * Public fields can be set directly as well as through setters; the four private fields below
     * are reachable only through their accessors.
     */
    public String notificationType;
    public String pid;
    public String typePid;
    public String option;
    private String orderPid;
    private String type;
    private String update;
    private String launchDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTypePid() {
        return typePid;
    }

    public void setTypePid(String typePid) {
        this.typePid = typePid;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getOrderPid() {
        return orderPid;
    }

    public void setOrderPid(String orderPid) {
        this.orderPid = orderPid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getLaunchDate() {
        return launchDate;
    }

    public void setLaunchDate(String launchDate) {
        this.launchDate = launchDate;
    }

    /**
     * Reads the ten strings by position, so a value read in the wrong slot lands in the wrong
     * field without any error; readString gives back null where null was written.
     */
    protected Notification(Parcel in) {
        title = in.readString();
        body = in.readString();
        notificationType = in.readString();
        pid = in.readString();
        typePid = in.readString();
        option = in.readString();
        orderPid = in.readString();
        type = in.readString();
        update = in.readString();
        launchDate = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR; readParcelable finds it by reflection, and
     * NotificationList passes it straight to createTypedArrayList.
     */
    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    /**
     * All ten fields start null.
     */
    public Notification() {

    }

    /**
     * Returns 0 because only strings are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is unused since every value is a plain string, with nothing nested to forward it to.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same ten strings in the same order the Parcel constructor reads them, from title
        // through launchDate.
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(notificationType);
        dest.writeString(pid);
        dest.writeString(typePid);
        dest.writeString(option);
        dest.writeString(orderPid);
        dest.writeString(type);
        dest.writeString(update);
        dest.writeString(launchDate);
    }
}
