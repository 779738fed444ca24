/*
 * Collects the data for placing an order: coordinates and address, discount and payment
 * identifiers, two lists of RequestedTanksP, a TimeDeliveryBlock and several admin and scheduling
 * strings. Every field has a plain getter and setter, and the object travels between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel walk the same 22 fields in
 * the same order. Adding, removing or reordering a field on only one side shifts every later read
 * onto the wrong value.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewOrder implements Parcelable {
    /**
     * Primitive coordinates default to 0.0 when never set, unlike the boxed fields below, which
     * stay null.
     */
    public double latitude;
    public double longitude;

    public String address ;

    public String discCode;
    public String locationId;
    public String reference;

    public String paymentMethodPid;

    /**
     * requestedTanks and requestedProducts hold the same element type and are parceled the same
     * way, each as its own list.
     */
    public List<RequestedTanksP> requestedTanks;


    public String chargeType;
    private String cardPid;
    /**
     * Boxed types let paymentByWeight, version and qr stay null when unset; writeValue and
     * readValue keep that null across a Parcel, which writeDouble or writeInt could not.
     */
    private Double paymentByWeight;
    private TimeDeliveryBlock block;
    private List<RequestedTanksP> requestedProducts;
    private String assignedClientPid;
    private String programmedDate;


    private Integer version;
    private String waterUse;
    private String createdIn;
    private String adminName;
    private String adminPhone;
    private Boolean qr;
    private String serviceType;


    public String getAddress() {
        return address;
    }

    public String getAdminName() {
        return adminName;
    }

    public String getAdminPhone() {
        return adminPhone;
    }

    public String getAssignedClientPid() {
        return assignedClientPid;
    }

    public TimeDeliveryBlock getBlock() {
        return block;
    }

    public String getCardPid() {
        return cardPid;
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getCreatedIn() {
        return createdIn;
    }

    public String getDisCode() {
        return discCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocationId() {
        return locationId;
    }

    public double getLongitude() {
        return longitude;
    }

    public Double getPaymentByWeight() {
        return paymentByWeight;
    }

    public String getPaymentMethodPid() {
        return paymentMethodPid;
    }

    public String getProgrammedDate() {
        return programmedDate;
    }

    public Boolean getQr() {
        return qr;
    }

    public String getReference() {
        return reference;
    }

    public List<RequestedTanksP> getRequestedProducts() {
        return requestedProducts;
    }

    public List<RequestedTanksP> getRequestedTanks() {
        return requestedTanks;
    }

    public Integer getVersion() {
        return version;
    }

    public String getWaterUse() {
        return waterUse;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setAdminPhone(String adminPhone) {
        this.adminPhone = adminPhone;
    }

    public void setAssignedClientPid(String assignedClientPid) {
        this.assignedClientPid = assignedClientPid;
    }

    public void setBlock(TimeDeliveryBlock block) {
        this.block = block;
    }

    public void setCardPid(String cardPid) {
        this.cardPid = cardPid;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public void setCreatedIn(String createdIn) {
        this.createdIn = createdIn;
    }

    public void setDisCode(String discCode) {
        this.discCode = discCode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPaymentByWeight(Double paymentByWeight) {
        this.paymentByWeight = paymentByWeight;
    }

    public void setPaymentMethodPid(String paymentMethodPid) {
        this.paymentMethodPid = paymentMethodPid;
    }

    public void setProgrammedDate(String programmedDate) {
        this.programmedDate = programmedDate;
    }

    public void setQr(Boolean qr) {
        this.qr = qr;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setRequestedProducts(List<RequestedTanksP> requestedProducts) {
        this.requestedProducts = requestedProducts;
    }

    public void setRequestedTanks(List<RequestedTanksP> requestedTanks) {
        this.requestedTanks = requestedTanks;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setWaterUse(String waterUse) {
        this.waterUse = waterUse;
    }

    /**
     * Follows writeToParcel's order, not the declaration order. For example, programmedDate is the
     * eighth value read and the eighth written, just before requestedTanks, although it is
     * declared much later.
     */
    protected NewOrder(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        discCode = in.readString();
        locationId = in.readString();
        reference = in.readString();
        paymentMethodPid = in.readString();
        programmedDate = in.readString();
        // readList appends into the list it is given, so a fresh ArrayList is made first; the
        // class loader lets Parcel instantiate RequestedTanksP elements.
        requestedTanks = new ArrayList<>();
        in.readList(requestedTanks,RequestedTanksP.class.getClassLoader());
        chargeType = in.readString();
        cardPid = in.readString();
        // readValue returns Object, so the result is cast; a null that was written comes back as
        // null.
        paymentByWeight = (Double) in.readValue(Double.class.getClassLoader());
        // readParcelable needs the TimeDeliveryBlock class loader to find that class's CREATOR
        // from the class name that writeParcelable stored.
        block = in.readParcelable(TimeDeliveryBlock.class.getClassLoader());
        requestedProducts = new ArrayList<>();
        in.readList(requestedProducts,RequestedTanksP.class.getClassLoader());
        version = (Integer) in.readValue(Integer.class.getClassLoader());
        waterUse = in.readString();
        createdIn = in.readString();
        qr = (Boolean) in.readValue(Boolean.class.getClassLoader());
        adminName = in.readString();
        adminPhone = in.readString();
        assignedClientPid = in.readString();
        serviceType = in.readString();
    }

    /**
     * Android looks up this public static CREATOR when unparceling a NewOrder, which is how the
     * protected Parcel constructor gets called.
     */
    public static final Creator<NewOrder> CREATOR = new Creator<NewOrder>() {
        @Override
        public NewOrder createFromParcel(Parcel in) {
            return new NewOrder(in);
        }

        @Override
        public NewOrder[] newArray(int size) {
            return new NewOrder[size];
        }
    };

    /**
     * Leaves every reference field null and both coordinates at 0.0 until setters fill them.
     */
    public NewOrder() {

    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the contract the Parcel constructor reads back; change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeString(discCode);
        dest.writeString(locationId);
        dest.writeString(reference);
        dest.writeString(paymentMethodPid);
        dest.writeString(programmedDate);
        // writeList stores the size and then each element through writeValue, so each
        // RequestedTanksP must be a type Parcel can write.
        dest.writeList(requestedTanks);
        dest.writeString(chargeType);
        dest.writeString(cardPid);
        dest.writeValue(paymentByWeight);
        // Passes flags on so the nested block is written under the same parcel flags.
        dest.writeParcelable(block,flags);
        dest.writeList(requestedProducts);
        dest.writeValue(version);
        dest.writeString(waterUse);
        dest.writeString(createdIn);
        dest.writeValue(qr);
        dest.writeString(adminName);
        dest.writeString(adminPhone);
        dest.writeString(assignedClientPid);
        dest.writeString(serviceType);
    }


}
