/*
 * Represents one order for the day: its pid, tank lines, client, status, dates, service type,
 * cost, rating, admin, address, coordinates, payment method and water use. It is an Item and is
 * also parcelable, so a whole order, including its nested tanks, client, rating and payment
 * method, can be sent between Android components in one Parcel. The Parcel constructor and
 * writeToParcel must handle all fifteen fields in exactly the same order, with matching read and
 * write calls.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderOfTheDayResponse extends Item implements Parcelable {
    String pid;
    /**
     * Despite its name, description is a list of ResponseTanks, not text. It is parcelled as a
     * typed list and rebuilt through ResponseTanks.CREATOR.
     */
    List<ResponseTanks> description;
    Person client;
    String status;
    String programmedDate;
    String serviceType;
    double totalCost;
    String createdAt;
    Rating rating;
    String adminName;
    String address;
    double latitude;
    double longitude;
    PaymentMethod paymentMethod;
    String waterUse;

    public OrderOfTheDayResponse() {
    }

    protected OrderOfTheDayResponse(Parcel in) {
        pid = in.readString();
        description = in.createTypedArrayList(ResponseTanks.CREATOR);
        // readParcelable uses Person's class loader to find the concrete class and returns null if
        // writeToParcel stored a null client. The same holds for rating and paymentMethod further
        // down.
        client = in.readParcelable(Person.class.getClassLoader());
        status = in.readString();
        programmedDate = in.readString();
        serviceType = in.readString();
        // totalCost, latitude and longitude are primitive doubles, so an order without them reads
        // back as 0.0 instead of null.
        totalCost = in.readDouble();
        createdAt = in.readString();
        rating = in.readParcelable(Rating.class.getClassLoader());
        adminName = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        paymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
        waterUse = in.readString();
    }

    public static final Creator<OrderOfTheDayResponse> CREATOR = new Creator<OrderOfTheDayResponse>() {
        @Override
        public OrderOfTheDayResponse createFromParcel(Parcel in) {
            return new OrderOfTheDayResponse(in);
        }

        @Override
        public OrderOfTheDayResponse[] newArray(int size) {
            return new OrderOfTheDayResponse[size];
        }
    };

    public String getPid() {
        return pid;
    }

    /**
     * Setters exist only for pid, description, client, status and programmedDate. The other fields
     * can only come from the Parcel constructor or from direct access within the package.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<ResponseTanks> getDescription() {
        return description;
    }

    public void setDescription(List<ResponseTanks> description) {
        this.description = description;
    }

    public Person getClient() {
        return client;
    }

    public void setClient(Person client) {
        this.client = client;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProgrammedDate() {
        return programmedDate;
    }

    public void setProgrammedDate(String programmedDate) {
        this.programmedDate = programmedDate;
    }

    public String getServiceType() {
        return serviceType;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Rating getRating() {
        return rating;
    }

    public String getAdminName() {
        return adminName;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public String getWaterUse() {
        return waterUse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeTypedList(description);
        // Passing flags on lets each nested Parcelable apply the same write flags as this object.
        dest.writeParcelable(client, flags);
        dest.writeString(status);
        dest.writeString(programmedDate);
        dest.writeString(serviceType);
        dest.writeDouble(totalCost);
        dest.writeString(createdAt);
        dest.writeParcelable(rating, flags);
        dest.writeString(adminName);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeParcelable(paymentMethod, flags);
        dest.writeString(waterUse);
    }
}
