/*
 * Holds one product line, a quantity and a weight with its Product, and carries it through a
 * Parcel; OrderResponse keeps lists of these, rebuilt with CREATOR.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseTanks implements Parcelable {
    /**
     * Public fields, so callers may read or change them directly as well as through the getters.
     */
    public int quantity;
    public double weight;
    Product product;

    public ResponseTanks() {
    }

    protected ResponseTanks(Parcel in) {
        quantity = in.readInt();
        weight = in.readDouble();
        // Null when a null product was written; it is read last to match writeToParcel.
        product = in.readParcelable(Product.class.getClassLoader());
    }

    public static final Creator<ResponseTanks> CREATOR = new Creator<ResponseTanks>() {
        @Override
        public ResponseTanks createFromParcel(Parcel in) {
            return new ResponseTanks(in);
        }

        @Override
        public ResponseTanks[] newArray(int size) {
            return new ResponseTanks[size];
        }
    };

    public int getQuantity() {
        return quantity;
    }

    public double getWeight() {
        return weight;
    }

    public Product getProduct() {
        return product;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(quantity);
        dest.writeDouble(weight);
        dest.writeParcelable(product, flags);
    }
}
