/*
 * Pairs a receipt pid with a service record pid and passes the two between components as a
 * Parcelable.
 */
package com.driver.enterprise.dataobject;

import android.os.Parcel;
import android.os.Parcelable;

public class Receipt implements Parcelable {
    String serviceRecordPid;
    String receiptPid;

    public Receipt() {
    }

    /**
     * Reads receiptPid before serviceRecordPid, matching writeToParcel rather than the order the
     * fields are declared in. Swapping either side alone would swap the two values.
     */
    protected Receipt(Parcel in) {
        receiptPid = in.readString();
        serviceRecordPid = in.readString();
    }

    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel in) {
            return new Receipt(in);
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };

    public String getReceiptPid() {
        return receiptPid;
    }

    public String getServiceRecordPid() {
        return serviceRecordPid;
    }

    public void setReceiptPid(String receiptPid) {
        this.receiptPid = receiptPid;
    }

    public void setServiceRecordPid(String serviceRecordPid) {
        this.serviceRecordPid = serviceRecordPid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Either string may be null; writeString records the null so readString returns null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiptPid);
        dest.writeString(serviceRecordPid);
    }
}
