/*
 * Parcelable record holding two identifier strings, first and last names, three int counters and a
 * latitude/longitude pair. Its fields are package-private, so classes in this package can read
 * them directly as well as through the getters. writeToParcel and the Parcel constructor use one
 * fixed order of four strings, three ints and two doubles, and CREATOR ties unparceling to that
 * constructor.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientService implements Parcelable {
    public static final Creator<ClientService> CREATOR = new Creator<ClientService>() {
        @Override
        public ClientService createFromParcel(Parcel in) {
            return new ClientService(in);
        }

        @Override
        public ClientService[] newArray(int size) {
            return new ClientService[size];
        }
    };
    String pid;
    String user;
    String firstName;
    String lastName;
    /**
     * Primitive ints and doubles default to 0 when unset and are always written, so no presence
     * byte is needed for them.
     */
    int rating;
    int numberOfServices;
    int limitTime;
    double latitude;
    double longitude;

    public ClientService() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two ints, such as rating and
     * limitTime, would silently exchange their values rather than fail.
     */
    protected ClientService(Parcel in) {
        pid = in.readString();
        user = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        rating = in.readInt();
        numberOfServices = in.readInt();
        limitTime = in.readInt();
        // Latitude is read before longitude; reordering only one side would swap the coordinates.
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getNumberOfServices() {
        return numberOfServices;
    }

    public String getPid() {
        return pid;
    }

    public int getRating() {
        return rating;
    }

    public String getUser() {
        return user;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNumberOfServices(int numberOfServices) {
        this.numberOfServices = numberOfServices;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        // Zero, since none of the parceled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(user);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeInt(rating);
        dest.writeInt(numberOfServices);
        dest.writeInt(limitTime);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
