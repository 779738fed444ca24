/*
 * Models one service request and passes it between components as a Parcelable. It holds a client
 * and a driver, a location, cost figures, dates, two status values, a service type, a description
 * list of ResponseTanks and a list of steps. writeToParcel writes all twenty-one fields and the
 * Parcel constructor reads them back in the same order, which is not the declaration order:
 * reference comes before pid, clientRating before serviceNumber, and driver sits between address
 * and driverRating. Nested objects travel as Parcelables and the two lists as typed lists. Any
 * change to a field has to be made in both methods at the same position.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Service implements Parcelable {
    String pid;
    String reference;
    int serviceNumber;
    /**
     * client and driver share the ClientService type; in the parcel they are told apart only by
     * their position.
     */
    ClientService client;
    int clientRating;
    double latitude;
    double longitude;
    double totalTaxes;
    double subTotal;
    double totalCost;
    String address;
    int driverRating;
    String programmedDate;
    String paymentMethod;
    String createdAt;
    /**
     * Holds ResponseTanks entries rather than text, parceled through ResponseTanks.CREATOR.
     */
    List<ResponseTanks> description;
    /**
     * status and requestStatus are both Status values; they are written and read back to back,
     * with status first.
     */
    Status status;
    Status requestStatus;
    ServiceType serviceType;
    List<Steps> steps;
    ClientService driver;

    public Service() {
    }

    /**
     * Mirror of writeToParcel. Each read must have the same type as the write at the same
     * position, since a Parcel holds no field names and one mismatch shifts every later value.
     */
    protected Service(Parcel in) {
        reference = in.readString();
        pid = in.readString();
        // Each nested Parcelable is found through its type's class loader so that its CREATOR can
        // be resolved. A null written with writeParcelable reads back as null.
        client = in.readParcelable(ClientService.class.getClassLoader());
        clientRating = in.readInt();
        serviceNumber = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        totalTaxes = in.readDouble();
        subTotal = in.readDouble();
        totalCost = in.readDouble();
        address = in.readString();
        // driver is read here, after address, because that is where writeToParcel puts it.
        driver = in.readParcelable(ClientService.class.getClassLoader());
        driverRating = in.readInt();
        programmedDate = in.readString();
        paymentMethod = in.readString();
        createdAt = in.readString();
        status = in.readParcelable(Status.class.getClassLoader());
        requestStatus = in.readParcelable(Status.class.getClassLoader());
        // Comes back holding only what ServiceType's own writeToParcel stored, which is its pid
        // and name.
        serviceType = in.readParcelable(ServiceType.class.getClassLoader());
        // The two lists are read last, description before steps. A list written as null comes back
        // null rather than empty.
        description = in.createTypedArrayList(ResponseTanks.CREATOR);
        steps = in.createTypedArrayList(Steps.CREATOR);
    }

    /**
     * The platform uses this to rebuild a Service, or an array of them, from a parcel.
     */
    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel in) {
            return new Service(in);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public ClientService getClient() {
        return client;
    }

    public int getClientRating() {
        return clientRating;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<ResponseTanks> getDescription() {
        return description;
    }

    public ClientService getDriver() {
        return driver;
    }

    public int getDriverRating() {
        return driverRating;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPid() {
        return pid;
    }

    public String getProgrammedDate() {
        return programmedDate;
    }

    public String getReference() {
        return reference;
    }

    public Status getRequestStatus() {
        return requestStatus;
    }

    public int getServiceNumber() {
        return serviceNumber;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public Status getStatus() {
        return status;
    }

    public List<Steps> getSteps() {
        return steps;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public double getTotalTaxes() {
        return totalTaxes;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setClient(ClientService client) {
        this.client = client;
    }

    public void setClientRating(int clientRating) {
        this.clientRating = clientRating;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(List<ResponseTanks> description) {
        this.description = description;
    }

    public void setDriver(ClientService driver) {
        this.driver = driver;
    }

    public void setDriverRating(int driverRating) {
        this.driverRating = driverRating;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setProgrammedDate(String programmedDate) {
        this.programmedDate = programmedDate;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setRequestStatus(Status requestStatus) {
        this.requestStatus = requestStatus;
    }

    public void setServiceNumber(int serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setSteps(List<Steps> steps) {
        this.steps = steps;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public void setTotalTaxes(double totalTaxes) {
        this.totalTaxes = totalTaxes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twenty-one fields in the fixed order the Parcel constructor reads. Ratings and
     * serviceNumber are written as ints, and coordinates and money amounts as doubles.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reference);
        dest.writeString(pid);
        dest.writeParcelable(client, flags);
        dest.writeInt(clientRating);
        dest.writeInt(serviceNumber);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(totalTaxes);
        dest.writeDouble(subTotal);
        dest.writeDouble(totalCost);
        dest.writeString(address);
        dest.writeParcelable(driver, flags);
        dest.writeInt(driverRating);
        dest.writeString(programmedDate);
        dest.writeString(paymentMethod);
        dest.writeString(createdAt);
        dest.writeParcelable(status, flags);
        dest.writeParcelable(requestStatus, flags);
        dest.writeParcelable(serviceType, flags);
        dest.writeTypedList(description);
        dest.writeTypedList(steps);
    }
}
