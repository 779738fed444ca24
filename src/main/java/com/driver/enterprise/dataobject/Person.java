/*
 * Holds a person's profile, which OrderResponse uses for both client and driver: names, address,
 * counters, coordinates, a User, phones and a Company. It passes all of this through a Parcel. The
 * Parcel constructor reads fields in the order writeToParcel writes them, with nested objects read
 * through their own Parcelable code and phones through Phone.CREATOR. Only the names, address and
 * phones have setters; the rest is read-only outside the package.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Person implements Parcelable {
    String pid;
    String firstName;
    String lastName;
    String address;
    /**
     * These are primitives, so the rating and both counters read 0 when never set, not null.
     */
    double rating;
    int driverTotalOrders;
    int numberOfServices;
    double latitude;
    double longitude;
    User user;
    List<Phone> phones;
    /**
     * Person and its User each carry their own Company field, parcelled separately, so the two may
     * differ or be null independently.
     */
    Company company;

    public Person() {
    }

    /**
     * The order of reads must stay in step with writeToParcel; a mismatch shifts every later
     * field.
     */
    protected Person(Parcel in) {
        pid = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        address = in.readString();
        rating = in.readDouble();
        driverTotalOrders = in.readInt();
        numberOfServices = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        user = in.readParcelable(User.class.getClassLoader());
        // Null when the written list was null; elements are rebuilt with Phone.CREATOR because
        // writeTypedList stores no class name.
        phones = in.createTypedArrayList(Phone.CREATOR);
        company = in.readParcelable(Company.class.getClassLoader());
    }

    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };

    public String getPid() {
        return pid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getRating() {
        return rating;
    }

    public int getDriverTotalOrders() {
        return driverTotalOrders;
    }

    public int getNumberOfServices() {
        return numberOfServices;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public User getUser() {
        return user;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setPhones(List<Phone> phones) {
        this.phones = phones;
    }

    public Company getCompany() {
        return company;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(address);
        dest.writeDouble(rating);
        dest.writeInt(driverTotalOrders);
        dest.writeInt(numberOfServices);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeParcelable(user, flags);
        dest.writeTypedList(phones);
        dest.writeParcelable(company, flags);
    }
}
