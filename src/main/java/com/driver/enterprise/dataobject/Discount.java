/*
 * Parcelable discount with a name, a description, an amount, a percentage and two tri-state
 * Boolean flags. Its only constructor takes a Parcel, so instances come from CREATOR or from code
 * that already holds a Parcel. writeToParcel and that constructor share one order and encoding.
 * Nullable Doubles use a presence byte followed by the value, and each nullable Boolean folds into
 * a single byte.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class Discount implements Parcelable {
    public static final Creator<Discount> CREATOR = new Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel in) {
            return new Discount(in);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };
    private String name;
    private String description;
    private Double discount;
    private Boolean shouldCalculateAsPercentage;
    private Double percentage;
    private Boolean delete;

    /**
     * Protected and the only constructor, so there is no no-argument way to build an empty
     * Discount.
     */
    protected Discount(Parcel in) {
        name = in.readString();
        description = in.readString();
        if (in.readByte() == 0) {
            discount = null;
        } else {
            discount = in.readDouble();
        }
        // Decodes the tri-state byte: 0 gives null, 1 gives true, and 2 or any other non-zero byte
        // gives false.
        byte tmpShouldCalculateAsPercentage = in.readByte();
        shouldCalculateAsPercentage = tmpShouldCalculateAsPercentage == 0 ? null : tmpShouldCalculateAsPercentage == 1;
        if (in.readByte() == 0) {
            percentage = null;
        } else {
            percentage = in.readDouble();
        }
        byte tmpDelete = in.readByte();
        delete = tmpDelete == 0 ? null : tmpDelete == 1;
    }

    public Boolean getDelete() {
        return delete;
    }

    public String getDescription() {
        return description;
    }

    public Double getDiscount() {
        return discount;
    }

    public String getName() {
        return name;
    }

    public Double getPercentage() {
        return percentage;
    }

    public Boolean getShouldCalculateAsPercentage() {
        return shouldCalculateAsPercentage;
    }

    public void setDelete(Boolean delete) {
        this.delete = delete;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercentage(Double percentage) {
        this.percentage = percentage;
    }

    public void setShouldCalculateAsPercentage(Boolean shouldCalculateAsPercentage) {
        this.shouldCalculateAsPercentage = shouldCalculateAsPercentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        if (discount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(discount);
        }
        // Encodes null as 0, true as 1 and false as 2. For example, Boolean.FALSE writes 2, which
        // the constructor reads back as false because 2 is non-zero and not 1.
        dest.writeByte((byte) (shouldCalculateAsPercentage == null ? 0 : shouldCalculateAsPercentage ? 1 : 2));
        // The same presence byte for percentage, which a fixed-amount discount leaves unset.
        if (percentage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(percentage);
        }
        // delete uses the same 0/1/2 byte and is written last, so it must also stay the last value
        // read in the constructor.
        dest.writeByte((byte) (delete == null ? 0 : delete ? 1 : 2));
    }
}
