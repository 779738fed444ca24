/*
 * Holds one order as received, with its totals, coordinates, people, product lists and nested
 * status objects, and moves it between Android components as a Parcel. writeToParcel flattens
 * every field in a fixed order. The protected Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two methods must change together. Nested objects travel
 * through their own Parcelable code, and lists through their types' CREATORs. There are no
 * setters, so code outside this package only reads the fields through the getters.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderResponse extends Item implements Parcelable {
    String pid;
    String reference;
    String address;
    String adminName;
    String adminPhone;
    String createdIn;
    String createdAt;
    String programmedDate;
    String estimatedTime;
    String waterUse;
    String statusPay;
    /**
     * Primitives default to 0.0 when never set, so a missing location reads as 0,0 and cannot be
     * told apart from a real one.
     */
    double latitude;
    double longitude;
    double totalCost;
    double subTotal;
    /**
     * Unlike the primitives above, these boxed values may be null, so callers must check them
     * before unboxing or doing arithmetic.
     */
    Double priceByKm;
    Double paymentByWeight;
    Boolean externalSocket;
    Boolean received;
    TimeDeliveryBlock block;
    Person client;
    Person driver;
    /**
     * Lists may be null as well as empty, and both states survive a parcel round trip.
     */
    List<SelectedDriver> selectedDrivers;
    Status status;
    ServiceType serviceType;
    PaymentMethod paymentMethod;
    List<ResponseTanks> description;
    List<ResponseTanks> initialRequestedProducts;
    List<ExtraCost> extraCosts;
    List<Discount> discounts;
    List<Tax> taxes;
    GasMeterInfo gasMeterInfo;
    ArrivalTime arrivalTime;
    Rating rating;

    public OrderResponse() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving one
     * read without the matching write shifts every later value onto the wrong field.
     */
    protected OrderResponse(Parcel in) {
        pid = in.readString();
        reference = in.readString();
        address = in.readString();
        adminName = in.readString();
        adminPhone = in.readString();
        createdIn = in.readString();
        createdAt = in.readString();
        programmedDate = in.readString();
        estimatedTime = in.readString();
        waterUse = in.readString();
        statusPay = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        totalCost = in.readDouble();
        subTotal = in.readDouble();
        // readValue pairs with writeValue, which tags each value's type, so a null Double or
        // Boolean comes back as null instead of 0 or false.
        priceByKm = (Double) in.readValue(Double.class.getClassLoader());
        paymentByWeight = (Double) in.readValue(Double.class.getClassLoader());
        externalSocket = (Boolean) in.readValue(Boolean.class.getClassLoader());
        received = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Class loaders are passed so the nested Parcelable classes can be found; a null written
        // by writeParcelable is read back as null.
        block = in.readParcelable(TimeDeliveryBlock.class.getClassLoader());
        client = in.readParcelable(Person.class.getClassLoader());
        driver = in.readParcelable(Person.class.getClassLoader());
        // Builds the list through SelectedDriver.CREATOR because writeTypedList stores no class
        // name; a list written as null comes back as null.
        selectedDrivers = in.createTypedArrayList(SelectedDriver.CREATOR);
        status = in.readParcelable(Status.class.getClassLoader());
        serviceType = in.readParcelable(ServiceType.class.getClassLoader());
        paymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
        // Two separate ResponseTanks lists, read in the order they were written, so description
        // and initialRequestedProducts never trade places.
        description = in.createTypedArrayList(ResponseTanks.CREATOR);
        initialRequestedProducts = in.createTypedArrayList(ResponseTanks.CREATOR);
        extraCosts = in.createTypedArrayList(ExtraCost.CREATOR);
        discounts = in.createTypedArrayList(Discount.CREATOR);
        taxes = in.createTypedArrayList(Tax.CREATOR);
        gasMeterInfo = in.readParcelable(GasMeterInfo.class.getClassLoader());
        arrivalTime = in.readParcelable(ArrivalTime.class.getClassLoader());
        rating = in.readParcelable(Rating.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel; newArray backs
     * arrays of this type.
     */
    public static final Creator<OrderResponse> CREATOR = new Creator<OrderResponse>() {
        @Override
        public OrderResponse createFromParcel(Parcel in) {
            return new OrderResponse(in);
        }

        @Override
        public OrderResponse[] newArray(int size) {
            return new OrderResponse[size];
        }
    };

    public String getPid() {
        return pid;
    }

    public String getReference() {
        return reference;
    }

    public String getAddress() {
        return address;
    }

    public String getAdminName() {
        return adminName;
    }

    public String getAdminPhone() {
        return adminPhone;
    }

    public String getCreatedIn() {
        return createdIn;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getProgrammedDate() {
        return programmedDate;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public String getWaterUse() {
        return waterUse;
    }

    public String getStatusPay() {
        return statusPay;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public Double getPriceByKm() {
        return priceByKm;
    }

    public Double getPaymentByWeight() {
        return paymentByWeight;
    }

    public Boolean getExternalSocket() {
        return externalSocket;
    }

    public Boolean getReceived() {
        return received;
    }

    public TimeDeliveryBlock getBlock() {
        return block;
    }

    public Person getClient() {
        return client;
    }

    public Person getDriver() {
        return driver;
    }

    /**
     * Returns the held list itself, so changes the caller makes to it change this order.
     */
    public List<SelectedDriver> getSelectedDrivers() {
        return selectedDrivers;
    }

    public Status getStatus() {
        return status;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public List<ResponseTanks> getDescription() {
        return description;
    }

    public List<ResponseTanks> getInitialRequestedProducts() {
        return initialRequestedProducts;
    }

    public List<ExtraCost> getExtraCosts() {
        return extraCosts;
    }

    public List<Discount> getDiscounts() {
        return discounts;
    }

    public List<Tax> getTaxes() {
        return taxes;
    }

    public GasMeterInfo getGasMeterInfo() {
        return gasMeterInfo;
    }

    public ArrivalTime getArrivalTime() {
        return arrivalTime;
    }

    public Rating getRating() {
        return rating;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(reference);
        dest.writeString(address);
        dest.writeString(adminName);
        dest.writeString(adminPhone);
        dest.writeString(createdIn);
        dest.writeString(createdAt);
        dest.writeString(programmedDate);
        dest.writeString(estimatedTime);
        dest.writeString(waterUse);
        dest.writeString(statusPay);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(totalCost);
        dest.writeDouble(subTotal);
        // writeValue keeps null for the boxed fields, whereas writeDouble would throw when a null
        // Double is unboxed.
        dest.writeValue(priceByKm);
        dest.writeValue(paymentByWeight);
        dest.writeValue(externalSocket);
        dest.writeValue(received);
        // flags are passed on, so nested objects are written under the same context as this one.
        dest.writeParcelable(block, flags);
        dest.writeParcelable(client, flags);
        dest.writeParcelable(driver, flags);
        // Writes the element count and each element without its class name, which is why the
        // reader supplies each type's CREATOR.
        dest.writeTypedList(selectedDrivers);
        dest.writeParcelable(status, flags);
        dest.writeParcelable(serviceType, flags);
        dest.writeParcelable(paymentMethod, flags);
        dest.writeTypedList(description);
        dest.writeTypedList(initialRequestedProducts);
        dest.writeTypedList(extraCosts);
        dest.writeTypedList(discounts);
        dest.writeTypedList(taxes);
        dest.writeParcelable(gasMeterInfo, flags);
        dest.writeParcelable(arrivalTime, flags);
        dest.writeParcelable(rating, flags);
    }
}
