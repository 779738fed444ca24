/*
 * Carries one product record between Android components as a Parcelable, with plain getters and
 * setters. writeToParcel and the Parcel constructor handle the same fourteen values in the same
 * order, and the platform reaches that constructor through CREATOR. Adding, removing or reordering
 * a value on one side without the other shifts every later read. Brand, product type and
 * subcompany travel as their own Parcelables, while the boxed quantity and amountTemp travel as
 * Serializable so that a null survives the round trip.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class Product extends Item implements Parcelable {
    public Product() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each nested Parcelable is resolved through
     * its own type's class loader so that its CREATOR can be found.
     */
    protected Product(Parcel in) {
        id = in.readInt();
        pid = in.readString();
        weight = in.readDouble();
        createdAt = in.readString();
        updatedAt = in.readString();
        productType = in.readParcelable(ProductType.class.getClassLoader());
        // select was written as a byte, 1 for true and 0 for false, so any nonzero byte reads as
        // true.
        select = in.readByte() != 0;
        brand = in.readParcelable(Brand.class.getClassLoader());
        name = in.readString();
        description = in.readString();
        price = in.readString();
        // readSerializable returns Object. These casts match the Integer and Double that
        // writeSerializable stored, and a null written there reads back as null.
        quantity = (Integer) in.readSerializable();
        amountTemp = (Double) in.readSerializable();
        subcompany = in.readParcelable(SubCompanyInProduct.class.getClassLoader());
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    int id;
    String pid;
    double weight;
    String createdAt;
    String updatedAt;
    ProductType productType;
    /**
     * Starts false for a new product; unparceling overwrites it from the stored byte.
     */
    boolean select = false;

    private Brand brand;
    private String name;
    private String description;
    private String price;
    private String imageUrl;
    private Integer quantity;

    private SubCompanyInProduct subcompany;

    /**
     * transient keeps this out of Java serialization and out of Gson's default handling, but
     * writeToParcel still carries it across a parcel.
     */
    private transient Double amountTemp;

    public Brand getBrand() {
        return brand;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public String getPrice() {
        return price;
    }

    public ProductType getProductType() {
        return productType;
    }

    public Integer getQuantity() {
        return this.quantity;
    }

    public SubCompanyInProduct getSubcompany() {
        return this.subcompany;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public double getWeight() {
        return weight;
    }

    public boolean isSelect() {
        return select;
    }

    public void setAmountTemp(Double amountTemp) {
        this.amountTemp = amountTemp;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSubcompany(SubCompanyInProduct subcompany) {
        this.subcompany = subcompany;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay the mirror of the Parcel constructor: the same fourteen values, with the same
     * types, in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(pid);
        dest.writeDouble(weight);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeParcelable(productType, flags);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeParcelable(brand, flags);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(price);
        dest.writeSerializable(quantity);
        dest.writeSerializable(amountTemp);
        dest.writeParcelable(subcompany, flags);
    }
}
